package com.google.android.gms.internal.mlkit_genai_speech;

public final class VoiceProfile extends zzagg implements MessageLiteOrBuilder {
    private static final VoiceProfile defaultInstance;
    private static volatile Parser parser;
    private int voiceId_;
    private int speed_;
    private int volume_;
    private int pitch_;

    private VoiceProfile() {}

    @Override
    protected final Object zzb(int method, Object arg1, Object arg2) {
        // Shifted by one, method 4 reaches case 3 and builds a new VoiceProfile through the
        // private constructor. Codes that are not handled throw NullPointerException.
        switch (method - 1) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 2:
                return zzA(
                        defaultInstance,
                        "", new Object[]{"", "", CodeEnum.VERIFIER, "", ""});
            case 3:
                return new VoiceProfile();
            case 4:
                return new AudioFormatBuilder(null);
            case 5:
                return defaultInstance;
            case 6:
                Parser parser = VoiceProfile.parser;
                // The unlocked check comes first for speed; the locked re-read prevents two zzagb
                // parsers when threads race.
                if (parser == null) {
                    synchronized (VoiceProfile.class) {
                        parser = VoiceProfile.parser;
                        if (parser == null) {
                            parser = new zzagb(defaultInstance);
                            VoiceProfile.parser = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    static {
        VoiceProfile instance = new VoiceProfile();
        defaultInstance = instance;
        zzagg.zzD(VoiceProfile.class, instance);
    }

    static VoiceProfile getDefaultInstance() {
        return defaultInstance;
    }
}
