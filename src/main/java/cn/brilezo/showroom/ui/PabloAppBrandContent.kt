/*
 * Builds one brand's whole screen: a navigation graph of every page, with an app-update prompt
 * stacked on top. The caller creates the class once with all shared state holders, services and
 * permission flags, then calls it as a composable. Each route builds a destination object from the
 * subset of those inputs it needs and calls it with the animated scope and the back-stack entry.
 * Destinations get the same `experience`, `moduleStates` and `readyModules` instances, so content
 * loaded or changed through one page is what the other pages read.
 */
package cn.brilezo.showroom.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import cn.brilezo.showroom.casegallery.PabloCaseGalleryRepository
import cn.brilezo.showroom.data.PabloCaseVideoLibrary
import cn.brilezo.showroom.data.PabloCaseVideoLibraryRepository
import cn.brilezo.showroom.model.Brand
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.services.PabloAppAccessTokenCoordinator
import cn.brilezo.showroom.services.PabloAppAuthClient
import cn.brilezo.showroom.services.PabloAppSession
import cn.brilezo.showroom.services.PabloAppSessionPrincipal
import cn.brilezo.showroom.services.PabloAppUpdateManager
import cn.brilezo.showroom.services.PabloAppUpdateState
import cn.brilezo.showroom.services.PabloDigitalServiceConfig
import cn.brilezo.showroom.services.PabloKnowledgeAssistant
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.PabloAppUpdatePrompt
import cn.brilezo.showroom.ui.theme.AppearanceMode
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps no state of its own; every mutable holder belongs to the caller and is only passed on. The
 * `canUse*` flags are plain `Boolean` values fixed when the object is built, so a permission
 * change only reaches the routes through a new instance. The holders (`experience`, `appSession`,
 * `logoutInProgress`, the case-video holders) are snapshot state, so a write from any destination
 * triggers recomposition wherever they are read.
 */
internal class PabloAppBrandContent(
    private val brand: Brand,
    private val navController: NavHostController,
    private val experience: MutableState<BrandExperience>,
    private val moduleStates: SnapshotStateMap<String, ContentLoadState>,
    private val readyModules: SnapshotStateMap<String, Boolean>,
    private val appearanceMode: AppearanceMode,
    private val appearanceRawValue: MutableState<String>,
    private val context: Context,
    private val canUseShowroom: Boolean,
    private val canUseFactoryLive: Boolean,
    private val canUseKnowledge: Boolean,
    private val retryContent: () -> Unit,
    private val caseGalleryRepository: PabloCaseGalleryRepository,
    private val caseVideoRepository: PabloCaseVideoLibraryRepository,
    private val contentRefreshEpoch: MutableIntState,
    private val caseVideoReady: MutableState<Boolean>,
    private val caseVideoLibrary: MutableState<PabloCaseVideoLibrary>,
    private val caseVideoState: MutableState<ContentLoadState>,
    private val authenticatedServiceConfig: PabloDigitalServiceConfig,
    private val knowledgeAssistant: PabloKnowledgeAssistant,
    private val canUseSpeech: Boolean,
    private val updateState: State<PabloAppUpdateState>,
    private val updateManager: PabloAppUpdateManager,
    private val requestUpdateInstall: () -> Unit,
    private val accessTokenCoordinator: PabloAppAccessTokenCoordinator,
    private val logoutScope: CoroutineScope,
    private val authClient: PabloAppAuthClient,
    private val contentPrincipal: PabloAppSessionPrincipal?,
    private val appSession: MutableState<PabloAppSession?>,
    private val logoutInProgress: MutableState<Boolean>,
) {
    // The `operator` modifier lets the caller draw the content by calling the instance like a
    // function.
    @Composable
    operator fun invoke() {
        // The test tag includes `brand.rawValue`, so UI tests can tell which brand's tree is
        // showing. Both the pages and the prompt are laid out from the top-start corner.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .testTag("app.brand.${brand.rawValue}"),
            contentAlignment = Alignment.TopStart,
        ) {
            // The graph opens on "home", and these four transitions apply to every route that
            // doesn't set its own. Going forward, the new page slides in from one fifth of the
            // width while the old one moves only one twentieth. On a 1080-pixel-wide screen that
            // is 216 and 54 pixels. Going back mirrors this: the returning page moves 54 pixels
            // and the leaving page 216. Fade-ins start 45 ms late, so the incoming page appears
            // after the outgoing one has started to fade.
            NavHost(
                navController = navController,
                startDestination = "home",
                enterTransition = {
                    slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.Start,
                        animationSpec = tween(PageSlideDurationMillis, easing = FastOutSlowInEasing),
                    ) { fullWidth -> fullWidth / 5 } + fadeIn(animationSpec = tween(PageFadeDurationMillis, delayMillis = 45))
                },
                exitTransition = {
                    slideOutOfContainer(
                        AnimatedContentTransitionScope.SlideDirection.Start,
                        animationSpec = tween(PageSlideDurationMillis, easing = FastOutSlowInEasing),
                    ) { fullWidth -> fullWidth / 20 } + fadeOut(animationSpec = tween(PageFadeDurationMillis))
                },
                popEnterTransition = {
                    slideIntoContainer(
                        AnimatedContentTransitionScope.SlideDirection.End,
                        animationSpec = tween(PageSlideDurationMillis, easing = FastOutSlowInEasing),
                    ) { fullWidth -> fullWidth / 20 } + fadeIn(animationSpec = tween(PageFadeDurationMillis, delayMillis = 45))
                },
                popExitTransition = {
                    slideOutOfContainer(
                        AnimatedContentTransitionScope.SlideDirection.End,
                        animationSpec = tween(PageSlideDurationMillis, easing = FastOutSlowInEasing),
                    ) { fullWidth -> fullWidth / 5 } + fadeOut(animationSpec = tween(PageFadeDurationMillis))
                },
            ) {
                // Home is the only route that gets the appearance holders, the `Context` and the
                // session holder together with the module-readiness map.
                composable("home") {
                    PabloAppHomeDestination(
                        readyModules = readyModules,
                        appearanceMode = appearanceMode,
                        appearanceRawValue = appearanceRawValue,
                        context = context,
                        canUseShowroom = canUseShowroom,
                        navController = navController,
                        canUseFactoryLive = canUseFactoryLive,
                        canUseKnowledge = canUseKnowledge,
                        retryContent = retryContent,
                        experienceState = experience,
                        moduleStates = moduleStates,
                        appSessionState = appSession,
                    )(this, it)
                }
                // Company and products read the same experience and load-state map as home and get
                // `retryContent`, so a retry started here reloads the content the other pages use.
                composable("company") {
                    BrandDestinationContent(
                        readyModules = readyModules,
                        navController = navController,
                        retryContent = retryContent,
                        experienceState = experience,
                        moduleStates = moduleStates,
                    ).Content(this, it)
                }
                composable("products") {
                    ProductsRoute(
                        navController = navController,
                        retryContent = retryContent,
                        experienceState = experience,
                        moduleStates = moduleStates,
                    ).Content(this, it)
                }
                // productId is declared as a string argument; the back-stack entry given to this
                // lambda is forwarded, so the detail reads its id from it.
                composable(
                    route = "product/{productId}",
                    arguments = listOf(navArgument("productId") { type = NavType.StringType }),
                ) {
                    // Like the other lowercase builders, `productDetailRoute` returns something
                    // callable, which is invoked at once with the scope and the entry.
                    productDetailRoute(
                        navController = navController,
                        retryContent = retryContent,
                        experienceState = experience,
                        moduleStates = moduleStates,
                    )(this, it)
                }
                // The gallery and the case detail get the same `caseGalleryRepository` instance,
                // so data loaded for the list can be reached from the detail page.
                composable("cases") {
                    caseGalleryRoute(
                        canUseShowroom = canUseShowroom,
                        caseGalleryRepository = caseGalleryRepository,
                        navController = navController,
                    )(this, it)
                }
                // `caseId` is a path segment and is required, while `categoryId` is a query
                // argument with a default. A route such as "case/abc" with no query string still
                // matches, and the detail then reads the declared default.
                composable(
                    route = "case/{caseId}?categoryId={categoryId}",
                    arguments = listOf(
                        navArgument("caseId") { type = NavType.StringType },
                        navArgument("categoryId") {
                            type = NavType.StringType
                            defaultValue = ""
                        },
                    ),
                ) {
                    caseDetailRoute(
                        canUseShowroom = canUseShowroom,
                        caseGalleryRepository = caseGalleryRepository,
                        navController = navController,
                        experienceState = experience,
                    )(this, it)
                }
                // AI design needs only the controller; it reads no shared content state.
                composable("ai") {
                    AiDesignRoute(navController = navController)(this, it)
                }
                // The videos page gets the shared experience and load states, unlike the
                // case-video route below, which has its own holders.
                composable("videos") {
                    PabloAppVideosDestination(
                        navController = navController,
                        retryContent = retryContent,
                        experienceState = experience,
                        moduleStates = moduleStates,
                    )(this, it)
                }
                // The case-video library, its ready flag and its load state are holders owned by
                // the caller. Because of that, a library already loaded survives leaving and
                // re-entering this route. `contentRefreshEpoch` is passed as the mutable counter
                // itself, so the destination sees increments made elsewhere.
                composable("case-videos") {
                    CaseVideoContent(
                        caseVideoRepository = caseVideoRepository,
                        caseVideoReady = caseVideoReady,
                        caseVideoLibrary = caseVideoLibrary,
                        caseVideoState = caseVideoState,
                        navController = navController,
                        retryContent = retryContent,
                        contentRefreshEpoch = contentRefreshEpoch,
                    )(this, it)
                }
                // AI learning, like AI design, is given only navigation.
                composable("ai-learning") {
                    AiLearningRoute(
                        navController = navController,
                    )(this, it)
                }
                // Factory live is gated by its flag and reaches its service through
                // `authenticatedServiceConfig`, the same config the knowledge assistant gets.
                composable("factory-live") {
                    FactoryLiveContent(
                        canUseFactoryLive = canUseFactoryLive,
                        authenticatedServiceConfig = authenticatedServiceConfig,
                        navController = navController,
                    )(this, it)
                }
                // The assistant needs both `canUseKnowledge` and `canUseSpeech`. It takes the
                // experience holder under the parameter name `experience`, not `experienceState`.
                composable("knowledge-assistant") {
                    KnowledgeAssistantRoute(
                        canUseKnowledge = canUseKnowledge,
                        authenticatedServiceConfig = authenticatedServiceConfig,
                        knowledgeAssistant = knowledgeAssistant,
                        canUseSpeech = canUseSpeech,
                        navController = navController,
                        experience = experience,
                    )(this, it)
                }
                // The document list and the document viewer below share the experience and
                // load-state map, so the viewer can look up the document by id in the content the
                // list loaded.
                composable("documents") {
                    DocumentCenterRoute(
                        navController = navController,
                        experienceState = experience,
                        retryContent = retryContent,
                        moduleStates = moduleStates,
                    )(this, it)
                }
                // `documentId` is a required path segment, read by the PDF route from the
                // back-stack entry.
                composable(
                    route = "document/{documentId}",
                    arguments = listOf(navArgument("documentId") { type = NavType.StringType }),
                ) {
                    // `PdfDocumentRoute` is invoked directly with the scope and the entry, like
                    // the other invokable destinations.
                    PdfDocumentRoute(
                        navController = navController,
                        retryContent = retryContent,
                        experienceState = experience,
                        moduleStates = moduleStates,
                    )(this, it)
                }
                // Search overrides only its enter and pop-exit transitions; its exit and pop-enter
                // still use the host's defaults. It enters by sliding one sixteenth of the width
                // over 240 ms (67 pixels at 1080 wide, after integer division) with a 180 ms fade.
                // On back, it leaves over 200 ms with a 150 ms fade.
                composable(
                    route = "search",
                    enterTransition = {
                        slideIntoContainer(
                            AnimatedContentTransitionScope.SlideDirection.Start,
                            animationSpec = tween(240, easing = FastOutSlowInEasing),
                        ) { fullWidth -> fullWidth / 16 } + fadeIn(animationSpec = tween(180))
                    },
                    popExitTransition = {
                        slideOutOfContainer(
                            AnimatedContentTransitionScope.SlideDirection.End,
                            animationSpec = tween(200, easing = FastOutSlowInEasing),
                        ) { fullWidth -> fullWidth / 16 } + fadeOut(animationSpec = tween(150))
                    },
                ) {
                    // Search gets `canUseShowroom` along with the content state.
                    SearchDestinationContent(
                        navController = navController,
                        canUseShowroom = canUseShowroom,
                        experienceState = experience,
                        retryContent = retryContent,
                        moduleStates = moduleStates,
                    ).Content(this, it)
                }
                // Profile is the only route that gets the update manager, token coordinator, auth
                // client and logout scope. Logout work therefore runs in a scope supplied by the
                // caller, not one created by the destination. It also receives `logoutInProgress`
                // and the session holder, so it can report logout progress and change the session
                // that other routes read.
                composable("profile") {
                    ProfileRoute(
                        appearanceMode = appearanceMode,
                        appearanceRawValue = appearanceRawValue,
                        context = context,
                        updateManager = updateManager,
                        requestUpdateInstall = requestUpdateInstall,
                        accessTokenCoordinator = accessTokenCoordinator,
                        logoutScope = logoutScope,
                        authClient = authClient,
                        navController = navController,
                        experienceState = experience,
                        appSessionState = appSession,
                        updateState = updateState,
                        logoutInProgressState = logoutInProgress,
                    ).Content(this, it)
                }
                // Both browser arguments are query parameters declared as strings with no default.
                // Since `url` is a query value, a caller building this route has to encode
                // characters such as `&` or `?` in it, or the parameters will split wrongly.
                composable(
                    route = "browser?title={title}&url={url}",
                    arguments = listOf(
                        navArgument("title") { type = NavType.StringType },
                        navArgument("url") { type = NavType.StringType },
                    ),
                ) {
                    // The nullable `contentPrincipal` is passed through as given, so the browser
                    // also handles the case where there is no principal.
                    InAppBrowserRoute(navController = navController, contentPrincipal = contentPrincipal).Content(this, it)
                }
            }

            // The prompt is placed after the `NavHost` in the same `Box`, so it draws above
            // whatever page is current. Reading `updateState.value` here makes this part recompose
            // whenever the update state changes. Dismiss, download and retry are wrapped in small
            // action objects over `updateManager`, while install goes through the caller's
            // `requestUpdateInstall` callback.
            PabloAppUpdatePrompt(
                state = updateState.value,
                currentVersionCode = updateManager.currentVersionCode,
                currentVersionName = updateManager.currentVersionName,
                onLater = DismissPromptAction(updateManager),
                onDownload = DownloadUpdateAction(updateManager),
                onInstall = requestUpdateInstall,
                onRetry = RetryUpdateAction(updateManager),
            )
        }
    }

}
