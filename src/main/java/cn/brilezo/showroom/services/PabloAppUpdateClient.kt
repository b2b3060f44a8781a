package cn.brilezo.showroom.services

import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches the update manifest and downloads the release's APK, both only from the policy's
 * trusted host.
 */
class PabloAppUpdateClient(
    private val manifestUrl: String,
    private val client: OkHttpClient = OkHttpClient(),
) {
    fun fetchRelease(): PabloAppRelease {
        // The cache buster makes each check reach the server past any HTTP cache on the way.
        val url = PabloAppUpdatePolicy.cacheBustedManifestUrl(
            PabloAppUpdatePolicy.requireTrustedManifestUrl(manifestUrl),
            System.currentTimeMillis(),
        )
        return client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            // OkHttp follows redirects, so the URL that answered is checked, not only the one asked.
            PabloAppUpdatePolicy.requireTrustedManifestRequestUrl(response.request.url.toString())
            if (!response.isSuccessful) throw AppUpdateException("暂时无法检查更新，请稍后重试。")
            PabloAppUpdatePolicy.parseManifest(response.body!!.string())
        }
    }

    /**
     * Writes the APK to the name the manager looks for ("pablo-showroom-<versionCode>.apk") and
     * reports (bytes written, manifest size) after each chunk. The caller verifies the file.
     */
    fun downloadRelease(
        release: PabloAppRelease,
        destinationDirectory: File,
        onProgress: (bytesDownloaded: Long, totalBytes: Long) -> Unit,
    ): File {
        val file = File(destinationDirectory, "pablo-showroom-${release.versionCode}.apk")
        client.newCall(Request.Builder().url(release.apkUrl).build()).execute().use { response ->
            PabloAppUpdatePolicy.requireTrustedApkUrl(response.request.url.toString(), release.versionCode)
            if (!response.isSuccessful) throw AppUpdateException("更新下载失败，请检查网络后重试。")
            var done = 0L
            response.body!!.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(64 * 1024)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        onProgress(done, release.sizeBytes)
                    }
                }
            }
        }
        return file
    }
}
