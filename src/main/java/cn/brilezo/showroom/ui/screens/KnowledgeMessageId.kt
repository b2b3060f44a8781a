package cn.brilezo.showroom.ui.screens

// Key selector for message items
private object KnowledgeMessageId {
    /**
     * The message id is the lazy key, so ids must be unique within the list.
     */
    fun get(message: KnowledgeMessage): Long = message.id
}
