/*
 * Captures a title, URL, enabled and loading flags, a modifier, navigation callbacks, content and
 * two Int masks in a two-argument function object. Calling it forwards all of them, together with
 * the Composer and the Int flags it receives, to inAppBrowserScreenLambda7.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

internal class InAppBrowserScreenLambda7(
    private val title: String,
    private val enabled: Boolean,
    private val loading: Boolean,
    private val url: String,
    private val modifier: Modifier,
    private val onBack: (Any?) -> Any?,
    private val onForward: (Any?) -> Any?,
    private val content: (Any?, Any?) -> Any?,
    private val onAddressChanged: (Any?) -> Any?,
    private val onRefresh: () -> Any?,
    private val onClose: (Any?) -> Any?,
    private val onStop: () -> Any?,
    private val onOpen: () -> Any?,
    private val changed: Int,
    private val changed1: Int,
) : (Any?, Any?) -> Any? {
    /**
     * Arguments are positional: p1 must be the Composer and p2 the Int flags, and swapped or null
     * values throw at the cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = inAppBrowserScreenLambda7(
        title = title,
        enabled = enabled,
        loading = loading,
        url = url,
        modifier = modifier,
        onBack = onBack,
        onForward = onForward,
        content = content,
        onAddressChanged = onAddressChanged,
        onRefresh = onRefresh,
        onClose = onClose,
        onStop = onStop,
        onOpen = onOpen,
        changed = changed,
        changed1 = changed1,
        composer = p1 as Composer,
        invocationFlags = p2 as Int,
    )
}
