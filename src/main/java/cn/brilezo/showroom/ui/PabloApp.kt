/*
 * Gates the app on a stored sign-in session and keeps that session fresh. Once signed in, it
 * builds the per-session content, update and assistant services and hands them to the themed
 * navigation content. Session state is one MutableState, which both the token coordinator (through
 * onSessionChanged) and revalidateSession write. Revalidation runs when the token or expiry
 * changes, near expiry and on every resume. Content modules load for the current route and reload
 * whenever a refresh epoch is bumped. Helpers below build navigation route strings and merge
 * loaded module snapshots into the shared experience state.
 */
package cn.brilezo.showroom.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import cn.brilezo.showroom.casegallery.PabloCaseGalleryRepository
import cn.brilezo.showroom.data.ExperienceRepository
import cn.brilezo.showroom.data.PabloCaseVideoLibrary
import cn.brilezo.showroom.data.PabloCaseVideoLibraryRepository
import cn.brilezo.showroom.data.PabloManagedContent
import cn.brilezo.showroom.model.AppRoute
import cn.brilezo.showroom.model.Brand
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.FeatureKind
import cn.brilezo.showroom.services.LocalPabloContent
import cn.brilezo.showroom.services.LocalPabloContentRefreshEpoch
import cn.brilezo.showroom.services.PABLO_APP_REFRESH_LEEWAY_MILLIS
import cn.brilezo.showroom.services.PabloAppAccessTokenCoordinator
import cn.brilezo.showroom.services.PabloAppAuthClient
import cn.brilezo.showroom.services.PabloAppAuthStore
import cn.brilezo.showroom.services.PabloAppSessionPrincipal
import cn.brilezo.showroom.services.PabloAppUpdateManager
import cn.brilezo.showroom.services.PabloContentModuleRepository
import cn.brilezo.showroom.services.PabloDigitalServiceConfig
import cn.brilezo.showroom.services.PabloInstallLaunch
import cn.brilezo.showroom.services.PabloKnowledgeAssistantFactory
import cn.brilezo.showroom.services.hasAppPermission
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.theme.AppearanceMode
import cn.brilezo.showroom.ui.theme.AppearancePreferences
import cn.brilezo.showroom.ui.theme.PabloTheme
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * Page transition timings in milliseconds; the slide runs longer than the fade.
 */
internal const val PageFadeDurationMillis = 180
internal const val PageSlideDurationMillis = 300

/**
 * Root composable. onDarkThemeChanged receives the resolved theme after each successful
 * composition, so it may see the same value many times. config is copied with the token
 * coordinator as its access token provider before it is passed on.
 */
@Composable
fun PabloApp(
    onDarkThemeChanged: (Boolean) -> Unit = {},
    config: PabloDigitalServiceConfig = PabloDigitalServiceConfig.production(),
) {
    val context = LocalContext.current
    val app = context.applicationContext
    // Keyed on the application context, so the store, and through its key the coordinator, are
    // rebuilt only when that context or the client instance changes.
    val authStore = remember(app) {
        PabloAppAuthStore(app)
    }
    val authClient = remember {
        PabloAppAuthClient()
    }
    val tokenCoordinator = remember(authStore, authClient) {
        PabloAppAccessTokenCoordinator(authStore, authClient)
    }
    val scope = rememberCoroutineScope()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Seeded once from the store and not keyed. Later changes arrive only through the coordinator
    // callback or through revalidateSession writing appSession.
    val appSession = remember {
        mutableStateOf(authStore.current())
    }
    var authSession by appSession
    val logoutInProgress = remember { mutableStateOf(false) }
    val revalidating = remember { mutableStateOf(false) }
    // The callback is cleared on dispose, so a replaced coordinator no longer writes into this
    // composition's session state.
    DisposableEffect(tokenCoordinator) {
        tokenCoordinator.onSessionChanged = { session -> authSession = session }
        onDispose { tokenCoordinator.onSessionChanged = null }
    }
    // Saveable, so the chosen appearance key survives configuration changes without rereading
    // preferences.
    val appearanceRawValue = rememberSaveable {
        mutableStateOf(AppearancePreferences.read(app).testKey)
    }
    val appearanceMode = AppearanceMode.fromTestKey(appearanceRawValue.value)
    val darkTheme = appearanceMode.resolvesToDark(isSystemInDarkTheme())
    SideEffect { onDarkThemeChanged(darkTheme) }
    // Local helper. It does nothing when signed out or while a check is running; otherwise it sets
    // the flag and launches the top-level revalidateSession, which the named arguments select over
    // this no-argument local function.
    fun revalidateSession() {
        val session = authSession ?: return
        // Only one refresh runs at a time; revalidateSession clears the flag when it ends.
        if (revalidating.value) return
        revalidating.value = true
        scope.launch {
            revalidateSession(
                current = session,
                accessTokenCoordinator = tokenCoordinator,
                authStore = authStore,
                appSession = appSession,
                authClient = authClient,
                validationInProgress = revalidating,
            )
        }
    }
    // Snapshot of the session, used as effect keys below.
    val session = authSession
    val authenticatedAccessToken = session?.accessToken
    // 会话到期前五分钟重新校验令牌。
    LaunchedEffect(authenticatedAccessToken, session?.expiresAt) {
        val current = authSession ?: return@LaunchedEffect
        revalidateSession()
        val delayMs = (current.expiresAt - System.currentTimeMillis() - PABLO_APP_REFRESH_LEEWAY_MILLIS)
            .coerceAtLeast(0)
        if (delayMs > 0) delay(delayMs)
        // Skipped when the session changed during the wait, since the new session's own effect run
        // takes over.
        if (authSession?.accessToken == current.accessToken &&
            authSession?.expiresAt == current.expiresAt
        ) {
            revalidateSession()
        }
    }
    // Revalidates on every resume. The observer is replaced when the session changes and is
    // removed on dispose, so observers do not pile up.
    DisposableEffect(lifecycleOwner, authenticatedAccessToken, session?.expiresAt) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) revalidateSession()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Signed out: only the login screen is shown, with the fixed PABLO brand. The early return
    // means the remembered state below leaves composition, and it is created fresh on the next
    // sign-in.
    if (authSession == null) {
        PabloTheme(Brand.PABLO, darkTheme) {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("app.theme.${if (darkTheme) "dark" else "light"}"),
                color = MaterialTheme.colorScheme.background,
            ) {
                PabloAppLoginContent(
                    accessTokenCoordinator = tokenCoordinator,
                    logoutInProgress = logoutInProgress,
                )
            }
        }
        return
    }
    // Non-null here because of the early return above.
    val authenticatedSession = authSession!!
    val appConfig = config.copy(
        appAccessTokenProvider = tokenCoordinator,
    )
    // Permission flags are recomputed on each composition from the current user's grants.
    val canUseShowroom = authSession!!.user.hasAppPermission(
        "pablo.showroom.read",
    )
    val canUseFactoryLive = authSession!!.user.hasAppPermission(
        "pablo.factory_live.view",
    )
    val canUseKnowledge = authSession!!.user.hasAppPermission(
        "pablo.knowledge.use",
    )
    val canUseSpeech = authSession!!.user.hasAppPermission(
        "pablo.speech.use",
    )
    val experienceRepository = remember { ExperienceRepository() }
    // The content repository is keyed on this principal and on the user's roles and permissions. A
    // change in any of them builds a new repository, and every state keyed on pabloContent below
    // resets with it.
    val contentPrincipal = PabloAppSessionPrincipal(
        userId = authenticatedSession.user.userId,
        tenantId = authenticatedSession.user.tenantId,
        dealerId = authenticatedSession.user.dealerId,
    )
    val pabloContent = remember(
        app,
        contentPrincipal,
        authenticatedSession.user.roles,
        authenticatedSession.user.permissions,
    ) {
        PabloContentModuleRepository(
            context = app,
            accessTokenProvider = tokenCoordinator,
            sessionKey = contentPrincipal,
        )
    }
    // Closes the repository when it is replaced or leaves composition.
    DisposableEffect(pabloContent) { onDispose { pabloContent.close() } }
    val caseGalleryRepository = remember(app, pabloContent) {
        PabloCaseGalleryRepository(
            context = app,
            managed = pabloContent,
        )
    }
    val caseVideoRepository = remember(app, pabloContent) {
        PabloCaseVideoLibraryRepository(
            context = app,
            managed = pabloContent,
        )
    }
    // Placeholder library with catalog version "loading" and no entries; caseVideoReady stays
    // false until something marks it loaded.
    val caseVideoLibrary = remember(caseVideoRepository) {
        mutableStateOf(
            PabloCaseVideoLibrary(
                catalogVersion = "loading",
                categories = emptyList(),
                videos = emptyList(),
            ),
        )
    }
    val caseVideoState = remember(caseVideoRepository) {
        mutableStateOf(ContentLoadState(loading = true))
    }
    val caseVideoReady = remember(caseVideoRepository) {
        mutableStateOf(false)
    }
    // Keyed only on appConfig. The access token passed in is the one current at creation, and a
    // new token does not rebuild the assistant unless appConfig also changes.
    val knowledgeAssistant = remember(
        appConfig,
    ) { PabloKnowledgeAssistantFactory.create(appConfig, authSession!!.accessToken) }
    val updateManager = remember(app) { PabloAppUpdateManager(app) }
    val updateState = updateManager.state.collectAsState()
    // Saveable so the permission result is still handled after the activity is recreated. The
    // result callback acts only while this flag is set, and it clears the flag.
    var installPermissionPending by rememberSaveable { mutableStateOf(false) }
    val installPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        if (installPermissionPending) {
            installPermissionPending = false
            updateManager.onInstallPermissionResult(context)
        }
    }
    // Only a PermissionRequired result launches its settings intent here; every other install
    // result is left to the update manager.
    val startUpdateInstall = {
        val launch = updateManager.requestInstall(context)
        if (launch is PabloInstallLaunch.PermissionRequired) {
            installPermissionPending = true
            installPermissionLauncher.launch(launch.intent)
        }
    }
    // One background, non-user-initiated update check per manager instance.
    LaunchedEffect(updateManager) { updateManager.check(userInitiated = false) }
    DisposableEffect(updateManager) { onDispose { updateManager.close() } }
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    val route = backStackEntry?.destination?.route
    // One counter per repository, starting at 0. Resume and retry both invalidate manifests first
    // and then increment it, so the reload effect fetches fresh manifests.
    val contentRefreshEpoch = remember(pabloContent) { mutableIntStateOf(0) }
    androidx.compose.runtime.DisposableEffect(pabloContent, lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                pabloContent.invalidateManifests()
                contentRefreshEpoch.intValue += 1
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Starts from the unavailable brand, with all module lists emptied. The copy arguments are
    // positional, so their order must follow BrandExperience's property order; reordering those
    // properties would silently fill the wrong fields.
    val experience = remember(pabloContent) {
        val unavailable = PabloManagedContent.unavailableBrand(
            experienceRepository.compiledExperience(),
        )
        // 所有模块列表先清空，按页面需要再加载。
        mutableStateOf(
            unavailable.copy(
                unavailable.brand,
                unavailable.hero,
                unavailable.company,
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                emptyList(),
                unavailable.managedBrand,
                emptyList(),
                emptyList(),
            ),
        )
    }
    // Snapshot maps so the UI recomposes as modules change state. documentSnapshots is a plain map
    // that only holds document snapshots for merging.
    val moduleStates = remember(pabloContent) {
        mutableStateMapOf<String, ContentLoadState>()
    }
    val readyModules = remember(pabloContent) {
        mutableStateMapOf<String, Boolean>()
    }
    val documentSnapshots = remember(pabloContent) { mutableMapOf<String, BrandExperience>() }
    fun retryContent() {
        pabloContent.invalidateManifests()
        contentRefreshEpoch.intValue += 1
    }
    // 同时最多加载三个内容模块。
    LaunchedEffect(pabloContent, route, contentRefreshEpoch.intValue) {
        val latest = experienceRepository.compiledExperience()
        val modules = pabloContentModulesForDestination(route)
        val permits = Semaphore(3)
        coroutineScope {
            launchModules(
                modules,
                readyModules,
                moduleStates,
                permits,
                documentSnapshots,
                latest,
                pabloContent,
                experience,
            )
        }
    }
    // The brand of the loaded experience drives the theme, so it can change once the brand module
    // arrives.
    val brand = experience.value.brand
    // Descendants read the repository and the current refresh epoch from these locals.
    CompositionLocalProvider(
        LocalPabloContent provides pabloContent,
        LocalPabloContentRefreshEpoch provides contentRefreshEpoch.intValue,
    ) {
        PabloTheme(brand, darkTheme) {
            PabloAppThemedContent(
                resolvedDarkTheme = darkTheme,
                appearanceMode = appearanceMode,
                brand = brand,
                navController = navController,
                experience = experience,
                moduleStates = moduleStates,
                readyModules = readyModules,
                appearanceRawValue = appearanceRawValue,
                context = app,
                canUseShowroom = canUseShowroom,
                canUseFactoryLive = canUseFactoryLive,
                canUseKnowledge = canUseKnowledge,
                retryContent = ::retryContent,
                caseGalleryRepository = caseGalleryRepository,
                caseVideoRepository = caseVideoRepository,
                contentRefreshEpoch = contentRefreshEpoch,
                caseVideoReady = caseVideoReady,
                caseVideoLibrary = caseVideoLibrary,
                caseVideoState = caseVideoState,
                authenticatedServiceConfig = appConfig,
                knowledgeAssistant = knowledgeAssistant,
                canUseSpeech = canUseSpeech,
                updateState = updateState,
                updateManager = updateManager,
                requestUpdateInstall = startUpdateInstall,
                accessTokenCoordinator = tokenCoordinator,
                logoutScope = scope,
                authClient = authClient,
                contentPrincipal = contentPrincipal,
                appSession = appSession,
                logoutInProgress = logoutInProgress,
            )
        }
    }
}

/**
 * Full-screen notice for a feature the user's role does not grant, with a single back button.
 */
@Composable
internal fun AppPermissionUnavailableScreen(onBack: () -> Unit) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
    ) {
        Box(modifier = Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
            Column(
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("未开通此功能", style = MaterialTheme.typography.headlineSmall)
                Text(
                    "请联系经销商管理员调整客户端角色权限。",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Button(onClick = onBack) { Text("返回") }
            }
        }
    }
}

/**
 * Exhaustive mapping, so adding a FeatureKind fails compilation until it gets a route; note that
 * AI_DESIGN maps to "ai".
 */
internal fun FeatureKind.featureRoute(): String = when (this) {
    FeatureKind.COMPANY -> "company"
    FeatureKind.PRODUCTS -> "products"
    FeatureKind.CASES -> "cases"
    FeatureKind.VIDEOS -> "videos"
    FeatureKind.DOCUMENTS -> "documents"
    FeatureKind.AI_DESIGN -> "ai"
}

/**
 * Ids are percent-encoded so they stay one path segment, e.g. "a/b" becomes "product/a%2Fb".
 */
internal fun AppRoute.appRoute(experience: BrandExperience): String = when (this) {
    is AppRoute.Feature -> kind.featureRoute()
    is AppRoute.Product -> "product/${Uri.encode(productId)}"
    is AppRoute.ProjectCase -> "case/${Uri.encode(caseId)}"
    is AppRoute.Document -> experience.documentRoute(documentId)
}

/**
 * Case route carrying the category as a query argument; both values are encoded.
 */
internal fun caseRoute(caseId: String, categoryId: String): String =
    "case/${Uri.encode(caseId)}?categoryId=${Uri.encode(categoryId)}"

/**
 * A website-backed document opens in the in-app browser route; an unknown id or any other source
 * falls back to "document/<encoded id>".
 */
internal fun BrandExperience.documentRoute(documentId: String): String {
    val document = documents.firstOrNull { it.id == documentId }
    val source = document?.source
    return if (document != null && source is DocumentSource.Website) {
        browserRoute(document.title, source.url)
    } else {
        "document/${Uri.encode(documentId)}"
    }
}

/**
 * Both values are encoded, so a url containing & or ? cannot split the query string.
 */
internal fun browserRoute(title: String, url: String): String =
    "browser?title=${Uri.encode(title)}&url=${Uri.encode(url)}"

/**
 * A module with no recorded state yet is reported as loading.
 */
internal fun moduleState(
    moduleStates: Map<String, ContentLoadState>,
    type: String,
) = moduleStates[type] ?: ContentLoadState(loading = true)

/**
 * Merges one module's snapshot into the shared experience, then marks that module ready. Unknown
 * module types fall into the else branch, which only rebuilds the document lists from the stored
 * snapshots.
 */
internal fun MutableMap<String, BrandExperience>.applySnapshot(
    moduleReady: MutableMap<String, Boolean>,
    experience: MutableState<BrandExperience>,
    moduleType: String,
    snapshot: BrandExperience,
) {
    // Only document snapshots are kept, because the else branch re-merges both document kinds, and
    // either may still be absent (null).
    if (moduleType == "documents" ||
        moduleType == "member-documents"
    ) {
        put(moduleType, snapshot)
    }
    experience.value = when (moduleType) {
        "products" -> experience.value.copy(
            products = snapshot.products,
            productCategories = snapshot.productCategories,
            materialCollections = snapshot.materialCollections,
        )

        "videos" -> experience.value.copy(videos = snapshot.videos)
        "legacy-cases" -> experience.value.copy(cases = snapshot.cases)
        "brand" -> experience.value.copy(
            hero = snapshot.hero,
            company = snapshot.company,
            managedBrand = snapshot.managedBrand,
        )
        else -> experience.value.withDocumentSnapshots(
            get("documents"),
            get("member-documents"),
        )
    }
    // Ready is set only after the experience holds the new data, so readers never see ready with
    // stale lists.
    moduleReady[moduleType] = true
}
