/*
 * Turns a markdown string into a vertical column of Compose views: KnowledgeMarkdownParser splits
 * it into blocks, and KnowledgeMarkdownContent picks a composable for each block type.
 * Text-bearing blocks pass through inlineText, which styles bold, italic, code and link tokens
 * found by inlineMarkdownToken. Image blocks go through normalizedKnowledgeImageUrl, which uses
 * decodeHtmlEntities and admits only two hosts before Coil loads anything. Colors come from
 * LocalBrandPalette, so these composables must run under a provider of that palette.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BrokenImage
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.ui.theme.LocalBrandPalette
import coil3.compose.SubcomposeAsyncImage
import coil3.compose.SubcomposeAsyncImageContent
import coil3.request.ImageRequest
import coil3.request.crossfade
import java.net.URI
import java.util.Locale

/**
 * Bold is tried before italic, so "**a**" is one bold token and not two italics around a bare "*".
 * No token may contain its own delimiter or a newline, so markup does not nest. A link's target
 * may hold no space or ")".
 */
private val inlineMarkdownToken =
    "(\\*\\*[^*\\n]+\\*\\*|__[^_\\n]+__|`[^`\\n]+`|\\*[^*\\n]+\\*|_[^_\\n]+_|\\[[^\\]\\n]+]\\([^) \\n]+\\))".toRegex()

// Accepts only images from the allowed hosts; plain HTTP is upgraded to HTTPS for the document host only.
fun normalizedKnowledgeImageUrl(source: String): String? {
    // Sources may arrive HTML-escaped, so "&amp;" in a query string becomes "&" before parsing.
    val decoded = source.decodeHtmlEntities().trim()
    // The URI constructor throws on malformed input, such as an unescaped space; runCatching turns
    // that into a rejection.
    val uri = runCatching { URI(decoded) }.getOrNull() ?: return null
    // Relative or opaque sources such as "/a.png" or "data:..." have no host and are rejected
    // here.
    val host = uri.host?.lowercase(Locale.ROOT) ?: return null
    // The host must match exactly; a subdomain of an allowed host does not pass.
    if (host !in setOf("static.knowledge-assets.example", "docmind-api-cn-beijing.oss-cn-beijing.aliyuncs.com")) {
        return null
    }
    if (uri.userInfo != null || uri.fragment != null) return null
    if (uri.port != -1 && uri.port != 443 && uri.port != 80) return null
    return when {
        uri.scheme.equals("https", ignoreCase = true) -> decoded
        uri.scheme.equals("http", ignoreCase = true) &&
            host == "docmind-api-cn-beijing.oss-cn-beijing.aliyuncs.com" ->
            decoded.replaceFirst(Regex("^http:", RegexOption.IGNORE_CASE), "https:")
        else -> null
    }
}

/**
 * Blocks are separated by 10dp of spacing. Only Heading, Paragraph, list items and Quote get
 * inline styling; Code text is shown raw.
 */
@Composable
fun KnowledgeMarkdownContent(
    markdown: String,
    modifier: Modifier = Modifier,
) {
    val palette = LocalBrandPalette.current
    // Parsing reruns only when the markdown string changes, not on every recomposition.
    val blocks = remember(markdown) { KnowledgeMarkdownParser.parse(markdown) }
    Column(
        modifier = modifier.testTag("knowledge.assistant.markdown"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Divider is matched by identity rather than with "is", because it carries no data.
        blocks.forEach { block ->
            when (block) {
                is KnowledgeMarkdownBlock.Heading -> {
                    // Levels 1 to 3 get their own sizes; level 4 and any other value fall back to
                    // 16sp.
                    val size = when (block.level) {
                        1 -> 24.sp
                        2 -> 21.sp
                        3 -> 18.sp
                        else -> 16.sp
                    }
                    // Levels 1 and 2 get 5dp of extra top padding, and deeper levels get 2dp.
                    Text(
                        text = inlineText(block.text, palette.primaryText, palette.accent),
                        modifier = Modifier.padding(top = if (block.level <= 2) 5.dp else 2.dp),
                        color = palette.primaryText,
                        fontSize = size,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = when (block.level) {
                            // Levels 3 and deeper share 25sp line height even though their font
                            // sizes differ.
                            1 -> 32.sp
                            2 -> 29.sp
                            else -> 25.sp
                        },
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                is KnowledgeMarkdownBlock.Paragraph ->
                    Text(
                        text = inlineText(block.text, palette.primaryText, palette.accent),
                        color = palette.primaryText,
                        style = MaterialTheme.typography.bodyLarge.copy(lineBreak = LineBreak.Paragraph),
                        lineHeight = 27.sp,
                    )
                is KnowledgeMarkdownBlock.UnorderedItem ->
                    KnowledgeListRow(label = "•", text = block.text)
                is KnowledgeMarkdownBlock.OrderedItem ->
                    KnowledgeListRow(label = "${block.number}.", text = block.text)
                is KnowledgeMarkdownBlock.Quote -> {
                    // Quote text uses the secondary color both as base color and in inlineText, so
                    // bold and italic spans inside a quote keep the muted color.
                    Surface(
                        shape = RoundedCornerShape(10.dp),
                        color = palette.surface,
                        border = BorderStroke(1.dp, palette.hairline),
                    ) {
                        Text(
                            text = inlineText(block.text, palette.secondaryText, palette.accent),
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 11.dp),
                            color = palette.secondaryText,
                            style = MaterialTheme.typography.bodyMedium.copy(lineBreak = LineBreak.Paragraph),
                            lineHeight = 23.sp,
                        )
                    }
                }
                is KnowledgeMarkdownBlock.Code ->
                    Surface(shape = RoundedCornerShape(10.dp), color = palette.surface) {
                        // Horizontal scrolling gives the text unbounded width, so long code lines
                        // scroll instead of wrapping.
                        Text(
                            text = block.text,
                            modifier = Modifier
                                .horizontalScroll(rememberScrollState())
                                .padding(13.dp),
                            color = palette.primaryText,
                            fontFamily = FontFamily.Monospace,
                            fontSize = 13.sp,
                            lineHeight = 20.sp,
                        )
                    }
                is KnowledgeMarkdownBlock.Image -> KnowledgeRemoteImage(block.image)
                is KnowledgeMarkdownBlock.Table -> KnowledgeMarkdownTable(block.rows)
                // Spacing above and below the rule is the column's 10dp plus this 4dp padding.
                KnowledgeMarkdownBlock.Divider ->
                    HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp), color = palette.hairline)
            }
        }
    }
}

/**
 * Draws the marker on the left and the item text beside it; callers pass "•" or "N." as the label.
 */
@Composable
private fun KnowledgeListRow(label: String, text: String) {
    val palette = LocalBrandPalette.current
    // Top alignment keeps the marker on the first line when the text wraps to several lines.
    Row(horizontalArrangement = Arrangement.spacedBy(9.dp), verticalAlignment = Alignment.Top) {
        // The 13dp minimum width helps short markers line up, but wider labels such as "10." still
        // push their text further right.
        Text(
            text = label,
            modifier = Modifier.widthIn(min = 13.dp),
            color = palette.accent,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyLarge.copy(lineBreak = LineBreak.Paragraph),
        )
        // The weight takes all remaining row width, so the text wraps beside the marker rather
        // than under it.
        Text(
            text = inlineText(text, palette.primaryText, palette.accent),
            modifier = Modifier.weight(1f),
            color = palette.primaryText,
            style = MaterialTheme.typography.bodyLarge.copy(lineBreak = LineBreak.Paragraph),
            lineHeight = 27.sp,
        )
    }
}

/**
 * A fixed width lets cells in every row line up into columns without measuring their contents.
 */
private val KnowledgeTableCellWidth = 164.dp

@Composable
private fun KnowledgeMarkdownTable(rows: List<List<String>>) {
    val palette = LocalBrandPalette.current
    // The widest row sets the column count; an empty row list draws nothing.
    val columns = rows.maxOfOrNull { it.size } ?: return
    val scrollState = rememberScrollState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(scrollState)
            .clip(RoundedCornerShape(10.dp))
            .background(palette.surface),
    ) {
        // Row 0 is styled as the header, with tinted background and semibold text.
        rows.forEachIndexed { rowIndex, row ->
            Row {
                // Rows shorter than the widest row are padded with empty cells, so every row has
                // the same width.
                repeat(columns) { column ->
                    Text(
                        text = inlineText(row.getOrElse(column) { "" }, palette.primaryText, palette.accent),
                        modifier = Modifier
                            .width(KnowledgeTableCellWidth)
                            .background(if (rowIndex == 0) palette.accent.copy(alpha = 0.10f) else Color.Transparent)
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        color = palette.primaryText,
                        fontWeight = if (rowIndex == 0) FontWeight.SemiBold else FontWeight.Normal,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // The divider spans the full table width, for example 164dp × 3 columns = 492dp. No
            // divider follows the last row.
            if (rowIndex < rows.lastIndex) HorizontalDivider(modifier = Modifier.width(KnowledgeTableCellWidth * columns), color = palette.hairline)
        }
    }
}

/**
 * Shows a placeholder when the URL is rejected; otherwise loads the image with Coil in a bordered
 * card, with an optional caption below.
 */
@Composable
private fun KnowledgeRemoteImage(image: KnowledgeMarkdownImage) {
    val palette = LocalBrandPalette.current
    val context = LocalContext.current
    val rawSource = image.source
    // Validation runs once per source string, not on every recomposition.
    val url = remember(rawSource) { normalizedKnowledgeImageUrl(rawSource) }
    // A rejected URL never reaches Coil, so no network request is made for it.
    if (url == null) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(palette.surface, RoundedCornerShape(10.dp))
                .padding(13.dp),
            horizontalArrangement = Arrangement.spacedBy(9.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Outlined.BrokenImage, contentDescription = null, tint = palette.secondaryText)
            // Uses the alt text when it is not blank; otherwise a fixed fallback message.
            Text(
                text = image.altText?.takeIf(String::isNotBlank) ?: "图片暂时无法显示",
                color = palette.secondaryText,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Returning early skips the card and the image request entirely.
        return
    }
    Surface(
        modifier = Modifier.fillMaxWidth().testTag("knowledge.assistant.markdown.image"),
        shape = RoundedCornerShape(14.dp),
        color = palette.surface,
        border = BorderStroke(1.dp, palette.hairline),
    ) {
        // The column stacks the image and then the caption. The caption uses the title, or else a
        // non-blank alt text that does not look like a generated name. Example: "image-3.png" is
        // hidden, while "Floor plan" is shown.
        Column {
            // Crossfade duration is in milliseconds. The request is rebuilt on every recomposition
            // of this column.
            val request = ImageRequest.Builder(context)
                .data(url)
                .crossfade(180)
                .build()
            // A blank alt falls through to the title; a blank title is not filtered and is used as
            // given.
            val imageDescription = image.altText?.takeIf(String::isNotBlank)
                ?: image.title ?: "资料图片"
            // Fit keeps the aspect ratio inside the 116–440dp height band, so tall images are
            // scaled down rather than cropped.
            SubcomposeAsyncImage(
                model = request,
                contentDescription = imageDescription,
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 116.dp, max = 440.dp),
                loading = {
                    Box(
                        modifier = Modifier.fillMaxWidth().height(116.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The loading box reserves the 116dp minimum height, so the card does not
                        // jump when the image arrives.
                        CircularProgressIndicator(color = palette.accent)
                    }
                },
                success = { SubcomposeAsyncImageContent() },
                error = {
                    Row(
                        modifier = Modifier.fillMaxWidth().padding(13.dp),
                        horizontalArrangement = Arrangement.spacedBy(9.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The failure view matches the rejected-URL placeholder, so users see the
                        // same thing whether validation or loading failed.
                        Icon(Icons.Outlined.BrokenImage, contentDescription = null, tint = palette.secondaryText)
                        Text(
                            text = image.altText?.takeIf(String::isNotBlank) ?: "图片暂时无法显示",
                            color = palette.secondaryText,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                },
                contentScale = ContentScale.Fit,
            )
            (image.title ?: image.altText?.takeIf { alt ->
                alt.isNotBlank() && Regex("image[_-].*", RegexOption.IGNORE_CASE).matches(alt).not()
            })?.let { title ->
                Text(
                    text = title,
                    modifier = Modifier.padding(horizontal = 13.dp, vertical = 9.dp),
                    color = palette.secondaryText,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Walks the matches from left to right, copying plain text between them and replacing each token
 * with its styled inner text.
 */
private fun inlineText(
    text: String,
    regularColor: Color,
    accentColor: Color,
): AnnotatedString = buildAnnotatedString {
    // index marks the first character not yet copied into the output.
    var index = 0
    inlineMarkdownToken.findAll(text).forEach { match ->
        append(text.substring(index, match.range.first))
        val token = match.value
        when {
            // "__x__" is rendered bold like "**x**"; both delimiters are two characters wide.
            token.startsWith("**") || token.startsWith("__") -> {
                pushStyle(SpanStyle(color = regularColor, fontWeight = FontWeight.Bold))
                append(token.substring(2, token.length - 2))
                pop()
            }
            token.startsWith('`') -> {
                pushStyle(
                    SpanStyle(
                        color = regularColor,
                        fontFamily = FontFamily.Monospace,
                        background = accentColor.copy(alpha = 0.10f),
                    ),
                )
                append(token.substring(1, token.length - 1))
                pop()
            }
            // The link target is dropped; only the label is shown, underlined, and no click
            // handling is attached.
            token.startsWith('[') -> {
                // The label pattern excludes "]", so the first "](" always ends the label.
                val label = token.substring(1, token.indexOf("]("))
                pushStyle(
                    SpanStyle(
                        color = accentColor,
                        fontWeight = FontWeight.Medium,
                        textDecoration = TextDecoration.Underline,
                    ),
                )
                append(label)
                pop()
            }
            else -> {
                pushStyle(SpanStyle(color = regularColor, fontStyle = FontStyle.Italic))
                append(token.substring(1, token.length - 1))
                pop()
            }
        }
        // findAll yields matches that do not overlap, so index only moves forward.
        index = match.range.last + 1
    }
    // Copies any text after the last token, or the whole text when there was no match.
    if (index < text.length) append(text.substring(index))
}

/**
 * Entity references are matched case-insensitively, so "&LT;" also becomes "<".
 */
internal fun String.decodeHtmlEntities(): String {
    // Only these named entities are decoded; any other named entity stays in the text as written.
    // "&amp;" is decoded last, so "&amp;lt;" stays "&lt;" instead of becoming "<".
    val basicDecoded = this
        .replace("&quot;", "\"", ignoreCase = true)
        .replace("&#39;", "'", ignoreCase = true)
        .replace("&apos;", "'", ignoreCase = true)
        .replace("&lt;", "<", ignoreCase = true)
        .replace("&gt;", ">", ignoreCase = true)
    // Numeric references such as "&#65;" and "&#x41;" both become "A". A value that overflows Int
    // or is not a valid code point keeps its original text.
    return Regex("&#(x[0-9a-f]+|\\d+);", RegexOption.IGNORE_CASE).replace(basicDecoded) { match ->
        val raw = match.groupValues[1]
        // toIntOrNull returns null on overflow, for example "&#x1FFFFFFFF;", which keeps that
        // reference's original text.
        val codePoint = if (raw.startsWith("x", ignoreCase = true)) {
            raw.drop(1).toIntOrNull(16)
        } else {
            raw.toIntOrNull()
        }
        // Values above 0x10FFFF, such as "&#1114112;", fail the code-point check and stay as
        // written.
        if (codePoint == null || !Character.isValidCodePoint(codePoint)) {
            match.value
        } else {
            // Code points above 0xFFFF become a surrogate pair of two chars, for example
            // "&#x1F600;".
            String(Character.toChars(codePoint))
        }
    }.replace("&amp;", "&", ignoreCase = true)
}
