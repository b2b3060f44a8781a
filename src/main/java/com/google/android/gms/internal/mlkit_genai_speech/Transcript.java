package com.google.android.gms.internal.mlkit_genai_speech;

public final class Transcript extends zzagg implements MessageLiteOrBuilder {
    private static final Transcript defaultInstance;
    private static volatile Parser parser;
    private int confidenceCode_;
    private int flags_;
    private int startIndex_;
    private int endIndex_;
    private zzagl segments_;

    @Override
    protected final Object zzb(int method, Object arg1, Object arg2) {
        // Method 5 returns a TranscriptBuilder built on this class's default. Codes that are not
        // handled, such as 2, throw NullPointerException.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(
                        defaultInstance,
                        "", new Object[]{"", "", "", "", ""});
            case 3:
                return new Transcript();
            case 4:
                return new TranscriptBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                Parser parser = Transcript.parser;
                if (parser == null) {
                    synchronized (Transcript.class) {
                        parser = Transcript.parser;
                        // The check is repeated under the class lock, so only one parser is ever
                        // stored.
                        if (parser == null) {
                            parser = new zzagb(defaultInstance);
                            Transcript.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    private Transcript() {
        // This also runs for the static default, so segments_ is assigned before zzD receives the
        // instance.
        zzagl emptyProtobufList = zzu();
        this.segments_ = emptyProtobufList;
    }

    static {
        Transcript instance = new Transcript();
        defaultInstance = instance;
        zzagg.zzD(Transcript.class, instance);
    }

    static Transcript getDefaultInstance() {
        return defaultInstance;
    }
}
