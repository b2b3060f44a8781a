/*
 * Wraps handlePlayerEvent as a two-argument function value so it can serve as a player-event
 * callback. It binds the caller's shared state holders once, at construction. Composables can
 * remember an instance and rebuild it when its inputs change.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap

import cn.brilezo.showroom.services.FactoryCamera

internal class FactoryPlayerEventHandler(
    private val onAccessTokenFailure: () -> Boolean,
    private val verificationCodes: SnapshotStateMap<String, String>,
    private val selectedCamera: FactoryCamera,
    private val currentSelectedCameraId: State<String?>,
    private val playerState: MutableState<FactoryPlayerState>,
    private val verificationRequestedFor: MutableState<String?>,
) : (String, FactoryPlayerEvent) -> Unit {
    /**
     * Each call forwards the device serial and the event along with the bound holders. Because
     * references are passed, any writes made through them are seen by the composables reading
     * those holders.
     */
    override fun invoke(deviceSerial: String, event: FactoryPlayerEvent) {
        handlePlayerEvent(
            onAccessTokenFailure = onAccessTokenFailure,
            verificationCodes = verificationCodes,
            selectedCamera = selectedCamera,
            currentSelectedCameraId = currentSelectedCameraId,
            playerState = playerState,
            verificationRequestedFor = verificationRequestedFor,
            deviceSerial = deviceSerial,
            event = event,
        )
    }
}
