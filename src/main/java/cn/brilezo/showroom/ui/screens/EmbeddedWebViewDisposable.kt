/*
 * Tears down the WebView kept in shared Compose state when the effect is disposed: the pending
 * image request is invalidated first, then the view is stopped, cleared and destroyed, the state
 * is set to null, and the disposal callback runs last.
 */
package cn.brilezo.showroom.ui.screens

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

internal class EmbeddedWebViewDisposable(
    private val imageRequest: KuAiPickerSlot<*>,
    private val onWebViewDisposed: () -> Any?,
    private val currentWebView: MutableState<WebView?>,
) : DisposableEffectResult {
    override fun dispose() {
        imageRequest.invalidateDocument()
        currentWebView.value?.run {
            stopLoading()
            webChromeClient = null
            // A plain WebViewClient replaces the browser's own client, so page callbacks no longer
            // reach it while the view is torn down.
            webViewClient = WebViewClient()
            clearHistory()
            removeAllViews()
            onPause()
            destroy()
        }
        currentWebView.value = null
        onWebViewDisposed()
    }
}
