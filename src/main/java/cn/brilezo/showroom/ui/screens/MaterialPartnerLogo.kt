/*
 * Immutable description of a partner logo: identity, origin, display sizes and image address.
 */
package cn.brilezo.showroom.ui.screens

data class MaterialPartnerLogo(
    val id: String,
    val name: String,
    val origin: String,
    val logoWidthAtReferenceDp: Float,
    val logoHeightDp: Float,
    val logoUrl: String,
)
