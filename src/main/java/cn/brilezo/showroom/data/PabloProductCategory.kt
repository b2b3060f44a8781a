/*
 * Holds one product category's display data; productCategory falls back to the title when not
 * given.
 */
package cn.brilezo.showroom.data

data class PabloProductCategory(
    val id: String,
    val title: String,
    val shortTitle: String,
    val icon: PabloCategoryIcon,
    val count: Int,
    val description: String,
    val productCategory: String = title
)
