/*
 * Holds one citation: a required title plus optional document id, section id, page number and
 * excerpt.
 */
package cn.brilezo.showroom.services

data class KnowledgeCitation(
    val documentId: String?,
    val title: String,
    val sectionId: String?,
    val pageNumber: Int?,
    val excerpt: String?,
)
