// Stand-in for zzko, the named key of a parcelable type that zzbn keeps (its "ParcelFileDescriptor"
// key and the one zzbm creates), and zzkn, which makes such keys.
package com.google.android.gms.internal.mlkit_genai_speech;

/** A key named after the parcelable type it stands for. */
public final class zzko {
    private final String name;

    zzko(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof zzko && ((zzko) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}

/** Makes keys. */
final class zzkn {
    private zzkn() {
    }

    static zzko zzb(String name) {
        if (zzgo.zzc(name, "name").isEmpty()) {
            throw new IllegalArgumentException("empty key name");
        }
        return new zzko(name);
    }
}
