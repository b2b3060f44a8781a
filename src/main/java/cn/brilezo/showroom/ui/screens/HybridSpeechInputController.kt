/*
 * Helpers for Simplified Chinese dictation with ML Kit on-device speech recognition. SDK level S
 * or newer is required before the ML Kit recognizer may be tried, and the feature status then
 * chooses between recognizing directly, preparing the model while using the platform recognizer,
 * or using the platform recognizer alone. Recognized segments are merged into the current draft
 * text.
 */
package cn.brilezo.showroom.ui.screens

import android.os.Build
import androidx.annotation.RequiresApi
import com.google.mlkit.genai.common.audio.AudioSource
import com.google.mlkit.genai.speechrecognition.SpeechRecognition
import com.google.mlkit.genai.speechrecognition.SpeechRecognizer
import com.google.mlkit.genai.speechrecognition.SpeechRecognizerRequest
import com.google.mlkit.genai.speechrecognition.speechRecognizerOptions
import com.google.mlkit.genai.speechrecognition.speechRecognizerRequest
import java.util.Locale

internal fun canAttemptMlKitSpeech(sdkInt: Int): Boolean = sdkInt >= Build.VERSION_CODES.S

internal fun mlKitSpeechLocale(): Locale = Locale.Builder()
    .setLanguageTag("cmn-Hans-CN")
    .build()

// Maps the ML Kit feature status code to the start action.
internal fun mlKitSpeechStartAction(featureStatus: Int): MlKitSpeechStartAction = when (featureStatus) {
    // Only 3 and 1 are singled out; every other status, including unexpected ones, uses the
    // platform recognizer.
    3 -> MlKitSpeechStartAction.Recognize
    1 -> MlKitSpeechStartAction.PrepareModelAndUsePlatform
    else -> MlKitSpeechStartAction.UsePlatform
}

/**
 * Joining rules live in mergeDictationDraft; this only names the call for recognition segments.
 */
internal fun appendRecognitionSegment(base: String, segment: String): String =
    mergeDictationDraft(base, segment)

// Cycles through a fixed amplitude profile, one entry per step.
internal fun mlKitAmbientAmplitude(step: Int): Float {
    val profile = floatArrayOf(0.18f, 0.27f, 0.39f, 0.31f, 0.48f, 0.34f, 0.23f)
    // floorMod keeps any step in range: step 7 wraps to index 0 (0.18f) and step -1 maps to index
    // 6 (0.23f), so negative counters never throw.
    return profile[Math.floorMod(step, profile.size)]
}

@RequiresApi(Build.VERSION_CODES.S)
internal fun createMlKitSpeechRecognizer(): SpeechRecognizer = SpeechRecognition.getClient(
    speechRecognizerOptions {
        setLocale(mlKitSpeechLocale())
        setPreferredMode(0)
    }
)

@RequiresApi(Build.VERSION_CODES.S)
internal fun mlKitMicrophoneRequest(): SpeechRecognizerRequest = speechRecognizerRequest {
    audioSource = AudioSource.fromMic()
}
