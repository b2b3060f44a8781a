/*
 * Runs as the dispose step of a disposable effect and sets the status and navigation bar icon
 * appearance from restoreDarkTheme.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

private class ReaderSystemBarRestore(
    private val controller: WindowInsetsControllerCompat,
    private val restoreDarkTheme: Boolean,
) : DisposableEffectResult {
    override fun dispose() {
        // Light bar icons are requested only when restoreDarkTheme is false, so true leaves both
        // bars with non-light appearance.
        controller.isAppearanceLightStatusBars = !restoreDarkTheme
        controller.isAppearanceLightNavigationBars = !restoreDarkTheme
    }
}
