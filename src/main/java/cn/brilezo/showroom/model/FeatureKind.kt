/*
 * Enumerates six feature sections, each carrying a string key, a Chinese title and subtitle, and a
 * system image name.
 */
package cn.brilezo.showroom.model

enum class FeatureKind(
    val rawValue: String,
    val title: String,
    val subtitle: String,
    val systemImage: String
) {
    COMPANY("company", "公司与品牌", "品牌历程与制造实力", "building.columns"),
    PRODUCTS("products", "产品中心", "整家产品与空间系统", "square.grid.2x2"),
    CASES("cases", "智慧展厅", "实景项目与风格灵感", "photo.on.rectangle.angled"),
    VIDEOS("videos", "品牌视频", "品牌片与制造影像", "play.rectangle"),
    DOCUMENTS("documents", "资料中心", "画册、产品与招商资料", "doc.richtext"),
    AI_DESIGN("aiDesign", "AI 设计", "梦享家 · 派设计 · 酷设计", "cube.transparent");

    /**
     * Returns the constant itself, so each case serves as its own identifier.
     */
    val id: FeatureKind
        get() = this
}
