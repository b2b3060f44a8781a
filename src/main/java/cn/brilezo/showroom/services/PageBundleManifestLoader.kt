/*
 * Returns the manifest for a page-bundle source. One already on the source is used as is.
 * Otherwise a JSON manifest is read from the app assets and mapped into PageBundleManifest. Its
 * page arrangement must then match the format the source declares.
 */
package cn.brilezo.showroom.services

import android.content.Context
import android.content.res.AssetManager
import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.PageBundleFormat
import cn.brilezo.showroom.model.PageBundleManifest
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

internal object PageBundleManifestLoader {
    @Throws(IOException::class, JSONException::class)
    fun load(context: Context, source: DocumentSource.PageBundle): PageBundleManifest {
        // An embedded manifest wins, so no asset is opened.
        source.manifest?.let { return it }
        // A source with pageAssets but no manifest fails with IllegalStateException here.
        check(source.pageAssets == null) { "内部资料缺少授权清单" }

        // The reader is closed by use even when reading throws; a missing file surfaces as
        // IOException.
        val text = context.assets.open(
            "${source.assetDirectory}/${source.manifestFileName}",
            AssetManager.ACCESS_STREAMING,
        ).bufferedReader().use { it.readText() }
        // Malformed text or any missing required key throws JSONException; pageArrangement alone
        // is optional, defaulting to cover_spreads, i.e. PRINT_SPREADS.
        val json = JSONObject(text)
        val manifest = PageBundleManifest(
            id = json.getString("id"),
            version = json.getInt("version"),
            title = json.getString("title"),
            spreadCount = json.getInt("spreadCount"),
            singlePageCount = json.getInt("singlePageCount"),
            spreadWidth = json.getInt("spreadWidth"),
            spreadHeight = json.getInt("spreadHeight"),
            pagePattern = json.getString("pagePattern"),
            thumbnailPattern = json.getString("thumbnailPattern"),
            sourceSha256 = json.getString("sourceSha256"),
            format = when (json.optString("pageArrangement", "cover_spreads")) {
                "cover_spreads" -> PageBundleFormat.PRINT_SPREADS
                "single_pages" -> PageBundleFormat.SINGLE_PAGES
                else -> error("不支持的画册页面编排")
            },
        )
        // E.g. a single_pages manifest under a PRINT_SPREADS source fails with the spreads
        // message.
        check(manifest.format == source.format) {
            when (source.format) {
                PageBundleFormat.PRINT_SPREADS -> "画册清单必须提供成对的印刷跨页"
                PageBundleFormat.SINGLE_PAGES -> "单页资料清单必须保持完整页面"
            }
        }
        return manifest
    }
}
