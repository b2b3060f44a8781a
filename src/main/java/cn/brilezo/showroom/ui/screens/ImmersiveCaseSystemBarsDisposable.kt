/*
 * Sets the status-bar and navigation-bar icon appearance back to a stored value when a Compose
 * DisposableEffect leaves composition.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsControllerCompat

class ImmersiveCaseSystemBarsDisposable(
    private val controller: WindowInsetsControllerCompat,
    private val restoreLightBars: Boolean,
) : DisposableEffectResult {
    /**
     * Only one flag is kept, so both bars get the same light or dark setting.
     */
    override fun dispose() {
        controller.isAppearanceLightStatusBars = restoreLightBars
        controller.isAppearanceLightNavigationBars = restoreLightBars
    }
}
