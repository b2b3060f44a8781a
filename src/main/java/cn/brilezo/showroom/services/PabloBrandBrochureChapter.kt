package cn.brilezo.showroom.services

/**
 * One brochure chapter: heading texts plus its paragraphs in list order.
 */
data class PabloBrandBrochureChapter(
    val eyebrow: String,
    val title: String,
    val subtitle: String,
    val paragraphs: List<PabloBrandBrochureParagraph>
)
