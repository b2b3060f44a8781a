// Stand-in for the builder base of the message runtime that ML Kit GenAI speech shades into this
// package (see zzagg.java): a builder copies the message it starts from (and its repeated and map
// fields) before its first change, and a message it has built before changing it again.
package com.google.android.gms.internal.mlkit_genai_speech;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class zzaga implements zzaho {
    private final zzagg defaultInstance;
    protected zzagg zza;
    private boolean built;

    protected zzaga(zzagg defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.zza = defaultInstance;
    }

    /** Copies the message before the builder's first change, and again after it was built. */
    protected final void zzq() {
        if (zza != defaultInstance && !built) return;
        built = false;
        zzagg copy = defaultInstance.newMutableInstance();
        for (Class<?> type = copy.getClass(); type != zzagg.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) continue;
                field.setAccessible(true);
                try {
                    Object value = field.get(zza);
                    if (value instanceof ArrayList) value = ((ArrayList<?>) value).clone();
                    if (value instanceof LinkedHashMap) value = ((LinkedHashMap<?, ?>) value).clone();
                    field.set(copy, value);
                } catch (IllegalAccessException error) {
                    throw new IllegalStateException(error);
                }
            }
        }
        zza = copy;
    }

    /** The message built so far; the builder's next change works on a copy. */
    protected final zzagg buildMessage() {
        built = true;
        return zza;
    }
}
