/*
 * Reads pointer events until every finger lifts; while two or more fingers are down, it passes
 * each pinch's zoom and pan deltas to updateZoomTransform with the shared zoom job, scale, offset
 * and viewport state.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.Job
import kotlin.math.abs

internal suspend fun AwaitPointerEventScope.trackZoomGestures(
    zoomJob: MutableState<Job?>,
    scale: MutableFloatState,
    offset: MutableState<Offset>,
    viewport: MutableState<IntSize>,
) {
    while (true) {
        val event = awaitPointerEvent()
        val fingers = event.changes.count { it.pressed }
        if (fingers >= 2) {
            val zoomChange = event.calculateZoom()
            val panChange = event.calculatePan()
            // A zoom factor within 0.001 of 1 with no pan counts as no movement, so the event is
            // neither applied nor consumed; for example, zoom 1.0005 with zero pan is skipped.
            if (abs(zoomChange - 1f) > 0.001f || panChange != Offset.Zero) {
                updateZoomTransform(zoomJob, scale, offset, viewport, zoomChange, panChange)
                event.changes.forEach { it.consume() }
            }
        }
        // The loop ends only once no pointer is pressed, so dropping to one finger keeps it
        // running without applying any transform.
        if (event.changes.none { it.pressed }) break
    }
}
