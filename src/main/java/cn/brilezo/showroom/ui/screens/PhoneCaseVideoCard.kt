/*
 * Draws a video card for a phone-width grid: a 3:4 cover with a play badge and an optional
 * duration label, then a title block held to exactly two lines. A loading card repeats the same
 * outer shape, cover ratio and title-block height with flat placeholder shapes, so swapping it for
 * real cards keeps the layout the same size. The title height is measured once per card through
 * the text measurer. Two plain functions repeat the grid sizing in numbers: how many columns to
 * use, and what height a card will have for a given width.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.model.BrandVideo
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * Width divided by height, so the cover is 4/3 as tall as it is wide; a 150dp-wide card gets a
 * 200dp cover.
 */
internal const val PHONE_CASE_VIDEO_COVER_RATIO = 3f / 4f

/**
 * Trims the ends and collapses every run of whitespace, newlines included, into one space, so "
 * Summer\n\n case " becomes "Summer case"; blank input yields an empty string.
 */
internal fun phoneCaseVideoTitle(value: String): String = value.trim().replace(Regex("\\s+"), " ")

@Composable
private fun phoneCaseVideoTitleStyle() = MaterialTheme.typography.bodyMedium.copy(
    fontSize = 14.sp,
    fontWeight = FontWeight.Medium,
    lineHeight = 20.sp
)

// Height of two title lines, measured from a sample with Latin and CJK glyphs.
@Composable
internal fun phoneCaseVideoTitleHeight(): Dp {
    val density = LocalDensity.current
    val measurer = rememberTextMeasurer()
    // The explicit newline forces two lines whatever the width, so the result is the height of two
    // full lines in the title style, tall enough for both scripts' glyph extents.
    val measured = measurer.measure(
        text = "Hg\u56fd\nHg\u56fd",
        style = phoneCaseVideoTitleStyle(),
        maxLines = 2
    )
    // The measured size is in pixels, so it is converted to dp through the current density.
    return with(density) { measured.size.height.toDp() }
}

@Composable
fun PhoneCaseVideoCard(
    video: BrandVideo,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    val palette = LocalBrandPalette.current
    // Used as the title's minimum height so cards whose titles have different lengths still line
    // up across a row.
    val titleHeight = phoneCaseVideoTitleHeight()
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(if (palette.isDark) palette.surface else Color.White)
            .clickable(
                onClickLabel = "播放${video.title}",
                role = Role.Button,
                onClick = onClick
            )
            .testTag("video.item.${video.id}")
            .semantics { stateDescription = "点击全屏播放" },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(PHONE_CASE_VIDEO_COVER_RATIO)
                .clipToBounds()
                .background(Color(0xFF15120F))
                .testTag("video.card.${video.id}"),
            contentAlignment = Alignment.TopStart
        ) {
            // When the check returns true the layered artwork is drawn; otherwise one cropped
            // cover fills the box. Cleared semantics keep the image from adding its own
            // description next to the card's label.
            if (usesLayeredCaseVideoArtwork(video)) {
                PhoneCaseVideoArtwork(video)
            } else {
                VideoCoverArtwork(
                    video = video,
                    fillMaxSize = true,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxSize()
                        .clearAndSetSemantics {}
                )
            }
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
                    .size(24.dp)
                    .background(Color.Black.copy(alpha = 0.38f), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Rounded.PlayArrow,
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = Color.White.copy(alpha = 0.94f)
                )
            }
            // A blank or whitespace-only duration hides the badge entirely; otherwise the trimmed
            // text is shown on a single line, ellipsized if too long.
            if (video.duration.isNotBlank()) {
                Text(
                    text = video.duration.trim(),
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(8.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color.Black.copy(alpha = 0.52f))
                        .padding(horizontal = 6.dp, vertical = 3.dp)
                        .testTag("phone.video.duration.${video.id}"),
                    color = Color.White,
                    style = MaterialTheme.typography.labelSmall.copy(
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 14.sp
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
        // minLines and maxLines of 2 together with heightIn fix the title block at two lines; its
        // 10dp padding adds 20dp vertically, the same 20 used in phoneCaseVideoCardHeight.
        Text(
            text = phoneCaseVideoTitle(video.title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp)
                .heightIn(min = titleHeight)
                .testTag("phone.video.title.${video.id}"),
            color = palette.primaryText,
            style = phoneCaseVideoTitleStyle(),
            maxLines = 2,
            minLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

// Blurred, dimmed cover as backdrop with the full-width cover image on top.
@Composable
private fun PhoneCaseVideoArtwork(video: BrandVideo) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        VideoCoverArtwork(
            video = video,
            fillMaxSize = true,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Scaling up pushes the soft, blurred edges outside the box, where the
                    // parent's clipToBounds cuts them off.
                    scaleX = 1.1f
                    scaleY = 1.1f
                }
                .blur(14.dp)
                .clearAndSetSemantics {}
        )
        // Dims the blurred backdrop so the sharp foreground cover stands out.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.48f))
        )
        // FillWidth matches the image width to the card, so any height the image leaves uncovered
        // shows the dimmed, blurred backdrop.
        VideoCoverImage(
            video = video,
            contentScale = ContentScale.FillWidth,
            modifier = Modifier
                .fillMaxSize()
                .testTag("phone.video.foreground.${video.id}")
                .clearAndSetSemantics {}
        )
    }
}

/**
 * Has no click handler or title semantics, and clearAndSetSemantics keeps the placeholder out of
 * accessibility output.
 */
@Composable
fun PhoneCaseVideoCardLoading() {
    val palette = LocalBrandPalette.current
    // Derived from the text colour at low alpha, so the placeholder adapts to both light and dark
    // palettes.
    val placeholder = palette.primaryText.copy(alpha = 0.065f)
    val titleHeight = phoneCaseVideoTitleHeight()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(if (palette.isDark) palette.surface else Color.White)
            .testTag("video.loading.card")
            .clearAndSetSemantics {},
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(PHONE_CASE_VIDEO_COVER_RATIO)
                .background(placeholder)
                .testTag("phone.video.loading.cover")
        )
        // Same 10dp padding and measured height as the real title, so the loading card is exactly
        // as tall as a loaded one.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp)
                .height(titleHeight),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.Start
        ) {
            // Two bars of different widths stand in for a full first line and a shorter second
            // line; SpaceEvenly spreads them across the title height.
            Box(
                modifier = Modifier
                .fillMaxWidth(0.86f)
                .height(11.dp)
                .clip(CircleShape)
                    .background(placeholder)
            )
            Box(
                modifier = Modifier
                .fillMaxWidth(0.58f)
                .height(11.dp)
                .clip(CircleShape)
                    .background(placeholder)
            )
        }
    }
}

/**
 * A width under 280dp or a font scale of 1.6 or more gives one column, otherwise two; 360dp at
 * scale 1.0 gives 2, 360dp at 1.6 gives 1, and 279dp at 1.0 gives 1.
 */
internal fun phoneCaseVideoColumnCount(
    availableWidthDp: Float,
    fontScale: Float
): Int =
    if (availableWidthDp < 280f || fontScale >= 1.6f) 1 else 2

/**
 * Cover height plus 20dp of title padding plus the measured title height; a 150dp width with a
 * 40dp title gives 200 + 20 + 40 = 260dp.
 */
internal fun phoneCaseVideoCardHeight(
    widthDp: Float,
    titleHeightDp: Float
): Float = widthDp / PHONE_CASE_VIDEO_COVER_RATIO + 20f + titleHeightDp
