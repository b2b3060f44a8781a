// Stand-in for the EZVIZ camera SDK's entry point (com.videogo.openapi.EZOpenSDK), which no
// registry serves. Only the members that EzvizFactoryLiveService and the factory-live player call:
// the library set-up with the app key, the access token, and players for a device channel.
package com.videogo.openapi

import android.app.Application

class EZOpenSDK private constructor() {
    @Volatile internal var accessToken: String? = null

    fun setAccessToken(accessToken: String?) {
        this.accessToken = accessToken
    }

    fun createPlayer(deviceSerial: String, cameraNo: Int): EZPlayer = EZPlayer(this, deviceSerial, cameraNo)

    fun releasePlayer(player: EZPlayer) {
        player.release()
    }

    companion object {
        private val instance = EZOpenSDK()

        @JvmStatic
        fun getInstance(): EZOpenSDK = instance

        // The device takes any app key; a session without one never reaches it.
        @JvmStatic
        fun initLib(application: Application, appKey: String): Boolean = appKey.isNotBlank()

        @JvmStatic
        fun enableP2P(enable: Boolean) = Unit
    }
}
