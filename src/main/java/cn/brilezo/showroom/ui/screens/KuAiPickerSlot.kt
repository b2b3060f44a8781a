/*
 * Guards a single in-flight picker request: begin claims the slot or refuses while one is active,
 * and finish releases it and hands the result to the stored receiver.
 */
package cn.brilezo.showroom.ui.screens

internal class KuAiPickerSlot<T> {
    private var active = false
    private var receiver: ((T?) -> Unit)? = null

    fun begin(deliver: (T?) -> Unit): Boolean {
        if (active) return false
        active = true
        receiver = deliver
        return true
    }

    // Delivers null to the pending receiver; the slot stays active until finish.
    fun invalidateDocument() {
        val waiting = receiver ?: return
        receiver = null
        waiting(null)
    }

    fun finish(result: T?) {
        val waiting = receiver
        receiver = null
        active = false
        // The slot is released before the callback runs, so the callback may call begin again.
        waiting?.invoke(result)
    }
}
