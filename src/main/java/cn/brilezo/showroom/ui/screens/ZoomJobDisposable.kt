/*
 * Ends a zoom session when its effect leaves composition: it cancels any running zoom job, then
 * reports zoom as inactive.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

class ZoomJobDisposable(
    private val zoomJob: MutableState<Job?>,
    private val onZoomStateChanged: (Boolean) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        zoomJob.value?.cancel()
        onZoomStateChanged(false)
    }
}
