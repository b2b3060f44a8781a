/*
 * Five states meant for exhaustive matching; only Failed carries data, a message and an error code
 * that stays null unless given.
 */
package cn.brilezo.showroom.ui.screens

/** Playback lifecycle states. */
sealed interface FactoryPlayerState {
    data object Connecting : FactoryPlayerState
    data object Buffering : FactoryPlayerState
    data object Playing : FactoryPlayerState
    data object Waiting : FactoryPlayerState
    data class Failed(
        val message: String,
        val errorCode: Int? = null,
    ) : FactoryPlayerState
}
