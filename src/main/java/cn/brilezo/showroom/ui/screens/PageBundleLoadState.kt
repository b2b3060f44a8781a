/*
 * The sealed hierarchy lets a `when` cover every case: still loading, ready with its manifest, or
 * failed with a message.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.model.PageBundleManifest

internal sealed interface PageBundleLoadState {
    data object Loading : PageBundleLoadState
    data class Ready(val manifest: PageBundleManifest) : PageBundleLoadState
    data class Error(val message: String) : PageBundleLoadState
}
