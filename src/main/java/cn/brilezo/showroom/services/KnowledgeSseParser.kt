/*
 * Turns server-sent-event lines into typed stream events, one line at a time. The caller feeds
 * each line to consumeLine, which buffers the event name and data lines. A blank line then
 * dispatches them as one JSON payload. The caller must call finish at end of stream to flush the
 * last event, and it throws unless a completed event was seen. Oversized names or data, malformed
 * JSON and error events all throw, which aborts the stream.
 */
package cn.brilezo.showroom.services

import com.google.gson.JsonParser

/** Incremental parser for bounded knowledge-service SSE event streams. */
internal class KnowledgeSseParser {
    private var eventName = ""
    private val dataLines = mutableListOf<String>()
    /**
     * Running UTF-8 size of the buffered data, counting one extra byte per line for the newline
     * that joins them.
     */
    private var dataBytes = 0
    /**
     * Set only when a completed event is dispatched; finish relies on it to detect a truncated
     * stream.
     */
    private var completed = false

    fun consumeLine(line: String): List<KnowledgeStreamEvent> =
        when {
            line.isEmpty() -> dispatch()
            line.startsWith(":") -> emptyList()
            else -> {
                // A line with no colon is a field name with an empty value, and one space after
                // the colon is dropped; for example "data: {"delta":"x"}" gives field data and
                // value {"delta":"x"}.
                val separator = line.indexOf(':')
                val field = if (separator >= 0) line.substring(0, separator) else line
                val value =
                    if (separator >= 0) {
                        line.substring(separator + 1).removePrefix(" ")
                    } else {
                        ""
                    }
                // Unknown fields such as id or retry are ignored.
                when (field) {
                    "event" -> {
                        check(value.toByteArray(Charsets.UTF_8).size <= 128) {
                            "知识服务事件名称异常"
                        }
                        eventName = value
                    }
                    "data" -> {
                        val lineBytes = value.toByteArray(Charsets.UTF_8).size + 1
                        dataBytes += lineBytes
                        check(dataBytes <= MAXIMUM_KNOWLEDGE_SSE_EVENT_BYTES) { "知识服务单事件响应过大" }
                        dataLines += value
                    }
                }
                emptyList()
            }
        }

    fun finish(): List<KnowledgeStreamEvent> {
        val events = dispatch()
        check(completed) { "知识服务流式回答未完整结束" }
        return events
    }

    private fun dispatch(): List<KnowledgeStreamEvent> {
        // A blank line with no buffered data resets the event name but emits nothing.
        if (dataLines.isEmpty()) {
            eventName = ""
            dataBytes = 0
            return emptyList()
        }
        // Data sent without an event line is treated as a message.
        val name = eventName.ifBlank { "message" }
        val payload = dataLines.joinToString("\n")
        eventName = ""
        dataLines.clear()
        dataBytes = 0
        // The [DONE] sentinel is swallowed before JSON parsing; any other payload that is not a
        // JSON object throws.
        if (payload == "[DONE]") return emptyList()
        val object_ = JsonParser.parseString(payload).asJsonObject
        return when (name) {
            "progress" ->
                KnowledgeStreamingStage.fromProviderValue(object_.optionalString("stage"))
                    ?.let { listOf(KnowledgeStreamEvent.Progress(it)) } ?: emptyList()
            "metadata" ->
                listOf(
                    KnowledgeStreamEvent.Metadata(
                        status = object_.optionalString("status"),
                        requestId = object_.optionalString("requestId"),
                    ),
                )
            "message", "delta" -> {
                // Preserve model-emitted spaces and indentation.
                val delta = object_.optionalStringPreservingWhitespace("delta")
                if (delta.isNullOrEmpty()) {
                    emptyList()
                } else {
                    listOf(KnowledgeStreamEvent.Delta(delta))
                }
            }
            "completed" -> {
                // The raw payload is parsed again here rather than reusing the parsed object.
                val answer = parseKnowledgeAnswerJson(payload)
                completed = true
                listOf(KnowledgeStreamEvent.Completed(answer))
            }
            "error" ->
                error(object_.optionalString("message") ?: "知识服务返回错误")
            else -> emptyList()
        }
    }
}
