/*
 * Immutable snapshot of an app update: its phase, the parsed release, download byte counts, prompt
 * visibility, last error and check time.
 */
package cn.brilezo.showroom.services

data class PabloAppUpdateState(
    val phase: PabloUpdatePhase = PabloUpdatePhase.IDLE,
    val release: PabloAppRelease? = null,
    val bytesDone: Long = 0L,
    val bytesTotal: Long = 0L,
    val promptVisible: Boolean = false,
    val errorMessage: String? = null,
    val checkedAt: Long? = null
) {
    /**
     * Null while the total is 0 or less; otherwise done/total is clamped to 0..1, so 50 of 200
     * gives 0.25 and overshoot gives 1.0.
     */
    val progress: Float?
        get() = bytesTotal.takeIf { it > 0L }?.let {
            (bytesDone.toDouble() / it.toDouble()).coerceIn(0.0, 1.0).toFloat()
        }
}
