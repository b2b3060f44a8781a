/*
 * Wraps the panel's navigation step as a plain (String) -> Unit so callers can pass it where only
 * a category id is supplied.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

private class PabloCategoryPanelSubmit(
    private val browser: PabloCaseCategoryBrowser,
    private val focusManager: FocusManager,
    private val keyboard: SoftwareKeyboardController,
    private val draftIdState: MutableState<String>,
    private val queryState: MutableState<String>,
) : (String) -> Unit {
    /**
     * Passes the id along with the captured browser, focus manager, keyboard controller and both
     * states to PabloCategoryPanelContentNavigate.
     */
    override fun invoke(id: String) =
        PabloCategoryPanelContentNavigate(browser, focusManager, keyboard, draftIdState, queryState, id)
}
