/*
 * Stores the inputs of the section rail in an object that acts as a LazyListScope extension, so
 * the rail's list content can be supplied as a value.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import cn.brilezo.showroom.model.DocumentSection
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.ui.theme.BrandPalette

class SectionRailContent(
    private val sections: List<DocumentSection>,
    private val documents: List<PresentationDocument>,
    private val palette: BrandPalette,
    private val selectedSection: DocumentSection,
    private val onSelected: (DocumentSection) -> Unit,
    private val loading: Boolean,
) : LazyListScope.() -> Unit {
    /**
     * Passes every stored field by name to buildSectionRail along with the receiving scope, adding
     * no behaviour of its own.
     */
    override fun invoke(scope: LazyListScope) = buildSectionRail(
        sections = sections,
        documents = documents,
        palette = palette,
        selectedSection = selectedSection,
        onSelected = onSelected,
        loading = loading,
        lazyListScope = scope,
    )
}
