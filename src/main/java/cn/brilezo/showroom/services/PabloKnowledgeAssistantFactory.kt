package cn.brilezo.showroom.services

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Creates an HTTP-backed assistant when a RAG endpoint is configured,
 * otherwise a disabled assistant.
 */
object PabloKnowledgeAssistantFactory {
    fun create(
        config: PabloDigitalServiceConfig,
        accessToken: String? = null,
    ): PabloKnowledgeAssistant {
        /* Fail-closed assistant used when no RAG endpoint has been provisioned. */
        val ragEndpoint = config.ragEndpointUrl ?: return object : PabloKnowledgeAssistant {
            override fun stream(question: String, conversationId: String?): Flow<KnowledgeStreamEvent> = flow {
                throw KnowledgeAssistantUnavailableException()
            }
        }
        return HttpPabloKnowledgeAssistant(
            endpointUrl = ragEndpoint,
            accessToken = accessToken,
            accessTokenProvider = config.appAccessTokenProvider,
        )
    }
}
