/*
 * Builds an immutable, validated index over the flat category and item lists of a case gallery
 * manifest. The constructor sorts items, checks IDs, walks the category tree depth-first from the
 * root to derive paths, depths, preorder positions and top-level anchors, then compares each
 * category's stored depth, path, leaf flag and counts with the derived values and with the
 * manifest summary. Any mismatch throws IllegalArgumentException from require, so a constructed
 * instance has passed every check. Query methods afterwards only read the precomputed maps, and
 * most of them fall back to the root for a null or unknown category ID.
 */
package cn.brilezo.showroom.casegallery

/**
 * 案例图库清单的不可变运行时索引。
 *
 * 构造时校验树结构、路径、数量以及与清单摘要的对账，不一致时直接抛错。
 */
class PabloCaseGalleryCatalog(
    val schemaVersion: Int,
    val catalogVersion: String,
    val brand: String,
    val rootCategoryId: String,
    val source: PabloCaseGallerySource,
    val categories: List<PabloCaseGalleryCategory>,
    items: List<PabloCaseGalleryItem>,
    declaredFeaturedCategoryIds: List<String> = emptyList(),
    val visibleTopCategoryIds: List<String>? = null,
) {
    /**
     * Kotlin runs initializers in declaration order, so these checks run before the item sorting
     * below; only schema versions 1 and 2 are accepted.
     */
    init {
        require(schemaVersion == 1 || schemaVersion == 2) {
            "不支持的案例图库清单版本：$schemaVersion"
        }
        require(brand == "PABLO") { "案例图库品牌必须为 PABLO" }
        require(rootCategoryId.isNotBlank()) { "案例图库根分类 ID 不能为空" }
        require(categories.isNotEmpty()) { "案例图库至少需要一个根分类" }
    }

    /**
     * Sorts by sortOrder, then sourceOrder, then input index, so ties keep input order; every
     * per-category list built later inherits this order. Inside the init blocks, a bare `items`
     * means the unsorted constructor parameter and `this.items` means this sorted list.
     */
    val items: List<PabloCaseGalleryItem> =
        items.withIndex()
            .sortedWith(
                compareBy<IndexedValue<PabloCaseGalleryItem>> { it.value.sortOrder }
                    .thenBy { it.value.sourceOrder }
                    .thenBy { it.index },
            )
            .map { it.value }

    val categoriesById: Map<String, PabloCaseGalleryCategory>
    val itemsById: Map<String, PabloCaseGalleryItem>
    val rootCategory: PabloCaseGalleryCategory
    val childrenByParentId: Map<String, List<PabloCaseGalleryCategory>>
    internal val preorderIndexByCategoryId: Map<String, Int>
    private val quickAnchorCategoryIdByCategoryId: Map<String, String>
    val directItemsByCategoryId: Map<String, List<PabloCaseGalleryItem>>
    private val aggregatedItemsByCategoryId: Map<String, List<PabloCaseGalleryItem>>
    val featuredCategoryIds: List<String>
    val featuredCategories: List<PabloCaseGalleryCategory>
    private val displayPathByCategoryId: Map<String, List<String>>
    private val normalizedTitleByCategoryId: Map<String, String>
    private val searchTextByCategoryId: Map<String, String>

    init {
        // Each category's position in the input list, used as the last sibling tie-breaker and as
        // the fallback when sourceOrder is null.
        val declaredOrder =
            categories
                .mapIndexed { index, category -> category.id to index }
                .toMap()
        // associateBy keeps only the last entry for a repeated key, so a smaller map reveals
        // duplicates: IDs [a, b, a] give size 2 against 3.
        val receivedCategoryMap = categories.associateBy { it.id }
        require(receivedCategoryMap.size == categories.size) { "案例分类 ID 必须唯一" }
        categoriesById = receivedCategoryMap

        val receivedItemMap = items.associateBy { it.id }
        require(receivedItemMap.size == items.size) { "案例图片 ID 必须唯一" }
        itemsById = receivedItemMap

        rootCategory = requireNotNull(categoriesById[rootCategoryId]) {
            "案例图库缺少根分类：$rootCategoryId"
        }
        require(rootCategory.parentId == null) { "案例图库根分类不能有父分类" }
        // Exactly one parentless category is allowed, and the check above requires it to be the
        // declared root.
        require(categories.count { it.parentId == null } == 1) {
            "案例图库必须只有一个根分类；后台多根应挂到 synthetic root"
        }
        require(categories.size == source.categoryCount) { "案例分类数量与清单摘要不一致" }
        require(this.items.size == source.imageCount) { "案例图片数量与清单摘要不一致" }

        categories.forEach { category ->
            require(category.id.isNotBlank()) { "案例分类 ID 不能为空" }
            require(category.title.isNotEmpty()) { "案例分类 ${category.id} 的标题不能为空" }
            // A direct self-reference is rejected here; longer cycles are caught by the traversal
            // below, because their members are never reached from the root.
            category.parentId?.let { parentId ->
                require(parentId != category.id) { "案例分类 ${category.id} 不能指向自身" }
                require(categoriesById.containsKey(parentId)) { "案例分类 ${category.id} 的父分类不存在" }
            }
        }

        // Siblings are ordered by sortOrder, then sourceOrder (or the input index when it is
        // null), then the input index.
        childrenByParentId = categories
            .filter { it.parentId != null }
            .groupBy { requireNotNull(it.parentId) }
            .mapValues { (_, children) ->
                children.sortedWith(
                    compareBy<PabloCaseGalleryCategory> { it.sortOrder }
                        .thenBy { it.sourceOrder ?: declaredOrder.getValue(it.id) }
                        .thenBy { declaredOrder.getValue(it.id) },
                )
            }

        val pathByCategoryId = HashMap<String, List<String>>(categories.size)
        val depthByCategoryId = HashMap<String, Int>(categories.size)
        val quickAnchorById = HashMap<String, String>(categories.size)
        val visited = HashSet<String>(categories.size)
        val preorderCategoryIds = ArrayList<String>(categories.size)
        // Used as a stack, which gives a depth-first preorder. Children are pushed in reverse, so
        // root children [A, B] are pushed B then A; A pops first, and the preorder is root, A, A's
        // subtree, then B.
        val pending = ArrayDeque<String>()
        pending.addLast(rootCategoryId)
        pathByCategoryId[rootCategoryId] = listOf(rootCategory.title)
        depthByCategoryId[rootCategoryId] = 0
        quickAnchorById[rootCategoryId] = rootCategoryId
        while (pending.isNotEmpty()) {
            val categoryId = pending.removeLast()
            // Rejects any ID that is reached a second time.
            require(visited.add(categoryId)) { "案例分类树存在循环或重复引用：$categoryId" }
            preorderCategoryIds.add(categoryId)
            val parentPath = pathByCategoryId.getValue(categoryId)
            val parentDepth = depthByCategoryId.getValue(categoryId)
            // Each child's path is its parent's path plus its own title, so every path starts with
            // the root title.
            for (child in childrenByParentId[categoryId].orEmpty().asReversed()) {
                pathByCategoryId[child.id] = parentPath + child.title
                depthByCategoryId[child.id] = parentDepth + 1
                // A direct child of the root anchors to itself; deeper categories copy their
                // parent's anchor, which makes the anchor the top-level ancestor. The root anchors
                // to itself.
                quickAnchorById[child.id] =
                    if (categoryId == rootCategoryId) child.id else quickAnchorById.getValue(categoryId)
                pending.addLast(child.id)
            }
        }
        // Every non-root category has an existing parent and there is only one root, so any
        // category not visited lies on a parent cycle. The message names the first such category
        // in input order.
        require(visited.size == categories.size) {
            "案例分类 ${categories.first { it.id !in visited }.id} 不属于根分类 $rootCategoryId，或位于循环中"
        }
        preorderIndexByCategoryId = preorderCategoryIds
            .mapIndexed { index, categoryId -> categoryId to index }
            .toMap()
        quickAnchorCategoryIdByCategoryId = quickAnchorById

        // The stored depth (root is 0), full path including the root title, and leaf flag must all
        // equal the values derived above.
        categories.forEach { category ->
            require(category.depth == depthByCategoryId.getValue(category.id)) {
                "案例分类 ${category.id} 的层级与父链不一致"
            }
            require(category.path == pathByCategoryId.getValue(category.id)) {
                "案例分类 ${category.id} 的路径与父链不一致"
            }
            require(category.isLeaf == childrenByParentId[category.id].isNullOrEmpty()) {
                "案例分类 ${category.id} 的叶节点标记不正确"
            }
        }

        items.forEach { item ->
            require(item.id.isNotBlank()) { "案例图片 ID 不能为空" }
            require(item.categoryId in categoriesById) { "案例图片 ${item.id} 的分类不存在" }
            require(item.pixelWidth > 0 && item.pixelHeight > 0) { "案例图片 ${item.id} 的尺寸无效" }
            // Each of the three URLs must pass the URL check for the current schema version.
            require(item.thumbnailUrl.isAllowedBosnieOssUrl(schemaVersion)) {
                "案例图片 ${item.id} 的缩略图不符合 schema $schemaVersion 的 Bosnie OSS 路径"
            }
            require(item.displayUrl.isAllowedBosnieOssUrl(schemaVersion)) {
                "案例图片 ${item.id} 的展示图不符合 schema $schemaVersion 的 Bosnie OSS 路径"
            }
            require(item.originalUrl.isAllowedBosnieOssUrl(schemaVersion)) {
                "案例图片 ${item.id} 的原图不符合 schema $schemaVersion 的 Bosnie OSS 路径"
            }
            // In schema 2, the original URL carries no query or fragment, and the thumbnail and
            // display URLs must equal the original plus an exact processing query string.
            if (schemaVersion == 2) {
                require('?' !in item.originalUrl && '#' !in item.originalUrl) {
                    "schema 2 案例图片 ${item.id} 的原图地址不能包含查询或片段"
                }
                require(
                    item.thumbnailUrl ==
                        item.originalUrl + "?x-oss-process=image/auto-orient,1/resize,l_960/format,webp/quality,q_82",
                ) {
                    "schema 2 案例图片 ${item.id} 的缩略图处理参数不正确"
                }
                require(
                    item.displayUrl ==
                        item.originalUrl + "?x-oss-process=image/auto-orient,1/resize,l_2560/format,webp/quality,q_88",
                ) {
                    "schema 2 案例图片 ${item.id} 的展示图处理参数不正确"
                }
            }
        }
        directItemsByCategoryId = this.items.groupBy { it.categoryId }
        // Each item is added to its own category and to every ancestor below the root. An item in
        // C with the chain C → B → root lands in C's and B's lists. The walk ends because the tree
        // was shown to be acyclic.
        val aggregatedByCategoryId = mutableMapOf<String, MutableList<PabloCaseGalleryItem>>()
        this.items.forEach { item ->
            var cursor: String? = item.categoryId
            while (cursor != null && cursor != rootCategoryId) {
                aggregatedByCategoryId.getOrPut(cursor) { mutableListOf() }.add(item)
                cursor = categoriesById.getValue(cursor).parentId
            }
        }
        // Every category gets an entry, empty when it has no items, so the getValue calls below
        // cannot fail. The root gets the full sorted list.
        aggregatedItemsByCategoryId =
            categories.associate { category ->
                category.id to
                    if (category.id == rootCategoryId) {
                        this.items
                    } else {
                        aggregatedByCategoryId[category.id].orEmpty()
                    }
            }

        // directCount counts only items assigned to the category itself; totalCount also counts
        // its descendants' items.
        categories.forEach { category ->
            require(category.directCount == directItemsByCategoryId[category.id].orEmpty().size) {
                "案例分类 ${category.id} 的直接图片数量不正确"
            }
            require(category.totalCount == aggregatedItemsByCategoryId.getValue(category.id).size) {
                "案例分类 ${category.id} 的聚合数量不正确"
            }
        }

        // An explicit list wins. If none is declared, schema 1 uses the root's children in sibling
        // order, and schema 2 allows an empty list only for an empty, root-only manifest.
        val resolvedFeatured =
            declaredFeaturedCategoryIds.ifEmpty {
                when (schemaVersion) {
                    // schema 1 未声明精选时使用根分类的全部直接子分类。
                    1 -> childrenByParentId[rootCategoryId].orEmpty().map { it.id }
                    // schema 2 的空精选只允许无任何图片、仅有根分类的清单。
                    else -> {
                        require(this.items.isEmpty() && categories.size == 1) {
                            "schema 2 案例图库必须声明 featuredCategoryIds"
                        }
                        emptyList()
                    }
                }
            }
        require(resolvedFeatured.distinct().size == resolvedFeatured.size) {
            "featuredCategoryIds 不能重复"
        }
        // Each featured entry must exist and be a direct child of the root.
        resolvedFeatured.forEach { categoryId ->
            val category = requireNotNull(categoriesById[categoryId]) { "featured 分类不存在：$categoryId" }
            require(category.parentId == rootCategoryId) {
                "featured 分类 $categoryId 必须是 synthetic root 的直接子分类"
            }
        }
        // In schema 2, the featured list must contain exactly the root's direct children, in any
        // order. featuredCategories keeps the declared order.
        if (schemaVersion == 2) {
            val directTopCategoryIds =
                childrenByParentId[rootCategoryId].orEmpty().map { it.id }
            require(
                resolvedFeatured.size == directTopCategoryIds.size &&
                    resolvedFeatured.toSet() == directTopCategoryIds.toSet(),
            ) {
                "schema 2 featuredCategoryIds 必须完整覆盖 synthetic root 的全部直接子分类"
            }
        }
        featuredCategoryIds = resolvedFeatured
        featuredCategories = resolvedFeatured.map { categoriesById.getValue(it) }

        // Drops the leading root title so that breadcrumbs start at the top level: [Root,
        // Kitchens, Modern] becomes [Kitchens, Modern]. The root keeps its own title.
        displayPathByCategoryId =
            pathByCategoryId.mapValues { (categoryId, path) ->
                if (categoryId == rootCategoryId) listOf(rootCategory.title) else path.drop(1)
            }
        normalizedTitleByCategoryId =
            categories.associate { category ->
                category.id to category.title.normalizedGallerySearchText()
            }
        // Indexes the title and the display path together. The NUL separator keeps a substring
        // match from spanning the end of the title and the start of the path, unless the
        // normalized query itself contains that character.
        searchTextByCategoryId =
            categories.associate { category ->
                val indexed = buildString {
                    append(category.title)
                    append('\u0000')
                    append(displayPathByCategoryId.getValue(category.id).joinToString(" / "))
                }
                category.id to indexed.normalizedGallerySearchText()
            }
    }

    /**
     * Returns the root for a null or unknown ID, so callers always get a category.
     */
    fun category(categoryId: String?): PabloCaseGalleryCategory {
        return categoryOrNull(categoryId) ?: rootCategory
    }

    fun categoryOrNull(categoryId: String?): PabloCaseGalleryCategory? {
        return if (categoryId != null) categoriesById[categoryId] else null
    }

    /**
     * Does not fall back to the root; a leaf or an unknown ID yields an empty list.
     */
    fun childrenOf(categoryId: String): List<PabloCaseGalleryCategory> {
        return childrenByParentId[categoryId].orEmpty()
    }

    /**
     * Returns aggregated items, which include descendants; the root, and any ID that resolves to
     * it, returns every item.
     */
    fun itemsForCategory(categoryId: String?): List<PabloCaseGalleryItem> {
        val resolvedId = category(categoryId).id
        return aggregatedItemsByCategoryId[resolvedId].orEmpty()
    }

    fun displayPath(categoryId: String): List<String> {
        val resolvedId = category(categoryId).id
        return displayPathByCategoryId[resolvedId].orEmpty()
    }

    fun displayBreadcrumb(categoryId: String): String {
        return displayPath(categoryId).joinToString(" / ")
    }

    /**
     * An unknown ID resolves to the root, whose anchor is itself; every category was visited, so
     * getValue does not throw.
     */
    fun quickAnchorCategoryId(categoryId: String?): String {
        return quickAnchorCategoryIdByCategoryId.getValue(category(categoryId).id)
    }

    /**
     * Follows parent links upward and then reverses the list, so the result runs from the root to
     * this category. An unknown ID gives an empty list; asReversed returns a reversed view of the
     * list.
     */
    fun ancestorsIncludingSelf(categoryId: String): List<PabloCaseGalleryCategory> {
        val result = mutableListOf<PabloCaseGalleryCategory>()
        var cursor: PabloCaseGalleryCategory? = categoriesById[categoryId]
        while (cursor != null) {
            result.add(cursor)
            cursor = cursor.parentId?.let { categoriesById[it] }
        }
        return result.asReversed()
    }

    /**
     * A query that normalizes to empty returns nothing, and the root is never returned.
     */
    fun searchCategories(query: String): List<PabloCaseGalleryCategory> {
        val normalizedQuery = query.normalizedGallerySearchText()
        if (normalizedQuery.isEmpty()) return emptyList()
        return categories
            .asSequence()
            .filter { it.id != rootCategoryId }
            .filter { normalizedQuery in searchTextByCategoryId.getValue(it.id) }
            .sortedWith(
                compareBy<PabloCaseGalleryCategory> {
                    // false sorts before true, so categories whose normalized title starts with
                    // the query come first, then shallower depth, then tree preorder. For the
                    // query "ki", "Kitchens" (depth 1) ranks before "Modern Kitchens" (depth 1),
                    // which matches only inside the title.
                    !normalizedTitleByCategoryId.getValue(it.id).startsWith(normalizedQuery)
                }
                    .thenBy { it.depth }
                    .thenBy { preorderIndexByCategoryId.getValue(it.id) },
            )
            .toList()
    }
}
