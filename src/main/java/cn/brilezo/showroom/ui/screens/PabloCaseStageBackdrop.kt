/*
 * Fills a BoxScope with a blurred, darkened copy of the current case image, used as a stage
 * backdrop. Coil loads the image with a 200 ms crossfade and crops it to fill. The image is then
 * scaled, blurred and faded. A 62% black scrim drawn after it sits on top, so content over the
 * backdrop stays legible.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem

import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade

@Composable
internal fun BoxScope.PabloCaseStageBackdrop(currentItem: PabloCaseGalleryItem, policy: PabloCaseGalleryStagePolicy) {
    val context = LocalContext.current
    val imageRequest = ImageRequest.Builder(context)
        .data(currentItem.displayUrl)
        .crossfade(200)
        .build()
    AsyncImage(
        model = imageRequest,
        contentDescription = null,
        modifier = Modifier
            .fillMaxSize()
            .graphicsLayer {
                // A 12% enlargement, combined with the unbounded blur edges below, makes the image
                // overfill the box.
                scaleX = 1.12f
                scaleY = 1.12f
            }
            .blur(
                radius = if (policy.short) 22.dp else 30.dp,
                edgeTreatment = BlurredEdgeTreatment.Unbounded,
            )
            .alpha(0.82f),
        contentScale = ContentScale.Crop,
    )
    // This box is declared after the image, so it draws over it as a dark scrim.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.62f)),
    )
}
