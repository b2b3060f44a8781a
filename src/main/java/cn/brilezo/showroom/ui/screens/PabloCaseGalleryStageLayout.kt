/*
 * Turns viewport size, safe insets and font scale into a stage policy, and splits an integer
 * viewport height into a top bar, a gap-padded artwork area and a bottom bar.
 */
package cn.brilezo.showroom.ui.screens

internal fun pabloCaseGalleryStagePolicy(
    viewportWidthDp: Float,
    viewportHeightDp: Float,
    safeTopDp: Float = 0f,
    safeBottomDp: Float = 0f,
    fontScale: Float = 1f,
): PabloCaseGalleryStagePolicy {
    // NaN, infinite or negative sizes become 0, which produces a compact, short layout.
    val normalizedWidth = viewportWidthDp.takeIf(Float::isFinite)?.coerceAtLeast(0f) ?: 0f
    val normalizedHeight = viewportHeightDp.takeIf(Float::isFinite)?.coerceAtLeast(0f) ?: 0f
    val contentHeight = (normalizedHeight - safeTopDp.coerceAtLeast(0f) - safeBottomDp.coerceAtLeast(0f))
        .coerceAtLeast(0f)
    // A zero, negative or non-finite font scale falls back to 1.
    val normalizedScale = fontScale.takeIf { it.isFinite() && it > 0f } ?: 1f
    // The smaller side decides, so a 1000 by 500 window is compact.
    val compact = minOf(normalizedWidth, normalizedHeight) < 600f
    val constrainedHeight = contentHeight < 500f ||
        (normalizedScale > 1.3f && contentHeight < 640f)

    // A short layout hides the rails; at scale 1.5, 600 of content height is short. Rail height
    // stays 48 until the scale exceeds about 1.33.
    return PabloCaseGalleryStagePolicy(
        compact = compact,
        short = constrainedHeight,
        showCategoryRails = !constrainedHeight,
        horizontalMarginDp = if (compact) 16f else 28f,
        gapDp = if (constrainedHeight) 6f else 8f,
        thumbnailHeightDp = when {
            constrainedHeight -> 48f
            compact -> 56f
            else -> 68f
        },
        railHeightDp = maxOf(48f, 24f * normalizedScale + 16f),
        titleHeightDp = maxOf(48f, (if (constrainedHeight) 24f else 44f) * normalizedScale),
    )
}

internal fun pabloCaseGalleryStageBounds(
    viewportHeight: Int,
    topHeight: Int,
    bottomHeight: Int,
    gap: Int,
): PabloCaseGalleryStageBounds {
    // The top bar is clamped first and the bottom bar gets what remains: viewport 800, top 100,
    // bottom 200 and gap 10 give artworkTop 110, height 480 and bottomTop 600.
    val safeViewport = viewportHeight.coerceAtLeast(0)
    val safeTop = topHeight.coerceIn(0, safeViewport)
    val afterTop = safeViewport - safeTop
    val safeBottom = bottomHeight.coerceIn(0, afterTop)
    val stageHeight = afterTop - safeBottom
    // Capping the gap at half the stage keeps the artwork height from going negative.
    val safeGap = gap.coerceAtLeast(0).coerceAtMost(stageHeight / 2)

    return PabloCaseGalleryStageBounds(
        artworkTop = safeTop + safeGap,
        artworkHeight = stageHeight - safeGap * 2,
        bottomTop = safeViewport - safeBottom,
    )
}
