package cn.brilezo.showroom.ui.screens

/**
 * Only dealerName is required; supportingText may be null and must be handled.
 */
data class DealerIdentityPresentation(
    val dealerName: String,
    val supportingText: String?
)
