/*
 * Message whose zzg slot holds one of several message objects, with zzf recording which one is
 * stored: access$7600 stores a zzdj and sets zzf to 1, and access$7700 stores a zzdl and sets it
 * to 2. zza starts building through a zzdd builder taken from the shared default instance. zzb
 * keeps an initialization byte in zzh rather than returning a constant.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class zzdr extends zzagg implements zzaho {
    private static final zzdr zzb;
    private static volatile zzahv zze;
    /**
     * Set to 2 in the constructor; the default branch of zzb overwrites it with 0 or 1, and case 0
     * returns whatever value is current.
     */
    private byte zzh;
    Object zzg;
    int zzf;

    static {
        zzdr obj = new zzdr();
        zzb = obj;
        zzagg.zzD(zzdr.class, obj);
    }

    private zzdr() {
        // A zzf of 0 means nothing is stored in zzg yet.
        this.zzf = 0;
        this.zzh = (byte) 2;
    }

    public static zzdd zza() {
        return (zzdd) zzb.zzo();
    }

    static void access$7600(zzdr message, zzdj value) {
        // getClass() throws NullPointerException on a null value before either field changes, so
        // the message keeps its earlier contents.
        value.getClass();
        message.zzg = value;
        message.zzf = 1;
    }

    static void access$7700(zzdr message, zzdl value) {
        value.getClass();
        message.zzg = value;
        message.zzf = 2;
    }

    static zzdr zzc() {
        return zzb;
    }

    public static zzdr zzd() {
        return zzb;
    }

    // Generated-message dispatch: initialization state, message info, new instance, builder, default instance, parser.
    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                return this.zzh;
            case 1:
            default:
                // Unknown codes also reach this branch: a null arg0 records 0, and any other
                // object records 1.
                this.zzh = arg0 == null ? (byte) 0 : (byte) 1;
                return null;
            case 2:
                // The table names zzdj, zzdl, zzdf, zzdh and zzdp as the message classes that zzA
                // pairs with the string entries.
                Object[] objArr = new Object[]{"", "", zzdj.class, zzdl.class, zzdf.class, zzdh.class, zzdp.class};
                return zzA(zzb, "", objArr);
            case 3:
                return new zzdr();
            case 4:
                return new zzdd(null);
            case 5:
                return zzb;
            case 6:
                zzahv parser = zze;
                if (parser == null) {
                    synchronized (zzdr.class) {
                        parser = zze;
                        if (parser == null) {
                            parser = new zzagb(zzb);
                            zze = parser;
                        }
                    }
                }
                return parser;
        }
    }
}
