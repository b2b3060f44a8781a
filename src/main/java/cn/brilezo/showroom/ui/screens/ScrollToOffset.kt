/*
 * Animates a scroll state to vertical offset y, suspending until finished.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.ScrollState

private suspend fun scrollToOffset(
    pageScrollState: ScrollState,
    y: Int
) {
    pageScrollState.animateScrollTo(y)
}
