/*
 * Narrows a case gallery catalog to the showroom's chosen top categories and rewrites titles for
 * display. The top categories come from the catalog's managed visible id list when it exists;
 * otherwise a fixed order is matched by id, then by normalized title. Containment, children and
 * items for other ids are accepted only when `quickAnchorCategoryId` of the id falls among those
 * top category ids. Titles are compared after removing whitespace and lowercasing, and a few fixed
 * titles get display names unless managed titles or paths are present.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCatalog
import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory
import cn.brilezo.showroom.casegallery.PabloCaseGalleryItem
import java.util.Locale

/**
 * Fallback order used only without a managed list; each entry pairs a stable id with a normalized
 * title to try when the id is absent.
 */
private val SmartShowroomTopCategoryOrder = listOf(
    SmartShowroomTopCategory("20371064", "门墙柜"),
    SmartShowroomTopCategory("20322107", "风格"),
    SmartShowroomTopCategory("20322116", "风格2"),
    SmartShowroomTopCategory("20322109", "空间"),
    SmartShowroomTopCategory("20322113", "功能件"),
    SmartShowroomTopCategory("20322115", "五金件"),
    SmartShowroomTopCategory("21233899", "设计案例"),
    SmartShowroomTopCategory("21349651", "新工艺"),
)

/**
 * Keys are normalized titles, since lookups use the whitespace-free, lowercased form.
 */
private val SmartShowroomCategoryTitles = mapOf(
    "风格" to "风格一",
    "风格2" to "风格二",
    "新工艺" to "工艺展示",
)

internal fun PabloCaseGalleryCatalog.smartShowroomTopCategories(): List<PabloCaseGalleryCategory> {
    val topCategories = childrenOf(rootCategoryId)
    val byId = topCategories.associateBy { it.id }
    val visibleIds = visibleTopCategoryIds
    if (visibleIds != null) {
        // Managed order wins as given; ids that are not direct children of the root are dropped
        // silently.
        return visibleIds.mapNotNull { byId[it] }
    }
    // Without a managed list, match the fixed order by id first, then by normalized title.
    val byTitle = topCategories.associateBy { it.title.smartShowroomCategoryKey() }
    return SmartShowroomTopCategoryOrder.mapNotNull { configured ->
        byId[configured.stableId] ?: byTitle[configured.titleFallback]
    }
}

internal fun PabloCaseGalleryCatalog.smartShowroomVisibleCategoryIds(): Set<String> {
    val visible = mutableSetOf<String>()
    // Depth-first walk in display order, starting from the top categories.
    val pending = ArrayDeque<PabloCaseGalleryCategory>()
    // Pushed in reverse so `removeLast` pops the first top category first, keeping display order.
    smartShowroomTopCategories().asReversed().forEach(pending::addLast)
    while (pending.isNotEmpty()) {
        val category = pending.removeLast()
        // `add` is false for an id already seen, so a category reached twice is not expanded
        // again, which also stops cycles.
        if (visible.add(category.id)) {
            childrenOf(category.id).asReversed().forEach(pending::addLast)
        }
    }
    return visible
}

internal fun PabloCaseGalleryCatalog.smartShowroomChildrenOf(
    categoryId: String,
): List<PabloCaseGalleryCategory> = when (categoryId) {
    // The root yields only the showroom's top categories, not all of its children.
    rootCategoryId -> smartShowroomTopCategories()
    else -> if (smartShowroomContainsCategory(categoryId)) childrenOf(categoryId) else emptyList()
}

internal fun PabloCaseGalleryCatalog.smartShowroomContainsCategory(categoryId: String): Boolean {
    if (categoryId == rootCategoryId) return true
    // Top categories are recomputed on every call.
    val topCategoryIds = smartShowroomTopCategories().mapTo(HashSet()) { it.id }
    return quickAnchorCategoryId(categoryId) in topCategoryIds
}

internal fun PabloCaseGalleryCatalog.smartShowroomItemsForCategory(
    categoryId: String,
): List<PabloCaseGalleryItem> = when (categoryId) {
    rootCategoryId -> {
        val topCategoryIds = smartShowroomTopCategories().mapTo(HashSet()) { it.id }
        // Root items are those whose anchor category is one of the top categories.
        items.filter { quickAnchorCategoryId(it.categoryId) in topCategoryIds }
    }
    else -> if (smartShowroomContainsCategory(categoryId)) itemsForCategory(categoryId) else emptyList()
}

internal fun PabloCaseGalleryCatalog.smartShowroomSearchCategories(
    query: String,
): List<PabloCaseGalleryCategory> {
    val normalizedQuery = query.smartShowroomCategoryKey()
    // A query that is empty or all whitespace finds nothing rather than everything.
    if (normalizedQuery.isEmpty()) return emptyList()
    val visibleIds = smartShowroomVisibleCategoryIds()
    return categories.filter { category ->
        category.id in visibleIds && buildString {
            append(category.smartShowroomDisplayTitle())
            append(' ')
            displayPath(category.id).forEach { pathTitle ->
                append(
                    if (visibleTopCategoryIds != null) pathTitle
                    else pathTitle.smartShowroomDisplayTitle()
                )
                append(' ')
            }
        }.smartShowroomCategoryKey().contains(normalizedQuery)
    }
}

internal fun PabloCaseGalleryCategory.smartShowroomDisplayTitle(): String {
    val source = managedDisplayTitle
    return if (source != null) {
        // Managed titles are shown as given except for the normalized "全部图片", which becomes "全部".
        if (source.smartShowroomCategoryKey() == "全部图片") "全部" else source
    } else {
        title.smartShowroomDisplayTitle()
    }
}

internal fun String.smartShowroomDisplayTitle(): String {
    // Example: " 风格 2 " compacts to "风格2", normalizes to "风格2" and maps to "风格二"; unmapped titles
    // come back compacted with their original case.
    val compactTitle = filterNot(Char::isWhitespace)
    val normalizedTitle = compactTitle.lowercase(Locale.ROOT)
    return when (normalizedTitle) {
        "全部图片" -> "全部"
        else -> SmartShowroomCategoryTitles[normalizedTitle] ?: compactTitle
    }
}

/**
 * A managed breadcrumb is used verbatim; otherwise each crumb title is mapped for display.
 */
internal fun PabloCaseGalleryItem.smartShowroomBreadcrumbText(): String =
    managedBreadcrumbText
        ?: breadcrumb.joinToString(" / ") { title -> title.smartShowroomDisplayTitle() }

internal fun PabloCaseGalleryCatalog.smartShowroomDisplayPath(categoryId: String): String =
    displayPath(categoryId).joinToString(" / ") { title ->
        if (visibleTopCategoryIds != null) title else title.smartShowroomDisplayTitle()
    }

private fun String.smartShowroomCategoryKey(): String = filterNot(Char::isWhitespace)
    .lowercase(Locale.ROOT)
