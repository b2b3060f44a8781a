/*
 * File-private holder pairing a status code with an optional response body.
 */
package cn.brilezo.showroom.services

private data class ContentResponse(
    val status: Int,
    val body: String?,
)
