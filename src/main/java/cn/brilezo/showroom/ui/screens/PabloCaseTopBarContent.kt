/*
 * Draws the immersive stage's top bar: a back button, the screen title with a breadcrumb path,
 * caller-supplied actions, an all-categories button and an optional save button.
 * PabloCaseTopBarContent wires gallery state into ImmersiveCaseTopBar. It takes compact spacing
 * from the policy and builds the save request from the current item. It also disables the category
 * and save actions while the pager is scrolling. imageSaveRequest packs the item's id, title and
 * original URL into the request that PabloImageSaveAction.save receives.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem
import cn.brilezo.showroom.services.PabloImageSaveRequest
import cn.brilezo.showroom.ui.components.PabloImageSaveAction

@Composable
internal fun PabloCaseTopBarContent(
    breadcrumbs: List<PabloCaseGalleryCategory>,
    policy: PabloCaseGalleryStagePolicy,
    onBack: () -> Unit,
    onOpenAllCategories: () -> Unit,
    imageSave: PabloImageSaveAction,
    currentItem: PabloCaseGalleryItem,
    pagerState: PagerState,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // enabled is false for as long as pagerState reports a scroll in progress, so both the
    // category button and the save button wait until the pager settles. The save lambda builds its
    // request from the currentItem of this composition.
    ImmersiveCaseTopBar(
        breadcrumbs = breadcrumbs,
        compact = policy.compact,
        onBack = onBack,
        onOpenAllCategories = onOpenAllCategories,
        onSaveImage = { imageSave.save(imageSaveRequest(currentItem)) },
        saveBusy = imageSave.busy,
        enabled = !pagerState.isScrollInProgress,
        actions = actions,
    )
}

// The original, not the display copy, is what the dealer saves.
internal fun imageSaveRequest(item: PabloCaseGalleryItem) = PabloImageSaveRequest(id = item.id, title = item.title, originalUrl = item.originalUrl)

/**
 * The stage's top bar, white on the dark stage. `enabled` covers the category and save actions,
 * never back; without onSaveImage there is no save button.
 */
@Composable
internal fun ImmersiveCaseTopBar(
    breadcrumbs: List<PabloCaseGalleryCategory>,
    compact: Boolean,
    onBack: () -> Unit,
    onOpenAllCategories: () -> Unit,
    enabled: Boolean = true,
    onSaveImage: (() -> Unit)? = null,
    saveBusy: Boolean = false,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // Only the top and side insets: the bottom belongs to the panel below the stage.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal))
            .padding(horizontal = if (compact) 4.dp else 12.dp)
            .heightIn(min = 56.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Back has no enabled flag, so it stays usable during a swipe and while a save is running.
        IconButton(
            onClick = onBack,
            modifier = Modifier.testTag("cases.back"),
        ) {
            Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "返回", tint = Color.White)
        }
        // The weighted title column takes the leftover width and pushes the actions and buttons to
        // the trailing edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "智慧展厅",
                color = Color.White,
                style = MaterialTheme.typography.titleMedium,
                maxLines = 1,
            )
            // The root is the screen itself, so the path starts below it.
            if (breadcrumbs.size > 1) {
                // For breadcrumbs [root, A, B], this shows the display titles of A and B joined as
                // A / B. A path with only the root shows no second line.
                Text(
                    text = breadcrumbs.drop(1).joinToString(" / ") { it.smartShowroomDisplayTitle() },
                    modifier = Modifier.testTag("cases.breadcrumb"),
                    color = Color.White.copy(alpha = 0.62f),
                    style = MaterialTheme.typography.labelSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // Caller actions sit between the title and the all-categories button, and the RowScope
        // receiver lets them use row modifiers such as weight.
        actions()
        TextButton(
            onClick = onOpenAllCategories,
            enabled = enabled,
            modifier = Modifier.testTag("cases.filter.open"),
        ) {
            // The text's explicit color overrides the button's content color, so the dimmed look
            // for the disabled state is applied here by hand, at 0.38 alpha.
            Text("全部分类", color = Color.White.copy(alpha = if (enabled) 1f else 0.38f))
        }
        if (onSaveImage != null) {
            // The button is clickable only while enabled is true and no save is running. In
            // PabloCaseTopBarContent, saveBusy comes from imageSave.busy.
            IconButton(
                onClick = onSaveImage,
                enabled = enabled && !saveBusy,
                modifier = Modifier.testTag("cases.save"),
            ) {
                // A running save shows progress instead of the icon, so a second tap can't start
                // another one.
                if (saveBusy) {
                    CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Outlined.Download, contentDescription = "保存原图", tint = Color.White)
                }
            }
        }
    }
}
