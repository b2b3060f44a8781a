/*
 * Lays out a video library as a lazy grid inside a BoxWithConstraints, choosing side padding and a
 * column estimate from the available width. A full-width header always comes first. After it comes
 * exactly one of these: placeholder cards, a blocking error with retry, the caller's empty
 * content, or one card per video keyed by id. When catalog content exists, a refresh notice is
 * drawn over the grid at the bottom center, and the bottom padding is 72 dp instead of 28 dp.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.model.BrandVideo
import cn.brilezo.showroom.model.VideoCategory
import cn.brilezo.showroom.ui.components.ContentLoadFeedback
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.ContentRefreshNotice

@Composable
internal fun BoxWithConstraintsScope.VideoGridContent(
    category: VideoCategory?,
    gridTag: String,
    loadState: ContentLoadState,
    hasCatalogContent: Boolean,
    videos: List<BrandVideo>,
    header: @Composable () -> Unit,
    onRetry: () -> Unit,
    emptyContent: @Composable () -> Unit,
    onVideoSelected: (BrandVideo) -> Unit,
) {
    // Below 600 dp, for example a 400 dp phone, each side gets 16 dp; wider boxes get 28 dp.
    val horizontalPadding = if (maxWidth < 600.dp) 16.dp else 28.dp
    val cardSpacing = 16.dp
    // This count is separate from GridCells.Adaptive and is used only for the placeholder count
    // and the state description. Width minus both paddings is clamped at zero, so the helper never
    // receives a negative width.
    val columns = adaptiveVideoGridColumnCount(
        (maxWidth - horizontalPadding * 2).coerceAtLeast(0.dp),
        category,
        cardSpacing,
    )

    LazyVerticalGrid(
        columns = GridCells.Adaptive(minSize = videoGridMinimumCellWidth(category).dp),
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .testTag(gridTag)
            .semantics {
                // The loading message is read only while loading with no catalog; otherwise it
                // reads the column and video counts, for example "3 列 · 12 条".
                stateDescription = when {
                    loadState.loading && !hasCatalogContent -> "正在加载视频"
                    else -> "$columns 列 · ${videos.size} 条"
                }
            },
        contentPadding = PaddingValues(
            start = horizontalPadding,
            top = if (maxWidth < 600.dp) 12.dp else 16.dp,
            end = horizontalPadding,
            bottom = if (hasCatalogContent) 72.dp else 28.dp,
        ),
        verticalArrangement = Arrangement.spacedBy(cardSpacing),
        horizontalArrangement = Arrangement.spacedBy(cardSpacing),
    ) {
        // The header spans the whole row in every branch below.
        item(span = { GridItemSpan(maxLineSpan) }) { header() }
        when {
            // Branch order matters: placeholders take precedence over errors. Two rows' worth are
            // shown, with at least one column, so 3 columns gives 6 cards.
            loadState.showsPlaceholder(hasCatalogContent) -> items(columns.coerceAtLeast(1) * 2) {
                VideoGridPlaceholder(category)
            }
            loadState.showsBlockingError(hasCatalogContent) -> item(
                span = { GridItemSpan(maxLineSpan) },
            ) { ContentLoadFeedback(state = loadState, hasContent = false, onRetry = onRetry) }
            // This is reached only when neither placeholders nor a blocking error apply.
            videos.isEmpty() -> item(span = { GridItemSpan(maxLineSpan) }) { emptyContent() }
            else -> items(
                items = videos,
                key = { it.id },
            ) { video ->
                VideoLibraryCard(video = video, onClick = { onVideoSelected(video) })
            }
        }
    }
    // The notice is declared after the grid, so the Box draws it on top and aligns it to the
    // bottom center.
    if (hasCatalogContent) {
        ContentRefreshNotice(
            state = loadState,
            onRetry = onRetry,
            modifier = Modifier.align(Alignment.BottomCenter),
        )
    }
}
