/*
 * Draws a titled strip of pill-shaped category tabs, highlighting the tab whose id equals the
 * selected id. The outer composable lays out the title and a lazy row that takes the remaining
 * width, and each entry in that row renders one tab that reports its category id through the
 * shared callback when tapped. No selection state is held here: the caller passes the selected id
 * in and must pass a new one back after the callback fires for the highlight to move. Test tags
 * for the rail and for each tab, its surface, title and count are built from the caller's prefix
 * and the category id.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

/**
 * One titled row of category tabs on the dark stage; the rail scrolls sideways when the tabs don't
 * fit.
 */
@Composable
internal fun ImmersiveCategoryRail(
    title: String,
    categories: List<PabloCaseGalleryCategory>,
    selectedId: String?,
    railTestTag: String,
    categoryTestTagPrefix: String,
    railHeight: Dp,
    horizontalMargin: Dp,
    onSelectCategory: (String) -> Unit,
) {
    // The row fills the width so that the weighted lazy row can claim whatever space the title
    // leaves over.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Only the title takes the start margin, so the tabs begin 8 dp after it; the title is
        // dimmed and kept to one line.
        Text(
            text = title,
            modifier = Modifier.padding(start = horizontalMargin),
            color = Color.White.copy(alpha = 0.58f),
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
        // Weight 1 limits the rail to the space left after the title, which is what makes it
        // scroll when the tabs overflow; the end padding mirrors the margin so the last tab can
        // scroll clear of the edge.
        LazyRow(
            modifier = Modifier
                .weight(1f)
                .testTag(railTestTag),
            contentPadding = PaddingValues(start = 8.dp, end = horizontalMargin),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Ids are unique in a catalogue, so they serve as keys.
            items(categories, key = { it.id }) { category ->
                ImmersiveCategoryRailItem(category, selectedId, railHeight, categoryTestTagPrefix, onSelectCategory)
            }
        }
    }
}

/**
 * One category tab in the immersive category rail.
 */
@Composable
private fun ImmersiveCategoryRailItem(
    category: PabloCaseGalleryCategory,
    selectedCategoryId: String?,
    height: Dp,
    itemTagPrefix: String,
    onSelectCategory: (String) -> Unit,
) {
    // A null selected id matches no category, so no tab is highlighted.
    val selected = category.id == selectedCategoryId
    // One interaction source is shared by the selectable outer box and the ripple on the inner
    // pill, so a press anywhere in the full-height box ripples only the visible pill.
    val interactionSource = remember { MutableInteractionSource() }
    // The click lambda survives recomposition and is rebuilt only when the category or the
    // callback changes.
    val onSelect = remember(category, onSelectCategory) {
        { onSelectCategory(category.id) }
    }

    // The outer box is the full-height tap target with its own indication turned off, while the
    // visible pill sits inset inside it.
    Box(
        modifier = Modifier
            .height(height)
            .testTag("$itemTagPrefix.${category.id}")
            .selectable(
                selected = selected,
                interactionSource = interactionSource,
                indication = null,
                role = Role.Tab,
                onClick = onSelect,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The pill is inset by ImmersiveCategoryVisualInset at top and bottom; for example, a 40
        // dp rail with a 4 dp inset gives a 32 dp pill. Clipping comes before the background and
        // border so both follow the circle, and the 48 dp minimum width keeps short titles
        // tappable.
        Row(
            modifier = Modifier
                .height(height - ImmersiveCategoryVisualInset * 2)
                .widthIn(min = 48.dp)
                .testTag("$itemTagPrefix.${category.id}.surface")
                .clip(CircleShape)
                .background(
                    if (selected) {
                        // A selected tab gets a faint accent fill, and its border below uses the
                        // same accent at a much stronger alpha.
                        ImmersiveCaseAccent.copy(alpha = 0.15f)
                    } else {
                        // An unselected tab gets a light black wash with a faint white border, so
                        // it stays visible on the dark stage.
                        Color.Black.copy(alpha = 0.12f)
                    },
                )
                .border(
                    width = 1.dp,
                    color = if (selected) {
                        ImmersiveCaseAccent.copy(alpha = 0.66f)
                    } else {
                        Color.White.copy(alpha = 0.1f)
                    },
                    shape = CircleShape,
                )
                .indication(interactionSource, ripple(bounded = false))
                .padding(horizontal = 11.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = category.smartShowroomDisplayTitle(),
                modifier = Modifier.testTag("$itemTagPrefix.${category.id}.title"),
                color = Color.White,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
            // The fixed 9 sp size and normal weight override the labelMedium style, so the count
            // reads smaller and lighter than the title beside it.
            Text(
                text = category.totalCount.toString(),
                modifier = Modifier.testTag("$itemTagPrefix.${category.id}.count"),
                color = Color.White.copy(alpha = 0.78f),
                fontSize = 9.sp,
                fontWeight = FontWeight.Normal,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}
