/*
 * An error message that holds a text message and a nested ErrorMessage in details, with presence
 * bits in flags. Unlike the field-free messages, it keeps a per-instance memoizedInit byte. zzb's
 * case 0 returns that byte, and its default branch overwrites it with 0 or 1 depending on whether
 * arg0 is null. The other cases hand out the default instance, new objects, an ErrorDetailsBuilder
 * and a parser created on first use.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class ErrorDetails extends zzagg implements zzaho {
    private static final ErrorDetails defaultInstance;
    private static volatile zzahv parser;
    private ErrorMessage details;
    private int flags;
    private String message = "";
    /**
     * Starts at 2, a value the default branch never writes back.
     */
    private byte memoizedInit = 2;

    static {
        ErrorDetails errorDetails = new ErrorDetails();
        defaultInstance = errorDetails;
        zzagg.zzD(ErrorDetails.class, errorDetails);
    }

    private ErrorDetails() {
    }

    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return Byte.valueOf(this.memoizedInit);
            case 2:
                return zzA(defaultInstance, "", new Object[]{"", "", ""});
            case 3:
                return new ErrorDetails();
            case 4:
                return new ErrorDetailsBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                // Locks only on first use. The volatile field plus the second check under the lock
                // yield a single parser.
                zzahv enumLiteMaps = parser;
                if (enumLiteMaps == null) {
                    synchronized (ErrorDetails.class) {
                        enumLiteMaps = parser;
                        if (enumLiteMaps == null) {
                            enumLiteMaps = new zzagb(defaultInstance);
                            parser = enumLiteMaps;
                        }
                    }
                }
                return enumLiteMaps;
            default:
                this.memoizedInit = arg0 == null ? (byte) 0 : 1;
                return null;
        }
    }

    static ErrorDetails getDefaultInstance() {
        return defaultInstance;
    }
}
