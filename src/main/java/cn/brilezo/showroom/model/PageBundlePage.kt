/*
 * Links a displayed page position to its spread index and an optional half.
 */
package cn.brilezo.showroom.model

data class PageBundlePage(
    val displayIndex: Int,
    val spreadIndex: Int,
    val half: PageHalf?,
)
