// Stand-ins for the transport's resolved addresses (zzaws), which the builder zzawr makes, and
// their attributes (zzatu, zzatu.zza being the empty ones).
package com.google.android.gms.internal.mlkit_genai_speech;

import java.util.List;

import javax.annotation.Nullable;

/** Addresses, their attributes and a balancer config, as zzawr builds them. */
final class zzaws {
    final List addresses;
    final zzatu attributes;
    @Nullable final Object config;

    /** [marker] is what zzawr passes (null) to reach this from the builder; it is not used. */
    zzaws(List addresses, zzatu attributes, @Nullable Object config, @Nullable Object marker) {
        this.addresses = zzgo.zzc(addresses, "addresses");
        this.attributes = zzgo.zzc(attributes, "attributes");
        this.config = config;
    }
}

/** Attributes; zza has none. */
final class zzatu {
    static final zzatu zza = new zzatu();

    private zzatu() {
    }
}
