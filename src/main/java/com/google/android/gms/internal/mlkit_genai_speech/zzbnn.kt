/*
 * Open base class that passes its channel and call options to zzboj.
 */
package com.google.android.gms.internal.mlkit_genai_speech

internal open class zzbnn(channel: zzaua, callOptions: zzatz) : zzboj(channel, callOptions)
