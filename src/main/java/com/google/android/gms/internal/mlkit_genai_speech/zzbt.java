/*
 * Message with a string zzg, an int zzh, a boolean zzi and presence bits in zzf. It is filled
 * through the zzbr builder from zza(), whose setters route to the access$ methods here. The static
 * block creates the default instance that zzc() returns, and the zzb switch serves new instances,
 * builders and a parser created once and shared.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzbt extends zzagg implements zzaho {
    private static final zzbt zzb;
    int zzh;
    /**
     * Presence bits: 1 marks zzg, 2 marks zzh and 4 marks zzi. Each setter ORs in its own bit, so
     * setting the string and then the boolean leaves zzf at 5.
     */
    int zzf;
    String zzg;
    boolean zzi;
    private static volatile zzahv zze;

    public static zzbr zza() {
        return (zzbr)zzb.zzo();
    }

    private zzbt() {
        // zzg starts as the empty string, not null, so an unset message holds an empty string.
        this.zzg = "";
    }

    static zzbt zzc() {
        return zzb;
    }

    static void access$7600(zzbt message, zzakm value) {
        // Only the int from value.zza() is kept, not the zzakm object itself.
        message.zzh = value.zza();
        message.zzf |= 2;
    }

    static void access$7700(zzbt message, String value) {
        // getClass() on a null value throws NullPointerException before the bit or the field
        // changes, so a failed call leaves the message as it was.
        value.getClass();
        message.zzf |= 1;
        message.zzg = value;
    }

    static void access$7800(zzbt message, boolean value) {
        message.zzf |= 4;
        message.zzi = value;
    }

    @Override
    protected final Object zzb(int i, Object arg1, Object arg2) {
        Object object;
        switch(i - 1) {
            case 0: {
                object = (byte) 1;
                break;
            }
            case 2: {
                Object[] objects = new Object[]{"", "", "", zzakm.zzb(), ""};
                object = zzA(zzb, "", objects);
                break;
            }
            case 3: {
                object = new zzbt();
                break;
            }
            case 4: {
                object = new zzbr(null);
                break;
            }
            case 5: {
                object = zzb;
                break;
            }
            case 6: {
                // Same double-checked locking as the other messages: the volatile read is repeated
                // under the class lock, so only one parser is created.
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzbt.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }

                object = parser;
                break;
            }
            default:
                throw null;
        }

        return object;
    }

    static {
        zzb = new zzbt();
        zzagg.zzD(zzbt.class, zzb);
    }
}
