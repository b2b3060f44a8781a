/*
 * Holds one category-tree node. breadcrumb joins path with " / ", so ["A","B"] gives "A / B" and
 * an empty path gives "".
 */
package cn.brilezo.showroom.casegallery

data class PabloCaseGalleryCategory(
    val id: String,
    val parentId: String?,
    val title: String,
    val path: List<String>,
    val depth: Int,
    val sortOrder: Int,
    val directCount: Int,
    val totalCount: Int,
    val isLeaf: Boolean,
    val iconKey: String,
    val sourceOrder: Int? = null,
    val managedDisplayTitle: String? = null,
) {
    val breadcrumb: String get() = path.joinToString(" / ")
}
