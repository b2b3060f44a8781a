/*
 * Models a project case with images from resource ids, URLs or both.
 */
package cn.brilezo.showroom.model

data class ProjectCase(
    val id: String,
    val title: String,
    val style: String,
    val space: String,
    val imageResources: List<Int> = emptyList(),
    val imageUrls: List<String> = emptyList(),
    val description: String
) {
    /**
     * Returns 0 when there are no resource images.
     */
    val coverRes: Int
        get() = imageResources.firstOrNull() ?: 0

    val coverUrl: String?
        get() = imageUrls.firstOrNull()

    /**
     * With 3 resources and 5 URLs this gives 5, not 8.
     */
    val imageCount: Int
        get() = maxOf(imageResources.size, imageUrls.size)
}
