/*
 * Waits 260 milliseconds inside the calling coroutine, then recycles the page bitmap.
 */
package cn.brilezo.showroom.ui.screens

import android.graphics.Bitmap
import kotlinx.coroutines.delay

internal class PdfPageBitmapRecycler(private val bitmap: Bitmap) {
    suspend fun recycleDelayed() {
        delay(260)
        bitmap.recycle()
    }
}
