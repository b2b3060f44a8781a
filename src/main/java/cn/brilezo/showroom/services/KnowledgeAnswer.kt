/*
 * Holds one knowledge reply: answer text, citations, suggested questions, and an optional status
 * and identifiers.
 */
package cn.brilezo.showroom.services

data class KnowledgeAnswer(
    val answer: String,
    val status: String?,
    val conversationId: String?,
    val citations: List<KnowledgeCitation>,
    val suggestedQuestions: List<String>,
    val corpusVersion: String?,
    val requestId: String?
)
