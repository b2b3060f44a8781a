/*
 * Pairs a video download's numeric id with its file name.
 */
package cn.brilezo.showroom.services

data class PabloVideoDownload(val id: Long, val fileName: String)
