/*
 * Tears down one playback setup when its Compose disposable effect is disposed: it detaches the
 * lifecycle observer and both player listeners, then stops and releases the session's player.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class VideoPlaybackDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val lifecycleObserver: LifecycleEventObserver,
    private val session: VideoPlaybackSession,
    private val analyticsListener: VideoPlaybackAnalyticsListener,
    private val listener: VideoPlaybackListener,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        // Listeners come off before stop, so state callbacks fired while stopping no longer write
        // into the session being discarded.
        session.player.removeAnalyticsListener(analyticsListener)
        session.player.removeListener(listener)
        session.player.stop()
        // Release is last; a released player cannot be used again.
        session.player.release()
    }
}
