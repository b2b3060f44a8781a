package cn.brilezo.showroom.ui.screens

/**
 * Only dealerName is required; supportingText may be null and must be handled.
 */
data class DealerIdentityPresentation(
    val dealerName: String,
    val supportingText: String?
)

/**
 * Null without a dealer name. The code and the tenant, where given, join into the supporting line.
 */
internal fun dealerIdentityPresentation(
    dealerName: String?,
    dealerCode: String?,
    tenantName: String?
): DealerIdentityPresentation? {
    val name = dealerName?.trim().orEmpty().ifEmpty { return null }
    val supporting = listOfNotNull(dealerCode, tenantName).map { it.trim() }.filter { it.isNotEmpty() }
    return DealerIdentityPresentation(name, supporting.joinToString(" · ").ifEmpty { null })
}
