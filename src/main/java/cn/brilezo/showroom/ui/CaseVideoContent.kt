/*
 * Drives the case video route: a launched effect first fills the shared library from cache on the
 * IO dispatcher, then fetches a fresh library and records loading, refreshing or error in the
 * shared load state that CaseVideoScreen renders. The readiness flag, library and load state are
 * MutableStates passed in by the caller.
 */
package cn.brilezo.showroom.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import cn.brilezo.showroom.data.PabloCaseVideoLibrary
import cn.brilezo.showroom.data.PabloCaseVideoLibraryRepository
import cn.brilezo.showroom.services.isContentAccessFailure
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.screens.CaseVideoScreen
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CaseVideoContent(
    private val caseVideoRepository: PabloCaseVideoLibraryRepository,
    private val caseVideoReady: MutableState<Boolean>,
    private val caseVideoLibrary: MutableState<PabloCaseVideoLibrary>,
    private val caseVideoState: MutableState<ContentLoadState>,
    private val navController: NavHostController,
    private val retryContent: () -> Unit,
    private val contentRefreshEpoch: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Restarts whenever the repository instance or contentRefreshEpoch changes, so
        // incrementing the epoch re-runs both the cache read and the fetch.
        LaunchedEffect(caseVideoRepository, contentRefreshEpoch.intValue) {
            if (!caseVideoReady.value) {
                // The cache is read only while nothing is ready; a null result leaves readiness
                // false, so the fetch below runs as a first load.
                withContext(Dispatchers.IO) { loadCachedCaseVideoLibrary(caseVideoRepository) }?.let { library ->
                    caseVideoLibrary.value = library
                    caseVideoReady.value = true
                }
            }
            // With cached data already shown this yields loading=false and refreshing=true; with
            // none it yields loading=true and refreshing=false.
            caseVideoState.value =
                ContentLoadState(loading = !caseVideoReady.value, refreshing = caseVideoReady.value)
            try {
                caseVideoLibrary.value = withContext(Dispatchers.IO) { loadCaseVideoLibrary(caseVideoRepository) }
                caseVideoReady.value = true
                caseVideoState.value = ContentLoadState()
            } catch (cause: CancellationException) {
                // Cancellation is rethrown so that an effect restart or leaving composition is not
                // reported as an error.
                throw cause
            } catch (cause: Exception) {
                // Access failures replace the library with an empty placeholder and clear
                // readiness; other failures keep the last library on screen and only set the error
                // flag.
                if (cause.isContentAccessFailure()) {
                    caseVideoLibrary.value = PabloCaseVideoLibrary("unavailable", emptyList(), emptyList())
                    caseVideoReady.value = false
                }
                caseVideoState.value = ContentLoadState(error = true)
            }
        }

        CaseVideoScreen(
            library = caseVideoLibrary.value,
            onBack = { navController.popBackStack() },
            state = caseVideoState.value,
            onRetry = retryContent,
        )
    }
}
