/*
 * Holds one download request parked while storage permission is asked.
 */
package cn.brilezo.showroom.ui.components

internal data class PendingVideoDownload(
    val url: String,
    val title: String,
    val stableId: String,
)
