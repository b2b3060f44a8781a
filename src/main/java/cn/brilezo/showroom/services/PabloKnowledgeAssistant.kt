/*
 * Assistant contract where stream emits events and ask, built on it, suspends until the stream
 * ends.
 */
package cn.brilezo.showroom.services

import kotlinx.coroutines.flow.Flow

interface PabloKnowledgeAssistant {
    fun stream(question: String, conversationId: String?): Flow<KnowledgeStreamEvent>

    suspend fun ask(question: String, conversationId: String?): KnowledgeAnswer {
        var completed: KnowledgeAnswer? = null
        stream(question, conversationId).collect { event ->
            if (event is KnowledgeStreamEvent.Completed) {
                completed = event.answer
            }
        }
        // Keeps the last Completed answer seen; a stream ending without one throws
        // IllegalStateException.
        return completed ?: error("知识服务流式回答未完整结束")
    }
}
