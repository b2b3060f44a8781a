package cn.brilezo.showroom.ui.screens

/**
 * Private to this file, so only code here can create it.
 */
private data class CompanyCoordinate(
    val value: String,
    val label: String,
    val detail: String
)
