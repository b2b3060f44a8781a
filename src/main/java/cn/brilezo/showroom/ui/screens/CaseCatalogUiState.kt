/*
 * State of the case catalog screen, holding either loading, a loaded catalog, or the Throwable of
 * a failed load.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCatalog

sealed interface CaseCatalogUiState {
    data object Loading : CaseCatalogUiState
    /**
     * Ready keeps the loaded catalog on screen while a refresh runs and after a refresh fails.
     */
    data class Ready(
        val catalog: PabloCaseGalleryCatalog,
        val refreshing: Boolean = false,
        val refreshFailed: Boolean = false
    ) : CaseCatalogUiState
    data class Failed(val error: Throwable) : CaseCatalogUiState
}
