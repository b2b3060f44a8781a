/*
 * Closed set of player signals: two plain objects, Failed with a message and an optional numeric
 * code, and VerificationRequired with one boolean flag.
 */
package cn.brilezo.showroom.ui.screens

/** Player lifecycle events. */
sealed interface FactoryPlayerEvent {
    data object Playing : FactoryPlayerEvent
    data object Buffering : FactoryPlayerEvent
    data class Failed(
        val message: String,
        val errorCode: Int? = null,
    ) : FactoryPlayerEvent
    data class VerificationRequired(val incorrect: Boolean) : FactoryPlayerEvent
}
