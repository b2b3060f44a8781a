/*
 * Renders one breadcrumb entry of a category path inside a lazy row or list, as a lambda-shaped
 * class that the list calls with each item index. Tapping an entry sends its category id to the
 * navigation callback. The entry equal to the last element of categories is drawn in primary text
 * with no trailing chevron; every other entry gets secondary text and a chevron separator.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.ui.theme.BrandPalette

/**
 * Subclasses the composable item-content function type, so an instance can be passed directly
 * where a lazy list expects an itemContent lambda; index must be a valid position in items.
 */
private class PabloCategoryBreadcrumbItem(
    private val items: List<PabloCaseGalleryCategory>,
    private val onNavigate: (String) -> Unit,
    private val categories: List<PabloCaseGalleryCategory>,
    private val palette: BrandPalette,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index]
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Keyed on onNavigate and item, so the same click lambda is reused across
            // recompositions until either key changes.
            val onClick = remember(onNavigate, item) { { onNavigate(item.id) } }
            Box(
                modifier = Modifier
                    .heightIn(min = 48.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .testTag("cases.filter.path.${item.id}")
                    .clickable(
                        role = Role.Button,
                        onClick = onClick,
                    ).padding(horizontal = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The last crumb is the current category and is shown emphasized.
                Text(
                    text =
                        smartShowroomDisplayTitle(item),
                    color =
                        if (item == categories.last()) {
                            // Equality uses equals on the category, and categories must be
                            // non-empty because last() throws NoSuchElementException on an empty
                            // list.
                            palette.primaryText
                        } else {
                            palette.secondaryText
                        },
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            // Only non-final crumbs get a separator, so the path ends without a trailing chevron.
            if (item !=
                categories.last()
            ) {
                Icon(
                    Icons.Outlined
                        .ChevronRight,
                    null,
                    modifier = Modifier.size(14.dp),
                    tint = palette.secondaryText,
                )
            }
        }
    }
}
