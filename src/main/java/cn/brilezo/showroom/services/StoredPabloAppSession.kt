/*
 * Saved session values; every field, tokens, expiries and user alike, may be null.
 */
package cn.brilezo.showroom.services

internal data class StoredPabloAppSession(
    val accessToken: String?,
    val tokenType: String?,
    val expiresAt: Long?,
    val user: PabloAppUser?,
    val refreshToken: String?,
    val refreshExpiresAt: Long?,
)
