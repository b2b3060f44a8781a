/*
 * Gallery item wrapping a ProjectCase; aspectRatio is width divided by height, e.g. 750/469 ≈
 * 1.599.
 */
package cn.brilezo.showroom.data

import cn.brilezo.showroom.model.ProjectCase

data class PabloCaseGalleryItem(
    val id: String,
    val categoryId: String,
    val sourceIndex: Int,
    val pixelWidth: Int,
    val pixelHeight: Int,
    val project: ProjectCase
) {
    val aspectRatio: Float
        get() = pixelWidth.toFloat() / pixelHeight.toFloat()
}
