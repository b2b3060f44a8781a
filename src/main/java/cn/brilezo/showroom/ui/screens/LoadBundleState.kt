/*
 * Loads a page bundle's manifest and wraps the outcome in a load state: Ready when it loads and
 * its spread count matches the document's page count, otherwise Error with a readable message.
 */
package cn.brilezo.showroom.ui.screens

import android.content.Context
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.PresentationDocument
import cn.brilezo.showroom.services.PageBundleManifestLoader

internal suspend fun loadBundleState(
    context: Context,
    bundle: DocumentSource.PageBundle,
    document: PresentationDocument
): PageBundleLoadState {
    return try {
        val manifest = PageBundleManifestLoader.load(context.applicationContext, bundle)
        // check throws on a mismatch, and the catch below turns that into an Error state like any
        // loader failure.
        check(manifest.spreadCount == document.pageCount) { "画册清单与资料页数不一致" }
        PageBundleLoadState.Ready(manifest)
    } catch (exception: Exception) {
        PageBundleLoadState.Error(exception.readableBundleMessage())
    }
}
