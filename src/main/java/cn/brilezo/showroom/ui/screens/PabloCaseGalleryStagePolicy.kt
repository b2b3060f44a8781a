/*
 * Layout flags and dp sizes for the gallery stage, built by pabloCaseGalleryStagePolicy from
 * viewport size and font scale.
 */
package cn.brilezo.showroom.ui.screens

internal data class PabloCaseGalleryStagePolicy(
    val compact: Boolean,
    val short: Boolean,
    val showCategoryRails: Boolean,
    val horizontalMarginDp: Float,
    val gapDp: Float,
    val thumbnailHeightDp: Float,
    val railHeightDp: Float,
    val titleHeightDp: Float,
)
