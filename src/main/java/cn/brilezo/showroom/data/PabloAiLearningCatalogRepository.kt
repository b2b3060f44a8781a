package cn.brilezo.showroom.data

import cn.brilezo.showroom.services.PabloContentModuleRepository
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

class PabloAiLearningCatalogRepository(
    private val httpClient: OkHttpClient = SHARED_CLIENT,
    private val catalogUrl: String = "https://static.showroom.example/pablo/videos/ai-tutorials/catalog.json",
    private val managed: PabloContentModuleRepository? = null
) {
    /**
     * When managed is set, any exception it throws yields an empty catalog titled PABLO AI 学习中心,
     * not the legacy fallback.
     */
    fun load(): AiLearningCatalog {
        managed?.let {
            return runCatching {
                it.load(
                    key = "ai-learning",
                    decode = ::parseManagedAiLearningCatalog,
                    fallback = ::loadLegacy
                )
            }.getOrDefault(
                AiLearningCatalog(
                    heroTitle = "PABLO AI 学习中心",
                    links = emptyList(),
                    videos = emptyList()
                )
            )
        }
        return loadLegacy()
    }
    
    private fun loadLegacy(): AiLearningCatalog {
        val request = Request.Builder()
            .url(catalogUrl)
            .header("Accept", "application/json")
            .header("Cache-Control", "no-cache")
            .build()

        return runCatching {
            // Any failure here returns PABLO_AI_LEARNING_FALLBACK: a network error, a non-2xx
            // status or a parse exception. A missing body is parsed as an empty string.
            httpClient.newCall(request).execute().use { response ->
                check(response.isSuccessful) { "AI learning catalog HTTP ${response.code}" }
                parseAiLearningCatalog(response.body?.string().orEmpty())
            }
        }.getOrElse {
            PABLO_AI_LEARNING_FALLBACK
        }
    }

    private companion object {
        /**
         * callTimeout caps the whole call at 8 s, so connect and read cannot both run to their own
         * limits.
         */
        val SHARED_CLIENT: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(4, TimeUnit.SECONDS)
            .readTimeout(6, TimeUnit.SECONDS)
            .callTimeout(8, TimeUnit.SECONDS)
            .build()
    }
}
