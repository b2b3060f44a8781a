/*
 * Maps string keys to their content entries, alongside an overall revision.
 */
package cn.brilezo.showroom.services

data class ContentManifest(
    val modules: Map<String, ContentEntry>,
    val revision: String,
)
