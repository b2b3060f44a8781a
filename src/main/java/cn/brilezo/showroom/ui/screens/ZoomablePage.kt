/*
 * Shows a page bitmap scaled and shifted by a graphics layer. The scale, offset and viewport size
 * live in Compose state that the gesture handler reads and writes. updateZoomTransform applies one
 * pinch step to that state. It cancels any zoom job, clamps the scale to 1..4 and clamps the
 * offset so the zoomed page never slides past its overhang. Scale and offset reset when the bitmap
 * changes, while the zoom job and the viewport size carry over.
 */
package cn.brilezo.showroom.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.Job

/**
 * A rendered PDF page that zooms (1x to 4x) and pans with two fingers; one finger still scrolls
 * the page list.
 */
@Composable
internal fun ZoomablePdfPage(
    bitmap: Bitmap,
    contentDescription: String,
    modifier: Modifier = Modifier,
) {
    // Holds the running zoom animation, if any, so that a pinch or disposal can cancel it.
    val zoomJob = remember { mutableStateOf<Job?>(null) }
    // Keyed on the bitmap, so a new page starts at 1x with no offset.
    val scale = remember(bitmap) { mutableFloatStateOf(1f) }
    val offset = remember(bitmap) { mutableStateOf(Offset.Zero) }
    // Laid-out size of the image in pixels, which bounds panning; it stays zero until the first
    // measure, and that locks the offset at zero.
    val viewport = remember { mutableStateOf(IntSize.Zero) }
    DisposableEffect(Unit) {
        // Cancels a zoom job still running when the page leaves composition.
        onDispose { zoomJob.value?.cancel() }
    }
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = contentDescription,
        contentScale = ContentScale.Fit,
        modifier = modifier
            .onSizeChanged { viewport.value = it }
            .pointerInput(bitmap) {
                // Runs one pass of trackZoomGestures per gesture; because pointerInput is keyed on
                // the bitmap, the handler restarts for a new page.
                awaitEachGesture { trackZoomGestures(zoomJob, scale, offset, viewport) }
            }
            .graphicsLayer {
                // The layer scales about its default centre origin, which is why the offset bounds
                // in updateZoomTransform are symmetric.
                scaleX = scale.floatValue
                scaleY = scale.floatValue
                translationX = offset.value.x
                translationY = offset.value.y
            },
    )
}

/**
 * Applies one pinch step: a pinch takes over from a running zoom animation, the scale stays within
 * 1x..4x and the offset within the zoomed page's overhang of the viewport.
 */
internal fun updateZoomTransform(
    zoomJob: MutableState<Job?>,
    scale: MutableFloatState,
    offset: MutableState<Offset>,
    viewport: MutableState<IntSize>,
    zoomChange: Float,
    panChange: Offset,
) {
    zoomJob.value?.cancel()
    zoomJob.value = null
    // Example: at 3x a zoomChange of 2 gives 6, which is clamped to 4; at 1x a zoomChange of 0.5
    // stays at 1.
    val newScale = (scale.floatValue * zoomChange).coerceIn(1f, 4f)
    // Scaling by s about the centre pushes each side out by size*(s-1)/2; for example, a width of
    // 1000 at 2x allows an offset of up to ±500, and at 1x the bound is 0.
    val maxX = viewport.value.width * (newScale - 1f) / 2f
    val maxY = viewport.value.height * (newScale - 1f) / 2f
    // Clamps against the new scale, so zooming out also pulls an old offset back inside the
    // smaller overhang.
    offset.value = Offset(
        (offset.value.x + panChange.x).coerceIn(-maxX, maxX),
        (offset.value.y + panChange.y).coerceIn(-maxY, maxY),
    )
    scale.floatValue = newScale
}
