/*
 * Shared loading, refresh, error and empty feedback for content screens, all coloured from
 * LocalBrandPalette. ContentRefreshNotice and ContentLoadFeedback read a ContentLoadState and wait
 * 500 ms of continuous loading before showing a refresh line, so short loads cause no flicker. On
 * error they offer a retry that calls the caller's onRetry. ContentLoadingPlaceholder draws
 * pulsing skeleton shapes sized from its constraints. The spinner rows and empty state are thin
 * wrappers over the private ContentProgressRow, PlaceholderLine and ArticlePlaceholder helpers.
 */
package cn.brilezo.showroom.ui.components

import android.animation.ValueAnimator
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.MotionDurationScale
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.ui.theme.LocalBrandPalette
import kotlinx.coroutines.delay

/**
 * A bordered strip, at most 720 dp wide, that shows either a delayed refresh line or an error with
 * retry, and nothing otherwise.
 */
@Composable
internal fun ContentRefreshNotice(
    state: ContentLoadState,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val palette = LocalBrandPalette.current
    // Becomes true only after loading has lasted 500 ms without interruption.
    var delayedLoading by remember { mutableStateOf(false) }
    val showLoading = state.loading || state.refreshing
    // Keyed on showLoading, so every change cancels the pending delay and starts over.
    LaunchedEffect(showLoading) {
        // Reset first so a true left from an earlier load cannot show the line at once when
        // loading starts again.
        delayedLoading = false
        if (showLoading) {
            delay(500L)
            delayedLoading = true
        }
    }

    // An error counts only while nothing is loading; a retry in progress hides it.
    val error = state.error && !showLoading
    // Composes nothing unless there is an error or loading has passed its 500 ms delay.
    if (!error && (!showLoading || !delayedLoading)) return
    val shape = RoundedCornerShape(12.dp)
    Row(
        modifier = modifier
            .widthIn(max = 720.dp)
            .fillMaxWidth()
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(shape)
            .background(palette.surface)
            .border(1.dp, palette.hairline, shape)
            .heightIn(min = 36.dp)
            .padding(horizontal = 12.dp)
            .testTag(if (error) "content.refresh.error" else "content.refreshing")
            .semantics { liveRegion = LiveRegionMode.Polite },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f lets the text take the width left over after the optional retry button.
        Text(
            text = if (error) "更新未完成，可继续浏览" else "正在更新",
            modifier = Modifier
                .weight(1f)
                .padding(vertical = 6.dp),
            color = palette.secondaryText,
            style = MaterialTheme.typography.bodySmall,
        )
        if (error) {
            TextButton(
                onClick = onRetry,
                modifier = Modifier.heightIn(min = 36.dp),
                contentPadding = PaddingValues(horizontal = 12.dp),
            ) {
                Text("重试", color = palette.accent)
            }
        }
    }
}

/**
 * Skeleton placeholder whose shape follows kind and whose whole area is exposed to accessibility
 * as a single indeterminate progress element.
 */
@Composable
internal fun ContentLoadingPlaceholder(
    modifier: Modifier = Modifier,
    kind: ContentPlaceholderKind = ContentPlaceholderKind.Cards,
    portrait: Boolean = false,
    plain: Boolean = false,
    /** Width / height. When omitted, portrait cards use 9:16 and landscape cards 16:10. */
    cardAspectRatio: Float? = null,
) {
    val palette = LocalBrandPalette.current
    // Starts false, so the first 180 ms render a steady tone rather than a pulse.
    var motionEnabled by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        delay(180L)
        // A missing MotionDurationScale gives null, which is not 0f, so only the system animator
        // switch or an explicit zero scale turns the pulse off.
        motionEnabled = ValueAnimator.areAnimatorsEnabled() &&
            coroutineContext[MotionDurationScale]?.scaleFactor != 0f
    }
    // Opacity factor that swings between 1 and 0.68 every 1.2 s and back.
    val pulse = if (motionEnabled) {
        val transition = rememberInfiniteTransition(label = "content-placeholder")
        transition.animateFloat(
            initialValue = 1f,
            targetValue = 0.68f,
            animationSpec = infiniteRepeatable(
                animation = tween(1_200),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "content-placeholder-opacity",
        ).value
    } else {
        1f
    }
    val base = if (plain || palette.isDark) Color.White else palette.primaryText
    // Example: a light, non-plain palette gives primaryText at alpha 0.065, dropping to about
    // 0.044 at the bottom of the pulse.
    val tone = base.copy(alpha = (if (plain || palette.isDark) 0.085f else 0.065f) * pulse)
    val describedKind = kind.name.lowercase()
    // clearAndSetSemantics replaces the children's semantics, so the inner boxes never appear to
    // accessibility services on their own.
    val placeholderModifier = modifier
        .fillMaxWidth()
        .testTag("content.loading.$describedKind")
        .clearAndSetSemantics {
            contentDescription = "正在加载内容"
            progressBarRangeInfo = ProgressBarRangeInfo.Indeterminate
        }

    BoxWithConstraints(modifier = placeholderModifier) {
        // Page is 8:11 and limited by width, 520 dp and the height. Example: maxWidth 400 dp and
        // maxHeight 440 dp give min(400, 520, 320) = 320 dp.
        val pageWidth = minOf(
            maxWidth,
            520.dp,
            if (maxHeight.value.isFinite()) maxHeight * (8f / 11f) else 520.dp,
        )
        // Recovers height from width; 320 dp wide gives 440 dp tall.
        val pageHeight = pageWidth / (8f / 11f)
        when (kind) {
            ContentPlaceholderKind.Paper -> Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopCenter,
            ) {
                // Pages under 260 dp tall use 12 dp padding and spacing, 3 body lines and a 12 dp
                // title; taller pages use 26 dp, 7 lines and an 18 dp title.
                Column(
                    modifier = Modifier
                        .width(pageWidth)
                        .aspectRatio(8f / 11f)
                        .clip(RoundedCornerShape(8.dp))
                        .background(tone.copy(alpha = tone.alpha * 0.5f))
                        .padding(if (pageHeight < 260.dp) 12.dp else 26.dp),
                    verticalArrangement = Arrangement.spacedBy(if (pageHeight < 260.dp) 12.dp else 26.dp),
                ) {
                    PlaceholderLine(tone, 0.56f, if (pageHeight < 260.dp) 12 else 18)
                    ArticlePlaceholder(tone, lines = if (pageHeight < 260.dp) 3 else 7)
                    // A second block of body lines appears only when the page is at least 460 dp
                    // tall, so the 440 dp example shows just one.
                    if (pageHeight >= 460.dp) {
                        ArticlePlaceholder(tone)
                    }
                }
            }
            ContentPlaceholderKind.Article -> ArticlePlaceholder(tone)
            ContentPlaceholderKind.Rows -> Column(verticalArrangement = Arrangement.spacedBy(24.dp)) {
                // Alternating rows use title widths of 0.65 and 0.82 so the list does not look
                // uniform.
                repeat(4) { row ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(Modifier.size(48.dp).clip(RoundedCornerShape(10.dp)).background(tone))
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                        ) {
                            PlaceholderLine(tone, if (row % 2 == 0) 0.65f else 0.82f, 13)
                            PlaceholderLine(tone, 0.44f, 9)
                        }
                    }
                }
            }
            ContentPlaceholderKind.Cards -> {
                // Portrait cards get 4 columns from 620 dp and otherwise 2. Landscape gets 3 from
                // 700 dp, 2 from 450 dp and otherwise 1, so 500 dp wide gives 2.
                val columns = when {
                    portrait && maxWidth >= 620.dp -> 4
                    portrait -> 2
                    maxWidth >= 700.dp -> 3
                    maxWidth >= 450.dp -> 2
                    else -> 1
                }
                Column(verticalArrangement = Arrangement.spacedBy(22.dp)) {
                    PlaceholderLine(tone, 0.38f, 12)
                    // One row of portrait cards or two of landscape cards under a short heading
                    // line.
                    repeat(if (portrait) 1 else 2) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(14.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            repeat(columns) {
                                Column(
                                    modifier = Modifier.weight(1f),
                                    verticalArrangement = Arrangement.spacedBy(10.dp),
                                ) {
                                    // A given ratio is clamped to 0.35 to 3, so 5f draws as 3f.
                                    Box(
                                        Modifier
                                            .fillMaxWidth()
                                            .aspectRatio(cardAspectRatio?.coerceIn(0.35f, 3f) ?: if (portrait) 9f / 16f else 16f / 10f)
                                            .clip(RoundedCornerShape(12.dp))
                                            .background(tone),
                                    )
                                    PlaceholderLine(tone, 0.72f, 12)
                                    PlaceholderLine(tone, 0.43f, 8)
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
 * Feedback under or above a list. With content it keeps a fixed 36 dp slot for an error with retry
 * or a delayed refresh line; without content it shows a full error block or nothing.
 */
@Composable
internal fun ContentLoadFeedback(
    state: ContentLoadState,
    hasContent: Boolean,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val palette = LocalBrandPalette.current
    var delayedRefresh by remember { mutableStateOf(false) }
    // Restarts when refreshing, loading or hasContent changes; the 500 ms wait runs only while
    // content is present.
    LaunchedEffect(state.refreshing, state.loading, hasContent) {
        delayedRefresh = false
        if (hasContent && (state.refreshing || state.loading)) {
            delay(500L)
            delayedRefresh = true
        }
    }
    // The slot keeps its 36 dp height even when empty, so content below does not jump as messages
    // come and go.
    if (hasContent) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(36.dp),
            contentAlignment = Alignment.CenterStart,
        ) {
            // An error wins over the refresh line, but only once loading and refreshing have both
            // stopped.
            if (state.error && !state.loading && !state.refreshing) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .testTag("content.refresh.error"),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "更新未完成，可继续浏览",
                        modifier = Modifier.weight(1f),
                        color = palette.secondaryText,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    TextButton(
                        onClick = onRetry,
                        modifier = Modifier.height(36.dp),
                        contentPadding = PaddingValues(horizontal = 12.dp),
                    ) {
                        Text("重试", color = palette.accent)
                    }
                }
            } else if (delayedRefresh) {
                Text(
                    text = "正在更新",
                    modifier = Modifier.testTag("content.refreshing"),
                    color = palette.secondaryText,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    } else if (state.showsBlockingError(false)) {
        // Reached only without content and when showsBlockingError(false) is true; in every other
        // no-content case this composes nothing.
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = 32.dp)
                .testTag("content.load.error"),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text("暂时无法加载内容", color = palette.primaryText, style = MaterialTheme.typography.titleMedium)
            Text("请检查网络或内容访问权限后重试。", color = palette.secondaryText, style = MaterialTheme.typography.bodyMedium)
            TextButton(onClick = onRetry) { Text("重新加载", color = palette.accent) }
        }
    }
}

/**
 * A first load with no content yet: a spinner and what is being loaded.
 */
@Composable
internal fun ContentLoadingState(message: String, modifier: Modifier = Modifier) {
    // 24 dp spinner with body text and 32 dp of vertical space.
    ContentProgressRow(message, 24, MaterialTheme.typography.bodyMedium, modifier.padding(vertical = 32.dp).testTag("content.loading"))
}

/**
 * A refresh running above content that stays on screen.
 */
@Composable
internal fun ContentRefreshIndicator(message: String, modifier: Modifier = Modifier) {
    // Smaller 14 dp spinner with label text and no extra padding, to sit beside content.
    ContentProgressRow(message, 14, MaterialTheme.typography.labelSmall, modifier.testTag("content.refreshing"))
}

/**
 * size is taken in dp and sets the spinner diameter; the stroke stays 2 dp for both sizes.
 */
@Composable
private fun ContentProgressRow(message: String, size: Int, style: TextStyle, modifier: Modifier) {
    val palette = LocalBrandPalette.current
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        CircularProgressIndicator(Modifier.size(size.dp), color = palette.accent, strokeWidth = 2.dp)
        Text(message, color = palette.secondaryText, style = style)
    }
}

/**
 * No content to show; after a failed load the action retries it.
 */
@Composable
internal fun ContentEmptyState(
    title: String,
    message: String,
    failed: Boolean,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val palette = LocalBrandPalette.current
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The error icon and the reload button appear together, both driven by failed.
        EmptyState(title, message, if (failed) Icons.Outlined.ErrorOutline else Icons.Outlined.Description)
        if (failed) {
            TextButton(onClick = onAction) { Text("重新加载", color = palette.accent) }
        }
    }
}

/**
 * Stack of 10 dp text lines. Example with 3 lines: index 0 is 0.91 wide, index 1 full width and
 * the last 0.54. The last-line check runs first, so it also wins when the last index is a multiple
 * of 3.
 */
@Composable
private fun ArticlePlaceholder(
    color: Color,
    lines: Int = 7,
) {
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        repeat(lines) { index ->
            PlaceholderLine(
                color = color,
                fraction = when {
                    index == lines - 1 -> 0.54f
                    index % 3 == 0 -> 0.91f
                    else -> 1f
                },
                height = 10,
            )
        }
    }
}

/**
 * A rounded bar filling fraction of the available width at height dp.
 */
@Composable
private fun PlaceholderLine(
    color: Color,
    fraction: Float,
    height: Int,
) {
    Box(
        Modifier
            .fillMaxWidth(fraction)
            .height(height.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(color),
    )
}
