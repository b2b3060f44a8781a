/*
 * Three access levels for documents, from public presentation to restricted archive.
 */
package cn.brilezo.showroom.model

enum class DocumentAccess {
    PUBLIC_PRESENTATION,
    INTERNAL_REFERENCE,
    RESTRICTED_ARCHIVE,
}
