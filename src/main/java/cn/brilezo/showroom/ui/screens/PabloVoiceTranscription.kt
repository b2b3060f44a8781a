/*
 * Maps RMS decibel readings to amplitudes clamped to 0.08–1, keeps a rolling waveform of at most a
 * set sample count, and formats elapsed time as mm:ss.
 */
package cn.brilezo.showroom.ui.screens

internal const val PABLO_VOICE_WAVEFORM_SAMPLE_COUNT = 30

internal fun emptyVoiceTranscriptionCallbacks(): PabloVoiceTranscriptionCallbacks =
    PabloVoiceTranscriptionCallbacks(
        {},
        {},
        {},
    )

internal fun normalizeVoiceAmplitude(rmsDb: Float): Float {
    if (!rmsDb.isFinite()) return 0.08f
    // Linear mapping where -2 dB gives 0 and 10 dB gives 1. For example, 4 dB gives (4+2)/12 =
    // 0.5.
    return ((rmsDb + 2f) / 12f).coerceIn(0.08f, 1f)
}

internal fun appendVoiceWaveformSample(
    samples: List<Float>,
    amplitude: Float,
    maximumSamples: Int = PABLO_VOICE_WAVEFORM_SAMPLE_COUNT,
): List<Float> {
    if (maximumSamples <= 0) return emptyList()
    val normalized = amplitude.coerceIn(0.08f, 1f)
    // Appends the newest sample and drops the oldest. With 30 samples held, the list stays at 30.
    return (samples.takeLast(maximumSamples - 1) + normalized).takeLast(maximumSamples)
}

internal fun voiceElapsedLabel(elapsedMillis: Long): String {
    val seconds = (elapsedMillis.coerceAtLeast(0L) / 1_000L).toInt()
    val minutes = seconds / 60
    val remaining = seconds % 60
    return "%02d:%02d".format(minutes, remaining)
}
