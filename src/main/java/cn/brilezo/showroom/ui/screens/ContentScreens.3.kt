package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.data.PabloBirkleyProductMedia
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.ProductSeries
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.ContentLoadFeedback
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.ContentLoadingPlaceholder
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.components.EmptyState
import cn.brilezo.showroom.ui.components.PabloProductImagePolicy

@Composable
fun ProductDetailScreen(
    experience: BrandExperience,
    productId: String,
    onBack: () -> Unit,
    state: ContentLoadState = ContentLoadState(),
    onRetry: () -> Unit = {},
) {
    // On duplicate ids the first match wins.
    val product = experience.products.firstOrNull { it.id == productId }
    // smallestScreenWidthDp does not change on rotation, so the padding stays the same in both
    // orientations.
    val compact = LocalConfiguration.current.smallestScreenWidthDp < 600
    val contentTopPadding = if (compact) 12.dp else 16.dp
    BrandPageBackground {
        Column(Modifier.fillMaxSize().testTag("product.detail.screen"), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Box(Modifier.testTag("product.detail.navigation"), contentAlignment = Alignment.TopStart) {
                // A fixed title stands in until a product matches.
                DestinationTopBar(product?.title ?: "产品详情", onBack)
            }
            // The loader and error only replace the page while no product matches; once one is
            // found, the load state and retry go down with it, so a failed refresh does not hide
            // content already shown.
            if (product == null && state.loading) {
                ContentLoadingPlaceholder(Modifier.fillMaxWidth().padding(24.dp))
            } else if (product == null && state.error) {
                ContentLoadFeedback(state, hasContent = false, onRetry = onRetry, modifier = Modifier.padding(24.dp))
            } else if (product == null) {
                EmptyState("未找到产品", "该产品资料可能已经更新，请返回产品中心重新选择。", Icons.Outlined.GridView, Modifier.padding(24.dp))
            } else BoxWithConstraints(Modifier.fillMaxSize()) {
                ProductDetailBoxContent(
                    product = product,
                    contentTopPadding = contentTopPadding,
                    loadState = state,
                    onRetry = onRetry,
                )
            }
        }
    }
}

/**
 * Cover cards use 4:3, so 400dp wide gives 300dp tall; every other product uses the fixed
 * 1.4150944 ratio.
 */
fun productDetailImageRatio(product: ProductSeries): Float = if (pabloCatalogCardUsesCover(product)) 4f / 3f else 1.4150944f

// Keeps only displayable media roles whose image and thumbnail URLs both validate, ordered by sortOrder.
fun pabloBirkleyDetailMedia(media: List<PabloBirkleyProductMedia>): List<PabloBirkleyProductMedia> =
    media
        .filter {
            // sortedBy is stable, so items with equal sortOrder keep their input order.
            it.role in setOf("hero", "gallery", "swatch", "style") &&
                PabloProductImagePolicy.validatedUrlOrNull(it.imageUrl) != null &&
                PabloProductImagePolicy.validatedUrlOrNull(it.thumbnailUrl) != null
        }
        .sortedBy { it.sortOrder }
