package cn.brilezo.showroom.services

data class PabloDigitalServiceConfig(
    val factoryLiveSessionUrl: String?,
    val factoryLiveClientCredential: String?,
    val ragEndpointUrl: String?,
    val appAccessTokenProvider: PabloAppAccessTokenProvider? = null,
) {
    // As for the knowledge endpoint, the signed-in user's token reaches the gateway; the client
    // credential is only the fallback when no token provider is set.
    val isFactoryLiveConfigured: Boolean
        get() = factoryLiveSessionUrl != null && (factoryLiveClientCredential != null || appAccessTokenProvider != null)

    val isKnowledgeAssistantConfigured: Boolean
        get() = ragEndpointUrl != null

    companion object {
        /**
         * The credential is null here, so factory live is configured once the app sets the
         * signed-in user's token provider.
         */
        fun production(): PabloDigitalServiceConfig {
            return fromRaw(
                factoryLiveSessionUrl = "https://api.vendor.example/app/v1/showroom/factory-live/session",
                factoryLiveClientCredential = null,
                ragEndpointUrl = "https://api.showroom.example/app/v1/pablo/knowledge/answers",
            )
        }

        internal fun fromRaw(
            factoryLiveSessionUrl: String?,
            factoryLiveClientCredential: String?,
            ragEndpointUrl: String?,
        ): PabloDigitalServiceConfig {
            // Values that fail validation become null instead of throwing, and the token provider
            // is always dropped, so callers rely on the flags.
            return PabloDigitalServiceConfig(
                factoryLiveSessionUrl = factoryLiveSessionUrl.secureHttpUrlOrNull(),
                factoryLiveClientCredential = factoryLiveClientCredential.gatewayCredentialOrNull(),
                ragEndpointUrl = ragEndpointUrl.secureHttpUrlOrNull(),
                appAccessTokenProvider = null,
            )
        }
    }
}
