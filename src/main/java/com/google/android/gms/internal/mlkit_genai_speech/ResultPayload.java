package com.google.android.gms.internal.mlkit_genai_speech;

public final class ResultPayload extends zzagg implements MessageLiteOrBuilder {
    private static final ResultPayload defaultInstance;
    private static volatile Parser parser;
    private Object payload_;
    private int payloadCase_;

    private ResultPayload() {}

    @Override
    protected final Object zzb(int method, Object arg1, Object arg2) {
        // Codes that are not handled, method 2 among them, fall to default and throw
        // NullPointerException.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(
                        defaultInstance,
                        "", new Object[]{"", "", RecognizerOptions.class, VoiceProfile.class});
            case 3:
                return new ResultPayload();
            case 4:
                return new RecognizerOptionsBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                Parser parser = ResultPayload.parser;
                if (parser == null) {
                    synchronized (ResultPayload.class) {
                        parser = ResultPayload.parser;
                        if (parser == null) {
                            parser = new zzagb(defaultInstance);
                            ResultPayload.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        ResultPayload instance = new ResultPayload();
        defaultInstance = instance;
        zzD(ResultPayload.class, instance);
    }

    static ResultPayload getDefaultInstance() {
        return defaultInstance;
    }

    /**
     * Returns the same object as getDefaultInstance, so code outside the package can reach the
     * default instance.
     */
    public static ResultPayload getEmptyInstance() {
        return defaultInstance;
    }

    /**
     * True only when payloadCase_ equals 2. On an instance nothing has written to, payloadCase_ is
     * 0, so this returns false.
     */
    public final boolean isPayloadCaseTwo() {
        return payloadCase_ == 2;
    }
}
