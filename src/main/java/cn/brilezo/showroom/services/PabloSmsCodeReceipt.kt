/*
 * Receipt for a sent SMS code: expiry and resend wait, both in seconds.
 */
package cn.brilezo.showroom.services

data class PabloSmsCodeReceipt(val expiresInSeconds: Int, val retryAfterSeconds: Int)
