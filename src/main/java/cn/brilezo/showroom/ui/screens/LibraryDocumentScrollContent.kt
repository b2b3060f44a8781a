/*
 * Packs every input of the library document scroll into one object that is itself a LazyListScope
 * extension, so the list-building call can be passed around as a value. All values are fixed when
 * the object is constructed, so changed state such as a new search query or selected section needs
 * a new instance.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.Dp
import cn.brilezo.showroom.model.DocumentSection
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.theme.BrandPalette

class LibraryDocumentScrollContent(
    private val wide: Boolean,
    private val loading: Boolean,
    private val failed: Boolean,
    private val documents: List<PresentationDocument>,
    private val sections: List<DocumentSection>,
    private val visibleDocuments: List<PresentationDocument>,
    private val inset: Dp,
    private val searchQuery: String,
    private val onSearchQueryChanged: (String) -> Unit,
    private val palette: BrandPalette,
    private val loadState: ContentLoadState,
    private val selectedSection: DocumentSection,
    private val onOpenDocument: (PresentationDocument) -> Unit,
    private val onRetry: () -> Unit,
    private val onSelected: (DocumentSection) -> Unit,
) : LazyListScope.() -> Unit {
    /**
     * Forwards each stored field by name to buildLibraryDocumentScroll and passes the receiving
     * scope as lazyListScope, so this invoke adds no logic of its own.
     */
    override fun invoke(scope: LazyListScope) = buildLibraryDocumentScroll(
        wide = wide,
        loading = loading,
        failed = failed,
        documents = documents,
        sections = sections,
        visibleDocuments = visibleDocuments,
        inset = inset,
        searchQuery = searchQuery,
        onSearchQueryChanged = onSearchQueryChanged,
        palette = palette,
        loadState = loadState,
        selectedSection = selectedSection,
        onOpenDocument = onOpenDocument,
        onRetry = onRetry,
        onSelected = onSelected,
        lazyListScope = scope,
    )
}
