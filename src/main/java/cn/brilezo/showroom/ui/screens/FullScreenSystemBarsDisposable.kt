/*
 * Undoes a full-screen system-bar change when its DisposableEffect leaves composition. It shows
 * the system bars again and sets both the status-bar and navigation-bar appearance from one saved
 * light-bars flag.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

class FullScreenSystemBarsDisposable(
    private val controller: WindowInsetsControllerCompat,
    private val restoreLightBars: Boolean,
) : DisposableEffectResult {
    override fun dispose() {
        controller.show(WindowInsetsCompat.Type.systemBars())
        controller.isAppearanceLightStatusBars = restoreLightBars
        controller.isAppearanceLightNavigationBars = restoreLightBars
    }
}
