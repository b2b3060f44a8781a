/*
 * Lays out the knowledge assistant as one vertical scrolling list: a single leading item with the
 * header content, then one bubble per message. The caller owns the list state and every mutable
 * state, so scroll position and changes to messages, the question or the conversation are shared
 * with the rest of the screen.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import cn.brilezo.showroom.services.PabloDigitalServiceConfig
import cn.brilezo.showroom.services.PabloKnowledgeAssistant
import cn.brilezo.showroom.ui.theme.BrandPalette

import kotlinx.coroutines.CoroutineScope

@Composable
internal fun BoxWithConstraintsScope.KnowledgeAssistantBoxContent(
    listState: LazyListState,
    config: PabloDigitalServiceConfig,
    palette: BrandPalette,
    suggestions: List<String>,
    speechInputController: AndroidSpeechInputController,
    scope: CoroutineScope,
    assistant: PabloKnowledgeAssistant,
    onOpenDocument: (String) -> Unit,
    messages: SnapshotStateList<KnowledgeMessage>,
    isAnswering: MutableState<Boolean>,
    voiceRecorderVisible: MutableState<Boolean>,
    question: MutableState<String>,
    conversationId: MutableState<String>,
) {
    // maxWidth comes from the BoxWithConstraintsScope receiver, so this can only run inside a
    // BoxWithConstraints.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        // Narrow layouts get a smaller top inset.
        contentPadding = PaddingValues(top = if (maxWidth < 600.dp) 12.dp else 16.dp, bottom = 22.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item {
            // This item always comes first and scrolls away with the list, above every message
            // bubble.
            KnowledgeAssistantItemContent(messages, suggestions, palette, speechInputController, scope, assistant, config, isAnswering, voiceRecorderVisible, question, conversationId)
        }
        // Keying by message id ties each bubble to its message when the snapshot list changes; ids
        // must be unique, since LazyColumn rejects duplicate keys.
        items(messages, key = { message -> message.id }) { message ->
            KnowledgeMessageBubble(message, onOpenDocument)
        }
    }
}
