/*
 * Holds one gallery picture's metadata as an immutable value, with two read-only properties
 * recomputed from the stored fields on each access.
 */
package cn.brilezo.showroom.casegallery

data class PabloCaseGalleryItem(
    val id: String,
    val categoryId: String,
    val title: String,
    val sourceTitle: String,
    val breadcrumb: List<String>,
    val sortOrder: Int,
    val sourceOrder: Int,
    val thumbnailUrl: String,
    val displayUrl: String,
    val originalUrl: String,
    val pixelWidth: Int,
    val pixelHeight: Int,
    val displayWidth: Int,
    val displayHeight: Int,
    val thumbnailWidth: Int,
    val thumbnailHeight: Int,
    val sha256: String,
    val sourceId: String,
    val managedBreadcrumbText: String? = null,
) {
    /**
     * Float division, so 1920x1080 gives about 1.778; a zero pixelHeight yields Infinity or NaN
     * instead of throwing.
     */
    val aspectRatio: Float get() = pixelWidth.toFloat() / pixelHeight.toFloat()
    /**
     * For example, ["A", "B"] gives "A / B", and an empty list gives "".
     */
    val breadcrumbText: String get() = breadcrumb.joinToString(" / ")
}
