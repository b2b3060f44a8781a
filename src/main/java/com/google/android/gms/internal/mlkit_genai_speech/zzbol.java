/*
 * Type with no fields; its constructor takes a long and stores nothing.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzbol {
    zzbol(long value) {
        super();
    }
}
