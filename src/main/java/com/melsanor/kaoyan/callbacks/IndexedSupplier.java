package com.melsanor.kaoyan.callbacks;

import b.f.a.a_2;
import b.w;

/**
 * Adapts a Loader to the a_2 callback by fixing the index at construction, so each call loads the
 * same slot.
 */
public final class IndexedSupplier implements a_2 {

    final Loader loader;
    final int index;

    public IndexedSupplier(Loader loader, int index) {
        this.loader = loader;
        this.index = index;
    }

    @Override
    public Object invoke() {
        return load();
    }

    public w load() {
        return this.loader.loadAt(index);
    }

    public interface Loader {
        w loadAt(int p);
    }
}
