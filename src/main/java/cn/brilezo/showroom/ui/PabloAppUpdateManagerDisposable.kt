/*
 * Closes the update manager when the owning Compose effect is disposed, tying its lifetime to that
 * effect.
 */
package cn.brilezo.showroom.ui

import androidx.compose.runtime.DisposableEffectResult
import cn.brilezo.showroom.services.PabloAppUpdateManager

private class PabloAppUpdateManagerDisposable(
    private val manager: PabloAppUpdateManager,
) : DisposableEffectResult {
    override fun dispose() {
        manager.close()
    }
}
