/*
 * Lists the two video categories, each with a raw value and display titles.
 */
package cn.brilezo.showroom.model

enum class VideoCategory(
    val rawValue: String,
    val title: String,
    val subtitle: String,
    val eyebrow: String
) {
    BRAND("brand", "品牌视频", "品牌故事与制造实力", "BRAND FILM"),
    CASE("case", "案例视频", "真实空间与落地细节", "CASE FILM")
}
