/*
 * Models where a document's content comes from as a sealed set of variants: bundled articles and
 * page bundles, public or private files, websites and generated content. Because the interface is
 * sealed, when expressions over it can be exhaustive.
 */
package cn.brilezo.showroom.model

sealed interface DocumentSource {
    data class Article(
        val assetPath: String,
        val relatedDocumentId: String? = null,
        val relatedActionTitle: String? = null,
        val body: String? = null,
    ) : DocumentSource

    /**
     * Only assetDirectory is required. The manifest file name defaults to manifest.json and the
     * format defaults to print spreads.
     */
    data class PageBundle(
        val assetDirectory: String,
        val manifestFileName: String = "manifest.json",
        val format: PageBundleFormat = PageBundleFormat.PRINT_SPREADS,
        val manifest: PageBundleManifest? = null,
        val baseUrl: String? = null,
        val pageAssets: Map<String, String>? = null,
        val thumbnailAssets: Map<String, String>? = null,
    ) : DocumentSource

    data class PublicAsset(
        val url: String,
        val mimeType: String,
    ) : DocumentSource

    data class PrivateAsset(
        val assetId: String,
        val mimeType: String,
    ) : DocumentSource

    data class Website(val url: String) : DocumentSource

    data object Generated : DocumentSource
}
