/*
 * Wraps the case gallery catalog so that each id-based lookup works only on ids the smart showroom
 * may show. normalize maps any unknown or hidden id to the root, and the other id methods pass
 * their argument through it before querying the catalog. The visible ids and the root image count
 * are captured once, at construction.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCatalog
import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

class PabloCaseCategoryBrowser(private val catalog: PabloCaseGalleryCatalog) {
    private val visibleIds = catalog.smartShowroomVisibleCategoryIds() + catalog.rootCategoryId
    private val rootCount = catalog.smartShowroomItemsForCategory(catalog.rootCategoryId).size

    fun normalize(id: String): String =
        id.takeIf(visibleIds::contains) ?: catalog.rootCategoryId

    fun category(id: String) = catalog.category(normalize(id))

    fun children(id: String) = catalog.smartShowroomChildrenOf(normalize(id))

    fun parent(id: String) = normalize(category(id).parentId ?: catalog.rootCategoryId)

    fun path(id: String) = catalog.ancestorsIncludingSelf(normalize(id))

    /**
     * The root uses the cached item count rather than its category's totalCount.
     */
    fun imageCount(id: String): Int =
        if (normalize(id) == catalog.rootCategoryId) rootCount else category(id).totalCount

    fun search(query: String) = catalog.smartShowroomSearchCategories(query)

    fun pathText(id: String): String =
        path(id).joinToString(" / ") { category: PabloCaseGalleryCategory -> category.smartShowroomDisplayTitle() }
}
