/*
 * Chrome client for the in-app browser that takes over file choosing only for single-image
 * requests from KuAi image pages, routing them through the image picker launcher and the shared
 * picker slot. It also forwards load progress and back/forward availability to the screen.
 */
package cn.brilezo.showroom.ui.screens

import android.content.ActivityNotFoundException
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.compose.ManagedActivityResultLauncher

internal class InAppBrowserWebChromeClient(
    private val kuDesignProfile: String?,
    private val imageRequest: KuAiPickerSlot<Uri?>,
    private val selectImage: ManagedActivityResultLauncher<Array<String>, Uri?>,
    private val reportProgress: (Int) -> Unit,
    private val onNavigationStateChanged: (Boolean, Boolean) -> Unit,
) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams,
    ): Boolean {
        // All five conditions must hold: a profile is set, the page is a KuAi image page,
        // single-file open mode, no capture, and accepted image filters; otherwise returning false
        // leaves the chooser to WebView's default handling.
        val isKuAiSingleImageRequest =
            kuDesignProfile != null &&
                isKuAiImagePage(webView.url) &&
                fileChooserParams.mode == FileChooserParams.MODE_OPEN &&
                !fileChooserParams.isCaptureEnabled &&
                acceptsKuAiImageFilters(fileChooserParams.acceptTypes)
        if (!isKuAiSingleImageRequest) return false

        val acceptedCallback = imageRequest.begin { uri ->
            filePathCallback.onReceiveValue(uri?.let { arrayOf(it) })
        }
        // Having returned true, the page's callback must still get a value, so a refused request
        // is answered with null at once.
        if (!acceptedCallback) {
            filePathCallback.onReceiveValue(null)
            return true
        }

        try {
            selectImage.launch(kuAiImageMimeTypes.toTypedArray())
        } catch (_: ActivityNotFoundException) {
            // With no picker activity or no permission to launch it, the request begun above is
            // closed with a null result instead of staying pending.
            imageRequest.finish(null)
        } catch (_: SecurityException) {
            imageRequest.finish(null)
        }
        return true
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        reportProgress(newProgress)
        // Back/forward availability is re-read on every progress update, not only when the load
        // ends.
        onNavigationStateChanged(view.canGoBack(), view.canGoForward())
    }
}
