/*
 * Draws the case gallery's controls when there are no cases to show, switching between a compact
 * collapsed form and an expanded panel. The caller owns the expanded flag and changes it only
 * through onControlsExpandedChange. The expanded panel shows a fixed zero-count header with a
 * collapse button, then hands the category lists and selection to ImmersiveCaseCategoryRails.
 * Spacing, margins, rail height and whether rails appear at all come from the stage policy.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.ui.theme.BrandPalette

@Composable
internal fun ImmersiveCaseEmptyStateContent(
    controlsExpanded: Boolean,
    policy: PabloCaseGalleryStagePolicy,
    onControlsExpandedChange: (Boolean) -> Unit,
    quickCategories: List<PabloCaseGalleryCategory>,
    selectedQuickCategoryId: String,
    onSelectCategory: (String) -> Unit,
    contextCategories: List<PabloCaseGalleryCategory>,
    contextLabel: String,
    category: PabloCaseGalleryCategory,
    contextTag: String,
    palette: BrandPalette,
) {
    // Collapsed, only the compact controls are drawn and the function returns early. Expanding
    // depends on the caller passing controlsExpanded as true on the next composition.
    if (!controlsExpanded) {
        CaseCollapsedControls(policy = policy, onExpand = { onControlsExpandedChange(true) })
        return
    }

    // Insets pad only the bottom and horizontal safe-drawing edges, so the panel clears the
    // navigation bar and side cutouts while the top edge is left alone. policy.gapDp sets the
    // space between the header row and each rail.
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
        // The 48dp minimum height matches the collapse button's 48dp touch target, so the header
        // row does not shrink below the button.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = policy.horizontalMarginDp.dp)
                .heightIn(min = 48.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The count is the literal zero, and stateDescription gives accessibility services a
            // spoken form of it. weight(1f) lets the text take the leftover width, which pushes
            // the collapse button to the row's end.
            Text(
                text = "0 幅案例",
                modifier = Modifier
                    .weight(1f)
                    .testTag("cases.result.count")
                    .semantics { stateDescription = "当前 0 幅案例" },
                color = palette.accent,
                style = MaterialTheme.typography.labelLarge,
            )
            // Collapsing reports false to the caller. Once controlsExpanded comes back false, the
            // early return above draws the collapsed controls.
            IconButton(
                onClick = { onControlsExpandedChange(false) },
                modifier = Modifier
                    .size(48.dp)
                    .testTag("cases.controls.collapse"),
            ) {
                Icon(Icons.Rounded.KeyboardArrowUp, contentDescription = "收起控件")
            }
        }
        // The main rail highlights selectedQuickCategoryId and the context rail highlights
        // category.id, so the two rails can mark different entries. Both rails report taps through
        // the same onSelectCategory.
        ImmersiveCaseCategoryRails(
            policy = policy,
            quickCategories = quickCategories,
            selectedQuickCategoryId = selectedQuickCategoryId,
            contextCategories = contextCategories,
            contextLabel = contextLabel,
            selectedCategoryId = category.id,
            contextTag = contextTag,
            onSelectCategory = onSelectCategory,
        )
    }
}

/**
 * The main rail and, when there are context categories, the context rail below it; shared by the
 * bottom panel and the empty state.
 */
@Composable
internal fun ImmersiveCaseCategoryRails(
    policy: PabloCaseGalleryStagePolicy,
    quickCategories: List<PabloCaseGalleryCategory>,
    selectedQuickCategoryId: String,
    contextCategories: List<PabloCaseGalleryCategory>,
    contextLabel: String,
    selectedCategoryId: String,
    contextTag: String,
    onSelectCategory: (String) -> Unit,
) {
    // When the policy turns rails off, neither rail is drawn, even if context categories exist.
    if (policy.showCategoryRails) {
        // Inside the policy check, the main rail is always drawn, even for an empty
        // quickCategories list. Its test tags are fixed strings.
        ImmersiveCategoryRail(
            title = "主分类",
            categories = quickCategories,
            selectedId = selectedQuickCategoryId,
            railTestTag = "cases.quick.list",
            categoryTestTagPrefix = "cases.quick",
            railHeight = policy.railHeightDp.dp,
            horizontalMargin = policy.horizontalMarginDp.dp,
            onSelectCategory = onSelectCategory,
        )
        // The context rail appears only when there are context categories. It marks the shown
        // category as selected rather than selectedQuickCategoryId, and contextTag serves as both
        // rail tag and item tag prefix.
        if (contextCategories.isNotEmpty()) {
            ImmersiveCategoryRail(
                title = contextLabel,
                categories = contextCategories,
                selectedId = selectedCategoryId,
                railTestTag = contextTag,
                categoryTestTagPrefix = contextTag,
                railHeight = policy.railHeightDp.dp,
                horizontalMargin = policy.horizontalMarginDp.dp,
                onSelectCategory = onSelectCategory,
            )
        }
    }
}
