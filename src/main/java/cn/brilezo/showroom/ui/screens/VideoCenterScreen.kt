/*
 * Shows the brand-category films of an experience in a grid and lays the reel player over it when
 * one is chosen. The choice is kept as a saved video id, not an index, and it is resolved against
 * the filtered list on every composition. Helpers here give the minimum cell width and the
 * adaptive column count per category. The card, placeholder and cover composables draw the
 * landscape brand cards, hand case placeholders to the phone-card placeholder, and hand image
 * loading to the shared remote-or-resource image.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.VideoLibrary
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.BrandVideo
import cn.brilezo.showroom.model.VideoCategory
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.DestinationHeader
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.components.EmptyState
import cn.brilezo.showroom.ui.components.PabloRemoteOrResourceImage
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/**
 * The brand films of the experience in a grid; a tapped film opens the reel player over it, and
 * back closes the player before it leaves the route.
 */
@Composable
fun VideoCenterScreen(
    experience: BrandExperience,
    onBack: () -> Unit,
    state: ContentLoadState,
    onRetry: () -> Unit,
) {
    // Refiltered on every composition, so a reloaded experience is reflected at once.
    val videos = experience.videos.filter { it.category == VideoCategory.BRAND }
    // An id, unlike an index, stays correct if a reload reorders the films, and as a String it
    // survives process death.
    var selectedVideoId by rememberSaveable { mutableStateOf<String?>(null) }
    // This is -1 both when nothing is selected and when the saved id is no longer among the brand
    // films.
    val selectedIndex = videos.indexOfFirst { it.id == selectedVideoId }
    BrandPageBackground {
        Column(Modifier.fillMaxSize()) {
            DestinationTopBar(title = VideoCategory.BRAND.title, onBack = onBack)
            // The load state and retry callback pass straight through; the header is always this
            // screen's brand category.
            VideoCenterScreenContent(
                videos = videos,
                category = VideoCategory.BRAND,
                state = state,
                onRetry = onRetry,
                hero = {
                    DestinationHeader(
                        eyebrow = VideoCategory.BRAND.eyebrow,
                        title = VideoCategory.BRAND.title,
                        subtitle = VideoCategory.BRAND.subtitle,
                    )
                },
                onSelect = { selectedVideoId = it.id },
            )
        }
    }
    // A film that a reload drops closes the player, since its index is then -1.
    if (selectedIndex >= 0) {
        // The index only seeds the player's pager; clearing the id on close makes selectedIndex -1
        // and removes the player.
        VideoReelPlayer(
            videos = videos,
            initialIndex = selectedIndex,
            onClose = { selectedVideoId = null },
        )
    }
}

/** The grid of one category's videos with its header, load states and refresh notice. */
@Composable
internal fun VideoCenterScreenContent(
    videos: List<BrandVideo>,
    category: VideoCategory,
    state: ContentLoadState,
    onRetry: () -> Unit,
    hero: @Composable () -> Unit,
    onSelect: (BrandVideo) -> Unit,
    modifier: Modifier = Modifier,
    label: String = "video.grid.${category.rawValue}",
) {
    BoxWithConstraints(modifier.fillMaxSize()) {
        // hasCatalogContent tells the grid whether any film is present, so it can choose between
        // cards, placeholders and the empty state.
        VideoGridContent(
            category = category,
            gridTag = label,
            loadState = state,
            hasCatalogContent = videos.isNotEmpty(),
            videos = videos,
            header = hero,
            onRetry = onRetry,
            emptyContent = { EmptyVideoState(category) },
            onVideoSelected = onSelect,
        )
    }
}

/**
 * The empty title and test tag are built from the category, so each category's empty state can be
 * told apart.
 */
@Composable
internal fun EmptyVideoState(category: VideoCategory, modifier: Modifier = Modifier) {
    EmptyState(
        title = "暂无${category.title}",
        message = "内容发布后会显示在这里。",
        icon = Icons.Outlined.VideoLibrary,
        modifier = modifier.testTag("video.empty.${category.rawValue}"),
    )
}

/**
 * Narrowest cell of the grid: brand films are landscape cards, case films the portrait phone
 * cards.
 */
internal fun videoGridMinimumCellWidth(category: VideoCategory?): Float =
    if (category == VideoCategory.CASE) 150f else 280f

/**
 * The column count GridCells.Adaptive gives for this width: as many minimum cells with their
 * spacing as fit, at least one. 328dp of brand films gives 1, 900dp gives 3.
 */
internal fun adaptiveVideoGridColumnCount(availableWidth: Dp, category: VideoCategory?, spacing: Dp): Int =
    ((availableWidth.value + spacing.value) / (videoGridMinimumCellWidth(category) + spacing.value))
        .toInt()
        .coerceAtLeast(1)

/**
 * Case films get the phone-card placeholder. Any other category, or none, gets a 16:9 rounded box
 * matching the cover area of a landscape card.
 */
@Composable
internal fun VideoGridPlaceholder(category: VideoCategory?) {
    if (category == VideoCategory.CASE) {
        PhoneCaseVideoCardLoading()
    } else {
        // The faint tint derives from the primary text colour at 6.5% alpha, so it adapts to the
        // light and dark palettes.
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .clip(RoundedCornerShape(14.dp))
                .background(LocalBrandPalette.current.primaryText.copy(alpha = 0.065f))
                .testTag("video.loading.card"),
        )
    }
}

/** A landscape film card: cover, duration, title and subtitle. */
@Composable
internal fun VideoLibraryCard(
    video: BrandVideo,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val palette = LocalBrandPalette.current
    // Clipping before the background and click keeps the surface and ripple inside the 14dp
    // corners; the click label and Button role describe the card for accessibility.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(palette.elevatedSurface)
            .clickable(onClickLabel = "播放${video.title}", role = Role.Button, onClick = onClick)
            .testTag("video.item.${video.id}"),
    ) {
        // The fixed 16:9 box keeps every card the same height, and the dark fill shows while the
        // cover loads.
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
                .background(Color(0xFF15120F)),
        ) {
            // The cover's semantics are cleared because the title text below already names the
            // film, so it is not read twice.
            VideoCoverArtwork(
                video = video,
                fillMaxSize = true,
                contentScale = ContentScale.Crop,
                modifier = Modifier.clearAndSetSemantics {},
            )
            // The duration badge appears only when the duration has visible text, and it is
            // trimmed before display.
            if (video.duration.isNotBlank()) {
                Text(
                    text = video.duration.trim(),
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(8.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(Color.Black.copy(alpha = 0.52f))
                        .padding(horizontal = 6.dp, vertical = 3.dp),
                    color = Color.White,
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                )
            }
        }
        // Title and subtitle are held to one line each with an ellipsis, so cards in a row stay
        // the same height.
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            Text(
                text = video.title,
                color = palette.primaryText,
                style = MaterialTheme.typography.titleMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = video.subtitle,
                color = palette.secondaryText,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * A portrait video's cover fills a 3:4 card when cropped; a landscape one, or one of unknown
 * shape (the bundled brand covers), would lose its sides and is laid over its blurred copy.
 */
internal fun usesLayeredCaseVideoArtwork(video: BrandVideo): Boolean =
    (video.preferredAspectRatio ?: (16f / 9f)) > PHONE_CASE_VIDEO_COVER_RATIO

/** The cover image, remote or bundled; fillMaxSize makes it fill its box. */
@Composable
internal fun VideoCoverArtwork(
    video: BrandVideo,
    fillMaxSize: Boolean,
    contentScale: ContentScale,
    modifier: Modifier = Modifier,
) {
    // With fillMaxSize, the size comes before the caller's modifier, so a caller's alpha or
    // semantics applies to the full-size image.
    VideoCoverImage(
        video = video,
        contentScale = contentScale,
        modifier = if (fillMaxSize) Modifier.fillMaxSize().then(modifier) else modifier,
    )
}

@Composable
internal fun VideoCoverImage(
    video: BrandVideo,
    contentScale: ContentScale,
    modifier: Modifier = Modifier,
) {
    // A video without a cover resource passes 0 as the resource id; the title serves as the
    // image's content description.
    PabloRemoteOrResourceImage(
        url = video.coverUrl,
        resourceId = video.coverRes ?: 0,
        contentDescription = video.title,
        modifier = modifier,
        contentScale = contentScale,
    )
}
