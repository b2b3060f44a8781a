package cn.brilezo.showroom.services

/**
 * Pairs a marker string with its paragraph text; neither may be null.
 */
data class PabloBrandBrochureParagraph(
    val marker: String,
    val text: String
)
