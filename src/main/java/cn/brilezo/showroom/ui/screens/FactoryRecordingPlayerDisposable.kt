/*
 * Cleanup for a disposable effect that undoes the effect's setup when it leaves composition or
 * restarts. It detaches the lifecycle observer and the player listener, then releases the player.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

internal class FactoryRecordingPlayerDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleEventObserver,
    private val player: ExoPlayer,
    private val listener: Player.Listener
) : DisposableEffectResult {
    override fun dispose() {
        this.lifecycleOwner.lifecycle.removeObserver(this.lifecycleObserver)
        this.player.removeListener(this.listener)
        // Release comes last, after both detachments; a released player must not be used again.
        this.player.release()
    }
}
