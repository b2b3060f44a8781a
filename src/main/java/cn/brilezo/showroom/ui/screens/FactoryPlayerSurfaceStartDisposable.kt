/*
 * Cancels a queued player start when its Compose effect is disposed, then detaches the surface
 * without releasing the player.
 */
package cn.brilezo.showroom.ui.screens

import android.os.Handler
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.videogo.openapi.EZPlayer
import kotlin.jvm.internal.Ref

internal class FactoryPlayerSurfaceStartDisposable(
    private val handler: Handler,
    private val startPlayer: Runnable,
    private val started: Ref.BooleanRef,
    private val scope: DisposableEffectScope,
    private val activePlayer: EZPlayer?,
) : DisposableEffectResult {
    override fun dispose() {
        handler.removeCallbacks(startPlayer)
        // Live play is stopped only when the flag records that a start happened.
        if (started.element) {
            runCatching { activePlayer?.stopRealPlay() }
        }
        // Detaching runs in either case, and a null player turns these calls into no-ops.
        runCatching { activePlayer?.setSurfaceEx(null) }
    }
}
