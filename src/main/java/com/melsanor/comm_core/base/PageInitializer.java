/*
 * Carries only InitCallbacks; the private constructor keeps the class itself from being
 * instantiated.
 */
package com.melsanor.comm_core.base;

import android.view.View;

/**
 * Holds the callbacks a page or dialog implements to receive the clicks it binds to its views.
 */
public final class PageInitializer {
    private PageInitializer() {
    }

    public interface InitCallbacks extends View.OnClickListener {
    }
}
