/*
 * Describes a model by name, version and a list of tags, with presence bits in bitfield. zzb gives
 * the runtime four field-info entries, fresh instances, a ModelInfoBuilder5 and a parser created
 * once. The static default instance is registered when the class loads.
 */
package com.google.android.gms.internal.mlkit_genai_speech;

public final class ModelInfo4 extends zzagg implements zzaho {
    private static final ModelInfo4 defaultInstance;
    private static volatile zzahv parser;
    private int bitfield;
    private String modelName = "";
    private String modelVersion = "";
    /**
     * Each instance, including the default one, gets its own list from zzagg.zzx when its fields
     * are initialized.
     */
    private zzago tags = zzagg.zzx();

    static {
        ModelInfo4 modelInfo4 = new ModelInfo4();
        defaultInstance = modelInfo4;
        zzagg.zzD(ModelInfo4.class, modelInfo4);
    }

    private ModelInfo4() {
    }

    @Override
    protected final Object zzb(int methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke - 1) {
            case 0:
                // A constant 1, because no per-instance init byte is kept.
                return (byte) 1;
            case 2:
                return zzA(defaultInstance, "", new Object[]{"", "", "", ""});
            case 3:
                return new ModelInfo4();
            case 4:
                return new ModelInfoBuilder5(null);
            case 5:
                return defaultInstance;
            case 6:
                zzahv enumLiteMaps = parser;
                if (enumLiteMaps == null) {
                    synchronized (ModelInfo4.class) {
                        enumLiteMaps = parser;
                        if (enumLiteMaps == null) {
                            enumLiteMaps = new zzagb(defaultInstance);
                            // The parser is published only after it is constructed, and the field
                            // is volatile, so other threads see a complete parser.
                            parser = enumLiteMaps;
                        }
                    }
                }
                return enumLiteMaps;
            default:
                throw null;
        }
    }

    static ModelInfo4 getDefaultInstance() {
        return defaultInstance;
    }
}
