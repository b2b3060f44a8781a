/*
 * Describes a bundle of page images and builds asset paths into it. The constructor checks counts,
 * sizes and patterns, so a bad manifest throws IllegalArgumentException. Both path helpers pass a
 * spread index through one shared formatter and prefix the result with the caller's directory.
 */
package cn.brilezo.showroom.model

import java.util.Locale

data class PageBundleManifest(
    val id: String,
    val version: Int,
    val title: String,
    val spreadCount: Int,
    val singlePageCount: Int,
    val spreadWidth: Int,
    val spreadHeight: Int,
    val pagePattern: String,
    val thumbnailPattern: String,
    val sourceSha256: String,
    val format: PageBundleFormat = PageBundleFormat.PRINT_SPREADS,
) {
    init {
        require(id.isNotBlank()); require(version > 0); require(spreadCount > 0)
        when (format) {
            // For example, 10 print spreads must declare exactly 20 single pages.
            PageBundleFormat.PRINT_SPREADS -> require(singlePageCount == spreadCount * 2)
            PageBundleFormat.SINGLE_PAGES -> require(singlePageCount == spreadCount)
        }
        require(spreadWidth > 0 && spreadHeight > 0)
        // Only the presence of a '%' is checked; whether the pattern accepts an integer is not.
        require(pagePattern.contains('%')); require(thumbnailPattern.contains('%'))
    }

    fun pageAssetPath(assetDirectory: String, spreadIndex: Int): String =
        "$assetDirectory/${formatPattern(pagePattern, spreadIndex)}"

    fun thumbnailAssetPath(assetDirectory: String, spreadIndex: Int): String =
        "$assetDirectory/${formatPattern(thumbnailPattern, spreadIndex)}"

    // File names are numbered from 1, spread indices from 0.
    private fun formatPattern(pattern: String, spreadIndex: Int): String {
        require(spreadIndex in 0 until spreadCount)
        // Locale.US keeps the digits ASCII whatever the device locale is. Spread index 2, for
        // instance, formats the number 3.
        return String.format(Locale.US, pattern, spreadIndex + 1)
    }
}
