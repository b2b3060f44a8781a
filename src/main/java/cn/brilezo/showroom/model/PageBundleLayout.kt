/*
 * Names two page layouts, spread and single page, with no attached data or behavior.
 */
package cn.brilezo.showroom.model

enum class PageBundleLayout {
    SPREAD,
    SINGLE_PAGE,
}
