/*
 * SDK app key and access token, with expiry and refresh-after instants.
 */
package cn.brilezo.showroom.services

import java.time.Instant

data class FactoryLiveSdkSession(
    val appKey: String,
    val accessToken: String,
    val expiresAt: Instant,
    val refreshAfter: Instant,
)
