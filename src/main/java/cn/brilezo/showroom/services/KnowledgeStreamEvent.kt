/*
 * Lists what a knowledge stream yields: a progress stage, status metadata with a request id, an
 * answer text fragment, and the final parsed answer.
 */
package cn.brilezo.showroom.services

sealed interface KnowledgeStreamEvent {
    data class Progress(val stage: KnowledgeStreamingStage) : KnowledgeStreamEvent
    data class Metadata(val status: String?, val requestId: String?) : KnowledgeStreamEvent
    data class Delta(val text: String) : KnowledgeStreamEvent
    data class Completed(val answer: KnowledgeAnswer) : KnowledgeStreamEvent
}
