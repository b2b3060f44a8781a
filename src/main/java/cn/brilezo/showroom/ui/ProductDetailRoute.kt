/*
 * Returns navigation destination content for one product, drawn from the current brand experience
 * and the products module's load state; unlike the case routes, no showroom access check happens
 * here.
 */
package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.screens.ProductDetailScreen

/**
 * A missing productId becomes an empty string; retrying calls retryContent directly, and
 * experienceState is read by delegation so replacing its value recomposes the screen.
 */
internal fun productDetailRoute(
    navController: NavHostController,
    retryContent: () -> Unit,
    experienceState: MutableState<BrandExperience>,
    moduleStates: SnapshotStateMap<String, ContentLoadState>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    val experience by experienceState
    ProductDetailScreen(
        experience = experience,
        productId = entry.arguments?.getString("productId").orEmpty(),
        onBack = navController::popBackStack,
        state = moduleState(moduleStates, "products"),
        onRetry = retryContent
    )
}
