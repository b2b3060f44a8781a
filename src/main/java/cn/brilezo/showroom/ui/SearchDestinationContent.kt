/*
 * Shows the search destination through SearchScreen with the current brand experience and the
 * showroom access flag. A chosen result becomes a route built from that experience. The load state
 * merges the states of every content module listed for "search", so one combined state drives
 * loading and retry.
 */
package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.model.AppRoute
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.screens.SearchScreen

internal class SearchDestinationContent(
    private val navController: NavHostController,
    private val canUseShowroom: Boolean,
    private val experienceState: MutableState<BrandExperience>,
    private val retryContent: () -> Unit,
    private val moduleStates: SnapshotStateMap<String, ContentLoadState>,
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Reading the state here recomposes the screen when the experience changes.
        val experience = experienceState.value
        // onResult reads experienceState.value when a result is picked, not when the screen is
        // composed, so the route always uses the latest experience.
        SearchScreen(
            experience = experience,
            canUseShowroom = canUseShowroom,
            onBack = remember(navController) { { navController.popBackStack() } },
            onResult = remember(navController, experienceState) {
                { route: AppRoute ->
                    navController.navigate(route.appRoute(experienceState.value)) {
                        // Popping "search" inclusively removes the search entry itself, so Back
                        // from the result skips the search screen.
                        popUpTo("search") { inclusive = true }
                        // Does not push a duplicate entry when the result route is already on top.
                        launchSingleTop = true
                    }
                }
            },
            loadState = combinedContentLoadState(
                *pabloContentModulesForDestination("search")
                    .map { module -> moduleState(moduleStates, module) }
                    .toTypedArray(),
            ),
            onRetry = retryContent,
        )
    }
}
