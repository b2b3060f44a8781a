/*
 * Applies one answer stream's events to a single assistant message, finding it by id on every
 * event rather than keeping an index, so list insertions or removals do not misplace updates. Text
 * deltas are buffered in Ref holders supplied by the creator and flushed in batches; completion
 * replaces the streamed text with the final answer and records the conversation id.
 */
package cn.brilezo.showroom.ui.screens

import android.os.SystemClock

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import cn.brilezo.showroom.services.KnowledgeStreamEvent
import cn.brilezo.showroom.services.KnowledgeStreamingStage

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

// 把流式回答事件写入本轮助手消息（按 nextId 定位）。
internal class KnowledgeStreamCollector(
    private val messages: SnapshotStateList<KnowledgeMessage>,
    private val pendingDelta: Ref.ObjectRef<String>,
    private val lastDeltaFlushAt: Ref.LongRef,
    private val nextId: Long,
    private val conversationId: MutableState<String?>,
) : FlowCollector<KnowledgeStreamEvent> {
    override suspend fun emit(value: KnowledgeStreamEvent) {
        val index = messages.indexOfFirst { it.id == nextId }
        // If the message with this id has been removed, the event is dropped without error.
        if (index < 0) {
            return
        }
        when (value) {
            is KnowledgeStreamEvent.Metadata -> Unit
            is KnowledgeStreamEvent.Progress -> {
                messages[index] = messages[index].copy(streamingStage = value.stage)
            }
            is KnowledgeStreamEvent.Delta -> {
                // The buffer lives in a Ref passed in, so text carries over between emit calls.
                pendingDelta.element = pendingDelta.element + value.text
                val now = SystemClock.elapsedRealtime()
                // 增量文本按 48ms 间隔或遇到换行时才刷新到消息，减少重组次数。
                if (lastDeltaFlushAt.element == 0L || now - lastDeltaFlushAt.element >= 48L ||
                    pendingDelta.element.contains('\n')
                ) {
                    // A zero timestamp makes the first delta flush at once; after a flush at 1000
                    // ms, a delta at 1030 stays buffered and one at 1050 flushes both.
                    messages[index] = messages[index].copy(
                        streamingAnswer = messages[index].streamingAnswer + pendingDelta.element,
                        streamingStage = KnowledgeStreamingStage.Generating,
                    )
                    pendingDelta.element = ""
                    lastDeltaFlushAt.element = now
                }
            }
            is KnowledgeStreamEvent.Completed -> {
                // Buffered text is discarded because the final answer below carries the complete
                // text.
                pendingDelta.element = ""
                // A null conversation id leaves the current value unchanged.
                value.answer.conversationId?.let { conversationId.value = it }
                messages[index] = messages[index].copy(
                    answer = value.answer,
                    streamingAnswer = value.answer.answer,
                    streamingStage = KnowledgeStreamingStage.Generating,
                    isStreaming = false,
                )
            }
        }
    }
}
