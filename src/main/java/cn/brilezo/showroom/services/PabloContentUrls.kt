package cn.brilezo.showroom.services

import okhttp3.HttpUrl

internal object PabloContentUrls {
    private val baseUrl: HttpUrl = PabloRemoteContentStore.requireTrustedBaseUrl(
        "https://static.showroom.example/pablo/app-content/2026-08-04-v1"
    )

    /**
     * Validates the path, then appends its slash-separated segments to the fixed base URL.
     */
    fun resolve(relativePath: String): String {
        val safePath = PabloRemoteContentStore.requireSafeRelativePath(relativePath)
        return baseUrl.newBuilder()
            .addPathSegments(safePath)
            .build()
            .toString()
    }
}
