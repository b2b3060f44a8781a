/*
 * Lays out the knowledge question-and-answer page as one full-height column, with a back bar on
 * top, a weighted conversation area in the middle and a bordered input panel at the bottom. The
 * class only holds the screen's state holders, launchers and callbacks, and passes them on to the
 * child composables. The body and the panel receive the same MutableState and SnapshotStateList
 * instances for the question, the answering flag, the messages, the recorder visibility and the
 * conversation id. So a change made in one shows up in the other when it recomposes. Voice
 * waveform, timing, draft and launcher state go only to the bottom panel.
 */
package cn.brilezo.showroom.ui.screens

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.services.PabloDigitalServiceConfig
import cn.brilezo.showroom.services.PabloKnowledgeAssistant
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.theme.BrandPalette

import kotlinx.coroutines.CoroutineScope

// 资料问答页的整体布局：顶部导航、消息区域和底部输入栏。
internal class KnowledgeAssistantScreenContent(
    private val palette: BrandPalette,
    private val speechInputController: AndroidSpeechInputController,
    private val onBack: () -> Unit,
    private val listState: LazyListState,
    private val config: PabloDigitalServiceConfig,
    private val suggestions: List<String>,
    private val scope: CoroutineScope,
    private val assistant: PabloKnowledgeAssistant,
    private val onOpenDocument: (String) -> Unit,
    private val messages: SnapshotStateList<KnowledgeMessage>,
    private val isAnswering: MutableState<Boolean>,
    private val voiceRecorderVisible: MutableState<Boolean>,
    private val question: MutableState<String>,
    private val conversationId: MutableState<String?>,
    private val canUseSpeech: Boolean,
    private val voiceInputState: MutableState<VoiceInputState>,
    private val focusManager: FocusManager,
    private val softwareKeyboardController: SoftwareKeyboardController?,
    private val context: Context,
    private val microphonePermissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val systemRecognitionLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val voiceTranscriptionCallbacks: PabloVoiceTranscriptionCallbacks,
    private val voiceSessionBaseDraft: MutableState<String?>,
    private val voiceWaveform: MutableState<List<Float>>,
    private val voiceElapsedMillis: MutableState<Long>,
    private val voiceStartedAt: MutableState<Long?>,
) {
    /**
     * As an operator invoke, an instance is called like a composable function, for example
     * content(), from inside a composition.
     */
    @Composable
    operator fun invoke() {
        // imePadding on the outer column lifts the whole page, the bottom input panel included,
        // above the on-screen keyboard; the test tags give UI tests stable handles.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .testTag("knowledge.assistant.screen"),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier.testTag("knowledge.assistant.navigation"),
                contentAlignment = Alignment.TopStart,
            ) {
                // cancel is called before onBack, so any speech session is stopped while this page
                // is still shown and before the caller navigates away.
                DestinationTopBar(
                    title = "AI 资料问答",
                    onBack = {
                        speechInputController.cancel()
                        onBack()
                    },
                )
            }

            // weight(1f) gives this area all the height left after the top bar and bottom panel
            // are measured, which keeps the panel at the bottom; only horizontal safe-drawing
            // insets are padded here, so no extra vertical space is added.
            BoxWithConstraints(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
            ) {
                // The body gets the list state, the assistant and the coroutine scope along with
                // the shared message and question holders, so it acts on the same conversation as
                // the input panel below.
                KnowledgeAssistantBody(
                    listState = listState,
                    config = config,
                    palette = palette,
                    suggestions = suggestions,
                    speechInputController = speechInputController,
                    scope = scope,
                    assistant = assistant,
                    onOpenDocument = onOpenDocument,
                    messages = messages,
                    isAnswering = isAnswering,
                    voiceRecorderVisible = voiceRecorderVisible,
                    question = question,
                    conversationId = conversationId,
                )
            }

            // A 0.98-alpha background with a 1.dp hairline border sets the input panel apart from
            // the scrolling content above it.
            Surface(
                color = palette.background.copy(alpha = 0.98f),
                border = BorderStroke(1.dp, palette.hairline),
            ) {
                // Besides the shared question, message and answering state, this panel gets every
                // voice holder, the microphone permission launcher and the system recognition
                // launcher.
                KnowledgeAssistantSurfaceContent(
                    palette = palette,
                    speechInputController = speechInputController,
                    scope = scope,
                    assistant = assistant,
                    canUseSpeech = canUseSpeech,
                    voiceInputState = voiceInputState,
                    focusManager = focusManager,
                    softwareKeyboardController = softwareKeyboardController,
                    context = context,
                    microphonePermissionLauncher = microphonePermissionLauncher,
                    systemRecognitionLauncher = systemRecognitionLauncher,
                    question = question,
                    isAnswering = isAnswering,
                    messages = messages,
                    voiceRecorderVisible = voiceRecorderVisible,
                    conversationId = conversationId,
                    voiceTranscriptionCallbacks = voiceTranscriptionCallbacks,
                    voiceSessionBaseDraft = voiceSessionBaseDraft,
                    voiceWaveform = voiceWaveform,
                    voiceElapsedMillis = voiceElapsedMillis,
                    voiceStartedAt = voiceStartedAt,
                )
            }
        }
    }
}
