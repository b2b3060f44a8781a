/*
 * Renders one entry of a lazy category list, together with the category's path. Each time the body
 * runs, it reads the category at the index, its child count and its path text from the browser,
 * and compares its id with selectedCategoryId. The click handler is a CategoryNavigationClick kept
 * in the composition and rebuilt only when its inputs change. All of these are then handed to
 * CategoryNavigationRow.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

import cn.brilezo.showroom.casegallery.PabloCaseGalleryCategory

// Lazy list item: navigation row for a category, showing its full path.
class CategoryItemRowWithPath(
    private val categories: List<*>,
    private val browser: PabloCaseCategoryBrowser,
    private val selectedCategoryId: String,
    private val draftIdDelegate: MutableState<String>,
    private val queryDelegate: MutableState<String>,
    private val focusManager: FocusManager,
    private val keyboard: SoftwareKeyboardController
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C178@8826L22:LazyDsl.kt#428nma")
        var dirty: Int
        // When the caller has left scope's change bits (mask 6) unset, the composer checks scope:
        // 4 means changed, 2 means unchanged.
        if (changed and 6 == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        // Index follows the same scheme one slot higher: 32 if changed, 16 if the same as last
        // time.
        if (changed and 0x30 == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only if the masked flags equal 146 and the composer also agrees to
        // skip.
        if (composer.shouldExecute(dirty and 0x93 != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
            }
            // A non-category element makes the cast throw, and so does an index past the end of
            // the list.
            val category = categories[index] as PabloCaseGalleryCategory
            composer.startReplaceGroup(675314584)
            val count = browser.children(category.id).size
            // The path is recomputed on every run of the body and is not remembered, unlike the
            // click handler below.
            val path: String = browser.pathText(category.id)
            val selected = category.id == selectedCategoryId
            composer.startReplaceGroup(1822905331)
            // Plain or is used rather than ||, so every changed call runs. A short-circuit would
            // leave later remembered slots unrecorded.
            val invalid = composer.changed(draftIdDelegate) or composer.changedInstance(browser) or
                    composer.changed(queryDelegate) or composer.changedInstance(focusManager) or
                    composer.changed(keyboard) or composer.changedInstance(category)
            var value = composer.rememberedValue()
            // The handler is rebuilt on first composition, when the slot holds Composer.Empty, or
            // when any of the six inputs differs.
            if (invalid || value === Composer.Empty) {
                value = CategoryNavigationClick(category, browser, focusManager, keyboard, draftIdDelegate, queryDelegate)
                composer.updateRememberedValue(value)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = value as Function0<Unit>
            composer.endReplaceGroup()
            CategoryNavigationRow(category, count, path, selected, onClick, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping keeps the earlier row, including the path text it showed.
            composer.skipToGroupEnd()
        }
    }
}
