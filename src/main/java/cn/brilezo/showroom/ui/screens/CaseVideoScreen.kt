package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.data.PabloCaseVideoCategory
import cn.brilezo.showroom.data.PabloCaseVideoLibrary
import cn.brilezo.showroom.model.BrandVideo
import cn.brilezo.showroom.ui.components.BrandPageBackground
import cn.brilezo.showroom.ui.components.ContentLoadFeedback
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

/** The "all" chip ahead of the library's space categories. */
private val ALL_CASE_VIDEOS = PabloCaseVideoCategory(PabloCaseVideoLibrary.ALL_CATEGORY_ID, "全部", Int.MIN_VALUE)

/** Placeholder widths of the filter strip while the library loads. */
private val FILTER_TILE_WIDTHS = listOf(72, 96, 84, 120, 90)

/**
 * Case films filtered by space: an introduction, a strip of space chips with their counts, rows of
 * phone cards; a tapped film opens the reels of the chosen space at that film.
 */
@Composable
fun CaseVideoScreen(
    library: PabloCaseVideoLibrary,
    onBack: () -> Unit,
    state: ContentLoadState,
    onRetry: () -> Unit,
) {
    var selectedCategoryId by rememberSaveable { mutableStateOf(PabloCaseVideoLibrary.ALL_CATEGORY_ID) }
    var selectedVideoId by rememberSaveable { mutableStateOf<String?>(null) }
    val videos = library.videosFor(selectedCategoryId)
    val selectedIndex = videos.indexOfFirst { it.id == selectedVideoId }
    BrandPageBackground {
        Column(Modifier.fillMaxSize()) {
            DestinationTopBar(title = "案例视频", onBack = onBack)
            BoxWithConstraints(Modifier.fillMaxSize()) {
                val inset = if (maxWidth < 600.dp) 16.dp else 28.dp
                val gap = 12.dp
                val columns = phoneCaseVideoColumnCount(
                    (maxWidth - inset * 2).value,
                    LocalDensity.current.fontScale,
                )
                val rows = videos.chunked(columns)
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("case.video.list"),
                    contentPadding = PaddingValues(top = 12.dp, bottom = 28.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    item { CaseVideoIntroItem(videos, columns, inset.value) }
                    item {
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = inset),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            if (state.showsPlaceholder(library.videos.isNotEmpty())) {
                                items(FILTER_TILE_WIDTHS.size) { VideoTileContent(FILTER_TILE_WIDTHS, it) }
                            } else {
                                val counts = caseVideoCategoryCounts(library.videos)
                                items(listOf(ALL_CASE_VIDEOS) + library.categories, key = { it.id }) { category ->
                                    CaseVideoFilterChip(
                                        category = category,
                                        count = if (category.id == ALL_CASE_VIDEOS.id) library.videos.size else counts[category.id] ?: 0,
                                        isSelected = category.id == selectedCategoryId,
                                        onClick = { selectedCategoryId = category.id },
                                    )
                                }
                            }
                        }
                    }
                    when {
                        state.showsPlaceholder(library.videos.isNotEmpty()) -> item {
                            Row(Modifier.padding(horizontal = inset), horizontalArrangement = Arrangement.spacedBy(gap)) {
                                repeat(columns) { Box(Modifier.weight(1f)) { PhoneCaseVideoCardLoading() } }
                            }
                        }
                        state.showsBlockingError(library.videos.isNotEmpty()) -> item {
                            ContentLoadFeedback(state = state, hasContent = false, onRetry = onRetry)
                        }
                        videos.isEmpty() -> item { EmptyVideoStateItem(inset) }
                        else -> items(rows.size, key = { rows[it].first().id }) { index ->
                            VideoRowItem(
                                items = rows,
                                inset = inset,
                                gap = gap,
                                columns = columns,
                                phoneLayout = true,
                                onVideoSelected = { selectedVideoId = it.id },
                                index = index,
                            )
                        }
                    }
                }
            }
        }
    }
    if (selectedIndex >= 0) {
        VideoReelPlayer(
            videos = videos,
            initialIndex = selectedIndex,
            onClose = { selectedVideoId = null },
        )
    }
}

/** Videos per space category id; uncategorised videos count only under "all". */
internal fun caseVideoCategoryCounts(videos: List<BrandVideo>): Map<String, Int> =
    videos.mapNotNull { it.caseCategoryId }.groupingBy { it }.eachCount()

@Composable
internal fun CaseVideoFilterChip(
    category: PabloCaseVideoCategory,
    count: Int,
    isSelected: Boolean,
    onClick: () -> Unit,
) {
    val palette = LocalBrandPalette.current
    Text(
        text = "${category.title} $count",
        modifier = Modifier
            .clip(CircleShape)
            .background(if (isSelected) palette.accent else palette.surface)
            .border(1.dp, palette.hairline, CircleShape)
            .clickable(role = Role.Tab, onClick = onClick)
            .semantics { selected = isSelected }
            .padding(horizontal = 14.dp, vertical = 9.dp)
            .testTag("case.video.filter.${category.id}"),
        color = if (isSelected) palette.background else palette.secondaryText,
        style = MaterialTheme.typography.labelMedium,
    )
}
