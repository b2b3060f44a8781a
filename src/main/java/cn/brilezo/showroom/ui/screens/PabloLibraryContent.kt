/*
 * Picks a sidebar or a compact library layout from the available box size, and passes both layouts
 * the same documents, section selection, load state and callbacks. The search text lives in a
 * MutableState owned by the caller. Each layout reads its current value and writes edits back into
 * it, so the next recomposition sees the new query.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import cn.brilezo.showroom.model.DocumentSection
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.ui.components.ContentLoadState

@Composable
internal fun BoxWithConstraintsScope.PabloLibraryContent(
    documents: List<PresentationDocument>,
    matchingDocuments: List<PresentationDocument>,
    selectedSection: DocumentSection?,
    onSectionSelected: (DocumentSection?) -> Unit,
    searchQuery: MutableState<String>,
    onDocumentSelected: (String) -> Unit,
    contentLoadState: ContentLoadState,
    onRetry: () -> Unit,
) {
    // maxWidth and maxHeight come from BoxWithConstraintsScope. Their raw dp values go to
    // PabloLibraryLayout, so the choice is made again when the constraints change.
    if (PabloLibraryLayout.usesSidebar(maxWidth.value, maxHeight.value)) {
        WideLibraryIndex(
            documents = documents,
            matchingDocuments = matchingDocuments,
            selectedSection = selectedSection,
            searchQuery = searchQuery.value,
            onSectionSelected = onSectionSelected,
            onSearchQueryChange = { searchQuery.value = it },
            onOpenDocument = onDocumentSelected,
            loadState = contentLoadState,
            onRetry = onRetry,
        )
    } else {
        CompactLibraryIndex(
            documents = documents,
            matchingDocuments = matchingDocuments,
            selectedSection = selectedSection,
            searchQuery = searchQuery.value,
            onSectionSelected = onSectionSelected,
            onSearchQueryChange = { searchQuery.value = it },
            onOpenDocument = onDocumentSelected,
            loadState = contentLoadState,
            onRetry = onRetry,
        )
    }
}
