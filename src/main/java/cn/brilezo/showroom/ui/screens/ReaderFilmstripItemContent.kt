/*
 * Renders one filmstrip cell in a lazy list: it maps the list position to a spread number and
 * marks the cell selected when that number equals currentSpread. FilmstripFrame receives the
 * manifest's format, the loader and a select callback that reports this spread through onSpread.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import cn.brilezo.showroom.model.PageBundleManifest
import cn.brilezo.showroom.services.PageBundleAssetLoader

private class ReaderFilmstripItemContent(
    private val items: List<Int>,
    private val currentSpread: Int,
    private val manifest: PageBundleManifest,
    private val loader: PageBundleAssetLoader,
    private val onSpread: (Int) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index is a position in items, not a spread number, so the cell at position 0 of [4,
        // 5] shows spread 4.
        val spreadIndex = items[index]
        FilmstripFrame(
            spreadIndex = spreadIndex,
            selected = spreadIndex == currentSpread,
            format = manifest.format,
            loader = loader,
            onSelect = remember(onSpread, spreadIndex) {
                { onSpread(spreadIndex) }
            },
        )
    }
}
