/*
 * Shows the AI learning center and gives it a single back callback that pops the navigation stack.
 */
package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.ui.screens.AiLearningCenterScreen

internal class AiLearningRoute(
    private val navController: NavHostController
) : ComposableNavEntry {

    @Composable
    override operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Remembered against navController, so each recomposition passes the screen the same
        // lambda instead of a fresh one.
        val onBack = remember<() -> Unit>(navController) {
            { navController.popBackStack() }
        }
        AiLearningCenterScreen(onBack = onBack)
    }
}
