/*
 * Opens one presentation document by id and hands it to a reader chosen by the document's source
 * type, showing a top bar with a loading or error state when the id is not in the current
 * catalogue. The two PDF readers load a PdfRenderSession on the IO dispatcher and render one page
 * per lazy list item into a Bitmap sized from the measured card width. Sessions and bitmaps live
 * in remembered Compose state. The code closes or recycles them when a reload replaces them, when
 * the loading effect is cancelled before it can publish them, and when the screen leaves
 * composition. Shared pieces include the top bar, a document card, the loading and error panes,
 * PDF sharing through FileProvider, and a mapping from Throwable to a user-facing message.
 */
package cn.brilezo.showroom.ui.screens

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.Crossfade
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.ArrowForward
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.ErrorOutline
import androidx.compose.material.icons.rounded.PictureAsPdf
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider

import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.DocumentAccess
import cn.brilezo.showroom.model.DocumentKind
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.PageBundleFormat
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.services.LocalPabloContent
import cn.brilezo.showroom.ui.components.ContentLoadState
import cn.brilezo.showroom.ui.components.ContentLoadingPlaceholder
import cn.brilezo.showroom.ui.components.ContentPlaceholderKind
import cn.brilezo.showroom.ui.theme.LocalBrandPalette

import java.io.File
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

import kotlin.math.roundToInt

/**
 * Passes all six arguments to PabloLibraryScreen by position, so their order here must match that
 * function's parameter order.
 */
@Composable
fun DocumentCenterScreen(
    experience: BrandExperience,
    onDocument: (String) -> Unit,
    onBack: () -> Unit,
    contentState: ContentLoadState = ContentLoadState(),
    onRetryContent: () -> Unit = {},
    onRefresh: () -> Unit = {}
) {
    /**
     * 资料中心直接复用 PabloLibraryScreen。
     */
    PabloLibraryScreen(experience, onDocument, onBack, contentState, onRetryContent, onRefresh)
}

/**
 * 按资料来源分派到对应的阅读器；找不到资料时显示加载或错误状态。
 */
@Composable
fun PdfDocumentScreen(
    experience: BrandExperience,
    documentId: String,
    onBack: () -> Unit,
    onDocument: (String) -> Unit = {},
    contentState: ContentLoadState = ContentLoadState(),
    onRetryContent: () -> Unit = {}
) {
    // Remembered against both experience and documentId, so the lookup runs again only when one of
    // them changes. With duplicate ids, the first matching document wins.
    val document = remember(experience, documentId) {
        experience.documents.firstOrNull { candidate -> candidate.id == documentId }
    }
    if (document == null) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .statusBarsPadding()
                .navigationBarsPadding()
        ) {
            DocumentTopBar(
                title = "资料阅览",
                subtitle = if (contentState.loading) "正在准备资料" else "资料暂不可用",
                onBack = onBack
            )
            // Loading is checked before error, so a state with both flags set still shows the
            // spinner. If neither flag is set, the catalogue has loaded without this id, which
            // gets the not-found message.
            when {
                contentState.loading -> DocumentLoadingState()
                contentState.error -> DocumentErrorState("资料目录读取失败，请检查网络后重试。", onRetryContent)
                else -> DocumentErrorState("未找到这份资料，它可能已下架或当前账号无权阅览。", onRetryContent)
            }
        }
        // Returning here keeps the source dispatch below from running without a document.
        return
    }
    // The when is exhaustive over DocumentSource. Private and public assets share one reader,
    // which tells them apart only by subtitle. The generated case receives the experience and id
    // rather than the document and looks the document up again.
    when (val source = document.source) {
        is DocumentSource.Website -> InAppBrowserScreen(document.title, source.url, onBack)
        is DocumentSource.PageBundle -> PageBundleDocumentScreen(document, source, onBack)
        is DocumentSource.Article -> ArticleDocumentScreen(document, source, onBack, onDocument)
        is DocumentSource.PrivateAsset -> CdnPdfDocumentScreen(document, source, onBack)
        is DocumentSource.PublicAsset -> CdnPdfDocumentScreen(document, source, onBack)
        DocumentSource.Generated -> GeneratedPdfDocumentScreen(experience, documentId, onBack)
    }
}

/**
 * Reader for remote PDF assets, with three visible states. A non-null session shows the pages, a
 * non-null failure shows the retry pane, and anything else shows the loading pane.
 */
@Composable
private fun CdnPdfDocumentScreen(
    document: PresentationDocument,
    source: DocumentSource,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val content = LocalPabloContent.current
    // Keyed on source and content, so switching to another asset starts from a clean null session
    // and null failure.
    var session by remember(source, content) { mutableStateOf<PdfRenderSession?>(null) }
    var failure by remember(source, content) { mutableStateOf<String?>(null) }
    // retryCount is a key of the LaunchedEffect below, so incrementing it restarts loading for the
    // same source.
    var retryCount by remember { mutableIntStateOf(0) }

    // Each run first clears the failure and closes and drops the previous session. The UI then
    // falls back to the loading pane instead of showing stale pages while the new session opens.
    LaunchedEffect(source, content, retryCount) {
        failure = null
        session?.close()
        session = null
        // NonCancellable lets loadPdfSession finish and return its Result even if the effect is
        // cancelled mid-load. This way an opened session is always handed back here to be either
        // published or closed.
        val loaded = withContext(Dispatchers.IO + NonCancellable) {
            loadPdfSession(content, source, context)
        }
        // A cancelled effect means the keys changed or the screen left composition. The session
        // just opened has no owner in that case, so it is closed instead of being stored.
        if (!isActive) {
            loaded.getOrNull()?.close()
            return@LaunchedEffect
        }
        // Whatever the error is, the failure text is replaced by one fixed message.
        loaded.onSuccess { session = it }
            .onFailure { failure = "资料读取失败，请联网后重试或联系管理员。" }
    }
    // Closes whichever session is current when source or content changes or when the screen is
    // disposed.
    DisposableEffect(source, content) {
        onDispose { session?.close() }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        DocumentTopBar(
            title = document.title,
            subtitle = if (source is DocumentSource.PublicAsset) "CDN PDF · App 内阅览" else "授权资料 · 仅本次会话阅览",
            onBack = onBack
        ) {
            /**
             * 远程 PDF 不提供分享入口，只显示访问级别。
             */
            DocumentAccessBadge(access = document.access, compact = true)
        }
        // Copies the delegated state into a local val so the smart cast to non-null works in the
        // when below.
        val currentSession = session
        when {
            currentSession != null -> PdfPageList(currentSession)
            // Delegated state cannot be smart-cast, hence the elvis fallback. Retry bumps
            // retryCount to rerun the effect.
            failure != null -> DocumentErrorState(failure ?: "", onRetry = { retryCount++ })
            else -> DocumentLoadingState()
        }
    }
}

/**
 * 内置 PDF 渲染页面。
 */
@Composable
private fun GeneratedPdfDocumentScreen(
    experience: BrandExperience,
    documentId: String,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    val document = remember(experience, documentId) {
        experience.documents.firstOrNull { item -> item.id == documentId }
    }
    // rememberSaveable keeps the retry counter across configuration changes for the same
    // documentId.
    var retryKey by rememberSaveable(documentId) { mutableIntStateOf(0) }
    // Both the session holder and the load state are keyed on brand and documentId, so a change to
    // either resets them to null and Loading.
    var activeSession by remember(experience.brand, documentId) { mutableStateOf<PdfRenderSession?>(null) }
    var state by remember(experience.brand, documentId) {
        mutableStateOf<PdfLoadState>(PdfLoadState.Loading)
    }
    val brand = experience.brand

    /**
     * PDF 创建属于阻塞文件 I/O，这里把耗时工作放到 IO Dispatcher，并在组件离开 composition 后
     * 关闭仍打开的 PdfRenderer。
     */
    LaunchedEffect(document, experience.hero, experience.company, experience.managedBrand, retryKey) {
        // Any previously published session is closed before regeneration starts. The effect reruns
        // when the document, hero, company, managedBrand or retryKey changes, because loadPdfState
        // builds its result from the whole experience.
        activeSession?.close()
        activeSession = null
        state = PdfLoadState.Loading
        // A missing document goes straight to Error without any file work.
        if (document == null) {
            state = PdfLoadState.Error("未找到这份资料，请返回资料中心重新选择。")
            return@LaunchedEffect
        }
        // Same IO and NonCancellable pattern as the remote reader: a Ready result is always
        // returned here so its session can be released if nothing else will own it.
        val loaded = withContext(Dispatchers.IO + NonCancellable) {
            loadPdfState(context, experience, document)
        }
        // Only a Ready result holds a session. Error and Loading have nothing to close.
        if (!isActive) {
            (loaded as? PdfLoadState.Ready)?.session?.close()
            return@LaunchedEffect
        }
        // State and activeSession are updated together, so the session shown by the list is the
        // same one the dispose hook closes.
        state = loaded
        (loaded as? PdfLoadState.Ready)?.session?.let { loadedSession -> activeSession = loadedSession }
    }
    // The keys match the remember keys of activeSession, so the session is closed whenever that
    // holder would be reset.
    DisposableEffect(documentId, brand) {
        onDispose { activeSession?.close() }
    }

    // Non-null only after generation succeeds. It both enables the share button and supplies the
    // file to share.
    val readyState = state as? PdfLoadState.Ready
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        DocumentTopBar(
            title = document?.title ?: "资料阅览",
            subtitle = when (val snapshot = state) {
                PdfLoadState.Loading -> "正在准备资料…"
                is PdfLoadState.Ready -> "${snapshot.session.pageCount} 页 · App 内阅览"
                is PdfLoadState.Error -> "资料加载失败"
            },
            onBack = onBack
        ) {
            // Any document that is not a public presentation gets the access badge instead of
            // sharing. A null document falls through to the share button, but its state is then
            // Error, so readyState is null and the button stays disabled.
            if (document?.access != DocumentAccess.PUBLIC_PRESENTATION && document != null) {
                DocumentAccessBadge(access = document.access, compact = true)
            } else {
                IconButton(
                    onClick = {
                        readyState?.file?.let { file ->
                            sharePdf(context, file, document?.title ?: "品牌资料")
                        }
                    },
                    enabled = readyState != null
                ) { GeneratedPdfShareIcon(readyState).render() }
            }
        }

        // Each new PdfLoadState value triggers a transition, with a 220 ms fade-in of the new pane
        // against a 140 ms fade-out of the old one.
        AnimatedContent(
            targetState = state,
            transitionSpec = { fadeIn(tween(220)) togetherWith fadeOut(tween(140)) },
            modifier = Modifier.fillMaxSize(),
            label = "document-loading-state"
        ) { targetState ->
            when (targetState) {
                PdfLoadState.Loading -> DocumentLoadingState()
                is PdfLoadState.Error -> DocumentErrorState(targetState.message) { retryKey++ }
                is PdfLoadState.Ready -> PdfPageList(targetState.session)
            }
        }
    }
}

/**
 * Top bar with a fixed 72 dp row holding the back button, a title and subtitle column, and an
 * optional trailing action, followed by a faint divider. When action is null, nothing is drawn
 * after the text.
 */
@Composable
private fun DocumentTopBar(
    title: String,
    subtitle: String,
    onBack: () -> Unit,
    action: (@Composable () -> Unit)? = null
) {
    Surface(color = MaterialTheme.colorScheme.surface.copy(alpha = 0.96f)) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                IconButton(onClick = onBack) {
                    Icon(
                        Icons.AutoMirrored.Rounded.ArrowBack,
                        contentDescription = "返回",
                        tint = MaterialTheme.colorScheme.onSurface
                    )
                }
                // weight(1f) makes the text column take all the width left after the icons, so
                // long titles ellipsize and the action stays pinned to the end.
                Column(Modifier.weight(1f).padding(horizontal = 6.dp)) {
                    Text(
                        text = title,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(Modifier.height(3.dp))
                    Text(
                        text = subtitle,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
                action?.invoke()
            }
            HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.35f))
        }
    }
}

/**
 * Fixed-height 214 dp list card. The border uses the same 22 dp radius as the surface shape, so
 * the outline follows the clipped corners.
 */
@Composable
private fun DocumentCard(document: PresentationDocument, onClick: () -> Unit) {
    val cardShape = RoundedCornerShape(22.dp)
    Surface(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(214.dp)
            .border(
                1.dp,
                MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.42f),
                RoundedCornerShape(22.dp)
            ),
        shape = cardShape,
        color = MaterialTheme.colorScheme.surfaceContainer,
        tonalElevation = 1.dp
    ) {
        Column(Modifier.padding(20.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(13.dp))
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.12f)),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        iconFor(document.kind),
                        contentDescription = null,
                        modifier = Modifier.size(23.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                }
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        text = document.typeLabel,
                        style = MaterialTheme.typography.labelMedium,
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        /**
                         * 按资料来源显示简短的类型与页数提示。
                         */
                        text = when (val source = document.source) {
                            // For example, a generated PDF with pageCount 8 reads "8 PAGE · PDF".
                            // Page bundles count pageCount as spreads or pages depending on their
                            // format.
                            DocumentSource.Generated -> "${document.pageCount} PAGE · PDF"
                            is DocumentSource.Website -> "WEB · 官方网站"
                            is DocumentSource.Article -> "ARTICLE · 原生文章"
                            is DocumentSource.PrivateAsset -> "PDF · 授权资料"
                            is DocumentSource.PublicAsset -> "PDF · CDN 资料"
                            is DocumentSource.PageBundle -> when (source.format) {
                                PageBundleFormat.PRINT_SPREADS -> "${document.pageCount} SPREAD · 内置"
                                PageBundleFormat.SINGLE_PAGES -> "${document.pageCount} PAGE · 内置"
                            }
                        },
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
                Icon(
                    Icons.AutoMirrored.Rounded.ArrowForward,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Spacer(Modifier.height(20.dp))
            Text(
                document.title,
                style = MaterialTheme.typography.titleLarge,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = MaterialTheme.colorScheme.onSurface,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(7.dp))
            Text(
                /**
                 * 卡片高度固定，摘要最多显示两行。
                 */
                text = document.subtitle,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // The weighted spacer takes the remaining card height, pushing the hint text to the
            // bottom edge whatever the subtitle length.
            Spacer(Modifier.weight(1f))
            /**
             * 低对比度的打开方式提示。
             */
            Text(
                when (document.source) {
                    DocumentSource.Generated -> "轻触打开 · 支持离线阅览与分享"
                    is DocumentSource.PrivateAsset -> "轻触打开 · 本次会话授权阅览"
                    is DocumentSource.PublicAsset -> "轻触打开 · App 内 PDF 阅览"
                    is DocumentSource.Website -> "轻触打开 · 应用内全屏浏览"
                    is DocumentSource.Article -> "轻触打开 · 原生长文阅读与文本选择"
                    is DocumentSource.PageBundle -> "轻触打开 · 原生翻页、缩放与进度记忆"
                },
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.78f)
            )
        }
    }
}

/**
 * Lazy page list with one card per page, capped at 920 dp wide on large screens, followed by a
 * single end-of-document line.
 */
@Composable
private fun PdfPageList(session: PdfRenderSession) {
    val listBackground = MaterialTheme.colorScheme.surfaceContainerLowest
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(listBackground),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 20.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keys are the page indices, so each card's remembered render state stays with its page as
        // items scroll in and out.
        items(session.pageCount, key = { pageIndex -> pageIndex }) { pageIndex ->
            PdfPageCard(session, pageIndex, Modifier.widthIn(max = 920.dp))
        }
        item {
            Text(
                "已读完全部页面",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().padding(vertical = 18.dp)
            )
        }
    }
}

@Composable
private fun PdfPageCard(
    session: PdfRenderSession,
    pageIndex: Int,
    modifier: Modifier = Modifier
) {
    // pageIndex must be below pageSizes' size. The ratio sets the card height from its width; for
    // example, 595×842 gives about 0.707.
    val pageSize = session.pageSizes[pageIndex]
    val aspectRatio = pageSize.width.toFloat() / pageSize.height.toFloat()
    // Width stays 0 until onSizeChanged reports the laid-out size, and the effect skips rendering
    // while it is 0.
    var width by remember(session, pageIndex) { mutableIntStateOf(0) }
    var retryKey by remember(session, pageIndex) { mutableIntStateOf(0) }
    var state by remember(session, pageIndex) {
        mutableStateOf<PageRenderState>(PageRenderState.Loading)
    }
    var ownedBitmap by remember(session, pageIndex) { mutableStateOf<Bitmap?>(null) }

    // Width is a key, so a resize re-renders the page at the new resolution. retryKey forces a
    // re-render at the same width.
    LaunchedEffect(session, pageIndex, width, retryKey) {
        if (width <= 0) return@LaunchedEffect
        state = PageRenderState.Loading
        // 渲染宽度取测量宽度的 1.35 倍，并限制在 600–1800 像素之间。
        val target = (width * 1.35f).roundToInt().coerceIn(600, 1800)
        // Rendering runs on IO and cannot be cancelled partway, so the produced bitmap always
        // comes back here to be kept or recycled.
        val rendered = withContext(Dispatchers.IO + NonCancellable) {
            PdfPageRenderer(session, pageIndex, target).render()
        }
        // If the effect was cancelled, nobody will display this bitmap, so it is recycled at once.
        if (!isActive) {
            rendered.getOrNull()?.recycle()
            return@LaunchedEffect
        }
        // The new bitmap is stored and shown before the previous one is handed off, so state never
        // references a bitmap being released. The identity check keeps the bitmap just published
        // from being recycled.
        rendered.onSuccess { bitmap ->
            val previous = ownedBitmap
            ownedBitmap = bitmap
            state = PageRenderState.Ready(bitmap)
            if (previous != null && previous !== bitmap) {
                /**
                 * 回收被新渲染结果替换的旧 Bitmap。
                 */
                withContext(NonCancellable) {
                    // Wrapped in NonCancellable so the old bitmap is still handed to the recycler
                    // even if the effect is cancelled at this point.
                    PdfPageBitmapRecycler(previous).recycleDelayed()
                }
            }
        }.onFailure { error ->
            state = PageRenderState.Error(error.toReadableMessage())
        }
    }
    // Recycles the last bitmap this card owns when the session or page changes or the card leaves
    // composition.
    DisposableEffect(session, pageIndex) {
        onDispose { ownedBitmap?.recycle() }
    }

    // fillMaxWidth together with aspectRatio fixes the card height before any bitmap exists.
    // onSizeChanged reports the width in pixels, which drives the render target.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(aspectRatio)
            .onSizeChanged { size -> width = size.width },
        shape = RoundedCornerShape(8.dp),
        color = Color.White,
        shadowElevation = 8.dp
    ) {
        // The Crossfade label includes the page index, so each page's animation is distinct.
        Crossfade(
            targetState = state,
            animationSpec = tween(180),
            label = "pdf-page-$pageIndex"
        ) { targetState ->
            when (targetState) {
                is PageRenderState.Ready -> {
                    ZoomablePdfPage(
                        bitmap = targetState.bitmap,
                        contentDescription = "第 ${pageIndex + 1} 页",
                        modifier = Modifier.fillMaxSize()
                    )
                }
                is PageRenderState.Error -> {
                    Column(
                        modifier = Modifier.fillMaxSize().padding(28.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            targetState.message,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Spacer(Modifier.height(10.dp))
                        // Bumping retryKey reruns the render effect without needing a size change.
                        TextButton(
                            onClick = { retryKey++ }
                        ) { Text("重新渲染") }
                    }
                }
                PageRenderState.Loading -> DocumentLoadingState()
            }
        }
    }
}

/**
 * Full-size loading pane. The paper placeholder takes all the height above the caption through
 * weight, and it switches to its plain form when the brand palette is dark.
 */
@Composable
fun DocumentLoadingState() {
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val palette = LocalBrandPalette.current
        ContentLoadingPlaceholder(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            kind = ContentPlaceholderKind.Paper,
            plain = palette.isDark
        )
        Text(
            text = "正在准备资料",
            modifier = Modifier.padding(bottom = 24.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Centred error pane, capped at 440 dp wide, with a fixed heading above the caller's message. The
 * button only calls onRetry; what a retry does is up to the caller.
 */
@Composable
internal fun DocumentErrorState(message: String, onRetry: () -> Unit) {
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Column(Modifier.widthIn(max = 440.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(
                Modifier
                    .size(58.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.errorContainer),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Rounded.ErrorOutline,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onErrorContainer
                )
            }
            Spacer(Modifier.height(18.dp))
            Text(
                "资料暂时无法打开",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(Modifier.height(9.dp))
            Text(
                message,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(22.dp))
            Button(
                onClick = onRetry
            ) { Text("重新渲染") }
        }
    }
}

/**
 * The when is exhaustive over the three document kinds. BRAND and COOPERATION share the same icon.
 */
private fun iconFor(kind: cn.brilezo.showroom.model.DocumentKind) = when (kind) {
    DocumentKind.BRAND -> Icons.Rounded.Description
    DocumentKind.PRODUCT -> Icons.Rounded.PictureAsPdf
    DocumentKind.COOPERATION -> Icons.Rounded.Description
}

/**
 * 通过 FileProvider 分享 PDF，并把同一个 URI 同时写入 EXTRA_STREAM、ClipData，
 * 附带 FLAG_GRANT_READ_URI_PERMISSION 授予接收端读取权限。
 */
private fun sharePdf(context: Context, file: File, title: String) {
    // runCatching covers both building the content URI and launching the chooser. A file outside
    // the FileProvider's configured paths, or no activity able to handle the intent, ends in the
    // short toast instead of a crash.
    runCatching {
        // The authority string must match the FileProvider declared in the app manifest, or
        // getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            context,
            "cn.brilezo.showroom.files",
            file
        )
        val share = Intent(Intent.ACTION_SEND).apply {
            type = "application/pdf"
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TITLE, title)
            clipData = ClipData.newUri(context.contentResolver, title, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The chooser wraps the share intent, so the user picks a target each time, under the
        // title 分享 followed by the document title.
        context.startActivity(Intent.createChooser(share, "分享$title"))
    }.onFailure {
        Toast.makeText(context, "暂时无法分享，请稍后重试", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Checks the exception type first: SecurityException and any IOException subclass (such as
 * FileNotFoundException) get fixed messages. Other errors use their localized message unless it is
 * null or blank, in which case a generic message is returned.
 */
internal fun Throwable.toReadableMessage(): String {
    return when (this) {
        is SecurityException -> "系统未允许访问该资料，请重新生成。"
        is IOException -> "资料文件读取失败，请检查设备存储后重试。"
        else -> localizedMessage?.takeIf { value -> value.isNotBlank() }
            ?: "发生未知错误，请稍后重试。"
    }
}
