/*
 * Draws the top block of the knowledge assistant screen inside a lazy list: a header, a connection
 * status line, and, while no messages exist yet, a horizontal row of suggested questions. The
 * class holds the shared Compose state (message list, answering and recorder flags, question text,
 * conversation id) together with the assistant, config and scope. It reads none of that state
 * itself except the message list. It hands all of it to askKnowledgeAssistant when a suggestion is
 * tapped. That way a suggestion goes through the same question path and updates the same state the
 * rest of the screen observes.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import cn.brilezo.showroom.services.PabloDigitalServiceConfig
import cn.brilezo.showroom.services.PabloKnowledgeAssistant
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import cn.brilezo.showroom.ui.components.DestinationHeader
import cn.brilezo.showroom.ui.theme.BrandPalette
import kotlinx.coroutines.CoroutineScope

/**
 * Each MutableState is passed through by reference, so writes made by askKnowledgeAssistant are
 * seen by every composable reading the same holder.
 */
private class KnowledgeAssistantIntroItem(
    private val messages: SnapshotStateList<KnowledgeMessage>,
    private val suggestions: List<String>,
    private val palette: BrandPalette,
    private val speechInputController: AndroidSpeechInputController,
    private val scope: CoroutineScope,
    private val assistant: PabloKnowledgeAssistant,
    private val config: PabloDigitalServiceConfig,
    private val isAnswering: MutableState<Boolean>,
    private val voiceRecorderVisible: MutableState<Boolean>,
    private val question: MutableState<String>,
    private val conversationId: MutableState<String>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // widthIn(max = 960.dp) before fillMaxWidth caps the fill: a 1200dp-wide window gives a
        // 960dp column, while a 400dp window gives 400dp.
        Column(
            modifier = Modifier
                .widthIn(max = 960.dp)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            // The test tags here and below give UI tests stable handles on each part of the intro.
            DestinationHeader(
                "LUMEN · KNOWLEDGE AI",
                "向资料中心提问",
                "查询品牌、产品、工艺与门店资料，答案附参考来源。",
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .testTag("knowledge.assistant.introduction"),
            )

            // The dot and the label each call config.isKnowledgeAssistantConfigured() separately,
            // so both must agree on the same result to stay consistent.
            Row(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .testTag("knowledge.assistant.connection"),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Status dot: accent when the knowledge service is configured, dimmed otherwise
                Box(
                    modifier = Modifier
                        .size(7.dp)
                        .background(
                            if (config.isKnowledgeAssistantConfigured()) palette.accent else palette.secondaryText.copy(alpha = 0.5f),
                            CircleShape,
                        ),
                )
                Text(
                    text = if (config.isKnowledgeAssistantConfigured()) "资料知识库已连接" else "知识服务待接入",
                    color = palette.secondaryText,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            // messages is a SnapshotStateList read during composition. Once the first message is
            // added, recomposition removes the whole suggestion row, so suggestions only appear on
            // an empty conversation.
            if (messages.isEmpty()) {
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("knowledge.assistant.suggestions"),
                    contentPadding = PaddingValues(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Modifier order matters in this chain. clip comes before background and
                    // clickable, so both the fill and the touch ripple follow the rounded shape.
                    // padding comes last, so the whole padded area is tappable. A 22dp corner on a
                    // row at least 44dp tall gives a full pill, since 44 / 2 = 22.
                    items(suggestions) { suggestion ->
                        Row(
                            modifier = Modifier
                                .heightIn(min = 44.dp)
                                .clip(RoundedCornerShape(22.dp))
                                .background(palette.surface)
                                .border(
                                    width = 1.dp,
                                    color = palette.line,
                                    shape = RoundedCornerShape(22.dp),
                                )
                                .clickable {
                                    // The speech input controller is closed before the question is
                                    // sent, and this order holds on every tap.
                                    speechInputController.close()
                                    // The suggestion text is passed as newQuestion along with both
                                    // fallback replies. askKnowledgeAssistant decides which reply,
                                    // if any, is shown.
                                    askKnowledgeAssistant(
                                        scope = scope,
                                        assistant = assistant,
                                        messages = messages,
                                        suggestions = suggestions,
                                        isAnswering = isAnswering,
                                        voiceRecorderVisible = voiceRecorderVisible,
                                        question = question,
                                        conversationId = conversationId,
                                        offlineReply = "离线模式仅展示精选问题，真实资料问答需连接 LUMEN-Knowledge。",
                                        unavailableReply = "提问失败，问题已保留，请稍后重试。",
                                        newQuestion = suggestion,
                                    )
                                }
                                .padding(horizontal = 16.dp, vertical = 11.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // A null contentDescription makes the icon decorative to accessibility
                            // services; the adjacent Text carries the meaning.
                            Icon(
                                imageVector = Icons.Outlined.AutoAwesome,
                                contentDescription = null,
                                tint = palette.accent,
                                modifier = Modifier.size(15.dp),
                            )
                            Text(
                                text = suggestion,
                                color = palette.secondaryText,
                                style = MaterialTheme.typography.labelLarge,
                            )
                        }
                    }
                }
            }
        }
    }
}
