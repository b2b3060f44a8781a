/*
 * Holds one module's content revision and etag as plain strings.
 */
package cn.brilezo.showroom.services

data class ContentEntry(
    val revision: String,
    val etag: String,
)
