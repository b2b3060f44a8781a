package cn.brilezo.showroom.services

/**
 * One release as the update manifest describes it, built only by PabloAppUpdatePolicy.parseManifest
 * after every field has passed its checks.
 */
data class PabloAppRelease(
    val schemaVersion: Int,
    val packageName: String,
    val versionCode: Long,
    val versionName: String,
    val minSupportedVersionCode: Long,
    val publishedAt: String,
    val title: String,
    val releaseNotes: List<String>,
    val required: Boolean,
    val apkUrl: String,
    val sizeBytes: Long,
    val sha256: String,
) {
    /**
     * A release flagged required is mandatory for everyone; otherwise only for an installed
     * version below minSupportedVersionCode.
     */
    fun isRequiredFor(installedVersionCode: Long): Boolean =
        required || installedVersionCode < minSupportedVersionCode
}
