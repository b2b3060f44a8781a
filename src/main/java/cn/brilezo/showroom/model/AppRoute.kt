/*
 * Closed set of navigation targets, each carrying a single identifier or feature kind.
 */
package cn.brilezo.showroom.model

sealed interface AppRoute {
    data class Product(val productId: String) : AppRoute
    data class ProjectCase(val caseId: String) : AppRoute
    data class Document(val documentId: String) : AppRoute
    data class Feature(val kind: FeatureKind) : AppRoute
}
