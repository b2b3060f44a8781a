package cn.brilezo.showroom.services

import android.content.Context
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * Fetches files below one trusted content base URL and keeps each in the cache directory, under
 * pablo-content/<16 hex of the base URL's SHA-256>/<path>, until it is invalidated.
 */
class PabloRemoteContentStore(
    context: Context,
    baseUrl: String = CONTENT_BASE_URL,
) {
    private val base = requireTrustedBaseUrl(baseUrl)
    private val root = File(context.cacheDir, "pablo-content/${sha256Hex(base.toString()).take(16)}")

    /** Returns the cached copy of [remotePath], fetching it first when there is none. */
    fun resolve(remotePath: String, maxBytes: Long = 32L * 1024 * 1024): File {
        val path = requireSafeRelativePath(remotePath)
        val file = File(root, path)
        if (file.isFile) return file
        // One download at a time per store, so two readers never write the same file.
        synchronized(this) {
            if (file.isFile) return file
            file.parentFile!!.mkdirs()
            val partial = File(file.path + ".part")
            try {
                val request = Request.Builder().url(base.newBuilder().addPathSegments(path).build()).build()
                executeContentRequest(request) { response ->
                    partial.outputStream().use { response.body!!.copyLimited(it, maxBytes) }
                }
                if (!partial.renameTo(file)) throw RemoteContentException("资料缓存写入失败")
            } finally {
                partial.delete()
            }
        }
        return file
    }

    fun <T> withResolved(remotePath: String, maxBytes: Long = 32L * 1024 * 1024, block: (File) -> T): T =
        block(resolve(remotePath, maxBytes))

    /** Drops the cached copy, so the next [resolve] fetches it again. */
    fun invalidate(remotePath: String) {
        File(root, requireSafeRelativePath(remotePath)).delete()
    }

    companion object {
        internal const val CONTENT_BASE_URL = "https://static.showroom.example/pablo/app-content/2026-08-04-v1"

        internal val CONTENT_CLIENT: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        /** Only https on the content host, default port, below /pablo/app-content/, nothing after the path. */
        fun requireTrustedBaseUrl(url: String): HttpUrl {
            val parsed = url.toHttpUrl()
            require(
                parsed.isHttps && parsed.host == "static.showroom.example" && parsed.port == 443 &&
                    parsed.username.isEmpty() && parsed.password.isEmpty() &&
                    parsed.query == null && parsed.fragment == null &&
                    parsed.encodedPath.startsWith("/pablo/app-content/"),
            ) { "内容地址不受信任" }
            return parsed
        }

        /** A relative path of plain segments: no leading or doubled slash, no `.`/`..`, no backslash. */
        fun requireSafeRelativePath(path: String): String {
            require(
                path.isNotEmpty() && path.none { it == '\\' || it.isISOControl() } &&
                    path.split('/').none { it.isEmpty() || it == "." || it == ".." },
            ) { "资料路径无效" }
            return path
        }
    }
}

internal fun sha256Hex(value: String): String =
    MessageDigest.getInstance("SHA-256").digest(value.toByteArray()).joinToString("") { "%02x".format(it) }

/** Runs [request]: 401, 403 and 404 become [ContentAccessException], other failures [RemoteContentException]. */
internal fun <T> executeContentRequest(request: Request, read: (Response) -> T): T = try {
    PabloRemoteContentStore.CONTENT_CLIENT.newCall(request).execute().use { response ->
        when (response.code) {
            in 200..299, 304 -> read(response)
            401, 403, 404 -> throw ContentAccessException(response.code)
            else -> throw RemoteContentException(
                "资料服务暂不可用（${response.code}）",
                retryable = response.code == 408 || response.code == 429 || response.code >= 500,
            )
        }
    }
} catch (error: IOException) {
    if (error is ContentAccessException || error is RemoteContentException) throw error
    throw RemoteContentException("资料下载失败，请检查网络后重试", error, retryable = true)
}

internal fun ResponseBody.copyLimited(output: OutputStream, maxBytes: Long) {
    if (contentLength() > maxBytes) throw RemoteContentException("资料文件过大")
    byteStream().use { input ->
        val buffer = ByteArray(64 * 1024)
        var total = 0L
        while (true) {
            val count = input.read(buffer)
            if (count < 0) break
            total += count
            if (total > maxBytes) throw RemoteContentException("资料文件过大")
            output.write(buffer, 0, count)
        }
    }
}
