/*
 * Turns a Markdown-like string, which may contain HTML image tags, into a flat, ordered list of
 * display blocks. parse finds image tokens from both Markdown image syntax and HTML img tags,
 * orders them, and walks them with a cursor. Overlapping tokens and tokens inside fenced code are
 * skipped, and the text between tokens goes to appendTextBlocks. appendTextBlocks turns some HTML
 * tags into line breaks, decodes entities, then scans lines once to build code blocks, tables,
 * headings, list items, quotes, dividers and paragraphs.
 */
package cn.brilezo.showroom.ui.screens

object KnowledgeMarkdownParser {
    /**
     * Group 1 is the alt text, which may contain backslash escapes. Group 2 is a destination in
     * angle brackets and group 3 a bare destination without spaces or ')'. Group 4 is an optional
     * double-quoted title. For ![a\]b](<x y.png> "t"), the alt is "a\]b", the source is "x y.png"
     * and the title is "t".
     */
    private val markdownImage = Regex("""!\[((?:\\.|[^\]\\\n])*)]\(\s*(?:<([^>\n]*)>|([^\s)]+))(?:\s+"((?:\\.|[^"\\\n])*)")?\s*\)""")
    private val htmlImage = Regex("""<img\b[^>]*>""", RegexOption.IGNORE_CASE)
    private val htmlSource = Regex("""\bsrc\s*=\s*(?:"([^"]*)"|'([^']*)'|([^\s"'=<>]+))""", RegexOption.IGNORE_CASE)
    private val htmlAlt = Regex("""\balt\s*=\s*(?:"([^"]*)"|'([^']*)'|([^\s"'=<>]+))""", RegexOption.IGNORE_CASE)
    private val htmlTitle = Regex("""\btitle\s*=\s*(?:"([^"]*)"|'([^']*)'|([^\s"'=<>]+))""", RegexOption.IGNORE_CASE)
    /**
     * Allows up to three leading spaces and drops closing hashes, so "## Intro ##" gives level 2
     * and the text "Intro".
     */
    private val heading = Regex("""\s{0,3}(#{1,6})\s+(.+?)(?:\s+#+)?\s*""")
    private val unordered = Regex("""\s*[-*+•]\s+(.+)""")
    /**
     * Accepts "3. x", "3) x", or "3、x", where no space is needed after the ideographic comma; the
     * number is kept as written.
     */
    private val ordered = Regex("""\s*(\d{1,9})(?:[.)]\s+|、\s*)(.+)""")
    private val quote = Regex("""\s*>\s?(.*)""")
    /**
     * Matches rows such as "|:--|--:|" or "--- | ---"; a bare "---" line also matches.
     */
    private val tableDivider = Regex("""\s*\|?\s*:?-+:?\s*(?:\|\s*:?-+:?\s*)*\|?\s*""")
    private val divider = Regex("""\s*(?:(?:-\s*){3,}|(?:\*\s*){3,}|(?:_\s*){3,})""")
    private val incompleteHtmlImage = Regex("""<img\b""", RegexOption.IGNORE_CASE)
    /**
     * MULTILINE makes ^ match at every line start, so each indented or unindented fence line is
     * found.
     */
    private val codeFence = Regex("""^[ \t]*```""", RegexOption.MULTILINE)

    fun parse(markdown: String): List<KnowledgeMarkdownBlock> {
        if (markdown.isBlank()) return emptyList()
        // Tokens are sorted by start position, and on equal starts the longest comes first, so a
        // shorter match nested in an earlier token is skipped later by the cursor check.
        val tokens = buildList {
            markdownImage.findAll(markdown).forEach { match ->
                val source = match.groups[2]?.value ?: match.groups[3]?.value
                add(
                    ImageToken(
                        range = match.range,
                        image = source?.takeIf(String::isNotBlank)?.let {
                            KnowledgeMarkdownImage(
                                source = it.decodeHtmlEntities(),
                                altText = unescapeMarkdown(match.groupValues[1]),
                                title = match.groups[4]?.value?.let { title -> unescapeMarkdown(title) },
                            )
                        },
                    ),
                )
            }
            htmlImage.findAll(markdown).forEach { match ->
                val token = match.value
                add(
                    ImageToken(
                        range = match.range,
                        image = htmlAttribute(htmlSource, token)?.takeIf(String::isNotBlank)?.let {
                            KnowledgeMarkdownImage(
                                source = it,
                                altText = htmlAttribute(htmlAlt, token).orEmpty(),
                                title = htmlAttribute(htmlTitle, token),
                            )
                        },
                    ),
                )
            }
        }.sortedWith(compareBy<ImageToken> { it.range.first }.thenByDescending { it.range.last })

        // Image syntax inside a fenced code block is code: from an opening fence to its closing one.
        val fencedCode = codeFence.findAll(markdown).map { it.range.first }.chunked(2)
            .map { fences -> fences[0]..(fences.getOrNull(1) ?: markdown.length) }.toList()
        val output = mutableListOf<KnowledgeMarkdownBlock>()
        var cursor = 0
        tokens.forEach { token ->
            if (token.range.first < cursor || fencedCode.any { token.range.first in it }) return@forEach
            appendTextBlocks(markdown.substring(cursor, token.range.first), output)
            token.image?.let { output.add(KnowledgeMarkdownBlock.Image(it)) }
            // The cursor moves past the token's last index so the next text slice starts right
            // after it.
            cursor = token.range.last + 1
        }
        val tail = markdown.substring(cursor)
        // A trailing <img tag without its closing '>' is left out of the text.
        val incompleteHtmlTag = incompleteHtmlImage.find(tail)
            ?.takeIf { match -> !tail.substring(match.range.first).contains('>') }
        if (incompleteHtmlTag == null) {
            appendTextBlocks(tail, output)
        } else {
            appendTextBlocks(tail.substring(0, incompleteHtmlTag.range.first), output)
        }
        return output
    }

    private fun appendTextBlocks(rawText: String, destination: MutableList<KnowledgeMarkdownBlock>) {
        // br, p and div tags become newlines before lines are split, so they separate paragraphs.
        // Entities are decoded only after the tags are replaced.
        val text = rawText
            .replace(Regex("""<br\s*/?>""", RegexOption.IGNORE_CASE), "\n")
            .replace(Regex("""</?(?:p|div)\b[^>]*>""", RegexOption.IGNORE_CASE), "\n")
            .decodeHtmlEntities()
        val paragraph = mutableListOf<String>()
        var codeLines: MutableList<String>? = null
        val lines = text.lines()
        var index = 0

        fun flushParagraph() {
            val value = paragraph.joinToString("\n").trim()
            paragraph.clear()
            // Drops paragraphs made only of markup characters, such as a stray "**" or "-|-".
            if (value.isNotEmpty() && value.any { character -> character !in "*_`~#>-|" }) {
                destination.add(KnowledgeMarkdownBlock.Paragraph(value))
            }
        }

        while (index < lines.size) {
            val line = lines[index]
            if (line.trimStart().startsWith("```")) {
                flushParagraph()
                // Fences toggle the block: the first one opens it and the next emits the collected
                // lines. Text after the backticks is ignored.
                codeLines = if (codeLines == null) {
                    mutableListOf()
                } else {
                    destination.add(KnowledgeMarkdownBlock.Code(codeLines.joinToString("\n")))
                    null
                }
                index++
                continue
            }
            if (codeLines != null) {
                codeLines.add(line)
                index++
                continue
            }

            // A line with pipes followed by a divider row starts a table.
            if (line.contains('|') && index + 1 < lines.size && tableDivider.matches(lines[index + 1])) {
                flushParagraph()
                val rows = mutableListOf(parseTableRow(line))
                // Skips the header row and the divider row. Body rows then continue until a blank
                // line or a line without a pipe.
                index += 2
                while (index < lines.size && lines[index].isNotBlank() && lines[index].contains('|')) {
                    rows.add(parseTableRow(lines[index]))
                    index++
                }
                destination.add(KnowledgeMarkdownBlock.Table(rows))
                continue
            }

            if (line.isBlank()) {
                flushParagraph()
                index++
                continue
            }

            // All four patterns are tried, but the first non-null branch wins. For example, "- -
            // -" becomes an unordered item "- -", because that branch comes before the divider
            // check.
            val completeHeading = heading.matchEntire(line)
            val completeUnordered = unordered.matchEntire(line)
            val completeOrdered = ordered.matchEntire(line)
            val completeQuote = quote.matchEntire(line)
            when {
                completeHeading != null -> {
                    flushParagraph()
                    destination.add(
                        KnowledgeMarkdownBlock.Heading(
                            level = completeHeading.groupValues[1].length,
                            text = completeHeading.groupValues[2].trim(),
                        ),
                    )
                }

                completeUnordered != null -> {
                    flushParagraph()
                    destination.add(
                        KnowledgeMarkdownBlock.UnorderedItem(completeUnordered.groupValues[1].trim()),
                    )
                }

                completeOrdered != null -> {
                    flushParagraph()
                    destination.add(
                        KnowledgeMarkdownBlock.OrderedItem(
                            number = completeOrdered.groupValues[1],
                            text = completeOrdered.groupValues[2].trim(),
                        ),
                    )
                }

                completeQuote != null -> {
                    flushParagraph()
                    destination.add(KnowledgeMarkdownBlock.Quote(completeQuote.groupValues[1].trim()))
                }

                divider.matches(line) -> {
                    flushParagraph()
                    destination.add(KnowledgeMarkdownBlock.Divider)
                }

                else -> paragraph.add(line)
            }
            index++
        }
        // A fence left open at the end still yields a code block when it holds at least one line.
        codeLines?.takeIf(List<String>::isNotEmpty)?.let {
            destination.add(KnowledgeMarkdownBlock.Code(it.joinToString("\n")))
        }
        flushParagraph()
    }

    /**
     * Strips the outer pipes before splitting, so "| a | b |" gives ["a", "b"].
     */
    private fun parseTableRow(line: String): List<String> = line.trim()
        .trim(*charArrayOf('|'))
        .split(*charArrayOf('|'))
        .map { it.trim() }

    /**
     * Takes whichever group matched (double-quoted, single-quoted or unquoted) and decodes its
     * entities.
     */
    private fun htmlAttribute(expression: Regex, token: String): String? {
        val match = expression.find(token) ?: return null
        return (1..3)
            .firstNotNullOfOrNull { match.groups[it]?.value }
            ?.decodeHtmlEntities()
    }

    /**
     * Removes a backslash only before ASCII punctuation, so "\*" becomes "*" while "\a" is kept.
     */
    private fun unescapeMarkdown(value: String): String = value.replace(
        Regex("""\\([!-/:-@\[-`{-~])"""),
        "$1",
    )

    /**
     * A null image marks a range that is removed from the text without adding an image block.
     */
    private data class ImageToken(
        val range: IntRange,
        val image: KnowledgeMarkdownImage?,
    )
}
