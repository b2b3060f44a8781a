/*
 * Holds a material collection's id, title, subtitle and category label, with no behavior.
 */
package cn.brilezo.showroom.model

data class PabloMaterialCollection(
    val id: String,
    val title: String,
    val subtitle: String,
    val category: String,
)
