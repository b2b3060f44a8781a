/*
 * Stores the chosen appearance mode as its testKey in private SharedPreferences.
 */
package cn.brilezo.showroom.ui.theme

import android.content.Context

object AppearancePreferences {
    const val PREFERENCES_NAME = "app_appearance"
    const val KEY_MODE = "appearance_mode"

    /**
     * A missing or unrecognised stored string reads back as DARK.
     */
    fun read(context: Context): AppearanceMode = AppearanceMode.fromTestKey(
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(KEY_MODE, null),
    )

    /**
     * apply commits asynchronously, but a read in the same process right afterwards already sees
     * the new value.
     */
    fun write(context: Context, mode: AppearanceMode) {
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_MODE, mode.testKey)
            .apply()
    }
}
