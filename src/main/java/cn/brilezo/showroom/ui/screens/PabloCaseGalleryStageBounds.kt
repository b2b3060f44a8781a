/*
 * Holds the vertical position and height of the gallery stage's artwork area and the top of its
 * bottom bar.
 */
package cn.brilezo.showroom.ui.screens

internal data class PabloCaseGalleryStageBounds(
    val artworkTop: Int,
    val artworkHeight: Int,
    val bottomTop: Int,
)
