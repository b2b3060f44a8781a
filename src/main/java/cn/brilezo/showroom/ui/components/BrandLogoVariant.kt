/*
 * Lists the two logo variants a caller can request.
 */
package cn.brilezo.showroom.ui.components

enum class BrandLogoVariant {
    ADAPTIVE,
    ON_DARK
}
