/*
 * Picks which content modules to reload for a navigation route, and merges separately loaded
 * public and member document snapshots into one BrandExperience. When ids collide, public
 * documents always win over protected ones. Sections are deduplicated by name, and the first one
 * listed is kept.
 */
package cn.brilezo.showroom.ui

import cn.brilezo.showroom.model.BrandExperience
import cn.brilezo.showroom.model.DocumentAccess
import cn.brilezo.showroom.model.DocumentSection
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.ui.components.ContentLoadState

/**
 * Only the text before the first '/' is matched, so "product/42" matches "product". A null route
 * reloads all six modules, and an unmatched route reloads nothing.
 */
internal fun pabloContentModulesForDestination(route: String?): List<String> = when (route?.substringBefore('/')) {
    null, Route.HOME, Route.SEARCH -> listOf(
        "brand",
        "products",
        "videos",
        "legacy-cases",
        "documents",
        "member-documents"
    )
    Route.COMPANY -> listOf("brand")
    Route.PRODUCTS, "product" -> listOf("products")
    Route.VIDEOS -> listOf("videos")
    Route.DOCUMENTS, "document", Route.KNOWLEDGE_ASSISTANT -> listOf(
        "documents",
        "member-documents"
    )
    else -> emptyList()
}

/**
 * Document sections are left as they are, so sections used only by member documents stay listed.
 */
internal fun BrandExperience.withoutMemberDocuments(): BrandExperience = copy(
    documents = documents.filter { it.access == DocumentAccess.PUBLIC_PRESENTATION }
)

/**
 * The snapshot's documents and sections replace the current ones. Non-public current documents
 * whose ids are missing from the snapshot are appended after them. For example, current {A public,
 * B member} with snapshot {A} gives [A, B].
 */
internal fun BrandExperience.withPublicDocumentSnapshot(snapshot: BrandExperience): BrandExperience {
    val snapshotIds = snapshot.documents.map { it.id }.toSet()
    val deniedOrPreviouslyUnknown = documents.filter {
        it.access != DocumentAccess.PUBLIC_PRESENTATION && it.id !in snapshotIds
    }
    return copy(
        documents = snapshot.documents + deniedOrPreviouslyUnknown,
        documentSections = snapshot.documentSections
    )
}

/**
 * Current public documents are kept first, and the snapshot's non-public documents are added
 * unless a public document has the same id. Current sections come before the snapshot's.
 */
internal fun BrandExperience.withMemberDocumentSnapshot(snapshot: BrandExperience): BrandExperience {
    val publicDocuments = documents.filter { it.access == DocumentAccess.PUBLIC_PRESENTATION }
    val publicIds = publicDocuments.map { it.id }.toSet()
    val protectedDocuments = snapshot.documents.filter {
        it.access != DocumentAccess.PUBLIC_PRESENTATION && it.id !in publicIds
    }
    return copy(
        documents = publicDocuments + protectedDocuments,
        documentSections = (documentSections.orEmpty() + snapshot.documentSections.orEmpty()).distinctBy { it.name }
    )
}

/**
 * A flag is set if any input sets it. With no arguments, every flag is false.
 */
internal fun combinedContentLoadState(vararg states: ContentLoadState): ContentLoadState = ContentLoadState(
    loading = states.any { it.loading },
    refreshing = states.any { it.refreshing },
    error = states.any { it.error }
)

/**
 * The receiver's documents are ignored, and a null snapshot adds nothing. Member sections are
 * added only when a protected document uses that section name.
 */
internal fun BrandExperience.withDocumentSnapshots(
    experience: BrandExperience?,
    member: BrandExperience?
): BrandExperience {
    val publicIds = experience?.documents.orEmpty().map { it.id }.toSet()
    val protectedDocuments = member?.documents.orEmpty().filter {
        it.access != DocumentAccess.PUBLIC_PRESENTATION && it.id !in publicIds
    }
    val knownSectionNames = protectedDocuments.map { it.section.name }.toSet()
    return copy(
        documents = experience?.documents.orEmpty() + protectedDocuments,
        documentSections = (
            experience?.documentSections.orEmpty() +
                member?.documentSections.orEmpty().filter { it.name in knownSectionNames }
            ).distinctBy { it.name }
    )
}
