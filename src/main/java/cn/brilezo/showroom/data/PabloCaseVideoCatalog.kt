/*
 * Builds a fixed, in-memory catalog of case videos and the categories they belong to. Each entry
 * in the videos list goes through the private slug-based caseVideo, which derives the video and
 * poster URLs from one shared base path. That overload then hands off to the internal caseVideo,
 * which checks the fields and wraps them as a remote BrandVideo tagged CASE. After the list is
 * built, each video's sourceOrder is replaced by its position. All of this runs when the object is
 * first initialized, so a failed check shows up on first access to the catalog.
 */
package cn.brilezo.showroom.data

import cn.brilezo.showroom.model.BrandVideo
import cn.brilezo.showroom.model.VideoCategory
import cn.brilezo.showroom.model.VideoSource

object PabloCaseVideoCatalog {
    /**
     * Base path shared by every entry built through the slug overload. Each slug becomes a folder
     * under it that holds master.mp4 and poster.jpg, so changing this value moves all fifteen
     * catalog videos at once.
     */
    private const val OSS_BASE_URL = "https://static.media-cdn.example/pablo/videos/cases"

    /**
     * sourceOrder is an ordering key, not a list index. Values run 0, 1, 2, 3, 8, so gaps are
     * allowed. Videos refer to these ids by plain string, and nothing here checks that a
     * referenced id exists.
     */
    val categories: List<PabloCaseVideoCategory> = listOf(
        PabloCaseVideoCategory(
            id = "whole-home",
            title = "整家实景",
            sourceOrder = 0,
            "house.lodge",
        ),
        PabloCaseVideoCategory(
            id = "living-dining",
            title = "客餐厅",
            sourceOrder = 1,
            "sofa",
        ),
        PabloCaseVideoCategory(
            id = "bedroom-storage",
            title = "卧室收纳",
            sourceOrder = 2,
            "bed.double",
        ),
        PabloCaseVideoCategory(
            id = "kitchen",
            title = "厨房空间",
            sourceOrder = 3,
            "cabinet",
        ),
        PabloCaseVideoCategory(
            id = "craft-material",
            title = "工艺与材质",
            sourceOrder = 8,
            "wrench.and.screwdriver",
        ),
    )

    // Source order follows the position in this list.
    val videos: List<BrandVideo> = listOf(
        caseVideo(
            slug = "case-20260614-modern-living",
            title = "新家落地",
            subtitle = "现代客餐厅",
            duration = "00:27",
            categoryId = "whole-home",
        ),
        caseVideo(
            slug = "case-20260617-bedroom-wardrobe",
            title = "极简卧室",
            subtitle = "一体化衣柜",
            duration = "00:17",
            categoryId = "bedroom-storage",
        ),
        caseVideo(
            slug = "case-20260618-bedroom-storage",
            title = "极简次卧",
            subtitle = "到顶收纳",
            duration = "00:30",
            categoryId = "bedroom-storage",
        ),
        caseVideo(
            slug = "case-20260622-warm-living",
            title = "暖木客厅",
            subtitle = "全屋落地",
            duration = "00:41",
            categoryId = "living-dining",
        ),
        caseVideo(
            slug = "case-20260623-tv-wall",
            title = "极简客厅",
            subtitle = "悬浮电视墙",
            duration = "01:00",
            categoryId = "living-dining",
        ),
        caseVideo(
            slug = "case-20260627-drawer-load-test",
            title = "工艺实测",
            subtitle = "抽屉承重",
            duration = "01:39",
            categoryId = "craft-material",
        ),
        caseVideo(
            slug = "case-20260703-french-living",
            title = "法式混搭客厅",
            subtitle = "实景落地",
            duration = "00:36",
            categoryId = "living-dining",
        ),
        caseVideo(
            slug = "case-20260706-cabinet-protection",
            title = "柜体防护",
            subtitle = "内外品质",
            duration = "00:49",
            categoryId = "craft-material",
        ),
        caseVideo(
            slug = "case-20260708-huiqingyuan",
            title = "汇清苑实景",
            subtitle = "双风格搭配",
            duration = "02:15",
            categoryId = "whole-home",
        ),
        caseVideo(
            slug = "case-20260710-gaming-room",
            title = "全案落地",
            subtitle = "电竞房",
            duration = "00:20",
            categoryId = "whole-home",
        ),
        caseVideo(
            slug = "case-20260710-render-vs-reality",
            title = "效果图对比",
            subtitle = "落地实景",
            duration = "00:20",
            categoryId = "whole-home",
        ),
        caseVideo(
            slug = "case-20260711-minimal-bedroom",
            title = "极简主卧",
            subtitle = "落地实景",
            duration = "00:22",
            categoryId = "bedroom-storage",
        ),
        caseVideo(
            slug = "case-20260713-minimal-kitchen",
            title = "极简厨房",
            subtitle = "落地实景",
            duration = "00:14",
            categoryId = "kitchen",
        ),
        caseVideo(
            slug = "case-20260714-minimal-wardrobe",
            title = "极简衣柜",
            subtitle = "到顶收纳",
            duration = "00:14",
            categoryId = "bedroom-storage",
        ),
        caseVideo(
            slug = "case-20260716-modern-tv-wall",
            title = "现代客厅",
            subtitle = "电视墙实景",
            duration = "00:55",
            categoryId = "living-dining",
        ),
    ).mapIndexed { index, video -> video.copy(sourceOrder = index) }

    /**
     * Slug overload used only by the videos list. The slug serves as both the video id and the
     * folder name, so slug s yields the base path plus /s/master.mp4 and /s/poster.jpg. It leaves
     * sourceOrder at the default 0, which the mapIndexed step on videos then overwrites; the third
     * entry, for example, ends with sourceOrder 2.
     */
    private fun caseVideo(
        slug: String,
        title: String,
        subtitle: String,
        duration: String,
        categoryId: String,
    ): BrandVideo = caseVideo(
        id = slug,
        title = title,
        subtitle = subtitle,
        duration = duration,
        videoUrl = "$OSS_BASE_URL/$slug/master.mp4",
        coverUrl = "$OSS_BASE_URL/$slug/poster.jpg",
        categoryId = categoryId,
    )

    /**
     * Builder that both overloads end in. Because it is internal, other code in the module can
     * call it directly with full URLs and an explicit sourceOrder. The subtitle is not checked, so
     * it may be blank, and categoryId may be null.
     */
    internal fun caseVideo(
        id: String,
        title: String,
        subtitle: String,
        duration: String,
        videoUrl: String,
        coverUrl: String? = null,
        categoryId: String? = null,
        sourceOrder: Int = 0,
    ): BrandVideo {
        // Each require throws IllegalArgumentException with its message. Inside the catalog's
        // initializer, that stops the whole object from loading, not just the one bad entry.
        require(id.isNotBlank()) { "Case video id must not be blank." }
        require(title.isNotBlank()) { "Case video title must not be blank." }
        require(duration.isNotBlank()) { "Case video duration must not be blank." }
        // The video URL must pass the isBosnieMediaUrl extension check before it is wrapped as a
        // remote source.
        require(videoUrl.isBosnieMediaUrl()) {
            "Case video URL must use the Acme static CDN."
        }
        // A null cover is allowed because the cover is optional. Only a cover that is actually
        // given must pass the same check as the video URL.
        require(coverUrl == null || coverUrl.isBosnieMediaUrl()) {
            "Case video cover URL must use the Acme static CDN."
        }

        // Every video built here gets VideoCategory.CASE. The categoryId is stored unchanged as
        // caseCategoryId, whether or not a matching category exists.
        return BrandVideo(
            id = id,
            title = title,
            subtitle = subtitle,
            coverUrl = coverUrl,
            duration = duration,
            source = VideoSource.Remote(videoUrl),
            category = VideoCategory.CASE,
            caseCategoryId = categoryId,
            sourceOrder = sourceOrder,
        )
    }
}
