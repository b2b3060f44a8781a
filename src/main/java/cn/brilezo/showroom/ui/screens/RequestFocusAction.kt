/*
 * Wraps a FocusRequester as a parameterless callback that returns the Boolean from requestFocus.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.ui.focus.FocusRequester

private class RequestFocusAction(
    private val focusRequester: FocusRequester
) : () -> Boolean {
    override fun invoke(): Boolean {
        return focusRequester.requestFocus()
    }
}
