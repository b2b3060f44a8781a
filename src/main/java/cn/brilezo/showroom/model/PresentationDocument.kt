/*
 * Holds the descriptive and access metadata for one presentation document as an immutable value.
 */
package cn.brilezo.showroom.model

/**
 * Section is derived from kind only at construction, so copy() with a new kind keeps the old
 * section.
 */
data class PresentationDocument(
    val id: String,
    val title: String,
    val subtitle: String,
    val typeLabel: String,
    val pageCount: Int,
    val kind: DocumentKind,
    val source: DocumentSource = DocumentSource.Generated,
    val section: DocumentSection = DocumentSection.defaultFor(kind),
    val access: DocumentAccess = DocumentAccess.PUBLIC_PRESENTATION,
    val notice: String? = null,
    val isListed: Boolean = true
)
