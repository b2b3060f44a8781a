package com.google.android.gms.internal.mlkit_genai_speech;

public final class ErrorInfo2 extends zzagg implements MessageLiteOrBuilder {
    private static final ErrorInfo2 defaultInstance;
    private static volatile Parser parser;
    private Object payload_;
    private int payloadCase_;

    private ErrorInfo2() {}

    @Override
    protected final Object zzb(int method, Object arg1, Object arg2) {
        // After the minus one, method 1 returns the byte 1 and method 4 returns a new ErrorInfo2.
        // Method 2, and any code outside 1 to 7, throws NullPointerException.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(
                        defaultInstance,
                        "", new Object[]{"", "", RecognizerOptions2.class, RecognizerOptions2.class});
            case 3:
                return new ErrorInfo2();
            case 4:
                return new ErrorInfoBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                Parser parser = ErrorInfo2.parser;
                if (parser == null) {
                    synchronized (ErrorInfo2.class) {
                        parser = ErrorInfo2.parser;
                        if (parser == null) {
                            parser = new zzagb(defaultInstance);
                            ErrorInfo2.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        ErrorInfo2 instance = new ErrorInfo2();
        // The default is stored before zzD is called, so the object zzD receives is the same one
        // getDefaultInstance returns.
        defaultInstance = instance;
        zzagg.zzD(ErrorInfo2.class, instance);
    }

    static ErrorInfo2 getDefaultInstance() {
        return defaultInstance;
    }
}
