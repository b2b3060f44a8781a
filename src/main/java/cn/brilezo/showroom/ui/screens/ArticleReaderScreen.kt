/*
 * Reads an article's text off the main thread, splits it into heading and paragraph blocks, and
 * shows them in a scrolling reading column under a top bar. ArticleDocumentScreen holds a load
 * state that starts as Loading. A LaunchedEffect reads the file, parses it with parseArticle and
 * stores either Ready or Error, and the when below renders a placeholder, an error with retry, or
 * ArticleBody. Retry increments a saveable counter that is one of the effect's keys, so the read
 * runs again. parseArticle normalizes line endings, groups runs of non-blank lines into paragraphs
 * and promotes whole lines matching one of four patterns to headings.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.WarningAmber
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.ui.components.ContentLoadingPlaceholder
import cn.brilezo.showroom.ui.components.ContentPlaceholderKind
import cn.brilezo.showroom.ui.components.DestinationTopBar
import cn.brilezo.showroom.ui.theme.LocalBrandPalette
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each heading pattern is anchored and tested with matches against a whole trimmed line. This one
 * needs listed numeral characters, an enumeration comma, optional whitespace, then a non-space
 * character plus at least one more, so the heading text after the comma is at least two
 * characters.
 */
private val CHINESE_SECTION_HEADING = Regex("^[一二三四五六七八九十百]+、\\s*\\S.+$")
/**
 * A fixed prefix, optional whitespace and at least one digit, with anything after.
 */
private val CAPTION_HEADING = Regex("^字幕\\s*\\d+.*$")
/**
 * A fixed prefix, numeral characters, then a full-width or ASCII colon.
 */
private val MODE_HEADING = Regex("^模式[一二三四五六七八九十]+[：:].*$")
/**
 * Digits, then a dot or enumeration comma, and the rest must fit one of the listed keyword
 * alternatives; a numbered line without any of them stays paragraph text.
 */
private val NUMBERED_TRAINING_HEADING = Regex("^\\d+[.、]\\s*(?:.+系列|.*尺寸.*|餐厅.*|卫生间.*|灯具.*|办公家具.*|.*流程.*|.*要点.*|.*产品.*|.*空间.*)$")

@Composable
fun ArticleDocumentScreen(
    document: PresentationDocument,
    article: DocumentSource.Article,
    onBack: () -> Unit,
    onRelatedDocument: (String) -> Unit
) {
    val context = LocalContext.current
    // Saveable and keyed by document id, so the counter survives configuration changes and starts
    // from zero for a different document.
    var retryToken by rememberSaveable(document.id) { mutableIntStateOf(0) }
    // Plain remember rather than saveable, so a recreated screen starts at Loading and the effect
    // reads the file again.
    var load by remember(document.id, article) {
        mutableStateOf<ArticleLoadState>(ArticleLoadState.Loading)
    }
    // Restarts whenever the document id, the article or retryToken changes; Compose cancels the
    // previous run, so a stale read cannot overwrite a newer one.
    LaunchedEffect(document.id, article, retryToken) {
        // Resetting first makes a retry show the placeholder instead of leaving the old error on
        // screen during the read.
        load = ArticleLoadState.Loading
        // Both the file read and the parse run on Dispatchers.IO; only the finished state is
        // assigned back.
        load = withContext(Dispatchers.IO) {
            // The Result is folded into a state: a file that parses to no blocks, for example
            // whitespace only, becomes an Error rather than an empty page.
            article.readLocalTextFile(context, article.contentCacheKey(document), document.notice)
                .fold(
                    onSuccess = { text ->
                        val parsedBlocks = parseArticle(text)
                        if (parsedBlocks.isEmpty()) ArticleLoadState.Error("文档没有可展示内容")
                        else ArticleLoadState.Ready(parsedBlocks)
                    },
                    onFailure = { error ->
                        ArticleLoadState.Error(friendlyArticleReadError(error))
                    }
                )
        }
    }

    val palette = LocalBrandPalette.current
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    listOf(palette.background, palette.background, palette.surface)
                )
            )
    ) {
        DestinationTopBar(
            title = document.title,
            onBack = onBack,
            actions = { DocumentAccessBadge(access = document.access, showLabel = true) }
        )
        // Copying the delegated property into a local lets the is-checks smart-cast state to read
        // message and blocks.
        when (val state = load) {
            ArticleLoadState.Loading -> ArticleLoadingState()
            is ArticleLoadState.Error -> ArticleErrorState(state.message) { retryToken += 1 }
            is ArticleLoadState.Ready -> ArticleBody(
                document = document,
                article = article,
                blocks = state.blocks,
                onRelatedDocument = onRelatedDocument
            )
        }
    }
}

@Composable
private fun ArticleBody(
    document: PresentationDocument,
    article: DocumentSource.Article,
    blocks: List<ArticleBlock>,
    onRelatedDocument: (String) -> Unit
) {
    val palette = LocalBrandPalette.current
    // The phone check only changes the top padding, 12dp below a 600dp smallest width and 16dp
    // otherwise.
    val phone = LocalConfiguration.current.smallestScreenWidthDp < 600
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            start = 20.dp,
            top = if (phone) 12.dp else 16.dp,
            end = 20.dp,
            bottom = 26.dp
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The title is repeated as the first list item so it scrolls with the text.
        item {
            Text(
                text = document.title,
                modifier = Modifier
                    .widthIn(max = 780.dp)
                    .fillMaxWidth(),
                color = palette.primaryText,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.headlineSmall
            )
        }
        // The notice card is added only when the document has a notice.
        document.notice?.let { notice ->
            item {
                ArticleNotice(notice)
            }
        }
        // The related link appears only when an id is set; its label falls back to the raw id when
        // no title is given.
        article.relatedDocumentId?.let { relatedId ->
            item {
                RelatedDocumentAction(article.relatedActionTitle ?: relatedId) {
                    onRelatedDocument(relatedId)
                }
            }
        }
        // Keys come from parseArticle, which builds them from block position and content hash, so
        // they are unique within one parse.
        items(blocks, key = { it.key }) { block ->
            when (block) {
                is ArticleBlock.Heading -> ArticleHeading(block.text)
                is ArticleBlock.Paragraph -> ArticleParagraph(block.text)
            }
        }
        // A 1dp hairline closes the article, capped at the same 780dp width as the text.
        item {
            Box(
                Modifier
                    .widthIn(max = 780.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(palette.hairline)
            )
        }
        item {
            Spacer(Modifier.height(12.dp))
        }
    }
}

@Composable
private fun ArticleNotice(notice: String) {
    val palette = LocalBrandPalette.current
    Row(
        modifier = Modifier
            .widthIn(max = 780.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(palette.elevatedSurface)
            .border(1.dp, palette.accent.copy(alpha = 0.3f), RoundedCornerShape(16.dp))
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(11.dp)
    ) {
        Icon(
            imageVector = Icons.Rounded.WarningAmber,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = palette.accent
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                "使用说明",
                color = palette.primaryText,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.labelLarge
            )
            // Only the notice body is selectable, not its fixed label.
            SelectionContainer {
                Text(notice, color = palette.secondaryText, style = MaterialTheme.typography.bodyMedium)
            }
        }
    }
}

@Composable
private fun RelatedDocumentAction(title: String, onClick: () -> Unit) {
    val palette = LocalBrandPalette.current
    Surface(
        onClick = onClick,
        modifier = Modifier
            .widthIn(max = 780.dp)
            .fillMaxWidth()
            .border(1.dp, palette.hairline, RoundedCornerShape(16.dp)),
        shape = RoundedCornerShape(16.dp),
        color = palette.elevatedSurface
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 17.dp, vertical = 15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                title,
                modifier = Modifier.weight(1f),
                color = palette.primaryText,
                style = MaterialTheme.typography.titleMedium
            )
            Icon(
                imageVector = Icons.AutoMirrored.Rounded.ArrowForward,
                contentDescription = null,
                modifier = Modifier.size(19.dp),
                tint = palette.accent
            )
        }
    }
}

@Composable
internal fun ArticleHeading(text: String) {
    val palette = LocalBrandPalette.current
    Row(
        modifier = Modifier
            .widthIn(max = 780.dp)
            .fillMaxWidth()
            .padding(top = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(11.dp),
        verticalAlignment = Alignment.Top
    ) {
        // A 3dp by 27dp accent bar, aligned to the top of the heading text.
        Box(
            Modifier
                .width(3.dp)
                .height(27.dp)
                .background(palette.accent, CircleShape)
        )
        SelectionContainer(Modifier.weight(1f)) {
            Text(
                text,
                color = palette.primaryText,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge
            )
        }
    }
}

@Composable
private fun ArticleParagraph(text: String) {
    val palette = LocalBrandPalette.current
    SelectionContainer {
        // Body text uses 0.88 alpha on the primary color, a fixed 28sp line height and paragraph
        // line breaking.
        Text(
            text,
            modifier = Modifier
                .widthIn(max = 780.dp)
                .fillMaxWidth(),
            color = palette.primaryText.copy(alpha = 0.88f),
            style = MaterialTheme.typography.bodyLarge.copy(
                lineHeight = 28.sp,
                lineBreak = LineBreak.Paragraph
            )
        )
    }
}

@Composable
private fun ArticleLoadingState() {
    Box(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 26.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        val palette = LocalBrandPalette.current
        // The placeholder is drawn plain when the palette is dark.
        ContentLoadingPlaceholder(
            modifier = Modifier
                .widthIn(max = 780.dp)
                .fillMaxWidth(),
            kind = ContentPlaceholderKind.Article,
            plain = palette.isDark
        )
    }
}

@Composable
private fun ArticleErrorState(message: String, onRetry: () -> Unit) {
    val palette = LocalBrandPalette.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.widthIn(max = 440.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Icon(
                imageVector = Icons.Rounded.ErrorOutline,
                contentDescription = null,
                modifier = Modifier.size(38.dp),
                tint = palette.accent
            )
            Spacer(Modifier.height(14.dp))
            Text(message, color = palette.secondaryText, style = MaterialTheme.typography.bodyMedium)
            Spacer(Modifier.height(18.dp))
            // The retry button only calls onRetry; the caller increments retryToken, which
            // restarts the load.
            Button(onClick = onRetry) {
                Text("重试")
            }
        }
    }
}

/**
 * Returns an empty list for blank input. For example "一、概述\r\nline a\r\nline b\r\n\r\nline c"
 * yields a Heading keyed heading-0-…, a Paragraph "line a\nline b" keyed paragraph-1-…, and a
 * Paragraph "line c" keyed paragraph-2-….
 */
internal fun parseArticle(rawText: String): List<ArticleBlock> {
    // CRLF is replaced before lone CR; the reverse order would turn each CRLF into two newlines,
    // producing a blank line that splits paragraphs.
    val text = rawText.replace("\r\n", "\n").replace('\r', '\n').trim()
    if (text.isEmpty()) return emptyList()
    val blocks = mutableListOf<ArticleBlock>()
    val paragraphLines = mutableListOf<String>()

    // Joins pending lines with newlines, keeping the source line breaks inside one paragraph.
    // blocks.size is the new block's index, which makes the key unique even when two paragraphs
    // share a hash.
    fun flushParagraph() {
        if (paragraphLines.isEmpty()) return
        val body = paragraphLines.joinToString("\n").trim()
        if (body.isNotEmpty()) {
            blocks += ArticleBlock.Paragraph("paragraph-${blocks.size}-${body.hashCode()}", body)
        }
        paragraphLines.clear()
    }

    text.lineSequence().forEach { raw ->
        val line = raw.trim().replace('\u00A0', ' ')
        when {
            // A blank line ends the paragraph; repeated blank lines add nothing because
            // flushParagraph returns early when no lines are pending.
            line.isEmpty() -> flushParagraph()
            // Flushing before adding the heading keeps blocks in source order, and a heading line
            // is never merged into a paragraph.
            line.isArticleHeading() -> {
                flushParagraph()
                blocks += ArticleBlock.Heading("heading-${blocks.size}-${line.hashCode()}", line)
            }
            else -> paragraphLines += line
        }
    }
    // Emits the trailing paragraph, since the text is trimmed and rarely ends with a blank line.
    flushParagraph()
    return blocks
}

/**
 * A line counts as a heading if any of the four patterns matches it in full.
 */
private fun String.isArticleHeading(): Boolean =
    CHINESE_SECTION_HEADING.matches(this) ||
        CAPTION_HEADING.matches(this) ||
        MODE_HEADING.matches(this) ||
        NUMBERED_TRAINING_HEADING.matches(this)
