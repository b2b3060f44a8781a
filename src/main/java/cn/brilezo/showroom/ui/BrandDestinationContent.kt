/*
 * Shows the brand destination. It reads the current brand experience from shared state and hands
 * it to CompanyScreen, along with back and external-page navigation, the "brand" module's load
 * state and readiness, and a retry callback.
 */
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
import cn.brilezo.showroom.ui.screens.CompanyScreen

internal class BrandDestinationContent(
    private val readyModules: SnapshotStateMap<String, Boolean>,
    private val navController: NavHostController,
    private val retryContent: () -> Unit,
    private val experienceState: MutableState<BrandExperience>,
    private val moduleStates: SnapshotStateMap<String, ContentLoadState>,
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Reading experienceState.value during composition makes this content recompose when the
        // experience changes. Keying remember on navController keeps the callback instances stable
        // until the controller changes.
        val experience = experienceState.value
        // A missing "brand" key in readyModules counts as not ready, because only an explicit true
        // passes the check.
        CompanyScreen(
            experience = experience,
            onBack = remember(navController) { { navController.popBackStack() } },
            onOpenExternalPage = remember(navController) {
                { title: String, url: String -> navController.navigate(browserRoute(title, url)) }
            },
            loadState = moduleState(moduleStates, "brand"),
            ready = readyModules["brand"] == true,
            onRetry = retryContent,
        )
    }
}
