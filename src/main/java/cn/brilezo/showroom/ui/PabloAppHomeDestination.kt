/*
 * Renders the home screen for the home route from shared Compose state (experience, per-module
 * load states, ready flags and the app session) and turns the screen's callbacks into navigation
 * calls or appearance changes. Each callback is remembered, keyed on the values it captures, so
 * recompositions with the same flags and controller reuse the same lambda. Factory live and
 * knowledge navigate only when their flag is true, and the case feature only when canUseShowroom
 * is true. Search, case videos and profile always navigate.
 */
package cn.brilezo.showroom.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.FeatureKind
import cn.brilezo.showroom.services.PabloAppSession
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.screens.HomeScreen
import cn.brilezo.showroom.ui.theme.AppearanceMode
import cn.brilezo.showroom.ui.theme.AppearancePreferences

/**
 * Content of the home route: shows the home screen and wires its callbacks to navigation
 * and to the stored appearance mode.
 */
internal class PabloAppHomeDestination(
    val readyModules: SnapshotStateMap<String, Boolean>,
    val appearanceMode: AppearanceMode,
    val appearanceRawValue: MutableState<String>,
    val context: Context,
    val canUseShowroom: Boolean,
    val navController: NavHostController,
    val canUseFactoryLive: Boolean,
    val canUseKnowledge: Boolean,
    val retryContent: () -> Unit,
    val experienceState: MutableState<BrandExperience>,
    val moduleStates: SnapshotStateMap<String, ContentLoadState>,
    val appSessionState: MutableState<PabloAppSession?>,
) : ComposableNavEntry {
    /**
     * Reading the snapshot state below during composition makes this entry recompose when the
     * experience, module states, ready flags or session change.
     */
    @Composable
    override operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val experience = experienceState.value
        val contentState = moduleState(moduleStates, "brand")
        // A missing "brand" key counts as not ready, the same as an explicit false.
        val isReady = readyModules["brand"] == true
        // Composing this route while appSessionState holds null throws NullPointerException.
        val user = appSessionState.value!!.user
        // The in-memory raw value is updated before the mode is persisted through
        // AppearancePreferences.
        val onAppearanceChange = remember(appearanceRawValue, context) {
            { selected: AppearanceMode ->
                appearanceRawValue.value = selected.testKey
                AppearancePreferences.write(context, selected)
            }
        }
        // Only CASES is gated here: with canUseShowroom false, selecting CASES does nothing, while
        // every other kind navigates to kind.featureRoute().
        val onFeatureSelected = remember(canUseShowroom, navController) {
            { kind: FeatureKind ->
                if (kind != FeatureKind.CASES || canUseShowroom) {
                    navController.navigate(kind.featureRoute())
                }
            }
        }
        // The can-use flags reach HomeScreen directly and also gate the callbacks, so a disabled
        // feature does not navigate even if the screen invokes its callback.
        HomeScreen(
            experience = experience,
            dealerName = user.dealerName,
            dealerCode = user.dealerCode,
            tenantName = user.tenantName,
            appearanceMode = appearanceMode,
            onAppearanceChange = onAppearanceChange,
            onFeatureSelected = onFeatureSelected,
            onSearch = remember(navController) { { navController.navigate("search") } },
            onCaseVideos = remember(navController) { { navController.navigate("case-videos") } },
            onFactoryLive = remember(canUseFactoryLive, navController) {
                { if (canUseFactoryLive) navController.navigate("factory-live") }
            },
            onKnowledge = remember(canUseKnowledge, navController) {
                { if (canUseKnowledge) navController.navigate("knowledge-assistant") }
            },
            canUseShowroom = canUseShowroom,
            canUseFactoryLive = canUseFactoryLive,
            canUseKnowledge = canUseKnowledge,
            onProfile = remember(navController) { { navController.navigate("profile") } },
            state = contentState,
            ready = isReady,
            onRetry = retryContent,
        )
    }
}
