package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.screens.VideoCenterScreen

/** Content of the video center route; going back pops the navigation back stack. */
internal class PabloAppVideosDestination(
    val navController: NavHostController,
    val retryContent: () -> Unit,
    val experienceState: MutableState<BrandExperience>,
    val moduleStates: SnapshotStateMap<String, ContentLoadState>,
) : ComposableNavEntry {
    @Composable
    override fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val experience = experienceState.value
        // The back callback is remembered per navController instance, and a new controller
        // produces a new lambda. popBackStack's Boolean result is dropped because the callback
        // returns Unit.
        val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
        // Load state comes from the "videos" module entry, and retry reruns the shared content
        // load.
        VideoCenterScreen(
            experience = experience,
            onBack = onBack,
            state = moduleState(moduleStates, "videos"),
            onRetry = retryContent,
        )
    }
}
