/*
 * One video entry: the cover can be a resource or a URL, both optional, and category defaults to
 * brand.
 */
package cn.brilezo.showroom.model

data class BrandVideo(
    val id: String,
    val title: String,
    val subtitle: String,
    val coverRes: Int? = null,
    val coverUrl: String? = null,
    val duration: String,
    val source: VideoSource,
    val category: VideoCategory = VideoCategory.BRAND,
    val caseCategoryId: String? = null,
    val preferredAspectRatio: Float? = null,
    val sourceOrder: Int = 0,
)
