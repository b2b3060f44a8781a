/*
 * Renders the library rows skeleton as a lazy list item, with the inset applied as horizontal
 * padding; the scope parameter is unused.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class LibraryRowsSkeletonItem(
    private val inset: Dp,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        LibraryRowsSkeleton(modifier = Modifier.padding(horizontal = inset))
    }
}
