/*
 * Describes a browser failure's title and detail; retryable is true unless set.
 */
package cn.brilezo.showroom.ui.screens

internal data class BrowserFailure(
    val title: String,
    val detail: String,
    val retryable: Boolean = true,
)
