/*
 * Renders the in-app browser destination. It reads the title and url navigation arguments from the
 * back-stack entry and passes them to InAppBrowserScreen, together with a back action and the
 * session principal.
 */
package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.services.PabloAppSessionPrincipal
import cn.brilezo.showroom.ui.screens.InAppBrowserScreen

internal class InAppBrowserRoute(private val navController: NavHostController, private val contentPrincipal: PabloAppSessionPrincipal?) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // A missing argument bundle or key gives an empty string rather than null, so the screen
        // always receives non-null text.
        val title = entry.arguments?.getString("title").orEmpty()
        val url = entry.arguments?.getString("url").orEmpty()
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        InAppBrowserScreen(
            title = title,
            initialUrl = url,
            onBack = onBack,
            principal = contentPrincipal
        )
    }
}
