/*
 * Names the progress stages; fromProviderValue matches provider strings ignoring case and
 * surrounding whitespace, and returns null for unknown or missing values.
 */
package cn.brilezo.showroom.services

enum class KnowledgeStreamingStage {
    Retrieving,
    Analyzing,
    Generating;

    companion object {
        internal fun fromProviderValue(value: String?): KnowledgeStreamingStage? = when (value?.trim()?.lowercase()) {
            "retrieving" -> Retrieving
            "analyzing" -> Analyzing
            "generating" -> Generating
            else -> null
        }
    }
}
