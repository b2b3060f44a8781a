/*
 * Renders the body of a voice-recording dialog as a scrollable column: a header with a close
 * button, a capture medallion, a status title with a time or message line, a waveform, a live
 * transcript card, an optional error message, two action buttons and, on error, an optional
 * system-input fallback. All state comes in through constructor flags and values, and the only
 * state it remembers is the scroll position. The caller owns every transition: cancel, finish and
 * fallback are plain callbacks, and the displayed state changes only when a new instance is built
 * with different flags.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.brilezo.showroom.ui.theme.BrandPalette

import kotlin.Unit

private class PabloVoiceRecorderDialogContent(
    private val isListening: Boolean,
    private val isProcessing: Boolean,
    private val isCompleted: Boolean,
    private val isError: Boolean,
    private val isStarting: Boolean,
    private val palette: BrandPalette,
    private val elapsedMillis: Long,
    private val state: VoiceInputState,
    private val waveform: List<Float>,
    private val canUseSystemFallback: Boolean,
    private val onUseSystemFallback: () -> Unit,
    private val onCancel: () -> Unit,
    private val draft: String,
    private val onFinish: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // verticalScroll keeps every control reachable when the dialog is shorter than its
        // content. rememberScrollState keeps the scroll offset across recompositions of this call
        // site.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 22.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // SpaceBetween pushes the title column to the start edge and the round close button to
            // the end edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column {
                    Text(
                        text = "LUMEN VOICE",
                        color = palette.accent,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.6.sp,
                    )
                    Text(
                        text = "语音录入",
                        color = palette.primaryText,
                        style = MaterialTheme.typography.titleLarge,
                    )
                }
                // The header close button calls the same onCancel as the secondary action below,
                // but it has no enabled flag, so it stays tappable while starting or processing
                // even when the bottom buttons are disabled.
                Surface(
                    onClick = onCancel,
                    modifier = Modifier
                        .size(42.dp)
                        .testTag("knowledge.assistant.voice.cancel"),
                    shape = CircleShape,
                    color = palette.surface,
                    contentColor = palette.secondaryText,
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Icon(Icons.Outlined.Close, contentDescription = null, modifier = Modifier.size(21.dp))
                    }
                }
            }

            Spacer(Modifier.height(20.dp))
            // The medallion receives only the listening and processing flags, so the completed,
            // error and starting states are not passed to it.
            VoiceCaptureMedallion(isListening = isListening, isProcessing = isProcessing)
            Spacer(Modifier.height(12.dp))
            // The order of the when branches sets the priority between flags: completed beats
            // error, error beats processing, and processing beats starting. For example, isError
            // and isProcessing both true shows the error title in the error colour. With no flag
            // set, the listening title is the default.
            Text(
                text = when {
                    isCompleted -> "转写完成"
                    isError -> "语音录入未完成"
                    isProcessing -> "正在整理语音"
                    isStarting -> "正在准备录音"
                    else -> "正在聆听"
                },
                color = if (isError) MaterialTheme.colorScheme.error else palette.primaryText,
                style = MaterialTheme.typography.titleMedium,
            )
            // The else branch parses as state.message ?: "", so outside listening and processing
            // this line shows the state message, or stays empty when the message is null. While
            // listening or processing it shows the elapsed time formatted by voiceElapsedLabel.
            Text(
                text = if (isListening || isProcessing) voiceElapsedLabel(elapsedMillis) else state.message ?: "",
                color = palette.secondaryText,
                style = MaterialTheme.typography.labelMedium,
            )

            Spacer(Modifier.height(18.dp))
            // The waveform draws the given samples at a fixed 66dp height across the full width,
            // together with the listening flag.
            VoiceWaveform(
                samples = waveform,
                isListening = isListening,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(66.dp)
                    .testTag("knowledge.assistant.voice.waveform"),
            )

            Spacer(Modifier.height(16.dp))
            // clip comes before background so the fill takes the rounded 16dp corners. Padding
            // comes after background so the text is inset inside the coloured card instead of
            // around it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(palette.surface)
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text("实时转写", color = palette.accent, style = MaterialTheme.typography.labelMedium)
                // ifBlank swaps in placeholder text when the draft is empty or only whitespace,
                // and the colour check below uses the same isBlank test to dim that placeholder to
                // 75% alpha. Real drafts are cut at three lines with an ellipsis.
                Text(
                    text = draft.ifBlank { "识别文字将显示于此" },
                    modifier = Modifier.testTag("knowledge.assistant.voice.draft"),
                    color = if (draft.isBlank()) palette.secondaryText.copy(alpha = 0.75f) else palette.primaryText,
                    style = MaterialTheme.typography.bodyLarge,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                )
            }
            // The extra error line appears only when isError is set and state.message is non-null.
            // When neither listening nor processing is set, the same message also appears in the
            // line under the title.
            if (isError) {
                state.message?.let { message ->
                    Spacer(Modifier.height(10.dp))
                    Text(
                        text = message,
                        modifier = Modifier.fillMaxWidth(),
                        color = MaterialTheme.colorScheme.error,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }

            Spacer(Modifier.height(18.dp))
            // maxWidth is the width constraint this box receives from the column, after the
            // column's 24dp horizontal padding.
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // Narrow dialogs stack the actions vertically.
                val useStackedActions = maxWidth < 320.dp
                if (useStackedActions) {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Both bottom buttons share the rule !isStarting && !isProcessing, so they
                        // can only be pressed while listening, completed or in error.
                        VoiceRecorderSecondaryAction(
                            label = "取消录音",
                            enabled = !isStarting && !isProcessing,
                            onClick = onCancel,
                            palette = palette,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        // Once the session is completed or has failed, the primary label switches
                        // to the shorter close text. The callback stays onFinish in every state.
                        VoiceRecorderPrimaryAction(
                            label = if (isCompleted || isError) "关闭" else "完成并关闭",
                            enabled = !isStarting && !isProcessing,
                            onClick = onFinish,
                            palette = palette,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                } else {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // In the row layout the weights split the space left after the 10dp gap in
                        // a 0.9 to 1.2 ratio. For example, 310dp of remaining space gives 132.9dp
                        // to cancel and 177.1dp to the primary action.
                        VoiceRecorderSecondaryAction(
                            label = "取消录音",
                            enabled = !isStarting && !isProcessing,
                            onClick = onCancel,
                            palette = palette,
                            modifier = Modifier.weight(0.9f),
                        )
                        VoiceRecorderPrimaryAction(
                            label = if (isCompleted || isError) "关闭" else "完成并关闭",
                            enabled = !isStarting && !isProcessing,
                            onClick = onFinish,
                            palette = palette,
                            modifier = Modifier.weight(1.2f),
                        )
                    }
                }
            }

            // The fallback appears only when both isError and canUseSystemFallback are true.
            // heightIn keeps the tappable area at least 48dp tall, even though the transparent
            // surface shows only the accent-coloured text.
            if (isError && canUseSystemFallback) {
                Spacer(Modifier.height(10.dp))
                Surface(
                    onClick = onUseSystemFallback,
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp)
                        .testTag("knowledge.assistant.voice.systemFallback"),
                    shape = RoundedCornerShape(14.dp),
                    color = Color.Transparent,
                    contentColor = palette.accent,
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        Text("使用系统语音输入", style = MaterialTheme.typography.labelLarge)
                    }
                }
            }

            Spacer(Modifier.height(4.dp))
            // The usage note is always shown at the bottom, whatever the state, at 76% alpha of
            // the secondary text colour.
            Text(
                text = "语音仅生成本次输入草稿，确认后仍可编辑",
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("knowledge.assistant.voice.usage.note"),
                color = palette.secondaryText.copy(alpha = 0.76f),
                style = MaterialTheme.typography.bodySmall,
                textAlign = TextAlign.Center,
            )
        }
    }
}
