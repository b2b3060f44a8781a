/*
 * A message type with no fields. Its zzb answers the runtime's numbered requests with the fixed
 * init byte 1, field info with no object array, a new instance, an EmptyMessageBuilder, the shared
 * default instance, or a parser created once on first request.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class EmptyMessage extends zzagg implements zzaho {
    private static final EmptyMessage defaultInstance;
    private static volatile zzahv parser;

    static {
        EmptyMessage emptyMessage = new EmptyMessage();
        defaultInstance = emptyMessage;
        zzagg.zzD(EmptyMessage.class, emptyMessage);
    }

    private EmptyMessage() {
    }

    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                // A constant 1 with no per-instance byte, unlike the messages that keep
                // memoizedInit.
                return (byte) 1;
            case 2:
                return zzA(defaultInstance, "", null);
            case 3:
                return new EmptyMessage();
            case 4:
                return new EmptyMessageBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                zzahv enumLiteMaps = parser;
                if (enumLiteMaps == null) {
                    synchronized (EmptyMessage.class) {
                        enumLiteMaps = parser;
                        if (enumLiteMaps == null) {
                            enumLiteMaps = new zzagb(defaultInstance);
                            parser = enumLiteMaps;
                        }
                    }
                }
                return enumLiteMaps;
            default:
                // throw null raises NullPointerException for any index the cases above do not
                // cover.
                throw null;
        }
    }

    static EmptyMessage getDefaultInstance() {
        return defaultInstance;
    }
}
