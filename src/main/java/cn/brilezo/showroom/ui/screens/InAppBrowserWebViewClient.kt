/*
 * Web view client for the in-app browser that decides which navigations stay inside it and reports
 * address, progress, back/forward availability and main-frame failures to the screen. It calls the
 * PAI experience and Dreamer viewport injection helpers at set points of each load. A new document
 * or a lost render process invalidates the pending image request in the shared picker slot. When
 * document-start scripts are registered, the PAI injections from page start, finish and history
 * callbacks are skipped.
 */
package cn.brilezo.showroom.ui.screens

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

internal class InAppBrowserWebViewClient(
    private val kuDesignProfile: String?,
    private val imageRequest: KuAiPickerSlot<Uri?>,
    private val onAddressChanged: (String) -> Unit,
    private val reportPageStarted: () -> Unit,
    private val onNavigationStateChanged: (Boolean, Boolean) -> Unit,
    private val paiDocumentStartScriptsRegistered: Boolean,
    private val enablePaiLoginCustomization: Boolean,
    private val paiExperienceScripts: PaiExperienceScripts?,
    private val enableDreamerViewportCompatibility: Boolean,
    private val reportProgress: (Int) -> Unit,
    private val onFailure: (BrowserFailure) -> Unit,
    private val onRenderProcessLost: () -> Unit,
) : WebViewClient() {
    /**
     * Returning true blocks a load: main-frame URLs go through allowMainBrowserNavigation, given
     * whether a profile is set, while subframe loads are blocked only for unsupported schemes.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        if (request.isForMainFrame) {
            !allowMainBrowserNavigation(request.url.toString(), kuDesignProfile != null)
        } else !isSupportedInAppBrowserScheme(request.url.scheme)

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // An image request begun on the previous document is invalidated before the new page can
        // open a chooser.
        imageRequest.invalidateDocument()
        url?.let(onAddressChanged)
        reportPageStarted()
        onNavigationStateChanged(view.canGoBack(), view.canGoForward())
        if (!paiDocumentStartScriptsRegistered) {
            view.schedulePaiExperienceInjection(enablePaiLoginCustomization, paiExperienceScripts)
        }
    }

    override fun onPageCommitVisible(view: WebView, url: String?) {
        super.onPageCommitVisible(view, url)
        // This injection runs whether or not document-start scripts are registered.
        view.injectPaiExperienceIfAllowed(enablePaiLoginCustomization, paiExperienceScripts)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        url?.let(onAddressChanged)
        if (!paiDocumentStartScriptsRegistered) {
            view.injectPaiExperienceIfAllowed(enablePaiLoginCustomization, paiExperienceScripts)
            view.schedulePaiExperienceInjection(enablePaiLoginCustomization, paiExperienceScripts)
        }
        view.injectDreamerViewportCompatibilityIfAllowed(enableDreamerViewportCompatibility)
        // Forcing 100 completes the progress even when the last reported value was lower.
        reportProgress(100)
        onNavigationStateChanged(view.canGoBack(), view.canGoForward())
    }

    override fun doUpdateVisitedHistory(view: WebView, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // Runs on each history update, reloads included, refreshing address, injections and
        // navigation state.
        url?.let(onAddressChanged)
        if (!paiDocumentStartScriptsRegistered) {
            view.injectPaiExperienceIfAllowed(enablePaiLoginCustomization, paiExperienceScripts)
        }
        view.injectDreamerViewportCompatibilityIfAllowed(enableDreamerViewportCompatibility)
        onNavigationStateChanged(view.canGoBack(), view.canGoForward())
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        super.onReceivedError(view, request, error)
        if (request.isForMainFrame) {
            // Only main-frame errors surface; a blank or missing description falls back to the
            // network hint.
            onFailure(
                BrowserFailure(
                    title = "网页暂时无法载入",
                    detail = error.description?.toString()?.ifBlank { null } ?: "请检查网络连接后重试。",
                ),
            )
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse,
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // A 404 image inside the page is ignored, while a 503 document produces a failure whose
        // detail shows 503.
        if (request.isForMainFrame && errorResponse.statusCode >= 400) {
            onFailure(
                BrowserFailure(
                    title = "网页返回错误",
                    detail = "服务器响应 ${errorResponse.statusCode}，请稍后重试。",
                ),
            )
        }
    }

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        imageRequest.invalidateDocument()
        onRenderProcessLost()
        // Returning true reports the crash as handled so the app is not terminated; this WebView
        // can no longer be used, and what follows is left to onRenderProcessLost.
        return true
    }
}
