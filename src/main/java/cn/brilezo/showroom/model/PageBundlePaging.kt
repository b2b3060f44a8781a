/*
 * Maps between canonical page indices, spread indices (spread k holds canonical pages 2k and 2k+1)
 * and display positions that depend on the layout. A layout is chosen from the viewport,
 * displayCount bounds the positions, and the other functions convert in each direction.
 * SINGLE_PAGES bundles skip the spread arithmetic, so their positions equal canonical indices.
 */
package cn.brilezo.showroom.model

import kotlin.ranges.coerceIn

/**
 * Converts canonical page indices into viewport-specific displayed positions.
 */
object PageBundlePaging {
    fun layoutForViewport(
        manifest: PageBundleManifest,
        widthDp: Int,
        heightDp: Int
    ): PageBundleLayout =
        if (manifest.format == PageBundleFormat.SINGLE_PAGES) {
            PageBundleLayout.SINGLE_PAGE
        } else {
            layoutForViewport(widthDp = widthDp, heightDp = heightDp)
        }

    /**
     * Spreads need a landscape viewport whose shorter side is at least 600 dp: 1280x800 gives
     * SPREAD, while 800x1280 and 900x500 give SINGLE_PAGE.
     */
    fun layoutForViewport(
        widthDp: Int,
        heightDp: Int
    ): PageBundleLayout =
        if (widthDp > heightDp && minOf(widthDp, heightDp) >= 600) {
            PageBundleLayout.SPREAD
        } else {
            PageBundleLayout.SINGLE_PAGE
        }

    /**
     * Even in SPREAD layout a SINGLE_PAGES bundle shows one page per position, so its count stays
     * singlePageCount.
     */
    fun displayCount(
        manifest: PageBundleManifest,
        layout: PageBundleLayout
    ): Int =
        when (layout) {
            PageBundleLayout.SPREAD ->
                if (manifest.format == PageBundleFormat.SINGLE_PAGES) {
                    manifest.singlePageCount
                } else {
                    manifest.spreadCount
                }

            PageBundleLayout.SINGLE_PAGE -> manifest.singlePageCount
        }

    /**
     * Throws IllegalArgumentException outside displayCount; half is null when a whole page or
     * spread fills the position.
     */
    fun pageAt(
        manifest: PageBundleManifest,
        layout: PageBundleLayout,
        displayIndex: Int
    ): PageBundlePage {
        require(displayIndex in 0 until displayCount(manifest, layout))
        if (manifest.format == PageBundleFormat.SINGLE_PAGES) {
            return PageBundlePage(
                displayIndex = displayIndex,
                spreadIndex = displayIndex,
                half = null
            )
        }

        return when (layout) {
            PageBundleLayout.SPREAD ->
                PageBundlePage(displayIndex, spreadIndex = displayIndex, half = null)

            PageBundleLayout.SINGLE_PAGE -> when (displayIndex) {
                0 -> PageBundlePage(displayIndex, spreadIndex = 0, PageHalf.RIGHT)
                // The last page wraps around to the left half of the first spread.
                manifest.singlePageCount - 1 -> PageBundlePage(displayIndex, spreadIndex = 0, PageHalf.LEFT)

                else -> {
                    // Middle positions walk the spreads one half at a time: position 1 is spread 1
                    // LEFT (canonical 2), and position 2 is spread 1 RIGHT (canonical 3).
                    val spreadIndex = (displayIndex + 1) / 2
                    val half = if ((displayIndex + 1) % 2 == 0) {
                        PageHalf.LEFT
                    } else {
                        PageHalf.RIGHT
                    }
                    PageBundlePage(displayIndex, spreadIndex, half)
                }
            }
        }
    }

    /**
     * A SINGLE_PAGES bundle clamps an out-of-range position here, while other formats go through
     * pageAt, which throws.
     */
    fun canonicalIndex(
        manifest: PageBundleManifest,
        layout: PageBundleLayout,
        displayIndex: Int,
        preferredCanonicalIndex: Int? = null
    ): Int {
        if (manifest.format == PageBundleFormat.SINGLE_PAGES) {
            return displayIndex.coerceIn(0, manifest.singlePageCount - 1)
        }
        val page = pageAt(manifest, layout, displayIndex)
        return when (layout) {
            PageBundleLayout.SPREAD -> {
                val preferred = preferredCanonicalIndex
                    ?.coerceIn(0, manifest.singlePageCount - 1)
                // A preferred page is kept only when it lies on the shown spread, so spread 3
                // keeps preferred 7 but replaces preferred 5 with 6.
                if (preferred != null && preferred / 2 == page.spreadIndex) {
                    preferred
                } else {
                    defaultCanonicalIndexForSpread(page.spreadIndex)
                }
            }

            PageBundleLayout.SINGLE_PAGE -> canonicalIndexForPage(page)
        }
    }

    fun displayIndexFromCanonical(
        manifest: PageBundleManifest,
        layout: PageBundleLayout,
        canonicalIndex: Int
    ): Int {
        val safeCanonical = canonicalIndex.coerceIn(0, manifest.singlePageCount - 1)
        if (manifest.format == PageBundleFormat.SINGLE_PAGES) return safeCanonical
        return when (layout) {
            PageBundleLayout.SPREAD -> safeCanonical / 2
            PageBundleLayout.SINGLE_PAGE -> when (safeCanonical) {
                // This inverts pageAt: canonical 0 is the last position, canonical 1 is the first,
                // and any other page sits one position earlier, so canonical 5 is at position 4.
                0 -> manifest.singlePageCount - 1
                1 -> 0
                else -> safeCanonical - 1
            }
        }
    }

    fun displayIndexForSpread(
        manifest: PageBundleManifest,
        layout: PageBundleLayout,
        spreadIndex: Int
    ): Int {
        require(spreadIndex in 0 until manifest.spreadCount)
        if (manifest.format == PageBundleFormat.SINGLE_PAGES) return spreadIndex
        return when (layout) {
            PageBundleLayout.SPREAD -> spreadIndex
            // Points at the spread's left page, except spread 0, whose first shown page is its
            // right half; spread 2 maps to position 3.
            PageBundleLayout.SINGLE_PAGE -> if (spreadIndex == 0) 0 else spreadIndex * 2 - 1
        }
    }

    private fun canonicalIndexForPage(page: PageBundlePage): Int =
        page.spreadIndex * 2 + if (page.half == PageHalf.RIGHT) 1 else 0

    /**
     * Spread 0 defaults to its right page (canonical 1), and other spreads to their left page.
     */
    private fun defaultCanonicalIndexForSpread(spreadIndex: Int): Int =
        if (spreadIndex == 0) 1 else spreadIndex * 2
}
