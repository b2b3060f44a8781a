/*
 * Undoes a lifecycle observer registration when the Compose effect leaves. It removes the observer
 * and resets the shared started flag, so readers see the surface as not started.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class FactoryPlayerSurfaceLifecycleDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
    private val lifecycleStarted: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
        lifecycleStarted.value = false
    }
}
