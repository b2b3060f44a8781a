// Stand-in for the message runtime that ML Kit GenAI speech shades into this package (its
// protobuf-lite base classes, which no registry serves), written from the tree's generated
// messages and builders: default instances, builders that copy a message before the first change,
// parsers, empty repeated fields and extension registrations. The tree's message-info strings are
// blank, so there is no schema to serialize from: a message writes as zero bytes.
package com.google.android.gms.internal.mlkit_genai_speech;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/** A generated message: its code dispatches on a method number (see the tree's zzb switches). */
public abstract class zzagg implements zzahn {
    private static final Map<Class<?>, zzagg> DEFAULTS = new ConcurrentHashMap<>();
    private static final Map<Integer, Object[]> EXTENSIONS = new ConcurrentHashMap<>();

    protected abstract Object zzb(int method, Object value, Object extra);

    static <T extends zzagg> void zzD(Class<T> type, T defaultInstance) {
        DEFAULTS.put(type, defaultInstance);
    }

    /** The message info: the default instance, the info string and its objects. */
    protected static Object zzA(zzaho defaultInstance, String info, Object[] objects) {
        return new Object[]{defaultInstance, info, objects};
    }

    /** Registers an extension of [containing] by its field number. */
    static void zzq(zzagg containing, Object defaultValue, zzaho messageDefault, Object verifier,
            int number, zzaiz type, Class<?> valueType) {
        EXTENSIONS.put(number, new Object[]{containing, defaultValue, messageDefault, verifier, type, valueType});
    }

    /**
     * zzb of a stand-in message, which has no schema: a new instance (3), its builder (4, when it
     * has one), its default instance (5) and its parser (6).
     */
    static Object standInDispatch(int method, zzagg defaultInstance, zzahv parser,
            Supplier<? extends zzagg> newInstance, Supplier<? extends zzaga> builder) {
        switch (method - 1) {
            case 3:
                return newInstance.get();
            case 4:
                if (builder == null) throw null;
                return builder.get();
            case 5:
                return defaultInstance;
            case 6:
                return parser;
            default:
                throw null;
        }
    }

    /** A new builder of this message type. */
    public final zzaga zzo() {
        return (zzaga) zzb(5, null, null);
    }

    final zzagg newMutableInstance() {
        return (zzagg) zzb(4, null, null);
    }

    protected static zzagl zzu() {
        return new zzagl();
    }

    protected static zzagm zzv() {
        return new zzagm();
    }

    protected static zzagn zzw() {
        return new zzagn();
    }

    protected static zzago zzx() {
        return new zzago();
    }

    @Override
    public int zzn() {
        return 0;
    }

    @Override
    public byte[] zzl() {
        return new byte[zzn()];
    }

    @Override
    public void zzJ(zzafm output) {
    }
}

/** A message: its size, bytes and writing to an output. */
interface zzahn extends zzaho {
    int zzn();

    byte[] zzl();

    void zzJ(zzafm output);
}

/** What messages and builders share. */
interface zzaho {
}

/** A parser of one message type. */
interface zzahv {
}

/** The names that the tree's descriptive-named messages give zzaho and zzahv. */
interface MessageLiteOrBuilder extends zzaho {
}

interface Parser extends zzahv {
}

/** The parser that the tree's messages make from their default instance. */
final class zzagb implements Parser {
    final zzagg defaultInstance;

    zzagb(zzagg defaultInstance) {
        this.defaultInstance = defaultInstance;
    }
}

/** A message that may carry extensions. */
abstract class zzagd extends zzagg {
}

/** The builder of a message that may carry extensions. */
abstract class zzagc extends zzaga {
    protected zzagc(zzagd defaultInstance) {
        super(defaultInstance);
    }
}

/** Field types of an extension. */
enum zzaiz {
    MESSAGE
}

/** Repeated fields: empty and mutable until a message is built. */
final class zzagl extends ArrayList<Object> {
}

final class zzagm extends ArrayList<Integer> {
}

final class zzagn extends ArrayList<Long> {
}

final class zzago extends ArrayList<String> {
}

/** Bytes; zza is the empty value. */
final class zzafd {
    static final zzafd zza = new zzafd(new byte[0]);
    private final byte[] bytes;

    private zzafd(byte[] bytes) {
        this.bytes = bytes;
    }
}

/** A map field; zza() is a new empty one. */
final class zzahh extends java.util.LinkedHashMap<Object, Object> {
    static zzahh zza() {
        return new zzahh();
    }
}

/** An output into a slice of an array, which must be filled exactly. */
final class zzafm {
    private final byte[] buffer;
    private int position;
    private final int limit;

    private zzafm(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    static zzafm zzA(byte[] buffer, int offset, int length) {
        return new zzafm(buffer, offset, length);
    }

    void zzB() {
        if (position != limit) throw new IllegalStateException("Did not write as much data as expected.");
    }
}
