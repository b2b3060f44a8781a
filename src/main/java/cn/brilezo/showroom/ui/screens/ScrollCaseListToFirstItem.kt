/*
 * Jumps the case list to index 1 without animation, which moves the item at index 0 above the
 * viewport.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollCaseListToFirstItem(caseListState: LazyListState) {
    caseListState.scrollToItem(1)
}
