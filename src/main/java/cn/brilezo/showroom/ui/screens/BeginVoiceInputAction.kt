/*
 * Wraps the start of voice input as a no-argument function object that a click handler can hold.
 * The constructor captures the speech flag, the focus and keyboard handles, the speech controller,
 * the callbacks, both activity-result launchers and the voice and draft states, and invoke passes
 * them unchanged to beginVoiceInput. The states are MutableState references, so each click reads
 * their current contents.
 */
package cn.brilezo.showroom.ui.screens

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/** Forwards a click to [beginVoiceInput] with the captured screen state. */
internal class BeginVoiceInputAction(
    private val canUseSpeech: Boolean,
    private val focusManager: FocusManager,
    private val softwareKeyboardController: SoftwareKeyboardController?,
    private val context: Context,
    private val speechInputController: AndroidSpeechInputController,
    private val voiceTranscriptionCallbacks: PabloVoiceTranscriptionCallbacks,
    private val microphonePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val systemRecognitionLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val question: MutableState<String>,
    private val voiceSessionBaseDraft: MutableState<String>,
    private val voiceRecorderVisible: MutableState<Boolean>,
    private val voiceWaveform: MutableState<List<Float>>,
    private val voiceElapsedMillis: MutableState<Long>,
    private val voiceStartedAt: MutableState<Long>,
    private val voiceInputState: MutableState<VoiceInputState>,
) : () -> Unit {
    override fun invoke() {
        // Arguments follow the constructor's order. Several are same-typed, such as question and
        // voiceSessionBaseDraft, so reordering either list would silently swap them.
        beginVoiceInput(
            canUseSpeech,
            focusManager,
            softwareKeyboardController,
            context,
            speechInputController,
            voiceTranscriptionCallbacks,
            microphonePermissionLauncher,
            systemRecognitionLauncher,
            question,
            voiceSessionBaseDraft,
            voiceRecorderVisible,
            voiceWaveform,
            voiceElapsedMillis,
            voiceStartedAt,
            voiceInputState,
        )
    }
}
