/*
 * A field-free acknowledgement message. Its zzb serves a constant init byte of 1, field info with
 * a null object array, new instances, a HeartbeatAckBuilder, the shared default instance and a
 * parser built once under a class lock.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class HeartbeatAck extends zzagg implements zzaho {
    private static final HeartbeatAck defaultInstance;
    private static volatile zzahv parser;

    static {
        HeartbeatAck heartbeatAck = new HeartbeatAck();
        defaultInstance = heartbeatAck;
        zzagg.zzD(HeartbeatAck.class, heartbeatAck);
    }

    private HeartbeatAck() {
    }

    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                // There is no memoizedInit field here, so this answer is the same for every
                // instance.
                return (byte) 1;
            case 2:
                return zzA(defaultInstance, "", null);
            case 3:
                return new HeartbeatAck();
            case 4:
                return new HeartbeatAckBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                zzahv enumLiteMaps = parser;
                if (enumLiteMaps == null) {
                    synchronized (HeartbeatAck.class) {
                        enumLiteMaps = parser;
                        if (enumLiteMaps == null) {
                            enumLiteMaps = new zzagb(defaultInstance);
                            parser = enumLiteMaps;
                        }
                    }
                }
                return enumLiteMaps;
            default:
                // An index that AudioConfig3 and ErrorDetails handle in their default branch
                // throws NullPointerException here instead.
                throw null;
        }
    }

    static HeartbeatAck getDefaultInstance() {
        return defaultInstance;
    }
}
