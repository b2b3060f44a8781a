/*
 * One material partner with its id, name, origin, logo URL and logo variant, all required strings.
 */
package cn.brilezo.showroom.model

data class ManagedMaterialPartner(
    val id: String,
    val name: String,
    val origin: String,
    val logoUrl: String,
    val logoVariant: String
)
