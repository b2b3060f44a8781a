/*
 * Builds the lambda a Compose pager runs for each page of the video reel. Each page looks up its
 * video by index and derives artwork opacity from two inputs: whether it is the settled page, and
 * the shared reveal animation. It also tags itself with the video id for UI tests.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import cn.brilezo.showroom.model.BrandVideo

internal fun videoReelPageContent(
    videos: List<BrandVideo>,
    settledPage: Int,
    activeCanReveal: Boolean,
    revealProgress: Animatable<Float, AnimationVector1D>,
): @Composable PagerScope.(Int) -> Unit = { page ->
    val video = videos.getOrNull(page)
    if (video != null) {
        VideoReelPage(
            video = video,
            artworkAlpha = reelArtworkAlpha(
                isActivePage = page == settledPage,
                canReveal = activeCanReveal,
                revealProgress = revealProgress.value,
            ),
            modifier = Modifier
                .fillMaxSize()
                .testTag("video.reel.page.${video.id}"),
        )
    }
}
