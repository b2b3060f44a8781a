/*
 * Immutable description of one case-video category.
 */
package cn.brilezo.showroom.data

data class PabloCaseVideoCategory(
    val id: String,
    val title: String,
    val sourceOrder: Int,
    val systemImage: String? = null,
)
