package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.screens.VideoCenterScreen

/** Content of the video center route; going back pops the navigation back stack. */
internal class PabloAppVideosDestination(
    val navController: NavHostController,
    val retryContent: () -> Unit,
    val experienceDelegate: MutableState<BrandExperience>,
    val moduleStates: SnapshotStateMap<String, ContentLoadState>,
) : Function4<AnimatedContentScope, NavBackStackEntry, Composer?, Int, Unit> {
    /**
     * Renders the video center route; changed only reaches the trace event.
     */
    override fun invoke(
        animatedComposable: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: Composer?,
        changed: Int,
    ) {
        if (isTraceInProgress()) {
            traceEventStart(
                -2135196225,
                changed,
                -1,
                "cn.brilezo.showroom.ui.PabloApp.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PabloApp.kt:599)",
            )
        }
        val experience = this.experienceDelegate.value
        val navController = this.navController
        // The back callback is remembered per navController instance, and a new controller
        // produces a new bound reference.
        composer!!.startReplaceGroup(826759842)
        val invalid = composer.changedInstance(navController)
        var onBackValue = composer.rememberedValue()
        if (invalid || onBackValue === Composer.Empty) {
            // Bound reference to popBackStack; its Boolean result is dropped because the callback
            // returns Unit.
            val it: () -> Unit = navController::popBackStack
            onBackValue = it
            composer.updateRememberedValue(it)
        }
        composer.endReplaceGroup()
        // Load state comes from the "videos" module entry, and retry reruns the shared content
        // load.
        VideoCenterScreen(
            experience,
            onBackValue as Function0<Unit>,
            moduleState(this.moduleStates, "videos"),
            this.retryContent,
            composer,
            0,
            0,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
