/*
 * Composables that show product and project images, loading either a remote URL or a drawable
 * resource id through Coil and showing a retry overlay when loading fails. The product and project
 * wrappers each pick a URL and a fallback resource, then hand both to PabloRemoteOrResourceImage.
 * That function chooses one model, builds the request and tracks failure in state keyed on the
 * model and a retry counter. PabloImageRetry draws the overlay, and its button bumps that counter,
 * which rebuilds the request and loads again.
 */
package cn.brilezo.showroom.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.ProductSeries
import cn.brilezo.showroom.model.ProjectCase
import cn.brilezo.showroom.ui.theme.LocalBrandPalette
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade

@Composable
fun PabloProductImage(
    product: ProductSeries,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Crop,
    preferThumbnail: Boolean = false
) {
    // The URL comes from productImageUrl, and product.imageRes is the fallback used when no URL
    // candidate passes validation.
    PabloRemoteOrResourceImage(
        url = productImageUrl(product, preferThumbnail),
        resourceId = product.imageRes,
        contentDescription = product.title,
        modifier = modifier,
        contentScale = scale
    )
}

@Composable
fun PabloRemoteProductImage(
    remoteUrl: String,
    contentDescription: String,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Crop
) {
    // A resource id of 0 means no fallback, so if the validator returns null the model below is
    // null.
    PabloRemoteOrResourceImage(
        url = PabloProductImagePolicy.validatedUrlOrNull(remoteUrl),
        resourceId = 0,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = scale
    )
}

/**
 * With preferThumbnail set, the thumbnail is tried first. For example, if thumbnailUrl fails
 * validation and imageUrl passes, imageUrl is returned. If nothing passes, the result is null and
 * callers fall back to a resource.
 */
fun productImageUrl(product: ProductSeries, preferThumbnail: Boolean): String? {
    val candidates = if (preferThumbnail) {
        listOf(product.thumbnailUrl, product.imageUrl)
    } else {
        listOf(product.imageUrl)
    }
    return candidates.firstNotNullOfOrNull(PabloProductImagePolicy::validatedUrlOrNull)
}

@Composable
fun PabloProjectImage(
    project: ProjectCase,
    index: Int = 0,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.Crop,
    contentDescription: String = project.title
) {
    // Both lists are read at the same index but separately. An index past either list gives a null
    // URL or resource 0 for that side.
    PabloRemoteOrResourceImage(
        url = project.imageUrls.getOrNull(index),
        resourceId = project.imageResources.getOrNull(index) ?: 0,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = scale
    )
}

@Composable
fun PabloRemoteOrResourceImage(
    url: String?,
    resourceId: Int,
    contentDescription: String,
    modifier: Modifier,
    contentScale: ContentScale
) {
    val context = LocalContext.current
    // A non-blank URL always wins over a resource. For example, url "  " with resourceId 7 picks
    // 7, and no URL with resource 0 gives null.
    val model: Any? = when {
        !url.isNullOrBlank() -> url
        resourceId != 0 -> resourceId
        else -> null
    }
    val palette = LocalBrandPalette.current
    // Keyed on model, so the retry count starts again at 0 whenever the image source changes.
    val retryKey = remember(model) { mutableIntStateOf(0) }
    // Re-created as false on each model or retry change, so the overlay disappears as soon as a
    // retry starts, before the new load reports back.
    val failed = remember(model, retryKey.intValue) { mutableStateOf(false) }
    // A faint tint of the text colour stays visible behind the image while it loads or after it
    // fails.
    val background = palette.primaryText.copy(
        alpha = if (palette.isDark) 0.055f else 0.035f
    )

    Box(
        modifier = modifier.background(background),
        contentAlignment = Alignment.TopStart
    ) {
        // Keyed on the retry count so each retry recreates the image request and loader.
        key(model, retryKey.intValue) {
            val request = remember(context, model, retryKey.intValue) {
                ImageRequest.Builder(context)
                    .data(model)
                    .crossfade(150) // 0.15 秒渐显
                    .build()
            }
            // Loading and success clear the failure flag and an error sets it, so the overlay
            // follows the latest load.
            AsyncImage(
                model = request,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                onLoading = { failed.value = false },
                onSuccess = { failed.value = false },
                onError = { failed.value = true },
                contentScale = contentScale
            )
        }

        // Declared after the image inside the Box, so the overlay draws on top of it.
        if (failed.value) {
            PabloImageRetry(
                contentDescription = contentDescription,
                onRetry = { retryKey.intValue += 1 }
            )
        }
    }
}

@Composable
fun PabloImageRetry(
    contentDescription: String,
    onRetry: () -> Unit
) {
    val palette = LocalBrandPalette.current
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The label only shows when there is room. A 100×100 dp slot shows just the icon, because
        // its width is under 120 dp.
        val showText = maxHeight >= 96.dp && maxWidth >= 120.dp
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            IconButton(
                onClick = onRetry,
                modifier = Modifier.testTag("content.image.retry")
            ) {
                Icon(
                    imageVector = Icons.Rounded.Refresh,
                    contentDescription = "重新加载图片：$contentDescription",
                    modifier = Modifier.size(20.dp),
                    tint = palette.secondaryText
                )
            }
            if (showText) {
                Text(
                    text = "点击重试",
                    color = palette.secondaryText,
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
    }
}
