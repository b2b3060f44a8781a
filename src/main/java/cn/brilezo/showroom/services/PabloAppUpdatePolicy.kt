package cn.brilezo.showroom.services

import com.google.gson.JsonParser
import java.util.Locale
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

object PabloAppUpdatePolicy {
    private const val TRUSTED_HOST = "static.updates.example"
    private const val MANIFEST_PATH = "/pablo/android/update/release/latest.json"
    private const val RELEASE_PATH_PREFIX = "/pablo/android/releases/"
    private const val EXPECTED_PACKAGE = "cn.brilezo.showroom"
    private const val CACHE_BUSTER_PARAMETER = "check"

    private val SHA256_PATTERN = Regex("^[0-9a-f]{64}$")
    private val VERSION_NAME_PATTERN = Regex("^[0-9]+(?:\\.[0-9]+){1,3}(?:[-+][A-Za-z0-9._-]+)?$")

    fun requireTrustedManifestUrl(value: String): HttpUrl {
        val url = value.toHttpUrl()
        requireBaseSecurity(url)
        // The encoded path must match exactly, so a trailing slash, extra segment or different
        // case is rejected.
        require(url.encodedPath == MANIFEST_PATH) { "Unexpected update manifest path" }
        return url
    }

    fun cacheBustedManifestUrl(trustedManifestUrl: HttpUrl, cacheBuster: Long): HttpUrl {
        // Re-checked here because the input must be a bare manifest URL with no query before the
        // cache-buster is added.
        requireTrustedManifestUrl(trustedManifestUrl.toString())
        // Zero or negative values are rejected, matching the positive value that
        // requireTrustedManifestRequestUrl requires.
        require(cacheBuster > 0L) { "Invalid update cache buster" }
        return trustedManifestUrl.newBuilder()
            .addQueryParameter(CACHE_BUSTER_PARAMETER, cacheBuster.toString())
            .build()
    }

    fun requireTrustedManifestRequestUrl(value: String): HttpUrl {
        val url = value.toHttpUrl()
        requireTransportSecurity(url)
        require(url.encodedPath == MANIFEST_PATH) { "Unexpected update manifest path" }
        // queryParameterNames is a set, so a repeated check parameter still passes this line.
        // singleOrNull below rejects it.
        require(url.queryParameterNames == setOf(CACHE_BUSTER_PARAMETER)) { "Unexpected update manifest query" }
        val checkValue = url.queryParameterValues(CACHE_BUSTER_PARAMETER).singleOrNull()?.toLongOrNull()
        require(checkValue != null && checkValue > 0L) { "Invalid update cache buster" }
        return url
    }

    fun requireTrustedApkUrl(value: String, versionCode: Long): HttpUrl {
        val url = value.toHttpUrl()
        requireBaseSecurity(url)
        // The version code is part of the required path. For example, versionCode 42 needs a path
        // under /pablo/android/releases/42/.
        val expectedPrefix = "$RELEASE_PATH_PREFIX$versionCode/"
        require(url.encodedPath.startsWith(expectedPrefix)) { "Unexpected APK release path" }
        val fileName = url.encodedPath.removePrefix(expectedPrefix)
        // The file name can't contain '/' or '%', so the APK must sit directly in the version
        // directory.
        require(fileName.matches(Regex("[A-Za-z0-9._-]+\\.apk"))) { "Unexpected APK file name" }
        return url
    }

    @Throws(AppUpdateException::class)
    fun parseManifest(json: String): PabloAppRelease {
        return try {
            val root = JsonParser.parseString(json)
            require(root.isJsonObject) { "Update manifest must be an object" }
            val payload = root.asJsonObject
            val schema = payload.requiredLong("schemaVersion").toInt()
            require(schema == 1) { "Unsupported update manifest schema" }
            val packageName = payload.requiredString("packageName")
            require(packageName == EXPECTED_PACKAGE) { "Unexpected update package" }
            val versionCode = payload.requiredLong("versionCode")
            require(versionCode > 0L) { "Invalid update version code" }
            val versionName = payload.requiredString("versionName")
            require(versionName.matches(VERSION_NAME_PATTERN)) { "Invalid update version name" }
            val minimumVersionCode = payload.optionalLong("minSupportedVersionCode") ?: 1L
            // A missing minSupportedVersionCode defaults to 1, so every installed version counts
            // as supported. A value above versionCode is rejected.
            require(minimumVersionCode in 1L..versionCode) { "Invalid minimum supported version" }
            val publishedAt = payload.requiredString("publishedAt")
            require(publishedAt.length in 10..40) { "Invalid update publication time" }
            // The default title is also length-checked, so a long versionName can still fail here.
            val title = payload.optionalManifestString("title") ?: "PABLO $versionName"
            require(title.length in 2..80) { "Invalid update title" }
            val notes = payload.requiredStringList("releaseNotes")
            require(notes.size in 1..10) { "Invalid release notes" }
            val required = payload.optionalBoolean("required") ?: false
            val apk = payload.getAsJsonObject("apk") ?: error("Missing APK information")
            // This stores the normalized string from HttpUrl, not the raw manifest text.
            val apkUrl = requireTrustedApkUrl(apk.requiredString("url"), versionCode).toString()
            val sizeBytes = apk.requiredLong("sizeBytes")
            // The upper bound is 200 MiB, which is 209,715,200 bytes.
            require(sizeBytes in 1L..200L * 1024L * 1024L) { "Invalid APK size" }
            // The value is lowercased first, so uppercase hex is accepted and stored in the same
            // form that toHex() produces.
            val sha256 = apk.requiredString("sha256").lowercase(Locale.ROOT)
            require(sha256.matches(SHA256_PATTERN)) { "Invalid APK digest" }
            PabloAppRelease(
                schemaVersion = schema,
                packageName = packageName,
                versionCode = versionCode,
                versionName = versionName,
                minSupportedVersionCode = minimumVersionCode,
                publishedAt = publishedAt,
                title = title,
                releaseNotes = notes,
                required = required,
                apkUrl = apkUrl,
                sizeBytes = sizeBytes,
                sha256 = sha256
            )
        } catch (failure: Exception) {
            // An AppUpdateException passes through unchanged. Gson, require and error failures
            // become one AppUpdateException that keeps the original as its cause.
            if (failure is AppUpdateException) throw failure
            throw AppUpdateException("更新信息无法识别。", failure)
        }
    }

    private fun requireBaseSecurity(url: HttpUrl) {
        requireTransportSecurity(url)
        // Base URLs must carry no query at all. Only the request form allows the check parameter.
        require(url.query == null) { "Untrusted update URL" }
    }

    private fun requireTransportSecurity(url: HttpUrl) {
        // Any other scheme, host or port is rejected, as are embedded credentials and a fragment.
        require(
            url.scheme == "https" &&
                url.host == TRUSTED_HOST &&
                url.port == 443 &&
                url.username.isEmpty() &&
                url.password.isEmpty() &&
                url.fragment == null
        ) {
            "Untrusted update URL"
        }
    }
}
