package cn.brilezo.showroom.services

/**
 * Only mobile, roles and permissions may be absent; they default to null.
 */
data class PabloAppUser(
    val userId: Long,
    val tenantId: Long,
    val tenantCode: String,
    val tenantName: String,
    val dealerId: Long,
    val dealerCode: String,
    val dealerName: String,
    val username: String,
    val nickname: String,
    val mobile: String? = null,
    val roles: List<String>? = null,
    val permissions: List<String>? = null
)
