/*
 * Pairs a top category's stable identifier with a fallback display title.
 */
package cn.brilezo.showroom.ui.screens

internal data class SmartShowroomTopCategory(
    val stableId: String,
    val titleFallback: String
)
