/*
 * Returns navigation destination content for the case gallery, or the permission-unavailable
 * screen when the showroom can't be used; the entry argument is ignored.
 */
package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.casegallery.PabloCaseGalleryRepository
import cn.brilezo.showroom.ui.screens.CaseGalleryScreen

internal fun caseGalleryRoute(
    canUseShowroom: Boolean,
    caseGalleryRepository: PabloCaseGalleryRepository,
    navController: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    if (canUseShowroom) {
        // Picking a case pushes the route that caseRoute builds from the item and category ids
        // onto the back stack.
        CaseGalleryScreen(
            repository = caseGalleryRepository,
            onBack = navController::popBackStack,
            onCase = { itemId, categoryId ->
                navController.navigate(caseRoute(itemId, categoryId))
            },
        )
    } else {
        AppPermissionUnavailableScreen(
            onBack = navController::popBackStack,
        )
    }
}
