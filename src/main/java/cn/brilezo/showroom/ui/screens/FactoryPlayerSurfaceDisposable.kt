/*
 * Tears down one EZPlayer when its Compose effect is disposed. It clears the shared state and
 * drops pending handler work, then stops the player, detaches it from its surface and releases it.
 */
package cn.brilezo.showroom.ui.screens

import android.os.Handler
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.videogo.openapi.EZOpenSDK
import com.videogo.openapi.EZPlayer

internal class FactoryPlayerSurfaceDisposable(
    private val createdPlayer: EZPlayer?,
    private val handler: Handler,
    private val activePlayer: MutableState<EZPlayer?>,
    private val scope: DisposableEffectScope,
) : DisposableEffectResult {
    override fun dispose() {
        // Compares by identity, so a newer player already stored by another effect is left in
        // place.
        if (activePlayer.value === createdPlayer) {
            activePlayer.value = null
        }
        handler.removeCallbacksAndMessages(null)
        // Each call is guarded on its own, so a failed stop or detach does not skip the release.
        createdPlayer?.let { player ->
            runCatching { player.stopRealPlay() }
            runCatching { player.setSurfaceEx(null) }
            runCatching { EZOpenSDK.getInstance().releasePlayer(player) }
        }
    }
}
