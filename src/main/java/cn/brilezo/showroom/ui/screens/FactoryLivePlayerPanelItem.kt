/*
 * Places the live player panel for the selected camera in a lazy list, reading player state,
 * attempt count and mute flag from state holders the caller passes in. Callbacks built in Content
 * write to those holders, which makes the item recompose. Player events are sent to a
 * FactoryPlayerEventHandler that shares the verification code map, the requested-for holder and
 * the player state.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier

import cn.brilezo.showroom.services.EzvizFactoryLiveService
import cn.brilezo.showroom.services.FactoryCamera

/**
 * Every holder here is owned by the caller. This item only reads them and writes them through its
 * callbacks.
 */
internal class FactoryLivePlayerPanelItem(
    private val selectedCamera: FactoryCamera,
    private val service: EzvizFactoryLiveService,
    private val verificationCode: String,
    private val requiresVerification: Boolean,
    private val currentSelectedCameraId: State<String?>,
    private val onAccessTokenFailure: () -> Boolean,
    private val onReload: () -> Unit,
    private val playerState: MutableState<FactoryPlayerState>,
    private val playAttempt: MutableIntState,
    private val mutedState: MutableState<Boolean>,
    private val verificationCodes: SnapshotStateMap<String, String>,
    private val verificationRequestedFor: MutableState<String?>
) : LazyItemContent {
    /**
     * Reading these values in composition makes a mute toggle, a state change or a new attempt
     * recompose the item.
     */
    @Composable
    override fun LazyItemScope.Content() {    val state = playerState.value
    val attempt = playAttempt.intValue
    val muted = mutedState.value
    val onMutedChange = remember { { value: Boolean -> mutedState.value = value } }
    // The handler holds references to the shared holders, so it stays valid until one of the three
    // keys changes, after which a new handler is built.
    val onVerificationRequest = remember(currentSelectedCameraId, onAccessTokenFailure, selectedCamera) {
        FactoryPlayerEventHandler(
        onAccessTokenFailure = onAccessTokenFailure,
        verificationCodes = verificationCodes,
        selectedCamera = selectedCamera,
        currentSelectedCameraId = currentSelectedCameraId,
        playerState = playerState,
        verificationRequestedFor = verificationRequestedFor,
    )
    }
    // The code is written under the camera id captured by this remembered lambda, which is rebuilt
    // when the camera changes.
    val onVerificationCodeSubmitted = remember(selectedCamera) {
        {
            code: String ->
            verificationCodes[selectedCamera.id] = code
            // Resetting the request and switching to Connecting before raising the attempt, for
            // example from 4 to 5, shows the panel that a new connection attempt has started.
            verificationRequestedFor.value = null
            playerState.value = FactoryPlayerState.Connecting
            playAttempt.intValue = playAttempt.intValue + 1
        }
    }
    // Unlike code submission, retry stores nothing and only moves to Connecting with the next
    // attempt number.
    val onRetry = remember {
        {
            playerState.value = FactoryPlayerState.Connecting
            playAttempt.intValue = playAttempt.intValue + 1
        }
    }
    // The panel gets value snapshots plus callbacks, so any change it makes goes back through the
    // lambdas above.
    FactoryPlayerPanel(
            selectedCamera = selectedCamera,
            service = service,
            verificationCode = verificationCode,
            requiresVerification = requiresVerification,
        playerState = state,
        playAttempt = attempt,
        muted = muted,
        onMutedChange = onMutedChange,
        onPlayerEvent = onVerificationRequest,
        onReload = onReload,
        onVerificationCodeSubmitted = onVerificationCodeSubmitted,
        onRetry = onRetry,
        modifier = Modifier.fillMaxWidth(),
    )
    }
}
