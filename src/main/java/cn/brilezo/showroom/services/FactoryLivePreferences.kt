/*
 * Persists two settings in a private SharedPreferences file: a privacy-accepted flag and a
 * selected camera id. Every get reads storage directly and every set writes asynchronously with
 * apply(), so the object caches nothing.
 */
package cn.brilezo.showroom.services

import android.content.Context

class FactoryLivePreferences(
    context: Context,
) {
    /**
     * The application context keeps no Activity alive, and all instances share the same file.
     */
    private val preferences = context.applicationContext.getSharedPreferences(
        PREFERENCES_NAME,
        Context.MODE_PRIVATE,
    )

    var privacyAccepted: Boolean
        get() = preferences.getBoolean(KEY_PRIVACY_ACCEPTED, false)
        set(value) {
            preferences.edit().putBoolean(KEY_PRIVACY_ACCEPTED, value).apply()
        }

    /**
     * Reads are trimmed as well, so a stored blank value comes back as null.
     */
    var selectedCameraId: String?
        get() = preferences.getString(KEY_SELECTED_CAMERA_ID, null)
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
        set(value) {
            // Blank or overlong ids clear the stored selection
            val normalized = value
                ?.trim()
                ?.takeIf { it.isNotEmpty() && it.length <= MAX_CAMERA_ID_LENGTH }
            preferences.edit().apply {
                if (normalized == null) {
                    remove(KEY_SELECTED_CAMERA_ID)
                } else {
                    putString(KEY_SELECTED_CAMERA_ID, normalized)
                }
            }.apply()
        }

    private companion object {
        const val PREFERENCES_NAME = "factory_live"
        const val KEY_PRIVACY_ACCEPTED = "privacy_accepted"
        const val KEY_SELECTED_CAMERA_ID = "selected_camera_id"
        /**
         * Length is checked after trimming; an id longer than this is dropped, not truncated.
         */
        const val MAX_CAMERA_ID_LENGTH = 256
    }
}
