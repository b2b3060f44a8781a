/*
 * Builds the control panel under the immersive stage, which is either an expanded panel or a
 * single expand button. PabloCaseBottomPanelContent picks the form from controlsExpanded and only
 * reports toggles through onControlsExpandedChange, so the caller owns that flag. The expanded
 * panel reads the pager's current page to fill the counter and highlight a thumbnail. A thumbnail
 * tap animates the pager in the caller's coroutine scope, and the new current page then comes back
 * in and scrolls the strip. Both forms pad for the bottom and side safe-drawing insets only.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun PabloCaseBottomPanelContent(
    controlsExpanded: Boolean,
    currentItem: PabloCaseGalleryItem,
    pagerState: PagerState,
    items: List<PabloCaseGalleryItem>,
    selectedCategory: PabloCaseGalleryCategory,
    quickCategories: List<PabloCaseGalleryCategory>,
    selectedQuickCategoryId: String,
    contextCategories: List<PabloCaseGalleryCategory>,
    contextLabel: String,
    contextTag: String,
    thumbnailState: LazyListState,
    policy: PabloCaseGalleryStagePolicy,
    onControlsExpandedChange: (Boolean) -> Unit,
    onSelectCategory: (String) -> Unit,
    coroutineScope: CoroutineScope,
) {
    // Only one of the two forms is in composition at a time, so collapsing drops the thumbnail
    // strip and its LaunchedEffect, while the thumbnailState passed in keeps its scroll position
    // because the caller holds it.
    if (controlsExpanded) {
        // onSelectPage launches animateScrollToPage in coroutineScope because a click lambda
        // cannot suspend; a second tap during the animation starts a new scroll on the pager,
        // which cancels the one still running.
        ImmersiveCaseBottomPanel(
            item = currentItem,
            currentIndex = pagerState.currentPage,
            items = items,
            selectedCategory = selectedCategory,
            quickCategories = quickCategories,
            selectedQuickCategoryId = selectedQuickCategoryId,
            contextCategories = contextCategories,
            contextLabel = contextLabel,
            contextTag = contextTag,
            thumbnailState = thumbnailState,
            policy = policy,
            onCollapse = { onControlsExpandedChange(false) },
            onSelectCategory = onSelectCategory,
            onSelectPage = { page -> coroutineScope.launch { pagerState.animateScrollToPage(page) } },
        )
    } else {
        // The expand lambda sets the flag to true, the reverse of the expanded panel's onCollapse.
        CaseCollapsedControls(
            policy,
            { onControlsExpandedChange(true) },
        )
    }
}

/**
 * The expanded panel under the stage: the current case, the category rails and the thumbnail
 * strip of the category's cases.
 */
@Composable
private fun ImmersiveCaseBottomPanel(
    item: PabloCaseGalleryItem,
    currentIndex: Int,
    items: List<PabloCaseGalleryItem>,
    selectedCategory: PabloCaseGalleryCategory,
    quickCategories: List<PabloCaseGalleryCategory>,
    selectedQuickCategoryId: String,
    contextCategories: List<PabloCaseGalleryCategory>,
    contextLabel: String,
    contextTag: String,
    thumbnailState: LazyListState,
    policy: PabloCaseGalleryStagePolicy,
    onCollapse: () -> Unit,
    onSelectCategory: (String) -> Unit,
    onSelectPage: (Int) -> Unit,
) {
    // Keeps the current page's thumbnail in view while the pager is swiped.
    LaunchedEffect(currentIndex) {
        // The effect restarts on each new currentIndex and cancels the previous animation, so fast
        // swipes end on the latest page; it also runs once when the panel is first expanded, which
        // brings the current thumbnail into view.
        thumbnailState.animateScrollToItem(currentIndex)
    }
    // Same insets as the empty state's panel: bottom and sides, never the top.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("cases.controls.expanded")
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal),
            )
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(policy.gapDp.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = policy.horizontalMarginDp.dp)
                .heightIn(min = policy.titleHeightDp.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title column takes all the width left after the counter and the 48 dp button, so
            // a long title is cut with an ellipsis instead of pushing those two off the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = item.title,
                    modifier = Modifier.testTag("cases.current.title"),
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Short stages keep only the title line.
                if (!policy.short) {
                    Text(
                        text = item.smartShowroomBreadcrumbText(),
                        color = Color.White.copy(alpha = 0.58f),
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // Pages are zero-based, so the counter adds one: page 2 of a 12-item list reads 3 /
            // 12. The semantics state gives screen readers only the total count.
            Text(
                text = "${currentIndex + 1} / ${items.size} 幅",
                modifier = Modifier
                    .testTag("cases.result.count")
                    .semantics { stateDescription = "当前 ${items.size} 幅案例" },
                color = ImmersiveCaseAccent,
                style = MaterialTheme.typography.labelLarge,
            )
            // The 48 dp size matches the expand button in CaseCollapsedControls, so the toggle
            // keeps the same touch size in both forms.
            IconButton(
                onClick = onCollapse,
                modifier = Modifier
                    .size(48.dp)
                    .testTag("cases.controls.collapse"),
            ) {
                Icon(Icons.Rounded.KeyboardArrowDown, contentDescription = "收起控制面板", tint = Color.White)
            }
        }
        ImmersiveCaseCategoryRails(
            policy = policy,
            quickCategories = quickCategories,
            selectedQuickCategoryId = selectedQuickCategoryId,
            contextCategories = contextCategories,
            contextLabel = contextLabel,
            selectedCategoryId = selectedCategory.id,
            contextTag = contextTag,
            onSelectCategory = onSelectCategory,
        )
        // The row shares thumbnailState with the LaunchedEffect above, and that is how pager
        // changes scroll it. Keys come from thumbnail.id, and a lazy list rejects duplicate keys,
        // so ids must be unique within items. The tapped index is passed on as a pager page, so
        // the strip and the pager must show the same list in the same order.
        LazyRow(
            state = thumbnailState,
            modifier = Modifier
                .fillMaxWidth()
                .height(policy.thumbnailHeightDp.dp)
                .testTag("cases.exhibition.thumbs"),
            contentPadding = PaddingValues(horizontal = policy.horizontalMarginDp.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // One content type for all thumbnails, so they share one reuse pool.
            itemsIndexed(
                items = items,
                key = { _, thumbnail -> thumbnail.id },
                contentType = { _, _ -> "exhibition-thumbnail" },
            ) { index, thumbnail ->
                ImmersiveCaseThumbnailItem(
                    thumbnailItem = thumbnail,
                    selected = index == currentIndex,
                    thumbnailHeight = policy.thumbnailHeightDp,
                    onSelect = { onSelectPage(index) },
                )
            }
        }
    }
}

/**
 * What stays of the panel when it is collapsed: one button that expands it again, so the stage
 * gets the height.
 */
@Composable
internal fun CaseCollapsedControls(
    policy: PabloCaseGalleryStagePolicy,
    onExpand: () -> Unit,
) {
    // CenterEnd puts the single button at the trailing edge, inside the same bottom and side
    // insets and horizontal margin as the expanded panel.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(WindowInsetsSides.Bottom + WindowInsetsSides.Horizontal),
            )
            .padding(horizontal = policy.horizontalMarginDp.dp, vertical = 4.dp),
        contentAlignment = Alignment.CenterEnd,
    ) {
        IconButton(
            onClick = onExpand,
            modifier = Modifier
                .size(48.dp)
                .testTag("cases.controls.expand"),
        ) {
            Icon(Icons.Rounded.KeyboardArrowUp, contentDescription = "展开控制面板", tint = Color.White)
        }
    }
}
