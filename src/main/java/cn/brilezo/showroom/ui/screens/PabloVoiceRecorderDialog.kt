/*
 * Draws a bottom-anchored modal panel for voice input, whose look is driven by the phase of a
 * VoiceInputState and by values the caller passes in. PabloVoiceRecorderDialog turns the phase
 * into five flags and hands them, with the palette and callbacks, to PabloVoiceRecorderSurface.
 * That surface lays out a header, a pulsing medallion, a status line, a waveform, the live draft
 * and the action buttons. Nothing here keeps recording state: every user action goes back out
 * through onCancel, onFinish or onUseSystemFallback, and the caller must update the state for the
 * panel to change. The two action wrappers share one Surface-based button and differ only in
 * colours and border.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Mic
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import cn.brilezo.showroom.ui.theme.LocalBrandPalette
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.ui.theme.BrandPalette

/**
 * A back press dismisses through onCancel, while taps outside are ignored because
 * dismissOnClickOutside is false. usePlatformDefaultWidth is false so the inner Box can fill the
 * whole window with its own scrim and bottom anchoring.
 */
@Composable
fun PabloVoiceRecorderDialog(
    state: VoiceInputState,
    draft: String,
    waveform: List<Float>,
    elapsedMillis: Long,
    canUseSystemFallback: Boolean,
    onCancel: () -> Unit,
    onFinish: () -> Unit,
    onUseSystemFallback: () -> Unit,
) {
    val palette = LocalBrandPalette.current
    // Each flag compares the phase to one value, so at most one is true. A phase that matches none
    // of the five leaves all of them false, and the surface then shows the listening status text
    // with the buttons enabled.
    val isStarting = state.phase == VoiceInputPhase.Starting
    val isListening = state.phase == VoiceInputPhase.Listening
    val isProcessing = state.phase == VoiceInputPhase.Processing
    val isCompleted = state.phase == VoiceInputPhase.Completed
    val isError = state.phase == VoiceInputPhase.Error

    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false),
    ) {
        // The Box paints its own 58% black scrim and pins the panel to the bottom centre. The
        // padding keeps the panel off the window edges.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.58f))
                .padding(horizontal = 18.dp, vertical = 16.dp),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // widthIn caps the panel at 720dp on wide screens, and navigationBarsPadding lifts it
            // above the system navigation bar. The test tag gives UI tests a fixed handle on the
            // panel.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .widthIn(max = 720.dp)
                    .navigationBarsPadding()
                    .testTag("knowledge.assistant.voice.recorder"),
                shape = RoundedCornerShape(30.dp),
                color = palette.elevatedSurface,
                contentColor = palette.primaryText,
                tonalElevation = 0.dp,
                shadowElevation = 18.dp,
                border = BorderStroke(1.dp, palette.hairline),
            ) {
                PabloVoiceRecorderSurface(
                    isListening = isListening,
                    isProcessing = isProcessing,
                    isCompleted = isCompleted,
                    isError = isError,
                    isStarting = isStarting,
                    palette = palette,
                    elapsedMillis = elapsedMillis,
                    state = state,
                    waveform = waveform,
                    canUseSystemFallback = canUseSystemFallback,
                    onCancel = onCancel,
                    onFinish = onFinish,
                    draft = draft,
                    onUseSystemFallback = onUseSystemFallback,
                )
            }
        }
    }
}

/**
 * The outer box is 82dp and holds a 62dp accent disc. While listening, a 68dp halo pulses behind
 * the disc, scaling from 1 to 1.22, which is about 83dp, so the halo roughly fills the box.
 */
@Composable
private fun VoiceCaptureMedallion(
    isListening: Boolean,
    isProcessing: Boolean,
) {
    val palette = LocalBrandPalette.current
    Box(
        modifier = Modifier.size(82.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (isListening) {
            // The transition is created only inside the listening branch. When the phase changes,
            // it leaves composition and the pulse stops, and the next listening phase starts again
            // from scale 1.
            val transition = rememberInfiniteTransition(label = "pablo-voice-medallion")
            val pulse by transition.animateFloat(
                initialValue = 1f,
                targetValue = 1.22f,
                animationSpec = infiniteRepeatable(
                    animation = tween(900),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "pablo-voice-medallion-scale",
            )
            // Both animations share one transition, with a 900ms duration and reverse repeat. They
            // move in step, so the halo is faintest (alpha 0.04) exactly when it is largest (scale
            // 1.22).
            val alpha by transition.animateFloat(
                initialValue = 0.24f,
                targetValue = 0.04f,
                animationSpec = infiniteRepeatable(
                    animation = tween(900),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "pablo-voice-medallion-alpha",
            )
            Box(
                modifier = Modifier
                    .size(68.dp)
                    .graphicsLayer {
                        scaleX = pulse
                        scaleY = pulse
                        this.alpha = alpha
                    }
                    .background(palette.accent, CircleShape),
            )
        }
        // The disc is declared after the halo, so it is drawn on top and stays a fixed size.
        Box(
            modifier = Modifier
                .size(62.dp)
                .background(palette.accent, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // The processing phase swaps the mic icon for a spinner. Every other phase shows the
            // mic.
            if (isProcessing) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                Icon(
                    imageVector = Icons.Outlined.Mic,
                    contentDescription = null,
                    modifier = Modifier.size(29.dp),
                    tint = Color.White,
                )
            }
        }
    }
}

@Composable
private fun VoiceWaveform(
    values: List<Float>,
    isListening: Boolean,
    modifier: Modifier = Modifier,
) {
    val palette = LocalBrandPalette.current
    // Baseline bars of height 0.08 are added in front of the incoming values, and takeLast keeps
    // the most recent values at the right end, so the row always has exactly
    // PABLO_VOICE_WAVEFORM_SAMPLE_COUNT bars. With a count of N and 5 values, N−5 baseline bars
    // come before the 5. A list longer than N keeps only its last N values.
    val bars = (List(PABLO_VOICE_WAVEFORM_SAMPLE_COUNT) { 0.08f } + values).takeLast(PABLO_VOICE_WAVEFORM_SAMPLE_COUNT)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(3.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        bars.forEachIndexed { index, value ->
            val target = if (isListening) value else 0.12f + (index % 5) * 0.025f
            // Bar height is 8dp + target × 48dp, so 0 gives 8dp and 1 gives 56dp, inside the 66dp
            // row the surface passes in. A 110ms tween smooths each jump between samples, and each
            // bar animates on its own.
            val height by animateDpAsState(
                targetValue = (8f + target * 48f).dp,
                animationSpec = tween(110),
                label = "voice-wave-$index",
            )
            Box(
                modifier = Modifier
                    .width(4.dp)
                    .height(height)
                    .clip(CircleShape)
                    .background(
                        palette.accent.copy(
                            alpha = if (isListening) 0.42f + value * 0.48f else 0.24f
                        )
                    ),
            )
        }
    }
}

/**
 * The voice recorder dialog body, built from flags and callbacks passed in by the caller; it holds
 * no state of its own.
 */
@Composable
private fun PabloVoiceRecorderSurface(
    isListening: Boolean,
    isProcessing: Boolean,
    isCompleted: Boolean,
    isError: Boolean,
    isStarting: Boolean,
    palette: BrandPalette,
    elapsedMillis: Long,
    state: VoiceInputState,
    waveform: List<Float>,
    canUseSystemFallback: Boolean,
    onCancel: () -> Unit,
    onFinish: () -> Unit,
    draft: String,
    onUseSystemFallback: () -> Unit,
) {
    // verticalScroll lets the whole panel scroll on short screens instead of clipping the buttons
    // at the bottom.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 24.dp, vertical = 22.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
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
            // This round close button calls onCancel without an enabled check. It stays usable
            // during the starting and processing phases, when the cancel action below is disabled.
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
        VoiceCaptureMedallion(isListening = isListening, isProcessing = isProcessing)
        Spacer(Modifier.height(12.dp))
        // The order of the branches sets priority: completed, then error, then processing, then
        // starting. Everything else, including listening, falls to the last label.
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
        // During listening and processing this line shows the elapsed time. Otherwise it shows
        // state.message, or nothing when the message is null. In the error phase the message
        // therefore appears here and again in red below.
        Text(
            text = if (isListening || isProcessing) voiceElapsedLabel(elapsedMillis) else state.message ?: "",
            color = palette.secondaryText,
            style = MaterialTheme.typography.labelMedium,
        )

        Spacer(Modifier.height(18.dp))
        VoiceWaveform(
            values = waveform,
            isListening = isListening,
            modifier = Modifier
                .fillMaxWidth()
                .height(66.dp)
                .testTag("knowledge.assistant.voice.waveform"),
        )

        Spacer(Modifier.height(16.dp))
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
            // A blank draft shows a dimmed placeholder instead. Long drafts are cut to three lines
            // with an ellipsis at the end, so the newest words past the third line are hidden.
            Text(
                text = draft.ifBlank { "识别文字将显示于此" },
                modifier = Modifier.testTag("knowledge.assistant.voice.draft"),
                color = if (draft.isBlank()) palette.secondaryText.copy(alpha = 0.75f) else palette.primaryText,
                style = MaterialTheme.typography.bodyLarge,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
        }
        // The red message line needs both the error phase and a non-null message.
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
        // BoxWithConstraints reads the available width. Below 320dp the two buttons stack at full
        // width; otherwise they share a row by weights 0.9 : 1.2, so the primary button gets
        // 1.2/2.1, about 57%, of the width left after the 10dp gap. Both branches repeat the same
        // labels, enabled rules and callbacks, so any change must go into both.
        BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
            // Narrow dialogs stack the actions vertically.
            val useStackedActions = maxWidth < 320.dp
            if (useStackedActions) {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    VoiceRecorderSecondaryAction(
                        label = "取消录音",
                        enabled = !isStarting && !isProcessing,
                        onClick = onCancel,
                        palette = palette,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Both buttons are disabled only during starting and processing. In the
                    // completed and error phases the primary button shows a shorter close label
                    // but still calls onFinish.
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

        // The system fallback link appears only when recording has failed and the caller allows
        // the fallback. It is styled as a transparent text button at the 48dp minimum height.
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

        // The usage note is shown in every phase.
        Spacer(Modifier.height(4.dp))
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

/**
 * The secondary style uses the surface fill, primary text colour and a 1dp hairline border.
 */
@Composable
private fun VoiceRecorderSecondaryAction(
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
    palette: BrandPalette,
    modifier: Modifier = Modifier,
) = VoiceRecorderAction(label, enabled, onClick, palette.surface, palette.primaryText, BorderStroke(1.dp, palette.hairline), modifier)

/**
 * The primary style uses the accent fill and white text, with no border.
 */
@Composable
private fun VoiceRecorderPrimaryAction(
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
    palette: BrandPalette,
    modifier: Modifier = Modifier,
) = VoiceRecorderAction(label, enabled, onClick, palette.accent, Color.White, null, modifier)

/** The recorder's action button: the primary one filled with the accent, the secondary outlined. */
@Composable
private fun VoiceRecorderAction(
    label: String,
    enabled: Boolean,
    onClick: () -> Unit,
    color: Color,
    contentColor: Color,
    border: BorderStroke?,
    modifier: Modifier,
) {
    // With enabled false, the Surface ignores clicks. heightIn keeps a touch target of at least
    // 48dp, and the caller's weight or fill modifier sets the width.
    Surface(
        onClick = onClick,
        enabled = enabled,
        modifier = modifier.heightIn(min = 48.dp),
        shape = RoundedCornerShape(14.dp),
        color = color,
        contentColor = contentColor,
        border = border,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Text(label, style = MaterialTheme.typography.labelLarge)
        }
    }
}
