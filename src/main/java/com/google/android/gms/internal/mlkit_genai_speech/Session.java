package com.google.android.gms.internal.mlkit_genai_speech;

public final class Session extends zzagg implements MessageLiteOrBuilder {
    private static final Session defaultInstance;
    private static volatile Parser parser;
    private int sessionId_;
    private int endMillis_;
    private int stateCode_;
    private int errorCount_;
    private int retryCount_;
    private int startMillis_;
    private int frameCount_;

    private Session() {}

    @Override
    protected final Object zzb(int method, Object arg1, Object arg2) {
        // Only method codes 1 and 3 to 7 are handled. Every other code, method 2 included, ends in
        // throw null, which raises a NullPointerException.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(
                        defaultInstance,
                        "", new Object[]{"", "", "", "", "", "", ""});
            case 3:
                return new Session();
            case 4:
                return new SegmentBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                Parser parser = Session.parser;
                // Once the parser exists, this unlocked null check skips synchronization. The
                // second check under the lock stops a racing thread from replacing it.
                if (parser == null) {
                    synchronized (Session.class) {
                        parser = Session.parser;
                        if (parser == null) {
                            parser = new zzagb(defaultInstance);
                            Session.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        Session instance = new Session();
        defaultInstance = instance;
        zzagg.zzD(Session.class, instance);
    }

    static Session getDefaultInstance() {
        return defaultInstance;
    }
}
