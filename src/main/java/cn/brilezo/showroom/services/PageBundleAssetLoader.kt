/*
 * Loads page and thumbnail bitmaps for one page bundle and keeps them in two LRU caches whose size
 * is counted in bytes. When the source carries a manifest, images come either as private assets
 * from the managed repository, looked up by asset id, or from the public media store. Without a
 * manifest, images come from the remote content store under "documents/", with one
 * invalidate-and-retry and then a fallback to the copy packaged in the app's assets. Each decode
 * runs under a lock for its cache and checks the cache again once inside. The closed flag is
 * checked before and after decoding, so a bitmap finished after close is recycled rather than
 * cached.
 */
package cn.brilezo.showroom.services

import android.app.ActivityManager
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.util.LruCache

import cn.brilezo.showroom.model.DocumentSource
import cn.brilezo.showroom.model.PageBundleManifest
import cn.brilezo.showroom.model.PageBundlePage
import cn.brilezo.showroom.model.PageHalf

import java.io.Closeable
import java.io.File
import java.net.URI

internal class PageBundleAssetLoader(
    context: Context,
    private val source: DocumentSource.PageBundle,
    private val manifest: PageBundleManifest,
    private val managed: PabloContentModuleRepository? = null
) : Closeable {
    private val appContext = context.applicationContext
    /**
     * Volatile because close() sets it while loader threads read it between download, decode and
     * cache steps.
     */
    @Volatile
    private var closed = false
    private val remoteContent = PabloRemoteContentStore(appContext)
    // Public bundles are only served from the trusted media host, rooted at /pablo/app-content/<bundle>.
    private val managedPublicStore = source.baseUrl?.let { baseUrl ->
        require(PabloContentModuleRepository.trustedPublicMedia(baseUrl))
        // For a base URL path "/pablo/app-content/spring/v2", parts is [pablo, app-content,
        // spring, v2], and the store is rooted at the first three segments.
        val parts = URI(baseUrl).path.trim('/').split('/')
        // A base URL that fails these checks throws IllegalArgumentException while the loader is
        // being built.
        require(parts.size >= 3 && parts[0] == "pablo" && parts[1] == "app-content")
        PabloRemoteContentStore(
            appContext,
            "https://static.showroom.example/${parts.take(3).joinToString("/")}"
        )
    }
    /**
     * Full pages and thumbnails lock separately, so a thumbnail decode never waits behind a large
     * page decode.
     */
    private val pageDecodeLock = Any()
    private val thumbnailDecodeLock = Any()
    private val fullPageCache = BitmapByteLruCache(fullPageCacheBytes(appContext))
    private val thumbnailCache = BitmapByteLruCache(6 * MEBIBYTE)

    /**
     * The key keeps halves apart: the left half of spread 3 is "page:3:LEFT" and the whole spread
     * is "page:3:spread".
     */
    fun loadPage(page: PageBundlePage): Bitmap = loadBitmap(
        cacheKey = "page:${page.spreadIndex}:${page.half?.name ?: "spread"}",
        path = manifest.pageAssetPath(source.assetDirectory, page.spreadIndex),
        half = page.half,
        cache = fullPageCache,
        decodeLock = pageDecodeLock,
        maxRemoteBytes = 32L * MEBIBYTE
    )

    /**
     * The key contains "thumb", which loadBitmap uses to choose the thumbnail asset map. The
     * "page-thumb" and "film-thumb" prefixes cache a half crop and a whole-spread crop of the same
     * file under separate entries.
     */
    fun loadPageThumbnail(page: PageBundlePage): Bitmap =
        loadThumbnail("page-thumb:${page.spreadIndex}:${page.half?.name ?: "spread"}", page.spreadIndex, page.half)

    fun loadSpreadThumbnail(spreadIndex: Int): Bitmap =
        loadThumbnail("film-thumb:$spreadIndex", spreadIndex, null)

    /**
     * Only warms the remote store for manifest-less sources. It downloads the page, then the
     * thumbnail, and never decodes or caches a bitmap.
     */
    fun prefetch(page: PageBundlePage) {
        if (source.manifest != null) return
        if (closed) return
        val full = manifest.pageAssetPath(source.assetDirectory, page.spreadIndex)
        val thumbnail = manifest.thumbnailAssetPath(source.assetDirectory, page.spreadIndex)
        // Prefetching is best effort; failures are ignored.
        try {
            remoteContent.resolve(remotePath(full))
        } catch (e: Exception) {
        }
        // Checked again so a close during the first download skips the second.
        if (closed) return
        try {
            remoteContent.resolve(remotePath(thumbnail), 8L * MEBIBYTE)
        } catch (e: Exception) {
        }
    }

    private fun loadThumbnail(cacheKey: String, spreadIndex: Int, half: PageHalf?): Bitmap =
        loadBitmap(
            cacheKey = cacheKey,
            path = manifest.thumbnailAssetPath(source.assetDirectory, spreadIndex),
            half = half,
            cache = thumbnailCache,
            decodeLock = thumbnailDecodeLock,
            maxRemoteBytes = 8L * MEBIBYTE
        )

    /**
     * Returns the cached bitmap or decodes one from the source that fits the bundle, then caches
     * it. It throws if the loader is closed or every source fails.
     */
    private fun loadBitmap(
        cacheKey: String,
        path: String,
        half: PageHalf?,
        cache: BitmapByteLruCache,
        decodeLock: Any,
        maxRemoteBytes: Long
    ): Bitmap {
        if (closed) error("画册阅读器已经关闭")
        // Fast path without the decode lock. LruCache synchronizes its own get and put.
        cache.get(cacheKey)?.let { return it }
        if (source.manifest != null) return synchronized(decodeLock) {
            if (closed) error("画册阅读器已经关闭")
            // Another thread may have decoded this key while this one waited for the lock.
            cache.get(cacheKey) ?: run {
                val normalizedPath = path.trimStart('/')
                val pageAssets = source.pageAssets
                val bitmap = if (pageAssets != null) {
                    val pageAssetMap =
                        if (cacheKey.contains("thumb")) source.thumbnailAssets.orEmpty() else pageAssets
                    // Tries the full normalized path first, then only the file name, so
                    // "pages/004.jpg" also matches a map entry "004.jpg".
                    val assetId = pageAssetMap[normalizedPath] ?: pageAssetMap[normalizedPath.substringAfterLast('/')]
                        ?: error("资料页面未获授权")
                    val repository = managed ?: error("请重新登录后打开资料")
                    decodeBytes(
                        repository.privateAsset(assetId, maxBytes = minOf(maxRemoteBytes, 30L * MEBIBYTE)),
                        half,
                        decodeOptions()
                    )
                } else {
                    val url = "${source.baseUrl!!.trimEnd('/')}/$normalizedPath"
                    // The first three segments are the store's root. With base path
                    // "/pablo/app-content/spring" and asset "pages/004.jpg", this yields
                    // "pages/004.jpg".
                    val relativeCloudPath = URI(url).path.trim('/').split('/')
                        .drop(3).joinToString("/")
                    managedPublicStore!!.withResolved(relativeCloudPath, maxRemoteBytes) {
                        decodeFile(it, half, decodeOptions())
                    }
                }
                // A close during the decode must not leave a bitmap in a cache that close() has
                // already emptied.
                if (closed) {
                    bitmap.recycle()
                    error("画册阅读器已经关闭")
                }
                cache.put(cacheKey, bitmap)
                bitmap
            }
        }
        val remotePath = remotePath(path)
        return try {
            // Decoding runs inside the withResolved callback on the file it hands over.
            remoteContent.withResolved(remotePath, maxRemoteBytes) { resolved ->
                synchronized(decodeLock) {
                    if (closed) error("画册阅读器已经关闭")
                    cache.get(cacheKey) ?: decodeFile(resolved, half, decodeOptions()).also { bitmap ->
                        if (closed) {
                            bitmap.recycle()
                            error("画册阅读器已经关闭")
                        }
                        cache.put(cacheKey, bitmap)
                    }
                }
            }
        } catch (firstError: Exception) {
            var failure: Exception = firstError
            // Retries once after invalidating the stored copy, but only if the loader is open and
            // the failure is not a RemoteContentException. Decode errors raised in this class
            // qualify.
            if (!closed && failure !is RemoteContentException) {
                remoteContent.invalidate(remotePath)
                try {
                    return remoteContent.withResolved(remotePath, maxRemoteBytes) { resolved ->
                        synchronized(decodeLock) {
                            if (closed) error("画册阅读器已经关闭")
                            cache.get(cacheKey) ?: decodeFile(resolved, half, decodeOptions()).also { bitmap ->
                                if (closed) {
                                    bitmap.recycle()
                                    error("画册阅读器已经关闭")
                                }
                                cache.put(cacheKey, bitmap)
                            }
                        }
                    }
                } catch (retryError: Exception) {
                    // The retry's error replaces the first one as the failure to report.
                    failure = retryError
                }
            }
            if (closed) error("画册阅读器已经关闭")
            // Fall back to the copy bundled with the app; report the remote failure if that is missing too.
            try {
                decodeAndCache(cacheKey, cache, decodeLock) {
                    decodeBundledAsset(path, half, decodeOptions())
                }
            } catch (bundledError: Exception) {
                // The bundled-asset error is dropped and the remote failure is thrown instead.
                throw failure
            }
        }
    }

    /**
     * Same lock, recheck, decode, closed check and put sequence as the remote path, used for the
     * bundled fallback.
     */
    private inline fun decodeAndCache(
        cacheKey: String,
        cache: BitmapByteLruCache,
        decodeLock: Any,
        decode: () -> Bitmap
    ): Bitmap = synchronized(decodeLock) {
        if (closed) error("画册阅读器已经关闭")
        cache.get(cacheKey) ?: decode().also { bitmap ->
            if (closed) {
                bitmap.recycle()
                error("画册阅读器已经关闭")
            }
            cache.put(cacheKey, bitmap)
        }
    }

     /**
      * A new Options object for each decode, asking for 32-bit ARGB output.
      */
     private fun decodeOptions() = BitmapFactory.Options().apply {
        inPreferredConfig = Bitmap.Config.ARGB_8888
        inDither = false
    }

    private fun decodeFile(
        file: File,
        half: PageHalf?,
        options: BitmapFactory.Options
    ): Bitmap {
        if (half == null) return BitmapFactory.decodeFile(file.absolutePath, options)
            ?: error("无法解码高清资料页面")
        val decoder = BitmapRegionDecoder.newInstance(file.absolutePath, false)
            ?: error("无法读取高清资料页面")
        return try {
            // Integer halving gives an odd width's extra column to the right half: for width 1001,
            // left covers 0 to 500 and right covers 500 to 1001.
            val middle = decoder.width / 2
            val region = when (half) {
                PageHalf.LEFT -> Rect(0, 0, middle, decoder.height)
                PageHalf.RIGHT -> Rect(middle, 0, decoder.width, decoder.height)
            }
            decoder.decodeRegion(region, options) ?: error("")
        } finally {
            decoder.recycle()
        }
    }

    private fun decodeBytes(
        bytes: ByteArray,
        half: PageHalf?,
        options: BitmapFactory.Options
    ): Bitmap {
        if (half == null) return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
            ?: error("无法解码资料页面")
        val decoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.size, false)
            ?: error("无法解码资料页面")
        return try {
            val middle = decoder.width / 2
            decoder.decodeRegion(
                if (half == PageHalf.LEFT) Rect(0, 0, middle, decoder.height)
                else Rect(middle, 0, decoder.width, decoder.height),
                options
            )
        } finally {
            decoder.recycle()
        } ?: error("无法解码资料单页")
    }

    /**
     * The path is opened as given in the app's assets, without the "documents/" prefix used
     * remotely.
     */
    private fun decodeBundledAsset(path: String, half: PageHalf?, options: BitmapFactory.Options): Bitmap {
        if (half == null) {
            return appContext.assets.open(path, AssetManager.ACCESS_STREAMING).use { input ->
                BitmapFactory.decodeStream(input, null, options)
                    ?: error("无法解码画册页面：$path")
            }
        }
        // The stream is opened again for the region decoder. use closes it after the decoder has
        // been recycled.
        return appContext.assets.open(path, AssetManager.ACCESS_STREAMING).use { input ->
            val decoder = BitmapRegionDecoder.newInstance(input, false)
                ?: error("无法读取画册页面：$path")
            try {
                val middle = decoder.width / 2
                val region = when (half) {
                    PageHalf.LEFT -> Rect(0, 0, middle, decoder.height)
                    PageHalf.RIGHT -> Rect(middle, 0, decoder.width, decoder.height)
                }
                decoder.decodeRegion(region, options)
            } finally {
                decoder.recycle()
            }
        } ?: error(path)
    }

    /**
     * For example, "pages/004.jpg" becomes "documents/pages/004.jpg" in the remote store.
     */
    private fun remotePath(assetPath: String) = "documents/$assetPath"

    override fun close() {
        // Set before evicting, so in-flight decodes see it and recycle their result instead of
        // putting it back.
        closed = true
        fullPageCache.evictAll()
        thumbnailCache.evictAll()
    }

    private class BitmapByteLruCache(maxBytes: Int) :
        LruCache<String, Bitmap>(maxBytes) {
        /**
         * Measures each entry by its allocation size, so the cache's limit is a byte count.
         */
        override fun sizeOf(key: String, value: Bitmap): Int = value.allocationByteCount
    }

    private companion object {
        const val MEBIBYTE = 1024 * 1024

        fun fullPageCacheBytes(context: Context): Int {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A memory class of 256 MiB gives about 42.7 MiB. Classes of 128 and 512 are clamped
            // to 24 and 64 MiB.
            return ((activityManager.memoryClass * MEBIBYTE) / 6)
                .coerceIn(24 * MEBIBYTE, 64 * MEBIBYTE)
        }
    }
}
