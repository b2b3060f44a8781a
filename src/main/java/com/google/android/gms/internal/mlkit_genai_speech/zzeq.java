/*
 * Message whose single slot zzh holds a value of one of several message types, with zzg naming
 * which: 1 for zzeo, 2 for zzeg, 3 for zzdz and 6 for zzari. Each typed getter casts zzh only when
 * zzg matches and otherwise returns that type's default instance. The methods zzi() and zzh()
 * report whether case 2 or case 3 is set. The class extends zzagd, registers its default instance
 * with zzagg.zzD, and keeps an initialization byte in the field zzi, which zzb sets.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzeq extends zzagd implements zzaho {
    private static final zzeq zze;
    private static volatile zzahv zzf;
    private byte zzi;
    private Object zzh;
    private int zzg;

    static {
        zzeq obj = new zzeq();
        zze = obj;
        zzagg.zzD(zzeq.class, obj);
    }

    private zzeq() {
        // A zzg of 0 means no case is set, so each getter below returns a default instance until a
        // value is stored.
        this.zzg = 0;
        // Starts at 2; the default branch of zzb replaces it with 0 or 1, and case 0 returns the
        // current value.
        this.zzi = (byte) 2;
    }

    static zzeq zze() {
        return zze;
    }

    public static zzeq zzf() {
        return zze;
    }

    public final boolean zzi() {
        if (this.zzg == 2) {
            return true;
        }
        return false;
    }

    public final boolean zzh() {
        if (this.zzg == 3) {
            return true;
        }
        return false;
    }

    // Generated-message dispatch: initialization state, message info, new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return this.zzi;
            case 1:
            default:
                // Unknown codes land here too: a null arg0 stores 0, and any other object stores
                // 1.
                this.zzi = arg0 == null ? (byte) 0 : (byte) 1;
                return null;
            case 2:
                // The table lists zzeo, zzeg, zzdz, zzee and zzari as the message classes that zzA
                // pairs with the string entries.
                Object[] objArr = new Object[]{"", "", zzeo.class, zzeg.class, zzdz.class, zzee.class, zzari.class};
                return zzA(zze, "", objArr);
            case 3:
                return new zzeq();
            case 4:
                return new zzdu(null);
            case 5:
                return zze;
            case 6:
                zzahv p = zzf;
                if (p == null) {
                    synchronized (zzeq.class) {
                        p = zzf;
                        if (p == null) {
                            p = new zzagb(zze);
                            zzf = p;
                        }
                    }
                }
                return p;
        }
    }

    public final zzeg zzc() {
        // For example, with zzg set to 3 the slot holds a zzdz, so this returns zzeg.zzc() instead
        // of attempting a cast that would throw ClassCastException.
        if (this.zzg == 2) {
            return (zzeg) this.zzh;
        }
        return zzeg.zzc();
    }

    public final zzdz zza() {
        if (this.zzg == 3) {
            return (zzdz) this.zzh;
        }
        return zzdz.zzc();
    }

    public final zzeo zzd() {
        if (this.zzg == 1) {
            return (zzeo) this.zzh;
        }
        return zzeo.zzc();
    }

    public final zzari zzg() {
        if (this.zzg == 6) {
            return (zzari) this.zzh;
        }
        return zzari.zzf();
    }
}
