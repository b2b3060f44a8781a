/*
 * Defines a message type with twelve string fields, two doubles, several ints and booleans, and a
 * zzajo sub-message. The static block creates the shared default instance and registers it with
 * zzagg.zzD. It then passes that instance to zzagg.zzq together with zzaju's default instance,
 * which ties this type to zzaju. zzb answers runtime requests chosen by a method number, and zzc
 * gives package code the same default instance.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzajd extends zzagg implements zzaho {
    private static volatile zzahv zze;
    private static final zzajd zzb;
    private int zzA;
    private boolean zzB;
    private boolean zzC;
    private int zzf;
    private int zzg;
    private zzajo zzi;
    private double zzp;
    private double zzq;
    private boolean zzs;
    private int zzz;
    private String zzh = "";
    private String zzj = "";
    private String zzk = "";
    private String zzl = "";
    private String zzm = "";
    private String zzn = "";
    private String zzo = "";
    private String zzr = "";
    private String zzt = "";
    private String zzu = "";
    private String zzv = "";
    private String zzw = "";
    /**
     * zzx and zzy start true, unlike the other booleans, so every new instance and the default
     * instance hold true there until they are changed.
     */
    private boolean zzx = true;
    private boolean zzy = true;

    static {
        // The default instance is built and stored in zzb before either registration call, because
        // both calls receive it and zzc later returns the same object.
        zzajd defaultInstance = new zzajd();
        zzb = defaultInstance;
        zzagg.zzD(zzajd.class, defaultInstance);
        // Registers this message as a message-typed extension of zzaju.
        zzagg.zzq(
                zzaju.zze(),
                defaultInstance,
                defaultInstance,
                null,
                207809788,
                zzaiz.MESSAGE,
                zzajd.class
        );
    }

    private zzajd() {
    }

    // Dispatches on method: init state, schema info, new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int method, Object value, Object extra) {
        switch (method - 1) {
            case 0:
                // Returns the constant 1 whatever the instance holds, so this type keeps no
                // per-instance record for this request.
                return Byte.valueOf((byte) 1);
            case 2:
                // zzajz.zza() is the only entry in the object array that is not an empty string.
                return zzA(
                        zzb,
                        "",
                        new Object[]{"", "", zzajz.zza(), "", "", "", "", "", "", "", "", "",
                                "", "", "", "", "", "", "", "", "", "", "", "", ""}
                );
            case 3:
                return new zzajd();
            case 4:
                return new zzajc(null);
            case 5:
                return zzb;
            case 6:
                // The volatile field is read once into a local, so after the first creation a call
                // costs one read and takes no lock.
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzajd.class) {
                        parser = zze;
                        // Checked again under the class lock so that two threads that both saw
                        // null still build only one zzagb.
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
            default:
                // Any method number without a case here, including 2 (case 1), ends in a
                // NullPointerException from throw null.
                throw null;
        }
    }

    static zzajd zzc() {
        return zzb;
    }
}
