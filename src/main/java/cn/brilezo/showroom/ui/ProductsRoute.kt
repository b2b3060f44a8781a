/*
 * Renders the product list destination. It reads the shared brand experience and the "products"
 * entry of the module load-state map, then passes both to ProductsScreen with back,
 * product-selection and retry callbacks. Both states are read inside Content, so this destination
 * recomposes when either one changes.
 */
package cn.brilezo.showroom.ui

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.screens.ProductsScreen

internal class ProductsRoute(private val navController: NavHostController, private val retryContent: () -> Unit, private val experienceState: MutableState<BrandExperience>, private val moduleStates: SnapshotStateMap<String, ContentLoadState>) {
    @Composable
    fun Content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        val experience by experienceState
        val productsLoadState: ContentLoadState = moduleState(moduleStates, "products")
        val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
        // The product id is URI-encoded so that an id containing slashes or spaces stays a single
        // path segment after the product/ prefix; for example "a/b" becomes product/a%2Fb.
        val onProductSelected = remember(navController) { { productId: String -> navController.navigate("product/" + Uri.encode(productId)) } }
        ProductsScreen(
            experience = experience,
            onBack = onBack,
            onProduct = onProductSelected,
            state = productsLoadState,
            onAction = retryContent
        )
    }
}
