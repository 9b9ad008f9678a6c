package com.melsanor.kaoyan.callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Adapts a Loader to the Function0 callback by fixing the index at construction, so each call loads the
 * same slot.
 */
public final class IndexedSupplier implements Function0<Unit> {

    final Loader loader;
    final int index;

    public IndexedSupplier(Loader loader, int index) {
        this.loader = loader;
        this.index = index;
    }

    @Override
    public Unit invoke() {
        return load();
    }

    public Unit load() {
        return this.loader.loadAt(index);
    }

    public interface Loader {
        Unit loadAt(int p);
    }
}
