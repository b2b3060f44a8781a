/*
 * Renders the factory live route: when the constructor flag allows it, FactoryLiveScreen gets the
 * authenticated service config, otherwise a permission-unavailable screen is shown, and both pop
 * the back stack on back.
 */
package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.services.PabloDigitalServiceConfig
import cn.brilezo.showroom.ui.screens.FactoryLiveScreen

internal class FactoryLiveContent(
    private val canUseFactoryLive: Boolean,
    private val authenticatedServiceConfig: PabloDigitalServiceConfig,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The flag is a constructor value, so a change in access shows only once a new
        // FactoryLiveContent is built.
        if (canUseFactoryLive) {
            FactoryLiveScreen(
                serviceConfig = authenticatedServiceConfig,
                onBack = { navController.popBackStack() },
            )
        } else {
            AppPermissionUnavailableScreen(
                onBack = { navController.popBackStack() },
            )
        }
    }
}
