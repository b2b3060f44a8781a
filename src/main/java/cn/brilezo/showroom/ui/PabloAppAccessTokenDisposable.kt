/*
 * Clears the token coordinator's session-change callback when the Compose effect is disposed,
 * leaving the coordinator with no callback.
 */
package cn.brilezo.showroom.ui

import androidx.compose.runtime.DisposableEffectResult
import cn.brilezo.showroom.services.PabloAppAccessTokenCoordinator

/**
 * Holds the coordinator only so dispose can reset its callback; disposing twice just writes null
 * again.
 */
private class PabloAppAccessTokenDisposable(
    private val accessTokenCoordinator: PabloAppAccessTokenCoordinator,
) : DisposableEffectResult {
    override fun dispose() {
        accessTokenCoordinator.onSessionChanged = null
    }
}
