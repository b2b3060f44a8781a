/*
 * Renders the knowledge assistant's input bar: an optional voice status line, a multiline question
 * field, an optional voice button and a circular send button. The bar holds no state of its own.
 * It reads and writes the caller's MutableState objects through property delegates, and passes the
 * same objects on to submitQuestion and voiceClickHandler so their writes land in the caller's
 * state. Typed text goes into the question state; both the keyboard Send action and the send
 * button hand the current question to submitQuestion.
 */
package cn.brilezo.showroom.ui.screens

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.services.PabloKnowledgeAssistant
import cn.brilezo.showroom.ui.theme.BrandPalette
import kotlinx.coroutines.CoroutineScope

/**
 * Every piece of mutable state arrives as a MutableState or SnapshotStateList parameter, so
 * recomposition is driven by the caller's state objects.
 */
@Composable
private fun KnowledgeAssistantInput(
  canUseSpeech: Boolean,
  voiceInputStateDelegate: MutableState<VoiceInputState>,
  palette: BrandPalette,
  speechInputController: AndroidSpeechInputController,
  scope: CoroutineScope,
  assistant: PabloKnowledgeAssistant,
  focusManager: FocusManager,
  softwareKeyboardController: SoftwareKeyboardController?,
  context: Context,
  microphonePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
  systemRecognitionLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
  questionDelegate: MutableState<String>,
  isAnsweringDelegate: MutableState<Boolean>,
  messages: SnapshotStateList<KnowledgeMessage>,
  voiceRecorderVisibleDelegate: MutableState<Boolean>,
  conversationIdDelegate: MutableState<String>,
  voiceTranscriptionCallbacks: PabloVoiceTranscriptionCallbacks,
  voiceSessionBaseDraftDelegate: MutableState<String>,
  voiceWaveformDelegate: MutableState<List<Float>>,
  voiceElapsedMillisDelegate: MutableState<Long>,
  voiceStartedAtDelegate: MutableState<Long>,
) {
  // Reading through a delegate subscribes this composable to that state. Assigning through a
  // delegate writes back into the caller's object; isAnswering is a val because it is only read
  // here.
  var voiceInputState by voiceInputStateDelegate
  var question by questionDelegate
  val isAnswering by isAnsweringDelegate
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .navigationBarsPadding()
      .padding(horizontal = 20.dp, vertical = 14.dp),
    verticalArrangement = Arrangement.spacedBy(9.dp),
  ) {
    // The status row appears only when speech input is usable, which matches the voice button
    // below.
    if (canUseSpeech) VoiceInputStatus(voiceInputState, Modifier.fillMaxWidth())
    Row(
      modifier = Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(10.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Typing resets voiceInputState to a fresh VoiceInputState unless a voice session is active.
      // During a session the field is read-only, so the user cannot edit the draft being filled.
      // The field is disabled while an answer is in progress, and it grows from one to four lines.
      OutlinedTextField(
        value = question,
        onValueChange = {
          question = it
          if (!voiceInputState.isActive) voiceInputState = VoiceInputState()
        },
        modifier = Modifier.weight(1f).testTag("knowledge.assistant.input"),
        enabled = !isAnswering,
        readOnly = voiceInputState.isActive,
        textStyle = MaterialTheme.typography.bodyLarge.copy(lineBreak = LineBreak.Simple),
        placeholder = {},
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
        keyboardActions = KeyboardActions(onSend = {
          submitQuestion(speechInputController, messages, scope, isAnsweringDelegate, voiceRecorderVisibleDelegate, questionDelegate, assistant, conversationIdDelegate, question)
        }),
        singleLine = false,
        maxLines = 4,
        minLines = 1,
        shape = RoundedCornerShape(16.dp),
        colors = OutlinedTextFieldDefaults.colors(
          focusedBorderColor = palette.accent,
          unfocusedBorderColor = palette.hairline,
        ),
      )
      // The voice button is composed only when canUseSpeech is true, so voiceClickHandler is never
      // reached from here otherwise.
      if (canUseSpeech) {
        VoiceInputButton(voiceInputState, !isAnswering, {
          // The handler receives the delegate objects rather than their values, so it can write
          // the question, session draft, recorder visibility, waveform and timing straight into
          // the caller's state.
          voiceClickHandler(canUseSpeech, focusManager, softwareKeyboardController, context, speechInputController, voiceTranscriptionCallbacks, microphonePermissionLauncher, systemRecognitionLauncher, questionDelegate, voiceSessionBaseDraftDelegate, voiceRecorderVisibleDelegate, voiceWaveformDelegate, voiceElapsedMillisDelegate, voiceStartedAtDelegate, voiceInputStateDelegate)
        })
      }
      // The send button is enabled only when the question has non-whitespace text and no answer is
      // pending. For example, "  " keeps it disabled, while "hi" with isAnswering false enables
      // it.
      Surface(
        onClick = { submitQuestion(speechInputController, messages, scope, isAnsweringDelegate, voiceRecorderVisibleDelegate, questionDelegate, assistant, conversationIdDelegate, question) },
        enabled = question.isNotBlank() && !isAnswering,
        shape = CircleShape,
        color = palette.prominentAccent,
        contentColor = Color.White,
      ) {}
    }
  }
}
