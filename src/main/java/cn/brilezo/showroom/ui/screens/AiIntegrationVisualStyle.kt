/*
 * Lists the visual styles an AI integration entry can take.
 */
package cn.brilezo.showroom.ui.screens

enum class AiIntegrationVisualStyle {
    DREAMER,
    PAI,
    KU,
}
