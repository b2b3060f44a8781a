/*
 * Describes one case category; itemCount is stored, not counted from items.
 */
package cn.brilezo.showroom.data

data class PabloCaseCategory(
    val id: String,
    val title: String,
    val shortTitle: String,
    val icon: PabloCaseCategoryIcon,
    val itemCount: Int,
    val description: String
)
