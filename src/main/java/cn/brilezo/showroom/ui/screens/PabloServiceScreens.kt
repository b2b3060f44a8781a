/*
 * Builds a chat-style question screen that streams answers from a knowledge assistant and lets the
 * user dictate the question by voice. KnowledgeAssistantScreen owns every piece of state in
 * remembered MutableState holders. It passes those holders to plain functions that change them:
 * submitQuestion, beginVoiceInput, cancelVoiceInput and finishVoiceInput. A voice session saves
 * the typed draft first, then merges each transcript onto that saved draft; cancelling or stopping
 * the screen restores it. Submitting cancels any capture, appends a streaming exchange and updates
 * that exchange by id as stream events arrive. KnowledgeExchange then renders the streamed text,
 * the final answer, any failure and the citations.
 */
package cn.brilezo.showroom.ui.screens

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import android.speech.SpeechRecognizer
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowForward
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.Mic
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import cn.brilezo.showroom.services.KnowledgeAssistantUnavailableException
import cn.brilezo.showroom.services.KnowledgeStreamEvent
import cn.brilezo.showroom.services.KnowledgeStreamingStage
import cn.brilezo.showroom.services.PabloDigitalServiceConfig
import cn.brilezo.showroom.services.PabloKnowledgeAssistant
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.DestinationHeader
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.components.premiumPanel
import cn.brilezo.showroom.ui.theme.LocalBrandPalette
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * State is held in MutableState objects, and `by` delegates give each one a short name inside the
 * composable. The holder objects themselves are passed to the top-level helper functions, so those
 * helpers read and write the same values that drive recomposition. canUseSpeech may change between
 * compositions, and the effects below react when it turns false.
 */
@Composable
fun KnowledgeAssistantScreen(
    config: PabloDigitalServiceConfig,
    assistant: PabloKnowledgeAssistant,
    canUseSpeech: Boolean = true,
    onOpenDocument: (String) -> Unit,
    onBack: () -> Unit
) {
    val palette = LocalBrandPalette.current
    // Exchanges in the order they were asked. An entry is never removed here, but each one is
    // located again by its id whenever a stream event arrives, and the LazyColumn uses that id as
    // the item key.
    val messages = remember { mutableStateListOf<KnowledgeMessage>() }
    val questionState = remember { mutableStateOf("") }
    var question by questionState
    // Set to true by submitQuestion before the stream starts and back to false in its finally
    // block. While it is true, the chips, the text field and the send button are disabled, and
    // submitQuestion ignores further calls.
    val isAnsweringState = remember { mutableStateOf(false) }
    val isAnswering by isAnsweringState
    // Stays null until a completed answer carries a conversation id. After that it is passed to
    // every later stream call.
    val conversationIdState = remember { mutableStateOf<String?>(null) }
    // Phase and status message of the current voice session. A fresh VoiceInputState() is written
    // whenever a session is reset or closed.
    val voiceInputStateState = remember { mutableStateOf(VoiceInputState()) }
    var voiceInputState by voiceInputStateState
    // Controls whether the recorder dialog is shown. The dialog also requires canUseSpeech, so
    // turning speech off hides it even before this value is reset.
    val voiceRecorderVisibleState = remember { mutableStateOf(false) }
    var voiceRecorderVisible by voiceRecorderVisibleState
    // Holds the question text from the moment the session began. Each transcript is merged onto
    // this saved text, never onto the current question. For example, with a saved draft "A",
    // partials "b" then "bc" give merge("A","b") and then merge("A","bc"), so later partials
    // replace earlier ones instead of piling up.
    val voiceSessionBaseDraftState = remember { mutableStateOf("") }
    val voiceSessionBaseDraft by voiceSessionBaseDraftState
    // Rolling list of PABLO_VOICE_WAVEFORM_SAMPLE_COUNT amplitude samples, each starting at 0.08f.
    // appendVoiceWaveformSample builds every new list from the previous one plus the latest level.
    val voiceWaveformState = remember { mutableStateOf(List(PABLO_VOICE_WAVEFORM_SAMPLE_COUNT) { 0.08f }) }
    var voiceWaveform by voiceWaveformState
    // SystemClock.elapsedRealtime() reading taken right before the embedded controller starts. It
    // is stamped either in beginVoiceInput or after the permission grant, and the elapsed ticker
    // measures from it.
    val voiceStartedAtState = remember { mutableStateOf(0L) }
    val voiceStartedAt by voiceStartedAtState
    // Reset to 0 at the start of each session, then rewritten about every 200 ms by the ticker
    // effect while the dialog is listening.
    val voiceElapsedMillisState = remember { mutableStateOf(0L) }
    var voiceElapsedMillis by voiceElapsedMillisState
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Keyed on context, so a new controller is created if the context object changes. The
    // DisposableEffect below, keyed on the controller, releases the one being replaced or left.
    val speechController = remember(context) { AndroidSpeechInputController(context) }
    // Long-lived speech and activity-result callbacks read the latest canUseSpeech
    // through this state and do nothing once speech input is disabled.
    val voiceEnabled by rememberUpdatedState(canUseSpeech)
    // Receives the system recognition activity's result. The activity is launched from two places:
    // the RecognitionActivity route in beginVoiceInput and the onSystemRecognitionRequired
    // callback.
    val recognitionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (!voiceEnabled) {
            voiceRecorderVisible = false
            voiceInputState = VoiceInputState()
            return@rememberLauncherForActivityResult
        }
        // Takes the result code and the recognizer's candidate list. A missing data intent or a
        // missing extra becomes an empty list.
        val transcript = recognitionActivityTranscript(
            resultCode = result.resultCode,
            candidates = result.data?.getStringArrayListExtra(SpeechRecognizer.RESULTS_RECOGNITION).orEmpty()
        )
        // A usable transcript replaces the question with the saved draft merged with the
        // transcript, and marks the session Completed. The dialog stays open until the user
        // finishes or cancels it.
        if (transcript.isNotBlank()) {
            question = mergeDictationDraft(voiceSessionBaseDraft, transcript)
            voiceInputState = VoiceInputState(
                phase = VoiceInputPhase.Completed,
                message = "\u8bed\u97f3\u5df2\u8f6c\u6210\u6587\u5b57\uff0c\u53ef\u7ee7\u7eed\u7f16\u8f91"
            )
        } else {
            // A blank transcript becomes an Error state. The message differs for a RESULT_CANCELED
            // result code and for any other code.
            voiceInputState = VoiceInputState(
                phase = VoiceInputPhase.Error,
                message = if (result.resultCode == Activity.RESULT_CANCELED) {
                    "\u5df2\u53d6\u6d88\u8bed\u97f3\u8f93\u5165\u3002"
                } else {
                    "\u6ca1\u6709\u542c\u6e05\uff0c\u8bf7\u518d\u8bf4\u4e00\u6b21\u3002"
                }
            )
        }
    }
    // remember has no keys, so these lambdas are created only once. They still see current values
    // because they read and write through the state delegates and through voiceEnabled at call
    // time.
    val voiceCallbacks = remember {
        PabloVoiceTranscriptionCallbacks(
            onPartialTranscript = { transcript ->
                if (voiceEnabled) question = mergeDictationDraft(voiceSessionBaseDraft, transcript)
            },
            onFinalTranscript = { transcript ->
                if (voiceEnabled) question = mergeDictationDraft(voiceSessionBaseDraft, transcript)
            },
            onStateChanged = { state -> if (voiceEnabled) voiceInputState = state },
            onAmplitudeChanged = { level ->
                if (voiceEnabled) voiceWaveform = appendVoiceWaveformSample(voiceWaveform, level)
            },
            onSystemRecognitionRequired = {
                if (voiceEnabled) {
                    // Shows a Starting status before launching, so the status line has text while
                    // the system activity opens.
                    voiceInputState = VoiceInputState(
                        phase = VoiceInputPhase.Starting,
                        message = "\u6b63\u5728\u6253\u5f00\u7cfb\u7edf\u8bed\u97f3\u8bc6\u522b\u2026"
                    )
                    // Launching throws an ActivityNotFoundException when no activity handles the
                    // intent. runCatching turns that, or any other launch failure, into an Error
                    // state that stays in the dialog.
                    runCatching { recognitionLauncher.launch(systemRecognitionActivityIntent()) }
                        .onFailure {
                            voiceInputState = VoiceInputState(
                                phase = VoiceInputPhase.Error,
                                message = "\u7cfb\u7edf\u8bed\u97f3\u8bc6\u522b\u6682\u65f6\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002"
                            )
                        }
                }
            }
        )
    }
    // Handles the answer to the RECORD_AUDIO request that beginVoiceInput makes on the embedded
    // route when permission is missing.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!voiceEnabled) {
            voiceRecorderVisible = false
            voiceInputState = VoiceInputState()
            return@rememberLauncherForActivityResult
        }
        if (granted) {
            // The start time is stamped right before capture begins, matching the path in
            // beginVoiceInput where permission is already granted.
            voiceStartedAtState.value = SystemClock.elapsedRealtime()
            speechController.start(voiceCallbacks)
        } else {
            // When permission is refused, the dialog stays open and shows an error. Nothing is
            // captured.
            voiceInputState = VoiceInputState(
                phase = VoiceInputPhase.Error,
                message = "\u9ea6\u514b\u98ce\u6743\u9650\u672a\u5f00\u542f\uff0c\u53ef\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u5141\u8bb8\u540e\u4f7f\u7528\u8bed\u97f3\u8f93\u5165\u3002"
            )
        }
    }
    // The three chip texts are remembered once for the life of this composition.
    val suggestedQuestions = remember {
        listOf(
            "\u5e15\u4f2f\u7f57\u7684\u6838\u5fc3\u4ea7\u54c1\u4f53\u7cfb\u6709\u54ea\u4e9b\uff1f",
            "PMMA \u9970\u9762\u6750\u6599\u6709\u4ec0\u4e48\u7279\u70b9\uff1f",
            "\u95e8\u5e97\u4e0b\u5355\u9700\u8981\u7ecf\u8fc7\u54ea\u4e9b\u6b65\u9aa4\uff1f",
        )
    }
    // Runs when the screen leaves composition, or when the context changes and a new controller
    // replaces this one.
    DisposableEffect(speechController) {
        onDispose { speechController.release() }
    }
    // When speech input gets disabled, stop any capture and restore the draft
    // from before the voice session.
    LaunchedEffect(canUseSpeech) {
        // The draft is restored only when a session is visible or active. Text the user typed
        // outside a voice session is therefore left alone.
        if (!canUseSpeech) {
            if (voiceRecorderVisible || voiceInputState.isActive) {
                question = voiceSessionBaseDraft
            }
            voiceRecorderVisible = false
            voiceInputState = VoiceInputState()
            speechController.cancel()
        }
    }
    // The effect restarts whenever visibility, phase or start time changes, which cancels the
    // previous loop. So the ticker runs only while the dialog is open and in the Listening phase.
    LaunchedEffect(voiceRecorderVisible, voiceInputState.phase, voiceStartedAt) {
        if (!voiceRecorderVisible || voiceInputState.phase != VoiceInputPhase.Listening) return@LaunchedEffect
        while (true) {
            // coerceAtLeast(0) keeps the elapsed time from going negative if the start time is
            // later than the current reading, for example when it was never stamped and stays 0.
            voiceElapsedMillis = (SystemClock.elapsedRealtime() - voiceStartedAt).coerceAtLeast(0L)
            delay(200)
        }
    }
    // This runs when an exchange is added and when answering starts or stops. The intro
    // header is item 0, so index messages.size is the newest exchange.
    LaunchedEffect(messages.size, isAnswering) {
        // With no exchanges and no answer in progress, only the header exists and no scroll is
        // made.
        if (messages.isNotEmpty() || isAnswering) {
            listState.animateScrollToItem(
                (messages.size + if (isAnswering) 1 else 0).coerceAtLeast(0)
            )
        }
    }

    // If processing does not finish in time, cancel and show an error so the
    // user can retry.
    LaunchedEffect(voiceRecorderVisible, voiceInputState.phase) {
        // The effect is cancelled and restarted whenever either key changes. The 8-second wait
        // therefore finishes only if the dialog stayed open and in Processing the whole time.
        if (!voiceRecorderVisible || voiceInputState.phase != VoiceInputPhase.Processing) return@LaunchedEffect
        delay(8_000)
        // Reads the state again after the wait, so the timeout applies only if processing has
        // still not moved on.
        if (voiceRecorderVisible && voiceInputState.phase == VoiceInputPhase.Processing) {
            speechController.cancel()
            voiceInputState = VoiceInputState(
                phase = VoiceInputPhase.Error,
                message = "\u8bed\u97f3\u6574\u7406\u8d85\u65f6\uff0c\u8bf7\u91cd\u65b0\u5f55\u5165\u3002"
            )
        }
    }

    // Stop the voice session when the screen is stopped and keep the draft
    // from before this session started.
    LifecycleEventEffect(Lifecycle.Event.ON_STOP) {
        // A session whose state counts as active gives back the saved draft. A finished session,
        // whose state is no longer active, keeps its transcript in the question.
        if (voiceRecorderVisible && voiceInputState.isActive) {
            question = voiceSessionBaseDraft
        }
        // Closes the dialog and stops capture. Unlike the canUseSpeech effect, voiceInputState is
        // left unchanged here, so the status line keeps its last message.
        voiceRecorderVisible = false
        speechController.cancel()
    }

    // The suggestion chips, the keyboard's send action and the send button all submit through this.
    fun askQuestion(text: String) = submitQuestion(
        speechController, messages, scope, isAnsweringState, voiceRecorderVisibleState,
        questionState, assistant, conversationIdState, text
    )

    BrandPageBackground {
        // imePadding lifts the whole page above the keyboard: the weighted message area shrinks
        // while the top bar and the input bar keep their height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .testTag("knowledge.assistant.screen")
        ) {
            // Capture is cancelled before navigating back, so recognition does not keep running
            // after the screen is left.
            DestinationTopBar(
                title = "AI \u8d44\u6599\u95ee\u7b54",
                onBack = {
                    speechController.cancel()
                    onBack()
                }
            )
            // Only horizontal safe-drawing insets are applied here, so side cutouts are avoided
            // without extra vertical gaps.
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
            ) {
                // The top content padding depends on the box's maxWidth: 12dp below 600dp and 16dp
                // otherwise. Every item is spaced 20dp apart.
                LazyColumn(
                    state = listState,
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(top = if (maxWidth < 600.dp) 12.dp else 16.dp, bottom = 22.dp),
                    verticalArrangement = Arrangement.spacedBy(20.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This header item is always index 0, and the scroll effect relies on that
                    // index.
                    item {
                        // widthIn comes before fillMaxWidth, so the column fills the width only up
                        // to 960dp. Exchange rows use the same cap and padding so they line up.
                        Column(
                            modifier = Modifier
                                .widthIn(max = 960.dp)
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(18.dp)
                        ) {
                            DestinationHeader(
                                "LUMEN \u00b7 KNOWLEDGE AI",
                                "\u5411\u8d44\u6599\u4e2d\u5fc3\u63d0\u95ee",
                                "\u67e5\u8be2\u54c1\u724c\u3001\u4ea7\u54c1\u3001\u5de5\u827a\u4e0e\u95e8\u5e97\u8d44\u6599\uff0c\u7b54\u6848\u9644\u53c2\u8003\u6765\u6e90\u3002",
                                modifier = Modifier
                                    .padding(horizontal = 20.dp)
                                    .testTag("knowledge.assistant.introduction")
                            )
                            // The dot and the label follow the same config check.
                            Row(
                                modifier = Modifier
                                    .padding(horizontal = 20.dp)
                                    .testTag("knowledge.assistant.connection"),
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Box(
                                    Modifier
                                        .size(7.dp)
                                        .background(
                                            if (config.isKnowledgeAssistantConfigured) palette.accent else palette.secondaryText.copy(alpha = 0.5f),
                                            CircleShape
                                        )
                                )
                                Text(
                                    if (config.isKnowledgeAssistantConfigured) "\u8d44\u6599\u77e5\u8bc6\u5e93\u5df2\u8fde\u63a5" else "\u77e5\u8bc6\u670d\u52a1\u5f85\u63a5\u5165",
                                    color = palette.secondaryText,
                                    style = MaterialTheme.typography.labelMedium
                                )
                            }
                            // The suggestions show only while the conversation is empty.
                            // contentPadding rather than padding lines the chips up with the 20dp
                            // edge at rest while they can still scroll to the screen edge.
                            if (messages.isEmpty()) {
                                // Shown only while messages is empty, so the chips disappear as
                                // soon as the first exchange is added.
                                LazyRow(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .testTag("knowledge.assistant.suggestions"),
                                    contentPadding = PaddingValues(horizontal = 20.dp),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                                ) {
                                    // Tapping a chip submits the chip's own text, not the field.
                                    // submitQuestion then clears the question, so anything typed
                                    // is discarded.
                                    items(suggestedQuestions) { suggestion ->
                                        // The 44dp minimum height keeps the tap target usable.
                                        Surface(
                                            onClick = { askQuestion(suggestion) },
                                            modifier = Modifier.heightIn(min = 44.dp),
                                            enabled = !isAnswering,
                                            shape = RoundedCornerShape(22.dp),
                                            color = palette.surface,
                                            border = BorderStroke(1.dp, palette.hairline)
                                        ) {
                                            Row(
                                                modifier = Modifier.padding(horizontal = 16.dp, vertical = 11.dp),
                                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                Icon(
                                                    Icons.Outlined.AutoAwesome,
                                                    contentDescription = null,
                                                    modifier = Modifier.size(15.dp),
                                                    tint = palette.accent
                                                )
                                                Text(
                                                    suggestion,
                                                    color = palette.secondaryText,
                                                    style = MaterialTheme.typography.labelLarge
                                                )
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Keying by id keeps each row's identity while submitQuestion replaces its
                    // message with updated copies.
                    items(messages, key = { it.id }) { message ->
                        KnowledgeExchange(
                            message,
                            onOpenDocument,
                            Modifier
                                .widthIn(max = 960.dp)
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp)
                        )
                    }
                }
            }
            // The nearly opaque background and the hairline border set the input bar apart from
            // the list content above it.
            Surface(
                color = palette.background.copy(alpha = 0.98f),
                border = BorderStroke(1.dp, palette.hairline)
            ) {
                // navigationBarsPadding keeps the input bar above the system navigation bar, on
                // top of the page's imePadding.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(horizontal = 20.dp, vertical = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(9.dp)
                ) {
                    // Renders nothing when the state carries no message.
                    VoiceInputStatus(voiceInputState)
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Typing clears a finished or failed voice status. While voice input is
                        // active the field is read-only, so typing cannot interleave with the
                        // transcript written into the question.
                        OutlinedTextField(
                            value = question,
                            onValueChange = {
                                question = it
                                if (!voiceInputState.isActive) voiceInputState = VoiceInputState()
                            },
                            modifier = Modifier
                                .weight(1f)
                                .testTag("knowledge.assistant.input"),
                            enabled = !isAnswering,
                            readOnly = voiceInputState.isActive,
                            textStyle = MaterialTheme.typography.bodyLarge.copy(lineBreak = LineBreak.Simple),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                            keyboardActions = KeyboardActions(onSend = { askQuestion(question) }),
                            maxLines = 4,
                            shape = RoundedCornerShape(16.dp)
                        )
                        // When speech is disabled the mic button is not composed at all, so no
                        // voice session can start from the screen.
                        if (canUseSpeech) {
                            VoiceInputButton(
                                voiceInputState,
                                enabled = !isAnswering,
                                onClick = BeginVoiceInputAction(
                                    canUseSpeech, focusManager, keyboardController, context, speechController,
                                    voiceCallbacks, permissionLauncher, recognitionLauncher, questionState,
                                    voiceSessionBaseDraftState, voiceRecorderVisibleState, voiceWaveformState,
                                    voiceElapsedMillisState, voiceStartedAtState, voiceInputStateState,
                                ),
                            )
                        }
                        // Enabled only for non-blank text while no answer is in progress.
                        // submitQuestion also trims the text and re-checks both conditions.
                        Button(
                            onClick = { askQuestion(question) },
                            enabled = question.isNotBlank() && !isAnswering
                        ) {
                            Text("\u53d1\u9001")
                        }
                    }
                }
            }
        }
    }

    // The dialog receives the live question as its draft, so merged transcripts appear in it as
    // they arrive.
    if (canUseSpeech && voiceRecorderVisible) {
        PabloVoiceRecorderDialog(
            state = voiceInputState,
            draft = question,
            waveform = voiceWaveform,
            elapsedMillis = voiceElapsedMillis,
            canUseSystemFallback = context.hasSystemRecognitionActivity(),
            onCancel = {
                cancelVoiceInput(
                    speechController,
                    voiceSessionBaseDraftState,
                    questionState,
                    voiceRecorderVisibleState,
                    voiceInputStateState
                )
            },
            onFinish = {
                finishVoiceInput(speechController, voiceInputStateState, voiceRecorderVisibleState)
            },
            onUseSystemFallback = voiceCallbacks.onSystemRecognitionRequired
        )
    }
}

/**
 * Submits a question and starts a coroutine that collects the assistant's stream into a new
 * message. The message is matched by its id on every event. isAnswering guards against overlapping
 * submits.
 */
private fun submitQuestion(
    speechController: AndroidSpeechInputController,
    messages: SnapshotStateList<KnowledgeMessage>,
    scope: CoroutineScope,
    isAnsweringState: MutableState<Boolean>,
    voiceRecorderVisibleState: MutableState<Boolean>,
    questionState: MutableState<String>,
    assistant: PabloKnowledgeAssistant,
    conversationIdState: MutableState<String?>,
    text: String
) {
    // Surrounding whitespace is removed before sending. For example, "  hi " is sent as "hi".
    val value = text.trim()
    // Blank text, or a submit while an answer is still streaming, returns before any state
    // changes.
    if (value.isBlank() || isAnsweringState.value) return
    // Any voice capture is stopped and the dialog hidden before the field is cleared.
    speechController.cancel()
    voiceRecorderVisibleState.value = false
    questionState.value = ""
    isAnsweringState.value = true
    // This id identifies the exchange for the whole stream and serves as the LazyColumn key.
    val id = System.nanoTime()
    // The exchange starts with answer null and isStreaming true, so KnowledgeExchange shows the
    // stage spinner until text arrives.
    messages.add(KnowledgeMessage(id = id, question = value, answer = null, isStreaming = true))
    // Runs in the composition's scope, so leaving the screen cancels collection.
    scope.launch {
        // The answer text is built up here, not read back from the message. Each Delta
        // appends its text and writes the full text so far: deltas "Ab" and "cd" leave
        // streamingAnswer as "Abcd".
        var streamedAnswer = ""
        try {
            assistant.stream(
                value,
                conversationIdState.value
            ).collect { event ->
                val index = messages.indexOfFirst { it.id == id }
                if (index < 0) return@collect
                when (event) {
                    is KnowledgeStreamEvent.Progress -> {
                        // Progress changes only the stage shown beside the spinner. Streamed text
                        // is left as it is.
                        messages[index] = messages[index].copy(streamingStage = event.stage)
                    }
                    is KnowledgeStreamEvent.Delta -> {
                        streamedAnswer += event.text
                        messages[index] = messages[index].copy(
                            streamingAnswer = streamedAnswer,
                            isStreaming = true
                        )
                    }
                    is KnowledgeStreamEvent.Completed -> {
                        // The conversation id is kept across questions. The first question passes
                        // null, and later ones pass the id of the most recent completed answer; a
                        // null id keeps the previous one.
                        event.answer.conversationId?.let { conversationIdState.value = it }
                        // KnowledgeExchange prefers answer.answer over streamingAnswer, so the
                        // final answer text replaces the streamed text once this is set.
                        messages[index] = messages[index].copy(
                            answer = event.answer,
                            isStreaming = false
                        )
                    }
                    else -> Unit
                }
            }
        } catch (throwable: Throwable) {
            // On failure, the error text is stored on the same exchange, and any streamed text
            // already shown stays above it.
            val index = messages.indexOfFirst { it.id == id }
            if (index >= 0) {
                // The unavailable-service exception gets a fixed message. Any other throwable uses
                // its own message, or a fixed fallback when that message is null.
                val message = when (throwable) {
                    is KnowledgeAssistantUnavailableException ->
                        "AI \u8d44\u6599\u670d\u52a1\u6b63\u5728\u63a5\u5165\uff0c\u5b8c\u6210\u914d\u7f6e\u540e\u5373\u53ef\u57fa\u4e8e\u8d44\u6599\u4e2d\u5fc3\u5185\u5bb9\u56de\u7b54\u3002"
                    else -> throwable.message ?: "\u6682\u65f6\u65e0\u6cd5\u83b7\u53d6\u7b54\u6848\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\u3002"
                }
                messages[index] = messages[index].copy(failure = message, isStreaming = false)
            }
        } finally {
            // Runs after completion, failure or cancellation, so the input controls are always
            // enabled again.
            isAnsweringState.value = false
        }
    }
}

/**
 * Starts a voice session. It saves the current question as the base draft, opens the dialog,
 * resets the waveform and timer, and then takes one of three routes chosen by
 * resolveSpeechInputRoute. Only the embedded route stamps the start time.
 */
internal fun beginVoiceInput(
    canUseSpeech: Boolean,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    context: Context,
    speechController: AndroidSpeechInputController,
    voiceCallbacks: PabloVoiceTranscriptionCallbacks,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    recognitionLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    questionState: MutableState<String>,
    voiceSessionBaseDraftState: MutableState<String>,
    voiceRecorderVisibleState: MutableState<Boolean>,
    voiceWaveformState: MutableState<List<Float>>,
    voiceElapsedMillisState: MutableState<Long>,
    voiceStartedAtState: MutableState<Long>,
    voiceInputStateState: MutableState<VoiceInputState>
) {
    // Speech input is disabled: never start a capture.
    if (!canUseSpeech) return
    // force = true makes the focused text field give up focus even if it would otherwise keep it.
    focusManager.clearFocus(force = true)
    keyboardController?.hide()
    // Must run before any transcript arrives, because every transcript merges onto this saved
    // value.
    voiceSessionBaseDraftState.value = questionState.value
    voiceRecorderVisibleState.value = true
    // Uses the same sample count and starting level as the initial waveform state.
    voiceWaveformState.value = List(PABLO_VOICE_WAVEFORM_SAMPLE_COUNT) { 0.08f }
    voiceElapsedMillisState.value = 0L
    when (resolveSpeechInputRoute(context)) {
        SpeechInputRoute.Embedded -> {
            // If permission is already granted, capture starts at once. If not, the request's
            // result is handled by the permissionLauncher callback in the screen.
            val permissionGranted = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
            if (permissionGranted) {
                voiceStartedAtState.value = SystemClock.elapsedRealtime()
                speechController.start(voiceCallbacks)
            } else {
                // While the permission request is open the dialog shows a Starting status, and
                // nothing is captured yet.
                voiceInputStateState.value = VoiceInputState(
                    phase = VoiceInputPhase.Starting,
                    message = "\u7b49\u5f85\u9ea6\u514b\u98ce\u6743\u9650\u2026"
                )
                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
        }
        SpeechInputRoute.RecognitionActivity -> {
            voiceInputStateState.value = VoiceInputState(
                phase = VoiceInputPhase.Starting,
                message = "\u6b63\u5728\u6253\u5f00\u7cfb\u7edf\u8bed\u97f3\u8bc6\u522b\u2026"
            )
            // On this route the transcript comes back through recognitionLauncher's callback, not
            // through voiceCallbacks.
            recognitionLauncher.launch(systemRecognitionActivityIntent())
        }
        SpeechInputRoute.Unavailable -> {
            // With no recognition available, the dialog still opens and only shows this error
            // until the user closes it.
            voiceInputStateState.value = VoiceInputState(
                phase = VoiceInputPhase.Error,
                message = "\u6b64\u8bbe\u5907\u672a\u542f\u7528\u7cfb\u7edf\u8bed\u97f3\u8bc6\u522b\u670d\u52a1\uff0c\u8bf7\u5148\u5728\u7cfb\u7edf\u8bbe\u7f6e\u4e2d\u542f\u7528\u3002"
            )
        }
    }
}

/**
 * Stops capture and puts the question back to the text saved at session start, so any merged
 * transcript is removed. It then closes the dialog and resets the voice state.
 */
private fun cancelVoiceInput(
    speechController: AndroidSpeechInputController,
    voiceSessionBaseDraftState: MutableState<String>,
    questionState: MutableState<String>,
    voiceRecorderVisibleState: MutableState<Boolean>,
    voiceInputStateState: MutableState<VoiceInputState>
) {
    speechController.cancel()
    questionState.value = voiceSessionBaseDraftState.value
    voiceRecorderVisibleState.value = false
    voiceInputStateState.value = VoiceInputState()
}

/**
 * Acts according to the current phase. Listening asks the controller to finish, and the dialog
 * stays open until the controller reports a new state. Processing is ignored, leaving the 8-second
 * timeout effect in charge. Completed and every other phase close the dialog and reset the state,
 * which keeps the transcript in the question.
 */
private fun finishVoiceInput(
    speechController: AndroidSpeechInputController,
    voiceInputStateState: MutableState<VoiceInputState>,
    voiceRecorderVisibleState: MutableState<Boolean>
) {
    when (voiceInputStateState.value.phase) {
        VoiceInputPhase.Listening -> speechController.finish()
        VoiceInputPhase.Processing -> Unit
        VoiceInputPhase.Completed -> {
            voiceRecorderVisibleState.value = false
            voiceInputStateState.value = VoiceInputState()
        }
        else -> {
            voiceRecorderVisibleState.value = false
            voiceInputStateState.value = VoiceInputState()
        }
    }
}

/**
 * Status line above the input row, with a dot and a text colored by whether the phase is Error.
 */
@Composable
private fun VoiceInputStatus(
    state: VoiceInputState,
    modifier: Modifier = Modifier
) {
    // A state with no message produces no row at all.
    val message = state.message ?: return
    val palette = LocalBrandPalette.current
    val isError = state.phase == VoiceInputPhase.Error
    // Error uses the theme's error color for both the dot and the text. Any other phase gets an
    // accent dot and secondary-colored text.
    val color = if (isError) MaterialTheme.colorScheme.error else palette.accent
    Row(
        modifier = modifier
            .testTag("knowledge.assistant.voice.status")
            .semantics(mergeDescendants = false) {
                // The message is also exposed as the row's state description for accessibility
                // services.
                stateDescription = message
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier
                .size(7.dp)
                .background(color, CircleShape)
        )
        Text(
            message,
            color = if (isError) color else palette.secondaryText,
            style = MaterialTheme.typography.labelMedium.copy(lineBreak = LineBreak.Heading)
        )
    }
}

/**
 * Circular mic button whose label, colors and icon follow the voice phase.
 */
@Composable
private fun VoiceInputButton(
    state: VoiceInputState,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val palette = LocalBrandPalette.current
    val listening = state.phase == VoiceInputPhase.Listening
    val processing = state.phase == VoiceInputPhase.Processing
    // Both Listening and Processing count as active and switch the button to a filled accent
    // background with white content.
    val active = listening || processing
    // Picks one accessibility label for each of Listening, Processing and Starting, and a shared
    // label for every other phase.
    val label = when (state.phase) {
        VoiceInputPhase.Listening -> "\u7ed3\u675f\u8bed\u97f3\u8f93\u5165"
        VoiceInputPhase.Processing -> "\u53d6\u6d88\u8bed\u97f3\u8f93\u5165"
        VoiceInputPhase.Starting -> "\u6b63\u5728\u51c6\u5907\u8bed\u97f3\u8f93\u5165"
        else -> "\u5f00\u59cb\u8bed\u97f3\u8f93\u5165"
    }
    Box(
        modifier = Modifier.size(50.dp),
        contentAlignment = Alignment.Center
    ) {
        // The pulse ring is composed only while listening, so its infinite transition exists only
        // during that phase.
        if (listening) {
            val pulse = rememberInfiniteTransition(label = "voice-input-pulse")
            // Scales from 1 to 1.22 over 820 ms and back. On the 45dp ring that reaches about
            // 54.9dp, which is wider than the 50dp box, and it still draws beyond the box since
            // nothing clips it.
            val scale by pulse.animateFloat(
                initialValue = 1f,
                targetValue = 1.22f,
                animationSpec = infiniteRepeatable(tween(820), RepeatMode.Reverse),
                label = "voice-input-pulse-scale"
            )
            // Fades from 0.24 to 0.04 alpha in step with the scale, so the ring is faintest when
            // it is largest.
            val alpha by pulse.animateFloat(
                initialValue = 0.24f,
                targetValue = 0.04f,
                animationSpec = infiniteRepeatable(tween(820), RepeatMode.Reverse),
                label = "voice-input-pulse-alpha"
            )
            Box(
                modifier = Modifier
                    .size(45.dp)
                    .graphicsLayer {
                        // graphicsLayer scales only the drawing, so the ring's layout size stays
                        // 45dp and the button does not shift.
                        scaleX = scale
                        scaleY = scale
                        this.alpha = alpha
                    }
                    .background(palette.accent, CircleShape)
            )
        }
        Surface(
            onClick = onClick,
            enabled = enabled,
            modifier = Modifier
                .size(46.dp)
                .testTag("knowledge.assistant.voice")
                .semantics(mergeDescendants = false) {
                    // contentDescription carries the phase label, while stateDescription carries
                    // the status message, or a fixed text when there is none.
                    contentDescription = label
                    stateDescription = state.message ?: "\u8bed\u97f3\u8f93\u5165\u5df2\u5c31\u7eea"
                },
            shape = CircleShape,
            color = if (active) palette.accent else palette.elevatedSurface,
            contentColor = if (active) Color.White else palette.accent,
            border = BorderStroke(1.dp, if (active) palette.accent else palette.hairline)
        ) {
            Box(contentAlignment = Alignment.Center) {
                // While processing, a white spinner replaces the mic icon.
                if (processing) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(21.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                } else {
                    Icon(Icons.Outlined.Mic, contentDescription = null, Modifier.size(22.dp))
                }
            }
        }
    }
}

/**
 * One exchange: the question as a right-aligned bubble, then an answer panel. The panel shows
 * streamed or final text, progress indicators, a failure and citations.
 */
@Composable
private fun KnowledgeExchange(
    message: KnowledgeMessage,
    onOpenDocument: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val palette = LocalBrandPalette.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            // The four corner sizes are top-start, top-end, bottom-end and bottom-start, so the
            // bubble's small 4dp corner sits at bottom-end, next to the right edge.
            Surface(
                shape = RoundedCornerShape(18.dp, 18.dp, 4.dp, 18.dp),
                color = palette.prominentAccent,
                contentColor = Color.White
            ) {
                // A null question shows as empty text.
                Text(
                    message.question.orEmpty(),
                    modifier = Modifier
                        .widthIn(max = 620.dp)
                        .padding(horizontal = 17.dp, vertical = 13.dp),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            Box(
                modifier = Modifier
                    .size(38.dp)
                    .background(palette.accent.copy(alpha = 0.14f), CircleShape),
                contentAlignment = Alignment.Center
            ) { Icon(Icons.Outlined.AutoAwesome, contentDescription = null, tint = palette.accent) }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .premiumPanel(background = palette.elevatedSurface, borderColor = palette.hairline)
                    .padding(18.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The completed answer's text wins. Until one exists, the text streamed so far is
                // shown.
                val answerText = message.answer?.answer ?: message.streamingAnswer
                // Exactly one of these is shown: text present renders markdown; no text while
                // streaming shows the stage spinner; no text and not streaming shows nothing here.
                if (answerText.isNotBlank()) {
                    // 回答区的内边距由 premiumPanel 后的 18.dp 统一提供。
                    KnowledgeMarkdownContent(
                        markdown = answerText,
                        modifier = Modifier.fillMaxWidth()
                    )
                } else if (message.isStreaming) {
                    Row(
                        modifier = Modifier
                            .semantics(mergeDescendants = false) {
                                // Screen readers get the stage text without its trailing suffix,
                                // through accessibilityText.
                                stateDescription = message.streamingStage.accessibilityText()
                            },
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(18.dp),
                            color = palette.accent,
                            strokeWidth = 2.dp
                        )
                        Text(
                            message.streamingStage.displayText(),
                            color = palette.secondaryText,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
                // Once partial text is visible but the stream has not ended, a smaller indicator
                // below it shows that more is coming.
                if (message.isStreaming && answerText.isNotBlank()) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(13.dp),
                            color = palette.accent,
                            strokeWidth = 1.7.dp
                        )
                        Text(
                            "\u6b63\u5728\u751f\u6210\u56de\u7b54\u2026",
                            color = palette.secondaryText,
                            style = MaterialTheme.typography.labelMedium
                        )
                    }
                }
                // A failure is shown below any partial answer that had already streamed.
                message.failure?.let {
                    Text(
                        it,
                        color = palette.secondaryText,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
                // Citations come only from a completed answer, and an empty list hides the whole
                // section.
                message.answer?.citations?.takeIf { it.isNotEmpty() }?.let { citations ->
                    Column(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            "\u53c2\u8003\u8d44\u6599",
                            color = palette.accent,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.2.sp
                        )
                        citations.forEach { citation ->
                            val interaction = remember { MutableInteractionSource() }
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(palette.surface)
                                    .clickable(
                                        interactionSource = interaction,
                                        indication = null,
                                        enabled = citation.documentId != null
                                    ) {
                                        citation.documentId?.let(onOpenDocument)
                                    }
                                    .padding(12.dp),
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    Icons.Outlined.Description,
                                    contentDescription = null,
                                    Modifier.size(18.dp),
                                    tint = palette.accent
                                )
                                Column(
                                    Modifier.weight(1f),
                                    verticalArrangement = Arrangement.Top
                                ) {
                                    Text(
                                        buildString {
                                            append(citation.title)
                                            // The page suffix is added only when pageNumber is
                                            // non-null, and the whole line is cut to one line with
                                            // an ellipsis.
                                            citation.pageNumber?.let { append(" \u00b7 \u7b2c $it \u9875") }
                                        },
                                        color = palette.primaryText,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis
                                    )
                                    citation.excerpt?.let {
                                        Text(
                                            it,
                                            color = palette.secondaryText,
                                            style = MaterialTheme.typography.bodySmall,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                    }
                                }
                                // The arrow is the only element of the row with a content
                                // description, and it appears only when the document can be
                                // opened.
                                if (citation.documentId != null) {
                                    Icon(
                                        Icons.AutoMirrored.Outlined.ArrowForward,
                                        contentDescription = "\u6253\u5f00\u8d44\u6599",
                                        Modifier.size(17.dp),
                                        tint = palette.accent
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * A when expression with no else branch must cover every stage, so adding a stage requires a text
 * here.
 */
private fun KnowledgeStreamingStage.displayText(): String = when (this) {
    KnowledgeStreamingStage.Retrieving -> "\u6b63\u5728\u68c0\u7d22\u8d44\u6599\u4e2d\u5fc3\u2026"
    KnowledgeStreamingStage.Analyzing -> "\u6b63\u5728\u5206\u6790\u76f8\u5173\u8d44\u6599\u2026"
    KnowledgeStreamingStage.Generating -> "\u6b63\u5728\u7ec4\u7ec7\u56de\u7b54\u2026"
}

private fun KnowledgeStreamingStage.accessibilityText(): String =
    displayText().removeSuffix("\u2026")
