/*
 * Type with no fields; its constructor takes a nullable string and a long and keeps neither.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

import javax.annotation.Nullable;

public final class zzbon {
    zzbon(@Nullable String text, long value) {
        super();
    }
}
