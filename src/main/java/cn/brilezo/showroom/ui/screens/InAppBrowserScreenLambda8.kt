/*
 * Captures navigation availability, progress values, four callbacks, a modifier, window insets,
 * content and three Int masks in a two-argument function object. Calling it passes them unchanged,
 * together with the Composer and Int flags it receives, to inAppBrowserScreenLambda8.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class InAppBrowserScreenLambda8(
    private val title: String,
    private val canGoBack: Boolean,
    private val canGoForward: Boolean,
    private val canRefresh: Boolean,
    private val progress: Int,
    private val showProgress: Boolean,
    private val onBack: () -> Any?,
    private val onForward: () -> Any?,
    private val onRefresh: () -> Any?,
    private val onClose: () -> Any?,
    private val modifier: Modifier,
    private val windowInsets: WindowInsets,
    private val content: (Any?, Any?) -> Any?,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
) : (Any?, Any?) -> Any? {
    /**
     * p1 is cast to Composer and p2 to Int; progress and the masks are forwarded unchecked.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = inAppBrowserScreenLambda8(
        title = title,
        canGoBack = canGoBack,
        canGoForward = canGoForward,
        canRefresh = canRefresh,
        progress = progress,
        showProgress = showProgress,
        onBack = onBack,
        onForward = onForward,
        onRefresh = onRefresh,
        onClose = onClose,
        modifier = modifier,
        windowInsets = windowInsets,
        content = content,
        changed = changed,
        changed1 = changed1,
        changed2 = changed2,
        composer = p1 as Composer,
        invocationFlags = p2 as Int,
    )
}
