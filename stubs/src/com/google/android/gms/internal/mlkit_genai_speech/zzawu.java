// Stand-ins for the transport's load-balancing types that zzawm (a fixed-result picker) and zzawn
// (the helper a balancer reports to) name: the picker zzawu, and zzawp, zzawq, zzauv, zzawt, zzawk
// and zzazm, which the tree only names as types.
package com.google.android.gms.internal.mlkit_genai_speech;

/** Picks the result for one call. */
abstract class zzawu {
    abstract zzawp zza(zzawq args);
}

/** The result of a pick. */
final class zzawp {
}

/** What a pick is made for. */
final class zzawq {
}

/** A connectivity state. */
final class zzauv {
}

/** A subchannel. */
final class zzawt {
}

/** The arguments of a new subchannel. */
final class zzawk {
}

/** The context balancer work runs in. */
final class zzazm {
}
