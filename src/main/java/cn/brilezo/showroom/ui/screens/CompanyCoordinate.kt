package cn.brilezo.showroom.ui.screens

/**
 * One place of the brand story: a year or city, its name, and a line on what happened there.
 */
internal data class CompanyCoordinate(
    val value: String,
    val label: String,
    val detail: String
)
