// Stand-in for the EZVIZ SDK's message constants (com.videogo.openapi.EZConstants): the two
// messages the stand-in player sends to the app's handler.
package com.videogo.openapi

object EZConstants {
    object EZRealPlayConstants {
        const val MSG_REALPLAY_PLAY_SUCCESS = 102
        const val MSG_REALPLAY_PLAY_FAIL = 103
    }
}
