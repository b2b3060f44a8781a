/*
 * Returns navigation destination content for one case: with showroom access it shows the case
 * detail for the current brand experience, otherwise the permission-unavailable screen; back pops
 * the stack either way.
 */
package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.casegallery.PabloCaseGalleryRepository
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.ui.screens.CaseDetailScreen

internal fun caseDetailRoute(
    canUseShowroom: Boolean,
    caseGalleryRepository: PabloCaseGalleryRepository,
    navController: NavHostController,
    experienceState: MutableState<BrandExperience>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    if (canUseShowroom) {
        // Delegated read, so the screen recomposes whenever experienceState gets a new value.
        val experience by experienceState
        // A missing caseId becomes an empty string; a missing categoryId stays null.
        CaseDetailScreen(
            experience = experience,
            caseGalleryRepository = caseGalleryRepository,
            caseId = entry.arguments?.getString("caseId").orEmpty(),
            categoryId = entry.arguments?.getString("categoryId"),
            onBack = navController::popBackStack,
        )
    } else {
        AppPermissionUnavailableScreen(
            onBack = navController::popBackStack,
        )
    }
}
