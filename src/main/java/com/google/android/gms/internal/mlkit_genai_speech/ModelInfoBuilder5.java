package com.google.android.gms.internal.mlkit_genai_speech;

public final class ModelInfoBuilder5 extends zzaga
        implements zzaho {
    ModelInfoBuilder5(ModelInfoAccess marker) {
        super(ModelInfo4.getDefaultInstance());
    }

    // Not used; builders are created through the package-private constructor.
    private ModelInfoBuilder5() {
        super(null);
        throw null;
    }
}
