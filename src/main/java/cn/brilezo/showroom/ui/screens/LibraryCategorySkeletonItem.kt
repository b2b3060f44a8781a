/*
 * Wraps a composable row so it can be used as an indexed lazy list item; both the receiving scope
 * and the index are ignored.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class LibraryCategorySkeletonItem(
    private val row: @Composable () -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        row()
    }
}
