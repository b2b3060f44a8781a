/*
 * Holds one product image's role, optional label, sort order and URLs.
 */
package cn.brilezo.showroom.data

data class PabloBirkleyProductMedia(
    val role: String,
    val label: String?,
    val sortOrder: Int,
    val imageUrl: String,
    val thumbnailUrl: String
)
