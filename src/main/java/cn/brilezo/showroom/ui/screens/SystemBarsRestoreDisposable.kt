/*
 * Effect cleanup that shows the system bars again through the insets controller when disposed,
 * undoing any hiding done while the effect was active.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

private class SystemBarsRestoreDisposable(
    private val controller: WindowInsetsControllerCompat
) : DisposableEffectResult {
    override fun dispose() {
        controller.show(WindowInsetsCompat.Type.systemBars())
    }
}
