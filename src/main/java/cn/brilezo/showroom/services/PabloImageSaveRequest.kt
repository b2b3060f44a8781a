/*
 * Carries the id, title and source URL that PabloImageSaveManager.save uses.
 */
package cn.brilezo.showroom.services

data class PabloImageSaveRequest(val id: String, val title: String, val originalUrl: String)
