package cn.brilezo.showroom.ui.screens

/** 产品集合的标题与条目数。 */
data class PabloProductCollection(
    val title: String,
    val itemCount: Int,
)
