/*
 * Animates the pager one page forward from its current page.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.pager.PagerState

private suspend fun PagerState.scrollToNextPage() = animateScrollToPage(currentPage + 1)
