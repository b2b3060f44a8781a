/*
 * A video is either a bundled resource or a remote URL.
 */
package cn.brilezo.showroom.model

sealed interface VideoSource {
    data class Bundled(
        val resourceRes: Int,
        val name: String,
        val extension: String
    ) : VideoSource

    data class Remote(val url: String) : VideoSource
}
