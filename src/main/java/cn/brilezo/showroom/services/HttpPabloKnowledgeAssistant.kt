/*
 * Posts a question to a knowledge endpoint and turns the reply into a cold flow of
 * KnowledgeStreamEvent values. The reply is read either line by line from a server-sent event
 * stream or as one JSON answer. On a protected endpoint the provider's credential is used before
 * the fixed token, and a 401 on a provider credential gets one refresh and retry. A 401 or 403
 * that ends the attempt invalidates the session where needed and throws. All network work runs on
 * Dispatchers.IO.
 */
package cn.brilezo.showroom.services

import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class HttpPabloKnowledgeAssistant(
    private val endpointUrl: String,
    private val accessToken: String?,
    private val accessTokenProvider: PabloAppAccessTokenProvider?
) : PabloKnowledgeAssistant {
    /**
     * Computed once; when false, no Authorization header is sent and a 401 or 403 falls through to
     * the generic non-success error.
     */
    private val isProtectedEndpoint = isPabloAppProtectedEndpoint(endpointUrl)

    override fun stream(
        question: String,
        conversationId: String?
    ): Flow<KnowledgeStreamEvent> = flow {
        require(question.isNotBlank()) { "问题不能为空" }
        var session = accessTokenProvider.takeIf { isProtectedEndpoint }?.credentialForProtectedRequest()
        // A session without a token falls back to the fixed accessToken; off a protected endpoint
        // both are null.
        val token = session?.accessToken ?: accessToken.takeIf { isProtectedEndpoint }
        val firstAttempt = executeKnowledgeRequest(question, conversationId, token)
        var response = firstAttempt
        if (isProtectedEndpoint && firstAttempt.code == 401 && session != null) {
            // Only a provider-owned credential is refreshed, and only once;
            // a fixed access token has no credential and is never retried.
            firstAttempt.close()
            val refreshed = accessTokenProvider?.refreshAfterUnauthorized(session)
            session = refreshed
            // If the refresh yields null, the retry goes out without an Authorization header.
            response = executeKnowledgeRequest(question, conversationId, refreshed?.accessToken)
        }
        response.use { httpResponse ->
            if (isProtectedEndpoint && httpResponse.code == 401) {
                session?.let { accessTokenProvider?.invalidateRejectedSession(it) }
                throw PabloAppUnauthorizedException()
            }
            if (isProtectedEndpoint && httpResponse.code == 403) {
                // peekBody reads at most MAXIMUM_KNOWLEDGE_ERROR_BYTES without consuming the body;
                // only a session-unavailable error drops the session.
                val error = knowledgeForbiddenException(httpResponse.peekBody(MAXIMUM_KNOWLEDGE_ERROR_BYTES).string())
                if (error is PabloAppSessionUnavailableException) {
                    session?.let { accessTokenProvider?.invalidateRejectedSession(it) }
                }
                throw error
            }
            if (!httpResponse.isSuccessful) {
                throw IllegalStateException("知识服务响应异常（${httpResponse.code}）")
            }
            val body = httpResponse.body ?: throw IllegalStateException("知识服务未返回内容")
            val contentType = httpResponse.header("Content-Type").orEmpty()
            // This is a case-insensitive prefix match, so "Text/Event-Stream; charset=utf-8" takes
            // the SSE path.
            if (contentType.lowercase(Locale.ROOT).startsWith("text/event-stream")) {
                val parser = KnowledgeSseParser()
                val source = body.source()
                while (true) {
                    val line = readBoundedKnowledgeSseLine(source)
                    // Null ends the stream; finish then emits whatever events the parser still
                    // holds.
                    if (line == null) break
                    parser.consumeLine(line).forEach { emit(it) }
                }
                parser.finish().forEach { emit(it) }
            } else {
                val json = readBoundedKnowledgeJson(body)
                val answer = parseKnowledgeAnswerJson(json)
                // An empty answer emits only Completed.
                if (answer.answer.isNotEmpty()) {
                    emit(KnowledgeStreamEvent.Delta(answer.answer))
                }
                emit(KnowledgeStreamEvent.Completed(answer))
            }
        }
    }.flowOn(Dispatchers.IO)

    private fun executeKnowledgeRequest(
        question: String,
        conversationId: String?,
        token: String?
    ): okhttp3.Response {
        val request = Request.Builder()
            .url(endpointUrl)
            .post(buildKnowledgeRequestJson(question, conversationId)
                .toRequestBody(KNOWLEDGE_JSON_MEDIA_TYPE))
            .header("Accept", "text/event-stream")
            .apply {
                if (!token.isNullOrBlank()) {
                    header("Authorization", "Bearer $token")
                }
            }
            .header("Cache-Control", "no-cache")
            .build()
        // execute() blocks; the caller owns the returned Response and must close it.
        return KNOWLEDGE_HTTP_CLIENT.newCall(request).execute()
    }
}
