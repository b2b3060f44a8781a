/*
 * Holds a system, branch and two counts, with value equality and copy().
 */
package cn.brilezo.showroom.casegallery

data class PabloCaseGallerySource(
    val system: String,
    val branch: String,
    val categoryCount: Int,
    val imageCount: Int,
)
