/*
 * Renders one message row of a lazy list by index, pulling the message from a shared item list and
 * drawing it as a KnowledgeExchange with the same width cap and padding as the intro block.
 */
package cn.brilezo.showroom.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class KnowledgeItemContent(
    private val items: List<Any?>,
    private val onOpenDocument: (KnowledgeReference) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast assumes every entry in items is a KnowledgeMessage; any other element would
        // throw ClassCastException here.
        val message = items[index] as KnowledgeMessage
        KnowledgeExchange(
            message = message,
            onOpenDocument = onOpenDocument,
            modifier = Modifier
                .widthIn(max = 960.dp)
                .fillMaxWidth()
                .padding(horizontal = 20.dp),
        )
    }
}
