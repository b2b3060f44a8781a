/*
 * Draws the rail's entry for all sections. It is selected when no section is chosen, and tapping
 * it clears the selection by passing null.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.runtime.Composable
import cn.brilezo.showroom.model.DocumentSection
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.ui.theme.BrandPalette

@Composable
internal fun LazyItemScope.SectionRailAllItem(
    documents: List<PresentationDocument>,
    palette: BrandPalette,
    selectedSection: DocumentSection?,
    onSectionSelected: (DocumentSection?) -> Unit,
    countsLoaded: Boolean,
) {
    SectionRailItem(
        label = "全部",
        count = if (countsLoaded) {
            documents.size
        } else {
            null
        },
        color = palette.pabloLibraryEmphasisColor(),
        icon = Icons.Outlined.GridView,
        iconTestTag = "pablo.library.sectionIcon.rail.ALL",
        isSelected = selectedSection == null,
        onSelected = { onSectionSelected(null) },
    )
}
