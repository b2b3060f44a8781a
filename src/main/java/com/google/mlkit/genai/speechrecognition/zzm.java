/*
 * A no-argument Kotlin callback bound to one SpeechRecognizer; each invoke builds a new zzo
 * function, passes it with that recognizer to SpeechRecognizer.zze, and returns Unit.
 */
package com.google.mlkit.genai.speechrecognition;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class zzm implements Function0 {
    /**
     * Set only by the constructor, so every invoke acts on the same recognizer.
     */
    public final SpeechRecognizer zza;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SpeechRecognizer speechRecognizer = this.zza;
        // Reads zzp.zzc, which makes sure zzp is initialized.
        int initialState = zzp.zzc;
        Function1 function = (Function1) new zzo(null);
        SpeechRecognizer.zze(speechRecognizer, function);
        return Unit.INSTANCE;
    }

    public zzm(SpeechRecognizer speechRecognizer) {
        this.zza = speechRecognizer;
    }
}
