/*
 * Sets whether a manifest's single-page count is double its spread count or equal to it.
 */
package cn.brilezo.showroom.model

enum class PageBundleFormat {
    PRINT_SPREADS,
    SINGLE_PAGES,
}
