/*
 * Builds one flat search list from the experience: an entry for each feature kind, then each
 * product, each case and each listed document. Each entry gets an id prefixed by its kind and a
 * route that opens it.
 */
package cn.brilezo.showroom.model

/**
 * Only the AI design feature gets extra keywords, which are alternate names it can also be found
 * by. Every other feature gets an empty list.
 */
val BrandExperience.searchResults: List<SearchResult> get() = FeatureKind.entries.map { feature ->
    SearchResult("feature-${feature.rawValue}", feature.title, feature.subtitle, feature.systemImage, AppRoute.Feature(feature), if (feature == FeatureKind.AI_DESIGN) listOf("三维家", "酷家乐", "Kujiale") else emptyList())
} + products.map { SearchResult("product-${it.id}", it.title, "${it.category} · ${it.subtitle}", "square.grid.2x2", AppRoute.Product(it.id)) } +
    cases.map { SearchResult("case-${it.id}", it.title, "${it.style} · ${it.space}", "photo", AppRoute.ProjectCase(it.id)) } +
    documents.filter { it.isListed }.map { document -> SearchResult("document-${document.id}", document.title, "${document.section.title} · ${document.typeLabel}", "doc.richtext", AppRoute.Document(document.id)) }
