/*
 * Pairs a category's sibling and child categories as two lists.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

internal data class PabloCaseContextTracks(
    val siblings: List<PabloCaseGalleryCategory>,
    val children: List<PabloCaseGalleryCategory>,
)
