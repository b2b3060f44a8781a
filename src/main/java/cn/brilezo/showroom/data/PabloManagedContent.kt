/*
 * Decodes Gson JSON content modules into the showroom's brand, product, video, case, document and
 * factory-recording models, failing fast on bad input. Each public function takes a root
 * JsonObject and either returns a copy of the given BrandExperience with some parts replaced or
 * returns a fresh list. require() failures throw IllegalArgumentException and the explicit throws
 * raise IllegalStateException, so one bad entry rejects the whole module. The top-level helpers
 * read fields with fallbacks, cap string length, check media URLs through
 * PabloContentModuleRepository, and reject repeated ids through unique(). The object holds no
 * state, so its functions can be called in any order.
 */
package cn.brilezo.showroom.data

import cn.brilezo.showroom.R
import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.BrandStat
import cn.brilezo.showroom.model.BrandVideo
import cn.brilezo.showroom.model.DocumentAccess
import cn.brilezo.showroom.model.DocumentKind
import cn.brilezo.showroom.model.DocumentSection
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.ManagedBrand
import cn.brilezo.showroom.model.ManagedBrandChapter
import cn.brilezo.showroom.model.ManagedBrandMilestone
import cn.brilezo.showroom.model.ManagedMaterialPartner
import cn.brilezo.showroom.model.PabloMaterialCollection
import cn.brilezo.showroom.model.PageBundleFormat
import cn.brilezo.showroom.model.PageBundleManifest
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.model.ProductSeries
import cn.brilezo.showroom.model.ProjectCase
import cn.brilezo.showroom.model.VideoCategory
import cn.brilezo.showroom.model.VideoSource
import cn.brilezo.showroom.services.PabloContentModuleRepository

import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.net.URI

internal object PabloManagedContent {
    /**
     * Keeps the original's structure but clears every hero and company field except a placeholder
     * title, drops the hero image, and empties managedBrand. Screens can still render their layout
     * with no content.
     */
    fun unavailableBrand(original: BrandExperience): BrandExperience {
        return original.copy(
            hero = original.hero.copy(
                eyebrow = "",
                title = "品牌内容暂不可用",
                subtitle = "",
                actionTitle = "",
                imageUrl = null
            ),
            company = original.company.copy(
                title = "暂无品牌资料",
                summary = "",
                positioning = "",
                facts = emptyList(),
                stats = emptyList(),
                sourceUrl = ""
            ),
            managedBrand = ManagedBrand(emptyList(), emptyList(), emptyList())
        )
    }

    /**
     * Both "products" and "categories" must be JSON arrays, or require throws before anything is
     * decoded. Products are decoded first because each category's count is taken from them.
     */
    fun products(root: JsonObject, original: BrandExperience): BrandExperience {
        require(root.get("products")?.isJsonArray == true && root.get("categories")?.isJsonArray == true)
        // Each asset needs an imageUrl that passes media(). Its thumbnailUrl falls back to that
        // same image, so an asset without a thumbnail reuses its full image.
        val decodedProducts = objects(root, "products").map { value ->
            ProductSeries(
                id = value.required("id"),
                title = value.required("title"),
                subtitle = value.text("subtitle"),
                category = value.required("category"),
                imageUrl = value.media("imageUrl"),
                thumbnailUrl = value.media("thumbnailUrl"),
                collection = value.optional("collection"),
                isMaterialSample = value.bool("isMaterialSample"),
                description = value.text("description"),
                highlights = value.strings("highlights"),
                assets = objects(value, "assets").map { asset ->
                    PabloBirkleyProductMedia(
                        role = asset.text("role"),
                        label = asset.optional("label"),
                        sortOrder = asset.int("sortOrder"),
                        imageUrl = asset.media("imageUrl") ?: throw IllegalStateException(""),
                        thumbnailUrl = asset.media("thumbnailUrl") ?: asset.media("imageUrl")!!
                    )
                }
            )
        }.unique { it.id }
        val products = decodedProducts
        // A category matches products through productCategory, which is the JSON "category" or the
        // title when that is missing or blank. For example, title "Tiles" with no category counts
        // products whose category is "Tiles".
        val decodedCategories = objects(root, "categories").map { value ->
            val title = value.required("title")
            // A blank category falls back to the category title.
            val category = value.text("category", title).ifBlank { title }
            PabloProductCategory(
                id = value.required("id"),
                title = title,
                shortTitle = value.text("shortTitle", title),
                icon = runCatching { PabloCategoryIcon.valueOf(value.text("icon")) }
                    .getOrDefault(PabloCategoryIcon.GRIDVIEW),
                count = products.count { product -> product.category == category },
                description = value.text("description", value.text("subtitle")),
                productCategory = category
            )
        }.unique { it.id }
        val categories = decodedCategories
        // Every product must land in some category. A product with category "Stone" and no
        // matching productCategory rejects the whole call, while a category with no products is
        // kept with count 0.
        require(products.all { product -> categories.any { category -> category.productCategory == product.category } }) { "" }
        // When the key is absent this is null, and the copy below stores null rather than keeping
        // the original's materialCollections.
        val materialCollections = root.takeIf { it.has("materialCollections") }?.let { value ->
            objects(value, "materialCollections").map { collection ->
                PabloMaterialCollection(
                    id = collection.required("id"),
                    title = collection.required("title"),
                    subtitle = collection.text("subtitle"),
                    category = collection.text("category")
                )
            }.unique { it.id }
        }
        return original.copy(
            products = products,
            productCategories = categories,
            materialCollections = materialCollections
        )
    }

    /**
     * Brand videos come first, then case fallback videos. The index runs across the joined list,
     * so with three brand videos the first fallback video gets sourceOrder 3 unless it sets one.
     */
    fun videos(root: JsonObject): List<BrandVideo> {
        require(
            root.get("brandVideos")?.isJsonArray == true &&
                root.get("caseFallbackVideos")?.isJsonArray == true
        )
        return (objects(root, "brandVideos") + objects(root, "caseFallbackVideos"))
            .mapIndexed { index, value ->
                BrandVideo(
                    id = value.required("id"),
                    title = value.required("title"),
                    subtitle = value.text("subtitle"),
                    coverRes = when (value.optional("coverResource")) {
                        "pablo_hero" -> R.drawable.pablo_hero
                        "pablo_video_jinyoung_partnership_cover" ->
                            R.drawable.pablo_video_jinyoung_partnership_cover
                        "pablo_video_pmma_demo_cover" ->
                            R.drawable.pablo_video_pmma_demo_cover
                        "pablo_video_jinyoung_interview_cover" ->
                            R.drawable.pablo_video_jinyoung_interview_cover
                        "pablo_video_industrial_park_cover" ->
                            R.drawable.pablo_video_industrial_park_cover
                        else -> null
                    },
                    coverUrl = value.media("coverUrl"),
                    duration = value.text("duration"),
                    source = VideoSource.Remote(
                        value.media("videoUrl") ?: throw IllegalStateException("视频地址缺失")
                    ),
                    category = if (value.text("category") == "CASE") VideoCategory.CASE
                    else VideoCategory.BRAND,
                    caseCategoryId = value.optional("categoryId"),
                    preferredAspectRatio = value.optional("preferredAspectRatio")?.toFloatOrNull(),
                    sourceOrder = value.int("sourceOrder", fallback = index)
                )
            }.unique { it.id }
    }

    /**
     * A case shows its category's title when categoryId is set, and falls back to its own "style"
     * text when it is absent. An id that names no category throws.
     */
    fun cases(root: JsonObject): List<ProjectCase> {
        require(root.get("cases")?.isJsonArray == true && root.get("categories")?.isJsonArray == true)
        // Repeated category ids are rejected here, because associate would otherwise silently keep
        // the last title.
        val categoryTitles = objects(root, "categories").unique {
            it.required("id")
        }.associate { it.required("id") to it.required("title") }
        return objects(root, "cases").map { value ->
            val category = value.optional("categoryId")
                ?.let { id -> categoryTitles[id] ?: throw IllegalStateException("") }
                ?: value.text("style")
            ProjectCase(
                id = value.required("id"),
                title = value.required("title"),
                style = category,
                space = value.text("space"),
                imageUrls = value.strings("imageUrls").ifEmpty {
                    value.media("imageUrl")?.let(::listOf).orEmpty()
                }.also { urls ->
                    require(
                        urls.all { url ->
                            PabloContentModuleRepository.trustedPublicMedia(url)
                        }
                    )
                },
                description = value.text("description")
            )
        }.unique { it.id }
    }

    /**
     * Ordinal follows array position, so the JSON order sets section order. The title falls back
     * to the required name, and repeated names are rejected.
     */
    fun documentSections(root: JsonObject): List<DocumentSection> {
        val values = objects(root, "sections")
        require(root.get("sections")?.isJsonArray == true)
        return values.mapIndexed { index, value ->
            DocumentSection(
                name = value.required("name"),
                title = value.text("title", value.required("name")),
                subtitle = value.text("subtitle"),
                ordinal = index
            )
        }.unique { it.name }
    }

    /**
     * When member is false, any non-public document makes the whole call throw rather than being
     * filtered out. Sections are decoded from the same root, so it must also carry "sections".
     */
    fun documents(root: JsonObject, member: Boolean): List<PresentationDocument> {
        val sections = documentSections(root)
        val sectionsByName = sections.associateBy { it.name }
        val values = objects(root, "documents")
        require(root.get("documents")?.isJsonArray == true)
        return values.map { value ->
            val access = DocumentAccess.valueOf(value.required("access"))
            require(member || access == DocumentAccess.PUBLIC_PRESENTATION)
            val sourceValue = value.getAsJsonObject("source") ?: throw IllegalStateException("资料来源缺失")
            // Documents from the module must not point at a bundled local file.
            require(sourceValue.optional("localUrl") == null) { "接口资料不可回退到内置文件" }
            val type = sourceValue.required("type")
            val source = when (type) {
                "pageBundle" -> {
                    val manifest = manifest(sourceValue.getAsJsonObject("manifest") ?: throw IllegalStateException(""))
                    val baseUrl = sourceValue.optional("baseUrl")?.also { url ->
                        require(
                            PabloContentModuleRepository.trustedPageBundleBaseUrl(url)
                        ) { "资料根地址必须使用受控公开 CDN" }
                    }
                    // Member bundles without a base URL are served through private asset ids.
                    val pageAssets = if (baseUrl == null && access != DocumentAccess.PUBLIC_PRESENTATION) {
                        sourceValue.assetMap("pageAssets")
                    } else {
                        null
                    }
                    val thumbAssets = if (baseUrl == null && access != DocumentAccess.PUBLIC_PRESENTATION) {
                        sourceValue.assetMap("thumbnailAssets")
                    } else {
                        null
                    }
                    require(baseUrl != null || pageAssets != null) { "资料根地址缺失" }
                    // An empty page map is rejected, so an asset-served bundle has at least one
                    // page.
                    require(pageAssets == null || pageAssets.isNotEmpty())
                    DocumentSource.PageBundle(
                        "",
                        format = manifest.format,
                        manifest = manifest,
                        baseUrl = baseUrl,
                        pageAssets = pageAssets,
                        thumbnailAssets = thumbAssets
                    )
                }
                "article" -> DocumentSource.Article(
                    "",
                    relatedDocumentId = sourceValue.optional("relatedDocumentId"),
                    relatedActionTitle = sourceValue.optional("relatedActionTitle"),
                    body = sourceValue.get("body")?.asString ?: throw IllegalStateException("文章内容缺失")
                )
                "publicAsset" -> {
                    // Only PDF MIME types whose URL passes trustedPublicPdfUrl are accepted.
                    val url = sourceValue.required("url")
                    val mime = sourceValue.required("mimeType")
                    require(
                        mime == "application/pdf" &&
                            PabloContentModuleRepository.trustedPublicPdfUrl(url)
                    ) { "" }
                    DocumentSource.PublicAsset(url = url, mimeType = mime)
                }
                "privateAsset" -> {
                    // Private assets are allowed only for non-public access. The asset id must
                    // match the UUID_V4 pattern and the MIME type must be PDF.
                    require(access != DocumentAccess.PUBLIC_PRESENTATION)
                    val assetID = sourceValue.required("assetId")
                    require(PabloContentModuleRepository.UUID_V4.matches(assetID))
                    require(sourceValue.required("mimeType") == "application/pdf")
                    DocumentSource.PrivateAsset(
                        assetId = assetID,
                        mimeType = "application/pdf"
                    )
                }
                "website" -> {
                    // Websites are allowed only for public presentations and need an https scheme.
                    // A malformed URL makes URI throw.
                    require(access == DocumentAccess.PUBLIC_PRESENTATION)
                    val url = sourceValue.required("url")
                    require(URI(url).scheme == "https")
                    DocumentSource.Website(url)
                }
                "generated" -> DocumentSource.Generated
                else -> throw IllegalStateException("不支持的资料来源")
            }
            // The section must name one of the decoded sections. isListed defaults to true when it
            // is absent.
            PresentationDocument(
                id = value.required("id"),
                title = value.required("title"),
                subtitle = value.text("subtitle"),
                typeLabel = value.text("typeLabel"),
                pageCount = value.int("pageCount"),
                kind = DocumentKind.valueOf(value.required("kind")),
                source = source,
                section = sectionsByName[value.required("section")] ?: throw IllegalStateException("资料分区不存在"),
                access = access,
                notice = value.optional("notice"),
                isListed = value.bool("isListed", fallback = true)
            )
        }.unique { it.id }
    }

    /**
     * Only pageArrangement "single_pages" gives SINGLE_PAGES; the default "cover_spreads" and any
     * other value give PRINT_SPREADS.
     */
    fun manifest(value: JsonObject): PageBundleManifest {
        val layout = value.text("pageArrangement", "cover_spreads")
        val decoded = PageBundleManifest(
            id = value.required("id"),
            version = value.int("version"),
            title = value.text("title"),
            spreadCount = value.int("spreadCount"),
            singlePageCount = value.int("singlePageCount"),
            spreadWidth = value.int("spreadWidth"),
            spreadHeight = value.int("spreadHeight"),
            pagePattern = value.required("pagePattern"),
            thumbnailPattern = value.required("thumbnailPattern"),
            sourceSha256 = value.text("sourceSha256"),
            format = if (layout == "single_pages") {
                PageBundleFormat.SINGLE_PAGES
            } else {
                PageBundleFormat.PRINT_SPREADS
            }
        )
        // Only upper bounds are checked. Missing counts and sizes read as 0 through int() and
        // still pass.
        require(
            decoded.spreadCount <= 2_000 &&
                decoded.spreadWidth <= 30_000 &&
                decoded.spreadHeight <= 30_000
        )
        // Patterns must stay relative paths without parent traversal.
        listOf(decoded.pagePattern, decoded.thumbnailPattern).forEach { pattern ->
            require(
                !pattern.startsWith('/') &&
                    !pattern.contains('\\') &&
                    pattern.split('/').none { it == ".." } &&
                    Regex("[A-Za-z0-9_./-]*%0?[0-9]*d[A-Za-z0-9_./-]*").matches(pattern)
            )
        }
        return decoded
    }

    /**
     * Each hero and company field comes from JSON when present and from the original otherwise. A
     * key present with an empty string gives "" rather than the original, because text() falls
     * back only on missing or null. Facts and stats are replaced only when their key exists.
     * managedBrand is always rebuilt, and any list whose key is missing becomes null.
     */
    fun brand(root: JsonObject, original: BrandExperience): BrandExperience {
        val heroValue = root.getAsJsonObject("hero")
        val companyValue = root.getAsJsonObject("company")
        return original.copy(
                hero = original.hero.copy(
                    eyebrow = heroValue?.text("eyebrow", original.hero.eyebrow) ?: original.hero.eyebrow,
                    title = heroValue?.text("title", original.hero.title) ?: original.hero.title,
                    subtitle = heroValue?.text("subtitle", original.hero.subtitle) ?: original.hero.subtitle,
                    actionTitle = heroValue?.text("actionTitle", original.hero.actionTitle) ?: original.hero.actionTitle,
                    imageUrl = heroValue?.media("imageUrl") ?: original.hero.imageUrl
                ),
                company = original.company.copy(
                    title = companyValue?.text("title", original.company.title) ?: original.company.title,
                    summary = companyValue?.text("summary", original.company.summary) ?: original.company.summary,
                    positioning = companyValue?.text("positioning", original.company.positioning) ?: original.company.positioning,
                    facts = companyValue?.takeIf { it.has("facts") }?.strings("facts") ?: original.company.facts,
                    stats = companyValue?.takeIf { it.has("stats") }?.let { companyValue ->
                        objects(companyValue, "stats").map { value ->
                            BrandStat(value.required("id"), value.text("value"), value.text("label"))
                        }
                    } ?: original.company.stats,
                    sourceUrl = companyValue?.text("sourceUrl", original.company.sourceUrl) ?: original.company.sourceUrl
                ),
                managedBrand = ManagedBrand(
                    chapters = root.takeIf { it.has("chapters") }?.let { chapterRoot ->
                        objects(chapterRoot, "chapters").map { value ->
                            ManagedBrandChapter(
                                id = value.required("id"),
                                index = value.text("index"),
                                label = value.text("label"),
                                eyebrow = value.text("eyebrow"),
                                title = value.text("title"),
                                lead = value.text("lead"),
                                paragraphs = value.strings("paragraphs"),
                                bullets = value.strings("bullets")
                            )
                        }.unique { it.id }
                    },
                    milestones = root.takeIf { it.has("milestones") }?.let { milestoneRoot ->
                        objects(milestoneRoot, "milestones").map { value ->
                            ManagedBrandMilestone(
                                index = value.text("index"),
                                marker = value.text("marker"),
                                place = value.text("place"),
                                title = value.text("title"),
                                body = value.text("body")
                            )
                        }
                    },
                    materialPartners = root.takeIf { it.has("materialPartners") }?.let { partnerRoot ->
                        objects(partnerRoot, "materialPartners").map { value ->
                            ManagedMaterialPartner(
                                id = value.required("id"),
                                name = value.text("name"),
                                origin = value.text("origin"),
                                logoUrl = value.media("logoUrl") ?: throw IllegalStateException(""),
                                logoVariant = value.text("logoVariant", "compact")
                            )
                        }.unique { it.id }
                    }
                )
            )
    }

    /**
     * Each mediaUrl must be https on one of the two listed hosts, with no user info and no
     * explicit port; URI reports an absent port as -1.
     */
    fun factory(root: JsonObject): List<FactoryRecording> {
        require(root.get("recordings")?.isJsonArray == true)
        return objects(root, "recordings").map { value ->
            val mediaUrl = value.required("mediaUrl")
            val uri = URI(mediaUrl)
            require(
                uri.scheme == "https" &&
                    uri.host in listOf("vod.media-cdn.example", "static.media-cdn.example") &&
                    uri.userInfo == null && uri.port == -1
            )
            // The ratio text splits on ':' or '/'. "9:16" gives 9/16 = 0.5625, "16/9" gives about
            // 1.78, and "1.5" has one part and gives 1.5. Non-numeric parts make toFloat throw.
            val numerator = value.text("aspectRatio", "9:16").split(':', '/')
            val aspectRatio = if (numerator.size == 2) {
                numerator[0].toFloat() / numerator[1].toFloat()
            } else {
                numerator[0].toFloat()
            }
            FactoryRecording(
                id = value.required("id"),
                title = value.required("title"),
                subtitle = value.text("subtitle").ifBlank { value.required("title") },
                duration = value.required("duration"),
                mediaUrl = mediaUrl,
                // Posters sit on the factory media host, which FactoryRecording checks; media()
                // admits the app-content hosts only.
                posterUrl = value.optional("posterUrl") ?: throw IllegalStateException("录播封面缺失"),
                aspectRatio = aspectRatio
            )
        }.unique { it.id }
    }

    // Maps relative page paths to private asset ids.
    private fun JsonObject.assetMap(field: String): Map<String, String> {
        // Each key must be a relative path without a leading slash, backslash or ".." segment, and
        // each value must match UUID_V4. A non-string value makes asString throw.
        val asset = getAsJsonObject(field) ?: throw IllegalStateException("")
        return asset.entrySet().associate { (key, value) ->
            require(
                !key.startsWith('/') && !key.contains('\\') &&
                    key.split('/').none { it == ".." }
            )
            val assetID = value.asString
            require(PabloContentModuleRepository.UUID_V4.matches(assetID))
            key to assetID
        }
    }
}

/**
 * A missing or JSON-null key gives the fallback, while a present empty string is returned as is.
 * Values over 20,000 characters are rejected.
 */
internal fun JsonObject.text(
    key: String,
    fallback: String = ""
): String = get(key)
    ?.takeUnless(JsonElement::isJsonNull)
    ?.asString
    ?.also { require(it.length <= 20_000) }
    ?: fallback

/**
 * Missing, null or blank values all throw, so callers get a non-blank string.
 */
internal fun JsonObject.required(key: String): String =
    text(key).also { require(it.isNotBlank()) }

/**
 * Missing, null and blank values all become null. Unlike text(), this applies no length cap.
 */
internal fun JsonObject.optional(key: String): String? =
    get(key)?.takeUnless(JsonElement::isJsonNull)?.asString?.takeIf(String::isNotBlank)

// Private: PabloAiLearningCatalog.kt keeps its own lenient int for the same receiver.
private fun JsonObject.int(
    key: String,
    fallback: Int = 0
): Int = get(key)?.takeUnless(JsonElement::isJsonNull)?.asInt ?: fallback

/**
 * A missing or null key gives the fallback. Gson's asBoolean reads the primitive value.
 */
internal fun JsonObject.bool(
    key: String,
    fallback: Boolean = false
): Boolean = get(key)?.takeUnless(JsonElement::isJsonNull)?.asBoolean ?: fallback

/**
 * A missing array gives an empty list, and each element is capped at 20,000 characters like
 * text().
 */
internal fun JsonObject.strings(
    key: String
): List<String> = getAsJsonArray(key)?.map { it.asString.also { value -> require(value.length <= 20_000) } }.orEmpty()

/**
 * A missing key gives an empty list, and any element that is not an object makes asJsonObject
 * throw.
 */
internal fun objects(
    value: JsonObject,
    key: String
): List<JsonObject> = value.getAsJsonArray(key)?.map { it.asJsonObject }.orEmpty()

internal fun JsonObject.media(
    key: String
): String? = optional(key)?.also {
    // Every present media URL must pass trustedPublicMedia, or the decode fails.
    require(PabloContentModuleRepository.trustedPublicMedia(it)) { "媒体地址无效" }
}

internal fun <T> List<T>.unique(
    id: (T) -> String
): List<T> {
    val values = map(id)
    // For example, ids [a, b, a] give 2 distinct values against 3 entries, so it throws. Otherwise
    // the same list is returned unchanged.
    require(values.distinct().size == values.size) { "内容编号重复" }
    return this
}
