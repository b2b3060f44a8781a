/*
 * Shows a web page inside the app as a Compose screen, with a toolbar for exit, page back, page
 * forward and reload, a thin progress bar, and a failure panel that can be laid over the page.
 * InAppBrowserScreen works out whether the address belongs to the design-tool host and which
 * WebView profile that host needs, then keys a BrowserSession on both, so a change discards all
 * state. BrowserSession holds navigation, progress and failure state and passes it to
 * InAppBrowserLayout, while EmbeddedWebView builds and configures the WebView and reports back
 * through callbacks. Two exact addresses switch on extras: a desktop user agent with asset scripts
 * for the PAI login and workspace pages, and a viewport-height script for the Dreamer web app. URL
 * predicates check scheme, host, port and path before each injection.
 */
package cn.brilezo.showroom.ui.screens

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.outlined.KeyboardArrowRight
import androidx.compose.material.icons.outlined.CloudOff
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.webkit.UserAgentMetadata
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import cn.brilezo.showroom.R
import cn.brilezo.showroom.services.PabloAppSessionPrincipal
import java.net.URI

@Composable
fun InAppBrowserScreen(
    title: String,
    initialUrl: String,
    onBack: () -> Unit,
    principal: PabloAppSessionPrincipal? = null,
) {
    // Recomputed only when the address changes, so later recompositions reuse the same host check.
    val isKuDesign = remember(initialUrl) { isKuDesignHost(initialUrl) }
    // Stays null for any other host. For the design host a null result later becomes the
    // missingKuProfile failure instead of a WebView.
    val kuProfileName = remember(isKuDesign, principal) {
        if (isKuDesign) kuDesignProfileName(principal, "https://os.showroom.example/") else null
    }
    // Keying on both values gives a fresh BrowserSession, with its own WebView and remembered
    // state, whenever the address or profile changes. This way a view opened under one profile is
    // never reused for another.
    key(initialUrl, kuProfileName) {
        BrowserSession(title, initialUrl, isKuDesign, kuProfileName, onBack)
    }
}

@Composable
private fun BrowserSession(
    title: String,
    initialUrl: String,
    isKuDesign: Boolean,
    kuProfileName: String?,
    onExit: () -> Unit,
) {
    // Parsed only to read the scheme for the support check below.
    val parsedInitialUrl = remember(initialUrl) { Uri.parse(initialUrl) }
    // Only http or https passes, in any letter case. On the design host the address must also
    // equal KU_DESIGN_URL exactly, so the same host with another path or query goes to the final
    // failure panel.
    val initialAddressIsSupported = isSupportedInAppBrowserScheme(parsedInitialUrl.scheme) &&
        (!isKuDesign || initialUrl == KU_DESIGN_URL)
    // When true, no WebView is ever created, because the first branch of the when below shows the
    // sign-in message instead.
    val missingKuProfile = isKuDesign && kuProfileName == null
    val shouldBrandPaiLogin = remember(initialUrl) { shouldEnablePaiLoginCustomization(initialUrl) }
    val shouldCompleteDreamerViewport = remember(initialUrl) { shouldEnableDreamerViewportCompatibility(initialUrl) }
    // Set by onWebViewReady and cleared when the render process is lost or the view is disposed.
    // While it is null, system back exits, toolbar reload is disabled, and retry rebuilds the view
    // instead of reloading it.
    var webView by remember { mutableStateOf<WebView?>(null) }
    var canGoBack by remember { mutableStateOf(false) }
    var canGoForward by remember { mutableStateOf(false) }
    var progress by remember { mutableIntStateOf(0) }
    // Starts true only when a WebView will actually be created, so unsupported or profile-less
    // sessions never show a progress bar.
    var isLoading by remember(initialUrl) {
        mutableStateOf(initialAddressIsSupported && !missingKuProfile)
    }
    // Starts as the raw address and is replaced by onPageTitle, except on the design host. It is
    // used only for the accessibility state description.
    var pageTitle by remember(initialUrl) { mutableStateOf(initialUrl) }
    // Non-null means the failure panel is drawn over the page. Page starts, toolbar reload and
    // retry all clear it.
    var failure by remember(initialUrl) { mutableStateOf<BrowserFailure?>(null) }
    // Incremented only by retry when no live WebView exists. The key around EmbeddedWebView then
    // throws away the old view and builds a new one.
    var browserGeneration by remember(initialUrl) { mutableIntStateOf(0) }

    // System back first walks the page's own history and only leaves the screen once the WebView
    // has nothing left to go back to, or when there is no WebView.
    BackHandler {
        val view = webView
        if (view?.canGoBack() == true) {
            view.goBack()
        } else {
            onExit()
        }
    }

    // The progress bar is hidden for the whole session when PAI login branding is on, because
    // isLoading is forced to false here.
    InAppBrowserLayout(
        title = title,
        canGoBack = canGoBack,
        canGoForward = canGoForward,
        isLoading = isLoading && !shouldBrandPaiLogin,
        loadingProgress = progress,
        hasWebView = webView != null,
        onExit = onExit,
        onWebBack = { webView?.goBack() },
        onWebForward = { webView?.goForward() },
        onReload = {
            failure = null
            webView?.reload()
        },
        modifier = Modifier
            .testTag("inapp.browser")
            .semantics { stateDescription = if (isKuDesign) "应用内网页：酷家乐" else "应用内网页：$pageTitle" },
    ) {
        // Branch order matters: a design-host address without a profile shows the sign-in message
        // even if the address itself would also be unsupported.
        when {
            missingKuProfile -> BrowserFailurePanel(
                failure = BrowserFailure(
                    title = "无法打开酷设计",
                    detail = "请先用有效员工账号登录工作台，再进入酷设计。",
                ),
                onRetry = null,
                modifier = Modifier.fillMaxSize(),
            )

            // Callback roles: onWebViewReady copies the new view's history flags, onPageStarted
            // clears failure and resets progress to 0, and progress below 100 keeps isLoading
            // true. A lost render process drops the view and shows a reload failure, and a reset
            // clears the view and both history flags.
            initialAddressIsSupported -> {
                // Changing browserGeneration disposes the current EmbeddedWebView, which fires
                // onWebViewReset, and creates a new one that loads initialUrl again.
                key(initialUrl, browserGeneration) {
                    EmbeddedWebView(
                        modifier = Modifier
                            .fillMaxSize()
                            .testTag("inapp.webview"),
                        initialUrl = initialUrl,
                        shouldBrandPaiLogin = shouldBrandPaiLogin,
                        shouldCompleteDreamerViewport = shouldCompleteDreamerViewport,
                        kuProfileName = kuProfileName,
                        onWebViewReady = { view ->
                            webView = view
                            canGoBack = view.canGoBack()
                            canGoForward = view.canGoForward()
                        },
                        onPageTitle = { value -> if (!isKuDesign) pageTitle = value },
                        onNavigationChanged = { back, forward ->
                            canGoBack = back
                            canGoForward = forward
                        },
                        onProgressChanged = { value ->
                            progress = value
                            isLoading = value < 100
                        },
                        onPageStarted = {
                            failure = null
                            progress = 0
                            isLoading = true
                        },
                        onLoadFailed = { value ->
                            failure = value
                            isLoading = false
                        },
                        onRenderProcessGone = {
                            webView = null
                            failure = BrowserFailure(
                                title = "网页需要重新载入",
                                detail = "浏览组件已意外停止，请重新载入页面。",
                            )
                            isLoading = false
                        },
                        onWebViewReset = {
                            webView = null
                            canGoBack = false
                            canGoForward = false
                        },
                    )
                }
            }

            else -> BrowserFailurePanel(
                failure = BrowserFailure(
                    title = "无法打开此地址",
                    detail = if (isKuDesign) "请从 AI 设计中的酷设计卡片进入官方设计工具。" else "应用内浏览仅支持 HTTP 或 HTTPS 网页。",
                ),
                onRetry = null,
                modifier = Modifier.fillMaxSize(),
            )
        }

        // Drawn after the content inside the same Box, so it covers the WebView. The view
        // underneath stays alive and keeps its history.
        failure?.let { currentFailure ->
            BrowserFailurePanel(
                failure = currentFailure,
                onRetry = if (!currentFailure.retryable) {
                    // Failures marked not retryable, such as UNSUPPORTED_KU_PROFILE, get no retry
                    // button.
                    null
                } else {
                    {
                        // Progress and loading state are reset up front, so the bar shows at once
                        // instead of waiting for the first progress callback.
                        failure = null
                        progress = 0
                        isLoading = true
                        // After the render process is lost, webView is null, so only a new
                        // generation can recover. Otherwise the existing view reloads its current
                        // page.
                        if (webView == null) browserGeneration++ else webView?.reload()
                    }
                },
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/**
 * Stateless frame that takes all state and actions from its caller. The whole column is padded by
 * contentInsets, which defaults to safeDrawing, so the toolbar and content avoid system bars and
 * cutouts.
 */
@Composable
fun InAppBrowserLayout(
    title: String,
    canGoBack: Boolean,
    canGoForward: Boolean,
    isLoading: Boolean,
    loadingProgress: Int,
    hasWebView: Boolean,
    onExit: () -> Unit,
    onWebBack: () -> Unit,
    onWebForward: () -> Unit,
    onReload: () -> Unit,
    modifier: Modifier = Modifier,
    contentInsets: WindowInsets = WindowInsets.safeDrawing,
    content: @Composable () -> Unit,
) {
    Surface(modifier = modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surface) {
        Column(Modifier.fillMaxSize().windowInsetsPadding(contentInsets)) {
            BrowserToolbar(
                title = title,
                canGoBack = canGoBack,
                canGoForward = canGoForward,
                isLoading = isLoading,
                loadingProgress = loadingProgress,
                hasWebView = hasWebView,
                onExit = onExit,
                onGoBack = onWebBack,
                onGoForward = onWebForward,
                onReload = onReload,
            )
            // weight(1f) gives the content all height left under the toolbar, and clipToBounds
            // keeps it from drawing over the toolbar.
            Box(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .clipToBounds()
                    .testTag("inapp.browser.content"),
            ) { content() }
        }
    }
}

@Composable
private fun BrowserToolbar(
    title: String,
    canGoBack: Boolean,
    canGoForward: Boolean,
    isLoading: Boolean,
    loadingProgress: Int,
    hasWebView: Boolean,
    onExit: () -> Unit,
    onGoBack: () -> Unit,
    onGoForward: () -> Unit,
    onReload: () -> Unit,
) {
    // The toolbar row sits above a fixed 2 dp strip, which shows either the progress bar or a
    // divider.
    Column(Modifier.fillMaxWidth().testTag("inapp.browser.toolbar")) {
        Row(
            Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Exit always leaves the screen, unlike system back, which walks page history first.
            IconButton(onClick = onExit, modifier = Modifier.size(48.dp)) {
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "返回")
            }
            // weight(1f) lets the title take the free width and pushes the navigation buttons to
            // the end. Long titles are cut to one line with an ellipsis.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 4.dp, end = 8.dp)
                    .testTag("inapp.browser.title"),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
            )
            IconButton(onClick = onGoBack, enabled = canGoBack, modifier = Modifier.size(48.dp)) {
                Icon(Icons.AutoMirrored.Outlined.KeyboardArrowLeft, contentDescription = "页面后退")
            }
            IconButton(onClick = onGoForward, enabled = canGoForward, modifier = Modifier.size(48.dp)) {
                Icon(Icons.AutoMirrored.Outlined.KeyboardArrowRight, contentDescription = "页面前进")
            }
            // Enabled whenever a WebView exists, even while a page is loading or a failure panel
            // is shown.
            IconButton(onClick = onReload, enabled = hasWebView, modifier = Modifier.size(48.dp)) {
                Icon(Icons.Outlined.Refresh, contentDescription = "重新载入")
            }
        }

        // The fixed 2 dp height keeps the content from shifting when the bar swaps with the 1 dp
        // divider.
        Box(Modifier.fillMaxWidth().height(2.dp)) {
            if (isLoading) {
                // Out-of-range values are clamped before scaling, so 150 draws a full bar and -5
                // an empty one. A value of 40 becomes 0.4.
                LinearProgressIndicator(
                    progress = { loadingProgress.coerceIn(0, 100) / 100f },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(2.dp)
                        .testTag("inapp.browser.progress"),
                    color = MaterialTheme.colorScheme.primary,
                    trackColor = MaterialTheme.colorScheme.surfaceVariant,
                )
            } else {
                Surface(
                    Modifier.fillMaxWidth().height(1.dp),
                    color = MaterialTheme.colorScheme.outlineVariant,
                ) {}
            }
        }
    }
}

/**
 * The WebView is built once in the AndroidView factory. Afterwards update only reapplies the theme
 * background, so the settings, clients and profile chosen at creation last for the life of the
 * view.
 */
@Composable
@SuppressLint("SetJavaScriptEnabled")
private fun EmbeddedWebView(
    modifier: Modifier,
    initialUrl: String,
    shouldBrandPaiLogin: Boolean,
    shouldCompleteDreamerViewport: Boolean,
    kuProfileName: String?,
    onWebViewReady: (WebView) -> Unit,
    onPageTitle: (String) -> Unit,
    onNavigationChanged: (Boolean, Boolean) -> Unit,
    onProgressChanged: (Int) -> Unit,
    onPageStarted: () -> Unit,
    onLoadFailed: (BrowserFailure) -> Unit,
    onRenderProcessGone: () -> Unit,
    onWebViewReset: () -> Unit,
) {
    val context = LocalContext.current
    // Read during composition, so a theme change reaches the view through AndroidView's update
    // block.
    val surfaceColor = MaterialTheme.colorScheme.background.toArgb()
    // Loaded only for the branded login address. Any failure, such as a missing asset or a failed
    // require in preparePaiJavascript, becomes null, and null turns off both script registration
    // and later injection.
    val paiExperienceScripts = remember(context, shouldBrandPaiLogin) {
        if (shouldBrandPaiLogin) runCatching { loadPaiExperienceScripts(context) }.getOrNull() else null
    }
    // Local handle used by the picker filter and the disposable. It is separate from the parent's
    // webView state, which the parent may clear on its own.
    val currentWebView = remember { mutableStateOf<WebView?>(null) }
    // Shared by both clients and completed by the document picker result, so a page's image
    // request is answered exactly through this slot.
    val imagePickerSlot = remember { KuAiPickerSlot<Uri?>() }
    val documentPicker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        imagePickerSlot.finish(
            uri?.takeIf {
                // A picked file passes only if it is a content URI whose authority is non-empty
                // and is not the app's own "<package>.files" provider. A profile must exist, the
                // current page must pass isKuAiImagePage, and the resolved MIME type must be in
                // kuAiImageMimeTypes. Otherwise the slot gets null, and a getType exception also
                // yields null.
                it.scheme == "content" &&
                    !it.authority.isNullOrEmpty() &&
                    it.authority != "${context.packageName}.files" &&
                    kuProfileName != null &&
                    isKuAiImagePage(currentWebView.value?.url) &&
                    runCatching { context.contentResolver.getType(it) }.getOrNull() in kuAiImageMimeTypes
            },
        )
    }

    AndroidView(
        modifier = modifier,
        factory = {
            WebView(context).apply {
                // The design host gets a separate profile with its own cookie store. Every other
                // address shares the default cookie manager.
                val cookieManager = if (kuProfileName == null) {
                    CookieManager.getInstance()
                } else {
                    openKuProfile(this, kuProfileName)
                }
                // When no profile can be opened, the view is still recorded for the disposable and
                // the failure is reported. The rest is skipped, including onWebViewReady and
                // loadUrl, so the parent keeps a null webView and reload stays disabled.
                if (cookieManager == null) {
                    currentWebView.value = this
                    onLoadFailed(UNSUPPORTED_KU_PROFILE)
                    return@apply
                }
                setBackgroundColor(surfaceColor)
                settings.apply {
                    // Scripts and DOM storage are enabled, while file and content URLs, automatic
                    // pop-ups, extra windows, mixed content and geolocation are all turned off.
                    javaScriptEnabled = true
                    domStorageEnabled = true
                    allowFileAccess = false
                    allowContentAccess = false
                    javaScriptCanOpenWindowsAutomatically = false
                    setSupportMultipleWindows(false)
                    mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                    // Pinch zoom works without on-screen zoom buttons, and wide-viewport overview
                    // mode fits desktop-width pages to the screen.
                    builtInZoomControls = true
                    displayZoomControls = false
                    loadWithOverviewMode = true
                    useWideViewPort = true
                    mediaPlaybackRequiresUserGesture = true
                    setGeolocationEnabled(false)
                    // Both the PAI login flow and the design-host profile present a desktop
                    // browser, in the user agent string and in the metadata when supported.
                    if (shouldBrandPaiLogin || kuProfileName != null) {
                        val defaultUserAgent = WebSettings.getDefaultUserAgent(context)
                        userAgentString = buildDesignDesktopUserAgent(defaultUserAgent)
                        applyDesignDesktopUserAgentMetadata(this)
                    }
                }
                // Third-party cookies are allowed only for the PAI and Dreamer addresses and stay
                // at the WebView default for all others.
                cookieManager.setAcceptCookie(true)
                if (shouldBrandPaiLogin || shouldCompleteDreamerViewport) {
                    cookieManager.setAcceptThirdPartyCookies(this, true)
                }
                // Registration happens before loadUrl, so the scripts apply from the first
                // navigation. When it succeeds, the client injects only when a page commits.
                val documentStartScriptsRegistered = addDocumentStartPaiExperienceScriptsIfSupported(
                    shouldBrandPaiLogin = shouldBrandPaiLogin,
                    paiExperienceScripts = paiExperienceScripts,
                )
                // The client gets the registration result as well as the scripts, so it can decide
                // between relying on document-start scripts and injecting after load.
                webViewClient = InAppBrowserWebViewClient(
                    kuDesignProfile = kuProfileName,
                    imageRequest = imagePickerSlot,
                    onAddressChanged = onPageTitle,
                    reportPageStarted = onPageStarted,
                    onNavigationStateChanged = onNavigationChanged,
                    paiDocumentStartScriptsRegistered = documentStartScriptsRegistered,
                    enablePaiLoginCustomization = shouldBrandPaiLogin,
                    paiExperienceScripts = paiExperienceScripts,
                    enableDreamerViewportCompatibility = shouldCompleteDreamerViewport,
                    reportProgress = onProgressChanged,
                    onFailure = onLoadFailed,
                    onRenderProcessLost = onRenderProcessGone,
                )
                webChromeClient = InAppBrowserWebChromeClient(
                    kuDesignProfile = kuProfileName,
                    imageRequest = imagePickerSlot,
                    selectImage = documentPicker,
                    reportProgress = onProgressChanged,
                    onNavigationStateChanged = onNavigationChanged,
                )
                // The view is published and the parent is told about it before loadUrl, so
                // callbacks fired by the first load already find a view in place.
                currentWebView.value = this
                onWebViewReady(this)
                loadUrl(initialUrl)
            }
        },
        update = { it.setBackgroundColor(surfaceColor) },
    )

    // Runs only when this composable leaves, which happens when the session key or
    // browserGeneration changes. onWebViewReset then clears the parent's view and history flags.
    DisposableEffect(Unit) { EmbeddedWebViewDisposable(imagePickerSlot, onWebViewReset, currentWebView) }
}

/**
 * The column is capped at 480 dp wide and scrolls vertically, so a long detail still fits on small
 * or landscape screens. The retry button appears only when onRetry is non-null.
 */
@Composable
private fun BrowserFailurePanel(
    failure: BrowserFailure,
    onRetry: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    Surface(modifier = modifier, color = MaterialTheme.colorScheme.background) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(
                Modifier
                    .widthIn(max = 480.dp)
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center,
            ) {
                Surface(
                    shape = MaterialTheme.shapes.large,
                    color = MaterialTheme.colorScheme.primaryContainer,
                    contentColor = MaterialTheme.colorScheme.onPrimaryContainer,
                ) {
                    Icon(
                        Icons.Outlined.CloudOff,
                        contentDescription = null,
                        modifier = Modifier.padding(16.dp).size(36.dp),
                    )
                }
                Spacer(Modifier.height(20.dp))
                Text(
                    text = failure.title,
                    color = MaterialTheme.colorScheme.onBackground,
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = failure.detail,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
                if (onRetry != null) {
                    Spacer(Modifier.height(24.dp))
                    Button(onClick = onRetry) { Text("重试") }
                }
            }
        }
    }
}

/**
 * Returns true only when both scripts were registered. Each script is limited to one origin, so
 * the login script runs only on PAI_CUSTOMIZATION_ORIGIN documents and the workspace script only
 * on PAI_WORKSPACE_ORIGIN. A false result leaves injection to the load-time path.
 */
private fun WebView.addDocumentStartPaiExperienceScriptsIfSupported(
    shouldBrandPaiLogin: Boolean,
    paiExperienceScripts: PaiExperienceScripts?,
): Boolean {
    if (!shouldBrandPaiLogin || paiExperienceScripts == null) return false
    if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) return false
    WebViewCompat.addDocumentStartJavaScript(
        this,
        paiExperienceScripts.login,
        setOf(PAI_CUSTOMIZATION_ORIGIN),
    )
    WebViewCompat.addDocumentStartJavaScript(
        this,
        paiExperienceScripts.workspaceLoading,
        setOf(PAI_WORKSPACE_ORIGIN),
    )
    return true
}

internal fun WebView.schedulePaiExperienceInjection(
    shouldBrandPaiLogin: Boolean,
    paiExperienceScripts: PaiExperienceScripts?,
) {
    // The delays add up to a timeline of about 80, 240, 640, 1400 and 3000 ms after the call. Each
    // run checks the current URL again, so a page that has navigated elsewhere gets nothing.
    if (!shouldBrandPaiLogin || paiExperienceScripts == null) return
    // Re-inject after fixed delays while the view is still attached.
    PAI_REINJECTION_DELAYS_MS.forEach { delay ->
        postDelayed(
            {
                if (isAttachedToWindow) {
                    injectPaiExperienceIfAllowed(shouldBrandPaiLogin, paiExperienceScripts)
                }
            },
            delay,
        )
    }
}

internal fun WebView.injectPaiExperienceIfAllowed(
    shouldBrandPaiLogin: Boolean,
    paiExperienceScripts: PaiExperienceScripts?,
) {
    // Exactly one script is chosen by the current URL: login pages get the login script and
    // workspace pages get the loading script. Any other URL gets neither.
    if (!shouldBrandPaiLogin || paiExperienceScripts == null) return
    when {
        isPaiPassportLoginUrl(url) ->
            evaluateJavascript(paiExperienceScripts.login, null)
        isPaiWorkspaceUrl(url) ->
            evaluateJavascript(paiExperienceScripts.workspaceLoading, null)
    }
}

internal fun WebView.injectDreamerViewportCompatibilityIfAllowed(shouldComplete: Boolean) {
    // Runs only when compatibility is on and the live URL is still inside the Dreamer app path.
    if (!shouldInjectDreamerViewportCompatibility(shouldComplete, url)) return
    // The helper is host-exact, self-cleaning, and guarded against repeat injection.
    evaluateJavascript(buildDreamerViewportCompatibilityScript(), null)
}

/**
 * Exact string match, so DREAMER_URL without its trailing slash, or with a query added, does not
 * enable compatibility.
 */
@VisibleForTesting
internal fun shouldEnableDreamerViewportCompatibility(initialUrl: String): Boolean =
    initialUrl == DREAMER_URL

@VisibleForTesting
internal fun isDreamerWebAppUrl(currentUrl: String?): Boolean {
    // Opaque URIs, unparseable strings and null all end as false, because uri or rawPath is null.
    val uri = currentUrl?.let { runCatching { URI(it) }.getOrNull() }?.takeUnless(URI::isOpaque)
    val rawPath = uri?.rawPath ?: return false
    return uri.scheme == "https" &&
        uri.host.equals(DREAMER_HOST, ignoreCase = true) &&
        uri.userInfo == null &&
        (uri.port == -1 || uri.port == 443) &&
        (rawPath == DREAMER_PATH || rawPath.startsWith("$DREAMER_PATH/"))
}

@VisibleForTesting
internal fun shouldInjectDreamerViewportCompatibility(
    compatibilityEnabled: Boolean,
    currentUrl: String?,
): Boolean = compatibilityEnabled && isDreamerWebAppUrl(currentUrl)

/**
 * The script checks the page location itself and stops any earlier copy stored under its window
 * key. It then sets height and min-height as important on html, body and the uni-app element to
 * the largest of the inner, client and visual-viewport heights. Resize and orientation listeners
 * keep it in sync, and a DOM observer ends 2.4 s after the app root is first found, or after 10 s
 * in any case.
 */
@VisibleForTesting
internal fun buildDreamerViewportCompatibilityScript(): String = """
(function () {
  'use strict';

  function isTargetLocation() {
    return window.location.protocol === 'https:' &&
      window.location.hostname === 'xr.3vjia.com' &&
      (window.location.pathname === '/dreamer' ||
        window.location.pathname.indexOf('/dreamer/') === 0);
  }

  if (!isTargetLocation()) {
    return;
  }

  var stateKey = '__pabloDreamerViewportCompatibility';
  var previousState = window[stateKey];
  if (previousState && typeof previousState.stop === 'function') {
    previousState.stop();
  }

  var observer = null;
  var observerStopTimer = null;
  var visualViewport = window.visualViewport || null;

  function measuredViewportHeight() {
    return Math.max(
      Number(window.innerHeight) || 0,
      document.documentElement ? document.documentElement.clientHeight : 0,
      visualViewport ? Number(visualViewport.height) || 0 : 0
    );
  }

  function setViewportHeight(element, height) {
    if (!element) {
      return;
    }
    var pixels = Math.round(height) + 'px';
    element.style.setProperty('height', pixels, 'important');
    element.style.setProperty('min-height', pixels, 'important');
  }

  function sync() {
    if (!isTargetLocation() || !document.documentElement || !document.body) {
      return false;
    }
    var height = measuredViewportHeight();
    if (!(height > 0)) {
      return false;
    }

    setViewportHeight(document.documentElement, height);
    setViewportHeight(document.body, height);
    var appRoot = document.querySelector('uni-app');
    setViewportHeight(appRoot, height);
    return Boolean(appRoot);
  }

  function stopObserving() {
    if (observer) {
      observer.disconnect();
      observer = null;
    }
    if (observerStopTimer) {
      window.clearTimeout(observerStopTimer);
      observerStopTimer = null;
    }
  }

  function stop() {
    stopObserving();
    window.removeEventListener('resize', sync);
    window.removeEventListener('orientationchange', sync);
    if (visualViewport) {
      visualViewport.removeEventListener('resize', sync);
    }
    if (window[stateKey] && window[stateKey].stop === stop) {
      delete window[stateKey];
    }
  }

  function syncUntilReady() {
    if (sync()) {
      if (observerStopTimer) {
        window.clearTimeout(observerStopTimer);
      }
      observerStopTimer = window.setTimeout(stopObserving, 2400);
    }
  }

  window.addEventListener('resize', sync);
  window.addEventListener('orientationchange', sync);
  if (visualViewport) {
    visualViewport.addEventListener('resize', sync);
  }
  if (document.documentElement) {
    observer = new MutationObserver(syncUntilReady);
    observer.observe(document.documentElement, { childList: true, subtree: true });
  }
  observerStopTimer = window.setTimeout(stopObserving, 10000);
  window[stateKey] = { stop: stop, sync: sync };
  syncUntilReady();
}());
""".trimIndent()

/**
 * Returns null when multi-profile support is missing, when setting or reading the profile throws,
 * or when the applied profile has another name. The return inside runCatching exits openKuProfile
 * directly.
 */
private fun openKuProfile(webView: WebView, profileName: String): CookieManager? {
    if (!WebViewFeature.isFeatureSupported(WebViewFeature.MULTI_PROFILE)) return null
    return runCatching {
        WebViewCompat.setProfile(webView, profileName)
        val profile = WebViewCompat.getProfile(webView)
        if (profile.name != profileName) return null
        profile.cookieManager
    }.getOrNull()
}

@VisibleForTesting
internal fun buildDesignDesktopUserAgent(defaultUserAgent: String): String {
    val webKitComponent = defaultUserAgent.substringAfter("AppleWebKit/", "").takeIf { it.isNotBlank() }
        ?: return DESIGN_DESKTOP_USER_AGENT_FALLBACK
    return buildString {
        append("Mozilla/5.0 (Windows NT 10.0; Win64; x64) ")
        append(
            "AppleWebKit/$webKitComponent"
                .replace(Regex("""\s+Version/[^ ]+"""), "")
                .replace(Regex("""\s+Mobile(?=\s)"""), "")
                .replace(Regex("""\s{2,}"""), " ")
                .trim(),
        )
    }
}

/**
 * Starts from the existing metadata and overrides only the platform, version, architecture, model,
 * mobile, bitness and WOW64 fields. If the feature is missing or any step throws, the metadata
 * stays as it was.
 */
private fun applyDesignDesktopUserAgentMetadata(settings: WebSettings) {
    if (!WebViewFeature.isFeatureSupported(WebViewFeature.USER_AGENT_METADATA)) return
    runCatching {
        val existing = WebSettingsCompat.getUserAgentMetadata(settings)
        val desktopMetadata = UserAgentMetadata.Builder(existing)
            .setPlatform("Windows")
            .setPlatformVersion("10.0.0")
            .setArchitecture("x86")
            .setModel("")
            .setMobile(false)
            .setBitness(64)
            .setWow64(false)
            .build()
        WebSettingsCompat.setUserAgentMetadata(settings, desktopMetadata)
    }
}

/**
 * Ready-to-run script texts with the logo placeholder already filled in, one per PAI page kind.
 */
internal data class PaiExperienceScripts(
    val login: String,
    val workspaceLoading: String,
)

/**
 * Used only when the device user agent has no usable AppleWebKit part.
 */
private const val DESIGN_DESKTOP_USER_AGENT_FALLBACK =
    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
        "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/131.0.0.0 Safari/537.36"

/**
 * Origins that limit where document-start scripts may run. They must match the hosts checked by
 * the two PAI URL predicates.
 */
private const val PAI_CUSTOMIZATION_ORIGIN = "https://passport.3vjia.com"
private const val PAI_WORKSPACE_ORIGIN = "https://layoutai.3vjia.com"
/**
 * Each asset script must contain this token. preparePaiJavascript swaps it for the logo data URI.
 */
private const val PABLO_LOGO_PLACEHOLDER = "__PABLO_LOGO_DATA_URI__"
/**
 * Delays in milliseconds, each measured from the scheduling call.
 */
private val PAI_REINJECTION_DELAYS_MS = longArrayOf(80L, 240L, 640L, 1400L, 3000L)

/**
 * Branding turns on only for this exact address, so any added query or fragment turns it off.
 */
@VisibleForTesting
internal fun shouldEnablePaiLoginCustomization(initialUrl: String): Boolean =
    initialUrl == PAI_CUSTOMIZED_LOGIN_URL

@VisibleForTesting
internal fun isPaiPassportLoginUrl(currentUrl: String?): Boolean {
    val uri = currentUrl?.let { runCatching { URI(it) }.getOrNull() }?.takeUnless(URI::isOpaque)
        ?: return false
    return uri.scheme == "https" &&
        uri.host == "passport.3vjia.com" &&
        uri.rawPath in setOf("/login", "/login/", "/m/login", "/m/login/") &&
        uri.userInfo == null &&
        (uri.port == -1 || uri.port == 443)
}

@VisibleForTesting
internal fun isPaiWorkspaceUrl(currentUrl: String?): Boolean {
    val uri = currentUrl?.let { runCatching { URI(it) }.getOrNull() }?.takeUnless(URI::isOpaque)
        ?: return false
    // The workspace path matches itself or anything under it, so "/editor/design/123" passes and
    // "/editor/designer" fails.
    val rawPath = uri.rawPath ?: return false
    return uri.scheme == "https" &&
        uri.host == "layoutai.3vjia.com" &&
        uri.userInfo == null &&
        (uri.port == -1 || uri.port == 443) &&
        (rawPath == PAI_WORKSPACE_PATH || rawPath.startsWith("$PAI_WORKSPACE_PATH/"))
}

/**
 * Pairs the session's branding flag with the live-URL check, in the same way as the Dreamer
 * helper.
 */
@VisibleForTesting
internal fun shouldInjectPaiLoginBranding(
    customizationEnabled: Boolean,
    currentUrl: String?,
): Boolean = customizationEnabled && isPaiPassportLoginUrl(currentUrl)

@VisibleForTesting
internal fun shouldInjectPaiWorkspaceLoading(
    customizationEnabled: Boolean,
    currentUrl: String?,
): Boolean = customizationEnabled && isPaiWorkspaceUrl(currentUrl)

@VisibleForTesting
internal fun preparePaiJavascript(
    source: String,
    pabloLogoDataUri: String,
): String {
    require(pabloLogoDataUri.startsWith("data:image/png;base64,")) {
        "PABLO customization requires an embedded PNG data URI."
    }
    require(source.contains(PABLO_LOGO_PLACEHOLDER)) {
        "PABLO customization source is missing its logo placeholder."
    }
    return source.replace(PABLO_LOGO_PLACEHOLDER, pabloLogoDataUri)
}

private fun loadPaiExperienceScripts(context: Context): PaiExperienceScripts {
    // The logo is read and encoded once and shared by both scripts.
    val pabloLogoDataUri = loadPabloLogoDataUri(context)
    return PaiExperienceScripts(
        login = loadPaiExperienceScript(context, pabloLogoDataUri, "pai_login_customization.js"),
        workspaceLoading = loadPaiExperienceScript(
            context = context,
            pabloLogoDataUri = pabloLogoDataUri,
            fileName = "pai_workspace_loading.js",
        ),
    )
}

private fun loadPaiExperienceScript(
    context: Context,
    pabloLogoDataUri: String,
    fileName: String,
): String {
    // Scripts are read from the "pai/" assets folder as UTF-8, and use closes the reader even if
    // reading fails.
    val source = context.assets.open("pai/$fileName").bufferedReader(Charsets.UTF_8).use {
        it.readText()
    }
    return preparePaiJavascript(source, pabloLogoDataUri)
}

private fun loadPabloLogoDataUri(context: Context): String {
    val bytes = context.resources.openRawResource(R.drawable.pablo_logo).use { it.readBytes() }
    // NO_WRAP keeps the Base64 on one line, which the data URI needs.
    val encoded = Base64.encodeToString(bytes, Base64.NO_WRAP)
    return "data:image/png;base64,$encoded"
}

/**
 * The scheme check ignores case, and a null scheme returns false.
 */
internal fun isSupportedInAppBrowserScheme(scheme: String?): Boolean =
    scheme.equals("https", ignoreCase = true) || scheme.equals("http", ignoreCase = true)

/**
 * Marked not retryable, because reloading cannot add profile support to the installed WebView.
 */
private val UNSUPPORTED_KU_PROFILE = BrowserFailure(
    title = "当前浏览组件不支持独立账号",
    detail = "请更新 Android System WebView 或 Chrome，重新打开应用后再进入酷设计。",
    retryable = false,
)

@VisibleForTesting
internal const val KU_DESIGN_URL =
    "https://www.kujiale.com/pub/site/ai-draw?scene=ai-decoration"
@VisibleForTesting
internal const val PAI_CUSTOMIZED_LOGIN_URL =
    "https://layoutai.3vjia.com/editor/design"
/**
 * The trailing slash is part of the exact match that shouldEnableDreamerViewportCompatibility
 * requires.
 */
@VisibleForTesting
internal const val DREAMER_URL = "https://xr.3vjia.com/dreamer/"
private const val DREAMER_HOST = "xr.3vjia.com"
private const val DREAMER_PATH = "/dreamer"
private const val PAI_WORKSPACE_PATH = "/editor/design"
