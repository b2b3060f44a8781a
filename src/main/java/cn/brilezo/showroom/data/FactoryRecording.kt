/*
 * Holds one factory video entry and checks every field when it is built, so any existing instance
 * has non-blank text, an HH:mm:ss duration, accepted URLs and a positive ratio; the first failing
 * check throws.
 */
package cn.brilezo.showroom.data

/**
 * 代表工厂实录列表中的一个视频样本。
 *
 * 字段包括：ID、标题、副标题、时长、媒体地址、封面地址和横竖比例。
 */
data class FactoryRecording(
    val id: String,
    val title: String,
    val subtitle: String,
    val duration: String,
    val mediaUrl: String,
    val posterUrl: String,
    val aspectRatio: Float
) {
    /**
     * 在创建对象时执行字段校验，校验失败会抛出 IllegalArgumentException。
     *
     * 媒体地址只接受可信的 HTTPS VOD 主机，封面只接受可信的 HTTPS 静态资源主机。
     */
    init {
        require(id.isNotBlank()) { "Factory recording id must not be blank." }
        require(title.isNotBlank()) { "Factory recording title must not be blank." }
        require(subtitle.isNotBlank()) { "Factory recording subtitle must not be blank." }
        // The whole string must match: "01:05:30" passes, while "1:05:30" fails. Values are not
        // range-checked, so "00:99:99" also passes.
        require(duration.matches(Regex("\\d{2}:\\d{2}:\\d{2}"))) {
            "Factory recording duration must use HH:mm:ss."
        }
        require(isTrustedFactoryRecordingMediaUrl(mediaUrl)) {
            "Factory recording media URL must use the Acme HTTPS VOD host."
        }
        require(isTrustedFactoryRecordingPosterUrl(posterUrl)) {
            "Factory recording poster URL must use the Acme HTTPS static host."
        }
        // Zero and negative values fail, and NaN fails too because NaN > 0f is false.
        require(aspectRatio > 0f) { "Factory recording aspect ratio must be positive." }
    }
}
