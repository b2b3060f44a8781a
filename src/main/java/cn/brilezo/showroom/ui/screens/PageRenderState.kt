/*
 * Sealed states for rendering a page: loading, a ready bitmap, or an error message.
 */
package cn.brilezo.showroom.ui.screens

import android.graphics.Bitmap

internal sealed interface PageRenderState {
    data object Loading : PageRenderState
    data class Ready(val bitmap: Bitmap) : PageRenderState
    data class Error(val message: String) : PageRenderState
}
