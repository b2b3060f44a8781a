/*
 * Draws the factory live camera screen: a top bar, then a body chosen from whether a live service
 * exists and from the current FactoryLiveLoadState, with a recordings notice that can sit on top.
 * All state is passed in as Compose state holders, so this code only reads them or writes to them;
 * it keeps no state of its own. Every branch except Ready wraps a status view in
 * FactoryLiveStatusWithRecordings. Picking a recording in any branch writes its id to
 * selectedRecordingId. Refresh and retry actions request a reload by incrementing loadAttempt,
 * which this class writes but never reads.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import cn.brilezo.showroom.data.FactoryRecording
import cn.brilezo.showroom.services.EzvizFactoryLiveService
import cn.brilezo.showroom.services.FactoryLivePreferences
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.ContentRefreshNotice
import cn.brilezo.showroom.ui.components.DestinationTopBar

/**
 * Holds the callbacks and hoisted state for one screen instance. The Ready branch also writes back
 * into loadState and preferences when a camera is picked: it saves the camera id, then swaps in a
 * copy of the state with that camera selected.
 */
internal class FactoryLiveScreenContent(
    private val onBack: () -> Unit,
    private val service: EzvizFactoryLiveService?,
    private val selectedRecordingId: MutableState<String?>,
    private val preferences: FactoryLivePreferences,
    private val loadState: MutableState<FactoryLiveLoadState>,
    private val privacyAccepted: MutableState<Boolean>,
    private val loadAttempt: MutableIntState,
    private val recordings: MutableState<List<FactoryRecording>>,
    private val recordingLoadState: MutableState<ContentLoadState>,
    private val recordingRetryEpoch: MutableIntState
) {
    /**
     * As an operator, invoke lets callers run an instance as if it were a composable function, for
     * example content().
     */
    @Composable
    operator fun invoke() {
        // The Box exists so the refresh notice can be aligned to the bottom over the column
        // instead of being laid out after it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Each body branch uses weight(1f), so the body takes all the height the top bar
            // leaves free. navigationBarsPadding keeps its lower edge clear of the system
            // navigation bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag("factory.live.screen"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The top bar stays outside the when, so the back action is shown in every load
                // state.
                DestinationTopBar(
                    title = "工厂监控直播",
                    onBack = onBack
                )
                // A null service is checked before loadState, so the not-configured message wins
                // over any load state. It offers no action, so nothing here can trigger a reload.
                // Because service is a private val, Kotlin smart-casts it to non-null in the else
                // branch, which lets later branches call it without null checks.
                if (service == null) {
                    // Recordings can still be listed and selected even without a live service.
                    FactoryLiveStatusWithRecordings(
                        onRecordingSelected = { recording ->
                            selectedRecordingId.value = recording.id
                        },
                        modifier = Modifier
                            .weight(1f)
                            .navigationBarsPadding(),
                        content = {
                            FactoryLiveStatus(
                                message = PrototypeFactoryLiveMessages.NotConfigured,
                                supportText = null,
                                actionText = null,
                                showProgress = false,
                                onAction = null,
                                retryEnabled = false
                            )
                        }
                    )
                } else when (val currentState = loadState.value) {
                    // This branch only hands preferences and privacyAccepted to
                    // PrivacyRequiredContent. Moving loadState out of PrivacyRequired is not done
                    // here.
                    FactoryLiveLoadState.PrivacyRequired -> FactoryLiveStatusWithRecordings(
                        onRecordingSelected = { recording ->
                            selectedRecordingId.value = recording.id
                        },
                        modifier = Modifier
                            .weight(1f)
                            .navigationBarsPadding(),
                        content = {
                            PrivacyRequiredContent(
                                preferences = preferences,
                                privacyAccepted = privacyAccepted,
                                onBack = onBack
                            )
                        }
                    )
                    // Initializing and LoadingDevices differ only in their message. Both show
                    // progress with no action, so the user cannot retry during them.
                    FactoryLiveLoadState.Initializing -> FactoryLiveStatusWithRecordings(
                        onRecordingSelected = { recording ->
                            selectedRecordingId.value = recording.id
                        },
                        modifier = Modifier
                            .weight(1f)
                            .navigationBarsPadding(),
                        content = {
                            FactoryLiveStatus(
                                message = "正在初始化萤石 SDK",
                                supportText = null,
                                actionText = null,
                                showProgress = true,
                                onAction = null,
                                retryEnabled = false
                            )
                        }
                    )
                    // Like Initializing, this shows progress and has no action.
                    FactoryLiveLoadState.LoadingDevices -> FactoryLiveStatusWithRecordings(
                        onRecordingSelected = { recording ->
                            selectedRecordingId.value = recording.id
                        },
                        modifier = Modifier
                            .weight(1f)
                            .navigationBarsPadding(),
                        content = {
                            FactoryLiveStatus(
                                message = "正在加载萤石摄像头",
                                supportText = null,
                                actionText = null,
                                showProgress = true,
                                onAction = null,
                                retryEnabled = false
                            )
                        }
                    )
                    // The refresh action invalidates the session before it increments loadAttempt.
                    // Any work keyed on that counter therefore starts after the invalidation. The
                    // Failed branch works the same way but calls resetForConfigurationChange, and
                    // only when retryable is true.
                    FactoryLiveLoadState.NoDevices -> FactoryLiveStatusWithRecordings(
                        onRecordingSelected = { recording ->
                            selectedRecordingId.value = recording.id
                        },
                        modifier = Modifier
                            .weight(1f)
                            .navigationBarsPadding(),
                        content = {
                            FactoryLiveStatus(
                                message = "未发现可用摄像头",
                                supportText = "请在萤石云中确认设备在线，并将账号最小只读权限授予当前 AppKey。",
                                actionText = "刷新",
                                showProgress = false,
                                onAction = {
                                    service.invalidateSession()
                                    loadAttempt.intValue++
                                },
                                retryEnabled = true
                            )
                        }
                    )
                    is FactoryLiveLoadState.Failed -> FactoryLiveStatusWithRecordings(
                        onRecordingSelected = { recording ->
                            selectedRecordingId.value = recording.id
                        },
                        modifier = Modifier
                            .weight(1f)
                            .navigationBarsPadding(),
                        content = {
                            FactoryLiveStatus(
                                message = currentState.message,
                                supportText = null,
                                actionText = if (currentState.retryable) "重试" else null,
                                showProgress = false,
                                onAction = { if (currentState.retryable) { service.resetForConfigurationChange(); loadAttempt.intValue++ } },
                                retryEnabled = currentState.retryable
                            )
                        }
                    )
                    is FactoryLiveLoadState.Ready -> FactoryLiveReadyContent(
                        state = currentState,
                        service = service,
                        onCameraSelected = { camera ->
                            preferences.selectedCameraId = camera.id
                            loadState.value = currentState.copy(selectedCamera = camera)
                        },
                        onRefreshAccessToken = {
                            service.invalidateSession()
                            loadAttempt.intValue++
                        },
                        onInvalidateAccessTokenForRetry = {
                            val invalidated = service.invalidateSessionForTokenFailure()
                            if (invalidated) {
                                // The counter moves only when the service reports that it did
                                // invalidate. The Boolean is then returned to
                                // FactoryLiveReadyContent. For example, if
                                // invalidateSessionForTokenFailure returns false, loadAttempt
                                // keeps its value and the caller receives false.
                                loadAttempt.intValue++
                            }
                            invalidated
                        },
                        onRecordingSelected = { recording ->
                            selectedRecordingId.value = recording.id
                        },
                        modifier = Modifier
                            .weight(1f)
                            .navigationBarsPadding()
                    )
                }
            }
            // Shown over the bottom of the screen once recordings are available
            if (recordings.value.isNotEmpty()) {
                // The notice gets the current recording load state. Retry increments
                // recordingRetryEpoch, which is kept apart from loadAttempt, so retrying
                // recordings does not touch the live load.
                ContentRefreshNotice(
                    state = recordingLoadState.value,
                    onRetry = { recordingRetryEpoch.intValue++ },
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
            }
        }
    }
}
