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
    val isStarting = state.phase == VoiceInputPhase.Starting
    val isListening = state.phase == VoiceInputPhase.Listening
    val isProcessing = state.phase == VoiceInputPhase.Processing
    val isCompleted = state.phase == VoiceInputPhase.Completed
    val isError = state.phase == VoiceInputPhase.Error

    // Tapping the scrim never cancels the dialog, but a back press still calls onCancel. With the
    // platform width turned off, the Box can fill the window and draw the scrim edge to edge.
    Dialog(
        onDismissRequest = onCancel,
        properties = DialogProperties(dismissOnClickOutside = false, usePlatformDefaultWidth = false),
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.58f))
                .padding(horizontal = 18.dp, vertical = 16.dp),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // The surface is capped at 720dp on wide screens and kept above the navigation bar.
            // The test tag lets UI tests locate the dialog.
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
        // The transition is created only inside this branch, so leaving the listening phase drops
        // the halo and stops its animation.
        if (isListening) {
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
            // This shares the transition and timing with the pulse, so the halo fades as it grows.
            val alpha by transition.animateFloat(
                initialValue = 0.24f,
                targetValue = 0.04f,
                animationSpec = infiniteRepeatable(
                    animation = tween(900),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "pablo-voice-medallion-alpha",
            )
            // This 68dp halo sits behind the 62dp disc. At full pulse it scales to about 83dp,
            // roughly the size of the 82dp box.
            Box(
                modifier = Modifier
                    .size(68.dp)
                    .graphicsLayer {
                        scaleX = pulse
                        scaleY = pulse
                        // this.alpha is the layer's property, and the bare alpha is the animated
                        // value delegated above.
                        this.alpha = alpha
                    }
                    .background(palette.accent, CircleShape),
            )
        }
        Box(
            modifier = Modifier
                .size(62.dp)
                .background(palette.accent, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // While processing, a spinner replaces the mic icon inside the same disc.
            if (isProcessing) {
                CircularProgressIndicator(
                    modifier = Modifier.size(28.dp),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
            } else {
                // The icon has no content description because it is decorative.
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
    // Pads with 30 baseline bars of 0.08 and keeps the newest 30, so the row always has 30 bars.
    // Five samples give 25 baseline bars followed by those 5, and an empty list gives 30 baseline
    // bars.
    val bars = (List(30) { 0.08f } + values).takeLast(30)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(3.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When not listening, bars ignore the samples and show a fixed ripple from 0.12 to 0.22
        // that repeats every 5 bars.
        bars.forEachIndexed { index, value ->
            val target = if (isListening) value else 0.12f + (index % 5) * 0.025f
            // Height maps 0 to 8dp and 1 to 56dp (8 + 1 × 48). The per-index label gives each bar
            // its own animation, and the short 110ms tween smooths changes between samples.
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
