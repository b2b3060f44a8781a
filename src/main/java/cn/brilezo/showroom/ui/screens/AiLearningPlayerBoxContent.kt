/*
 * Renders a lesson player screen: a black, rounded video area hosting a Media3 PlayerView bound to
 * the supplied ExoPlayer, followed by the lesson's category, duration, title, description and an
 * optional download button. Two MutableState values shared with the caller drive what covers the
 * video. While no first frame has rendered and no error is set, a poster and a spinner sit on top.
 * Once an error message is set, a dimmed panel shows it with a retry button. This class only
 * resets those states on retry, so whoever holds them must set the first-frame flag and the error
 * text. The download callback receives the video URL, the title and the id, in that order.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import cn.brilezo.showroom.data.AiLearningLesson
import cn.brilezo.showroom.services.isDownloadablePabloVideoUrl
import cn.brilezo.showroom.ui.components.PabloRemoteOrResourceImage
import cn.brilezo.showroom.ui.theme.BrandPalette

// Content of the AI learning player's BoxWithConstraints: video area plus lesson details.
internal class AiLearningPlayerBoxContent(
    private val player: ExoPlayer,
    private val lesson: AiLearningLesson,
    private val palette: BrandPalette,
    private val hasRenderedFirstFrame: MutableState<Boolean>,
    private val playbackError: MutableState<String?>,
    private val downloadVideo: (String, String, String) -> Unit,
) {
    /**
     * Operator invoke lets the instance be called like a composable inside a BoxWithConstraints.
     * It reads only maxWidth and maxHeight from the scope, so the layout is recomputed whenever
     * those constraints change.
     */
    @Composable
    operator fun invoke(
        constraintsScope: BoxWithConstraintsScope,
    ) {
        // A width under 700dp counts as narrow, which shrinks the outer padding from 24dp to 12dp
        // and the corner radius from 20dp to 14dp. For example, a 411dp-wide box gets the narrow
        // values and a 900dp box does not.
        val isNarrow = constraintsScope.maxWidth < 700.dp
        // Landscape is judged from the box constraints rather than device orientation. A 900x600dp
        // box is landscape and gives the poster 10dp of padding instead of 6dp, while equal width
        // and height count as portrait.
        val isLandscape = constraintsScope.maxWidth > constraintsScope.maxHeight
        // The video box has weight 1f, so it takes whatever height the details column below leaves
        // over, and both are centered vertically.
        Column(
            modifier = Modifier.fillMaxSize().padding(
                if (isNarrow) 12.dp else 24.dp,
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(
                            1f,
                        )
                        .clip(
                            shape = RoundedCornerShape(if (isNarrow) 14.dp else 20.dp),
                        )
                        .background(
                            color = Color.Black,
                        ),
                    contentAlignment = Alignment.TopStart,
                    content = {
                        AndroidView(
                            factory = { context ->
                                PlayerView(context).also { view ->
                                    view.useController = true
                                    // Fit mode keeps the video's aspect ratio inside the box, so
                                    // the black background shows in any spare bands around it.
                                    view.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
                                    // The view's own buffering indicator appears only while
                                    // playing. Before the first frame, the Compose spinner below
                                    // covers the loading state instead.
                                    view.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING)
                                    // The factory runs only when the view is created. The update
                                    // block repeats this assignment on each recomposition, so a
                                    // reused view picks up the player of the current instance.
                                    view.player = player
                                }
                            },
                            modifier = Modifier.fillMaxSize(),
                            update = { view ->
                                view.player = player
                            },
                        )
                        // Poster and spinner until the first frame renders or an error is shown
                        if (!hasRenderedFirstFrame.value &&
                            playbackError.value == null
                        ) {
                            // The poster is declared after the AndroidView, so it draws above the
                            // video in the Box. It fills the area minus the landscape-dependent
                            // padding and scales with Fit, so the whole image stays visible.
                            PabloRemoteOrResourceImage(
                                lesson.posterUrl,
                                0,
                                "${lesson.title}封面",
                                Modifier.fillMaxSize().padding(
                                    if (isLandscape) 10.dp else 6.dp,
                                ),
                                ContentScale.Fit,
                            )
                            // The spinner is centered in the accent color. It and the poster
                            // disappear together as soon as either the first-frame flag turns true
                            // or an error message appears.
                            CircularProgressIndicator(
                                modifier = Modifier.align(Alignment.Center).size(
                                    34.dp,
                                ),
                                color = palette.accent,
                                strokeWidth = 3.dp,
                            )
                        }
                        val playbackMessage = playbackError.value
                        if (playbackMessage != null) {
                            // The error panel uses 82% opaque black so the message stays legible
                            // over any frame behind it. On retry, the order matters. Clearing the
                            // error hides this panel, and resetting the first-frame flag brings
                            // back the poster and spinner. Then prepare and play restart loading
                            // on the same player.
                            Column(
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .clip(
                                        shape = RoundedCornerShape(16.dp),
                                    )
                                    .background(
                                        color = Color.Black.copy(alpha = 0.82f),
                                    )
                                    .padding(
                                        horizontal = 24.dp,
                                        vertical = 20.dp,
                                    ),
                                horizontalAlignment = Alignment.CenterHorizontally,
                                verticalArrangement = Arrangement.spacedBy(12.dp),
                                content = {
                                    Text(
                                        text = playbackMessage,
                                        color = Color.White,
                                        style = MaterialTheme.typography.bodyMedium,
                                    )
                                    Button(
                                        onClick = {
                                            playbackError.value = null
                                            hasRenderedFirstFrame.value = false
                                            player.prepare()
                                            player.play()
                                        },
                                        colors = ButtonDefaults.buttonColors(
                                            containerColor = palette.accent,
                                        ),
                                        content = {
                                            Text(text = "重试")
                                        },
                                    )
                                },
                            )
                        }
                    },
                )
                Column(
                    modifier = Modifier.fillMaxWidth().padding(
                        0.dp,
                        18.dp,
                        0.dp,
                    ),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    horizontalAlignment = Alignment.Start,
                    content = {
                        Text(
                            text = "${lesson.categoryTitle} · ${formatLessonDuration(lesson.durationSeconds)}",
                            color = palette.accent,
                            style = MaterialTheme.typography.labelLarge,
                        )
                        Text(
                            text = lesson.title,
                            color = palette.primaryText,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        Text(
                            text = lesson.description,
                            color = palette.secondaryText,
                            style = MaterialTheme.typography.bodyMedium,
                        )
                        if (isDownloadablePabloVideoUrl(lesson.videoUrl)) {
                            // This button is shown only when isDownloadablePabloVideoUrl accepts
                            // the lesson URL. The test tag embeds the lesson id, so each lesson's
                            // button can be found separately in UI tests. The positional padding
                            // sets start, top and end, leaving the bottom at zero.
                            Button(
                                onClick = {
                                    downloadVideo(
                                        lesson.videoUrl,
                                        lesson.title,
                                        lesson.id,
                                    )
                                },
                                modifier = Modifier.padding(
                                    0.dp,
                                    8.dp,
                                    0.dp,
                                ).testTag(
                                    tag = "ai.learning.download.${lesson.id}",
                                ),
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = palette.accent,
                                ),
                                content = {
                                    Text(text = "下载")
                                },
                            )
                        }
                    },
                )
            },
        )
    }
}
