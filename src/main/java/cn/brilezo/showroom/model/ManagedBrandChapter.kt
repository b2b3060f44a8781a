/*
 * Describes one chapter with its identifiers, heading text, and paragraph and bullet lists, all of
 * them non-null.
 */
package cn.brilezo.showroom.model

data class ManagedBrandChapter(
    val id: String,
    val index: String,
    val label: String,
    val eyebrow: String,
    val title: String,
    val lead: String,
    val paragraphs: List<String>,
    val bullets: List<String>
)
