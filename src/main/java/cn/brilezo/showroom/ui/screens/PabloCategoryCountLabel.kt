/*
 * Draws a button's label text, showing the browser's image count for currentId in the large label
 * typography. Both values are captured when the object is built. Whether the text is redrawn
 * depends only on the change flags and on the composer, not on these fields.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Button content: label with the number of images in the current category.
internal class PabloCategoryCountLabel(
    private val browser: PabloCaseCategoryBrowser,
    private val currentId: String
) : Function3<RowScope, Composer, Int, Unit> {
  /**
   * The image count is read from browser.imageCount each time the body runs, so a stale count
   * persists while the body is skipped.
   */
  override operator fun invoke(scope: RowScope, composer: Composer, changed: Int) {
    // The body is skipped only when bit 4 of changed is set, bit 0 is clear, and the composer is
    // currently skipping.
    if ((changed and 17 xor 16) == 0 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(-434486631, changed, -1, "cn.brilezo.showroom.ui.screens.PabloCategoryPanelContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PabloCaseCategoryPanel.kt:289)")
      }

      // Every parameter except text and style keeps its default (mask 65534).
      Text(
          "查看此分类 · ${this.browser.imageCount(this.currentId)} 张",
          null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
          MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.`$stable`).getLabelLarge(),
          composer, 0, 0, 65534
      )
      // Trace start and end stay paired, because both are guarded by the same isTraceInProgress
      // check.
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  }
}
