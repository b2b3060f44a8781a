/*
 * Holds one chat exchange: the question, then either a final answer, a failure text, or partial
 * streamed answer text with its current stage.
 */
package cn.brilezo.showroom.ui.screens

import cn.brilezo.showroom.services.KnowledgeAnswer
import cn.brilezo.showroom.services.KnowledgeStreamingStage

internal data class KnowledgeMessage(
    val id: Long,
    val question: String?,
    val answer: KnowledgeAnswer?,
    val failure: String? = null,
    val streamingAnswer: String = "",
    val streamingStage: KnowledgeStreamingStage = KnowledgeStreamingStage.Retrieving,
    val isStreaming: Boolean = false,
)
