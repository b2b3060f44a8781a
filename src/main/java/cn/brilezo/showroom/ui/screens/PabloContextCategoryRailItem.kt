/*
 * Renders one selectable, pill-shaped category chip in a lazy rail, showing the category's display
 * title and total count. The constructor fixes the list, the selected id, the palette, the
 * test-tag prefix and the callback, and invoke is then called with an index into that list. Every
 * colour choice branches on a plain id comparison. A click only reports the id through a
 * remembered PabloContextCategorySelectAction, so the chip looks selected only after the caller
 * passes a new selectedCategoryId.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.ui.theme.BrandPalette

class PabloContextCategoryRailItem(
    private val items: List<PabloCaseGalleryCategory>,
    private val selectedCategoryId: String,
    private val palette: BrandPalette,
    private val tag: String,
    private val onSelectCategory: (String) -> Unit,
) {
    @Composable
    fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie in 0 until items.size, or items[index] throws.
        val category =
            items[index]
        // If no id equals selectedCategoryId, every chip renders unselected; duplicate ids would
        // all render selected.
        val selected =
            category.id ==
                selectedCategoryId
        val chipShape =
            CircleShape
        // The click action is kept across recompositions while the callback and category are unchanged
        val onClick =
            remember(onSelectCategory, category) {
                PabloContextCategorySelectAction(
                    onSelectCategory,
                    category,
                )
            }
        // Modifier order matters: clip comes before background so the fill follows the circle, and
        // padding comes after selectable so the padded area is still clickable. The test tag joins
        // the prefix and the id, so tag "rail" and id "a" give "rail.a".
        Row(
            modifier =
                Modifier
                    .height(28.dp)
                    .clip(
                        chipShape,
                    )
                    .background(
                        if (selected) {
                            // A selected chip gets a faint accent tint at 13% alpha, and an
                            // unselected one gets the elevated surface colour.
                            palette
                                .accent
                                .copy(
                                    alpha = .13f,
                                )
                        } else {
                            palette
                                .elevatedSurface
                        },
                    )
                    .border(
                        1.dp,
                        if (selected) {
                            // The border reuses chipShape so the outline traces the clip, with 72%
                            // accent when selected and hairline otherwise.
                            palette
                                .accent
                                .copy(
                                    alpha = .72f,
                                )
                        } else {
                            palette
                                .hairline
                        },
                        chipShape,
                    )
                    .testTag(
                        "$tag.${category.id}",
                    )
                    .selectable(
                        selected = selected,
                        role = Role.Tab,
                        onClick = onClick,
                    )
                    .padding(
                        horizontal = 10.dp,
                    ),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title is capped at one line, and primary text marks the selected chip.
            Text(
                smartShowroomDisplayTitle(category),
                color =
                    if (selected) {
                        palette
                            .primaryText
                    } else {
                        palette
                            .secondaryText
                    },
                fontSize = 10.sp,
                maxLines = 1,
            )
            // totalCount is shown as digits, so 42 becomes "42", in accent when selected and
            // otherwise in secondary text at 68% alpha.
            Text(
                category.totalCount.toString(),
                color =
                    if (selected) {
                        palette
                            .accent
                    } else {
                        palette
                            .secondaryText
                            .copy(
                                alpha = .68f,
                            )
                    },
                fontSize = 8.sp,
            )
        }
    }
}
