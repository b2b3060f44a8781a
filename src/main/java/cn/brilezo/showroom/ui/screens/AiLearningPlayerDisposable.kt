/*
 * Cleans up a player effect when it leaves composition. It stops lifecycle callbacks, detaches the
 * listener and then releases the ExoPlayer.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

internal class AiLearningPlayerDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleEventObserver,
    private val player: ExoPlayer,
    private val listener: AiLearningPlayerListener,
) : DisposableEffectResult {
    /**
     * The listener is removed before release, so no callbacks can reach its state during teardown.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        player.removeListener(listener)
        player.release()
    }
}
