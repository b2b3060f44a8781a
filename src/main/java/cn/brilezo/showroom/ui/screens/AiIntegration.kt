/*
 * Describes one AI integration entry, whose browser title always mirrors its name.
 */
package cn.brilezo.showroom.ui.screens

data class AiIntegration(
    val name: String,
    val subtitle: String,
    val description: String,
    val url: String,
    val visualStyle: AiIntegrationVisualStyle,
) {
    val browserTitle: String
        get() = name
}
