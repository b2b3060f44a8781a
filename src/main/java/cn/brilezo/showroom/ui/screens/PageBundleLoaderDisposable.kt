/*
 * Effect cleanup that closes the page bundle asset loader when disposed, so the loader must not be
 * used after the effect leaves.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import cn.brilezo.showroom.services.PageBundleAssetLoader

private class PageBundleLoaderDisposable(
    private val loader: PageBundleAssetLoader
) : DisposableEffectResult {
    override fun dispose() {
        loader.close()
    }
}
