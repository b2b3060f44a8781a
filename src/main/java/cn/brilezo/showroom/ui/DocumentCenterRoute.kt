/*
 * Shows the document center from the current brand experience and one load state merged from the
 * "documents" and "member-documents" module entries. Retry is handed through unchanged. Opening a
 * document navigates to the route the experience derives for that id.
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
import cn.brilezo.showroom.ui.screens.DocumentCenterScreen

internal class DocumentCenterRoute(
    private val navController: NavHostController,
    private val experienceState: MutableState<BrandExperience>,
    private val retryContent: () -> Unit,
    private val moduleStates: SnapshotStateMap<String, ContentLoadState>
) : ComposableNavEntry {

    @Composable
    override operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry
    ) {
        // Reading the state value during composition makes this route recompose whenever a new
        // experience is set.
        val experience = experienceState.value
        val documentState = combinedContentLoadState(
            moduleState(moduleStates, "documents"),
            moduleState(moduleStates, "member-documents")
        )
        val onBack = remember<() -> Unit>(navController) { { navController.popBackStack() } }
        // The lambda reads experienceState.value when it is invoked, so it uses the experience
        // current at tap time even though it is rebuilt only when a key changes.
        val onOpenDocument = remember<(String) -> Unit>(navController, experienceState) {
            { documentId ->
                navController.navigate(experienceState.value.documentRoute(documentId))
            }
        }
        DocumentCenterScreen(
            experience = experience,
            onDocument = onOpenDocument,
            onBack = onBack,
            contentState = documentState,
            onRetryContent = retryContent,
        )
    }
}
