/*
 * Renders one rail entry per lazy index: it looks up the section, counts its documents, and passes
 * title, optional count, icon and selection state to SectionRailItem.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cn.brilezo.showroom.model.DocumentSection
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.ui.theme.BrandPalette

/**
 * Item content of the section rail: one entry per section, showing how many
 * documents belong to it when the counts are known.
 */
class PabloLibrarySectionRailItem(
    private val items: List<DocumentSection>,
    private val documents: List<PresentationDocument>,
    private val palette: BrandPalette,
    private val selected: DocumentSection,
    private val onSelected: (DocumentSection) -> Unit,
    private val countsKnown: Boolean,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        lazyScope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the list lookup throws.
        val section = items[index]
        // Each rendered row scans every document; three documents with two in this section give 2.
        val count = documents.count { it.section == section }
        // Keyed on onSelected and section, so the click lambda stays the same across
        // recompositions until either changes.
        val onClick = remember(onSelected, section) { { onSelected(section) } }
        // The count is passed as null while countsKnown is false, even when matching documents
        // exist.
        SectionRailItem(
            title = section.title,
            count = if (countsKnown) count else null,
            palette = pabloLibraryEmphasisColor(palette),
            icon = section.materialIcon,
            iconContentDescription = "pablo.library.sectionIcon.rail.${section.name}",
            selected = selected == section,
            onClick = onClick,
        )
    }
}
