/*
 * Shows one document, identified by the documentId navigation argument, with the current
 * experience and a load state merged from the "documents" and "member-documents" modules. Back
 * pops the stack and retry is passed through. Links inside the document navigate to further
 * document routes built from the experience current at tap time.
 */
package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.screens.PdfDocumentScreen

internal class PdfDocumentRoute(
    private val navController: NavHostController,
    private val retryContent: () -> Unit,
    private val experienceState: MutableState<BrandExperience>,
    private val moduleStates: SnapshotStateMap<String, ContentLoadState>
) : ComposableNavEntry {

    @Composable
    override operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        val experience = experienceState.value
        // Merged from the same pair of modules as in the document center, so both screens report
        // loading and failure for the same sources.
        val documentState = combinedContentLoadState(
            moduleState(moduleStates, "documents"),
            moduleState(moduleStates, "member-documents")
        )
        // A missing arguments bundle or missing key yields an empty id instead of null, so
        // PdfDocumentScreen always receives a String.
        val documentId = backStackEntry.arguments?.getString("documentId").orEmpty()
        val onBack = remember<() -> Unit>(navController) {
            { navController.popBackStack() }
        }
        // documentRoute sends a website document to the browser route and Uri-encodes any other
        // id, so slashes or spaces stay inside one path segment of "document/{id}".
        val onOpenDocument = remember<(String) -> Unit>(navController, experienceState) {
            { target -> navController.navigate(experienceState.value.documentRoute(target)) }
        }
        PdfDocumentScreen(
            experience = experience,
            documentId = documentId,
            onBack = onBack,
            onDocument = onOpenDocument,
            contentState = documentState,
            onRetryContent = retryContent
        )
    }
}
