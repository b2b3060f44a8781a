/*
 * Places the app's brand content on a full-size Material3 Surface and labels that surface for
 * tests and accessibility. The modifier carries a test tag built from resolvedDarkTheme, and a
 * semantics block publishes the appearance mode's title as a state description.
 * PabloAppBrandContent receives every other argument and returns a function value, which is called
 * inside the Surface's content lambda so its UI is emitted there. Nothing here reads or changes
 * the passed state holders.
 */
package cn.brilezo.showroom.ui

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.navigation.NavHostController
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
import cn.brilezo.showroom.ui.theme.AppearanceMode
import kotlinx.coroutines.CoroutineScope

/**
 * Wraps the app body in a full-screen Surface painted with the theme background, so every screen
 * below sits on the resolved light or dark colors. All state holders pass through unchanged to
 * PabloAppBrandContent, which owns them.
 */
@Composable
internal fun PabloAppThemedContent(
    resolvedDarkTheme: Boolean,
    appearanceMode: AppearanceMode,
    brand: Brand,
    navController: NavHostController,
    experience: MutableState<BrandExperience>,
    moduleStates: SnapshotStateMap<String, ContentLoadState>,
    readyModules: SnapshotStateMap<String, Boolean>,
    appearanceRawValue: MutableState<String>,
    context: Context,
    canUseShowroom: Boolean,
    canUseFactoryLive: Boolean,
    canUseKnowledge: Boolean,
    retryContent: () -> Unit,
    caseGalleryRepository: PabloCaseGalleryRepository,
    caseVideoRepository: PabloCaseVideoLibraryRepository,
    contentRefreshEpoch: MutableIntState,
    caseVideoReady: MutableState<Boolean>,
    caseVideoLibrary: MutableState<PabloCaseVideoLibrary>,
    caseVideoState: MutableState<ContentLoadState>,
    authenticatedServiceConfig: PabloDigitalServiceConfig,
    knowledgeAssistant: PabloKnowledgeAssistant,
    canUseSpeech: Boolean,
    updateState: State<PabloAppUpdateState>,
    updateManager: PabloAppUpdateManager,
    requestUpdateInstall: () -> Unit,
    accessTokenCoordinator: PabloAppAccessTokenCoordinator,
    logoutScope: CoroutineScope,
    authClient: PabloAppAuthClient,
    contentPrincipal: PabloAppSessionPrincipal,
    appSession: MutableState<PabloAppSession?>,
    logoutInProgress: MutableState<Boolean>,
) {
    // The tag is app.theme.dark when resolvedDarkTheme is true and app.theme.light otherwise, so
    // tests can find the root surface and check which theme was resolved.
    val themedSurfaceModifier = Modifier
        .fillMaxSize()
        .testTag(
            "app.theme." + if (resolvedDarkTheme) {
                "dark"
            } else {
                "light"
            },
        )

    // Keyed on appearanceMode, so the semantics lambda is rebuilt only when the mode changes, not
    // on every recomposition.
    val themedSurfaceSemantics: SemanticsPropertyReceiver.() -> Unit = remember(appearanceMode) {
        {
            // The description is a fixed prefix followed by the mode's title, so screen readers
            // hear which appearance mode is active.
            stateDescription =
                "\u5916\u89c2\u6a21\u5f0f\uff1a${appearanceMode.title}"
        }
    }

    // The color comes from the ambient MaterialTheme; resolvedDarkTheme affects only the test tag
    // here, so the theme must already be applied above this call.
    Surface(
        modifier = themedSurfaceModifier
            .semantics(properties = themedSurfaceSemantics),
        color = MaterialTheme.colorScheme.background,
    ) {
        // The trailing () calls the function value PabloAppBrandContent returns, inside this
        // Surface's content, so the brand UI is drawn on the themed background.
        PabloAppBrandContent(
            brand = brand,
            navController = navController,
            experience = experience,
            moduleStates = moduleStates,
            readyModules = readyModules,
            appearanceMode = appearanceMode,
            appearanceRawValue = appearanceRawValue,
            context = context,
            canUseShowroom = canUseShowroom,
            canUseFactoryLive = canUseFactoryLive,
            canUseKnowledge = canUseKnowledge,
            retryContent = retryContent,
            caseGalleryRepository = caseGalleryRepository,
            caseVideoRepository = caseVideoRepository,
            contentRefreshEpoch = contentRefreshEpoch,
            caseVideoReady = caseVideoReady,
            caseVideoLibrary = caseVideoLibrary,
            caseVideoState = caseVideoState,
            authenticatedServiceConfig = authenticatedServiceConfig,
            knowledgeAssistant = knowledgeAssistant,
            canUseSpeech = canUseSpeech,
            updateState = updateState,
            updateManager = updateManager,
            requestUpdateInstall = requestUpdateInstall,
            accessTokenCoordinator = accessTokenCoordinator,
            logoutScope = logoutScope,
            authClient = authClient,
            contentPrincipal = contentPrincipal,
            appSession = appSession,
            logoutInProgress = logoutInProgress,
        )()
    }
}
