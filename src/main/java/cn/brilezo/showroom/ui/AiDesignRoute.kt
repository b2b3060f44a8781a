/*
 * Turns the navigation controller into AiDesignScreen's three callbacks: back pops the stack,
 * opening a website pushes the browser route built from a title and URL, and the learning action
 * pushes "ai-learning".
 */
package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.ui.screens.AiDesignScreen

internal class AiDesignRoute(private val navController: NavHostController) : ComposableNavEntry {

    @Composable
    override operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Keyed on navController, so the same lambda instances survive recomposition and are
        // rebuilt only if a different controller is passed.
        val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
        val onBrowser = remember<(String, String) -> Unit>(navController) {
            { title, url -> navController.navigate(browserRoute(title, url)) }
        }
        val onAiLearning = remember<() -> Unit>(navController) {
            { navController.navigate("ai-learning") }
        }
        AiDesignScreen(onBack = onBack, onOpenWebsite = onBrowser, onOpenLearningCenter = onAiLearning)
    }
}
