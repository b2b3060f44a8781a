/*
 * Holds two script strings, login and workspaceLoading, as one private value.
 */
package cn.brilezo.showroom.ui.screens

private data class PaiExperienceScripts(
    val login: String,
    val workspaceLoading: String,
)
