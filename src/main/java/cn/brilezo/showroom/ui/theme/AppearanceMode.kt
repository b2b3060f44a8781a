/*
 * Theme choices, each with a display title and a stored key. resolvesToDark combines a choice with
 * the system setting to decide between dark and light.
 */
package cn.brilezo.showroom.ui.theme

enum class AppearanceMode(
    val title: String,
    val testKey: String,
) {
    SYSTEM("跟随系统", "system"),
    LIGHT("浅色", "light"),
    DARK("深色", "dark");

    companion object {
        val default = DARK

        /**
         * A null or unmatched value gives DARK.
         */
        fun fromTestKey(value: String?): AppearanceMode =
            entries.firstOrNull { it.testKey == value } ?: default
    }

    fun resolvesToDark(systemInDarkTheme: Boolean): Boolean = when (this) {
        SYSTEM -> systemInDarkTheme
        LIGHT -> false
        DARK -> true
    }
}
