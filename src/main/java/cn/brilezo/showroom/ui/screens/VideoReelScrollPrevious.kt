/*
 * Animates the pager one page back from its current page.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.pager.PagerState

private suspend fun PagerState.scrollToPreviousPage() = animateScrollToPage(currentPage - 1)
