package cn.brilezo.showroom.ui.screens

/**
 * The blocks that KnowledgeMarkdownParser splits an answer into, in reading order; text blocks keep
 * their inline markdown (emphasis, code, links), which KnowledgeMarkdownContent styles.
 */
sealed interface KnowledgeMarkdownBlock {
    data class Heading(val level: Int, val text: String) : KnowledgeMarkdownBlock
    data class Paragraph(val text: String) : KnowledgeMarkdownBlock
    data class UnorderedItem(val text: String) : KnowledgeMarkdownBlock
    // number is the list marker's digits, without the "." or ")" after them.
    data class OrderedItem(val number: String, val text: String) : KnowledgeMarkdownBlock
    data class Quote(val text: String) : KnowledgeMarkdownBlock
    data class Code(val text: String) : KnowledgeMarkdownBlock
    data class Image(val image: KnowledgeMarkdownImage) : KnowledgeMarkdownBlock
    data class Table(val rows: List<List<String>>) : KnowledgeMarkdownBlock
    data object Divider : KnowledgeMarkdownBlock
}

/** A markdown `![alt](source "title")` or HTML `<img>` image; source is checked when it is shown. */
data class KnowledgeMarkdownImage(
    val source: String,
    val altText: String?,
    val title: String?,
)
