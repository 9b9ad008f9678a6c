/*
 * Base binding for a layout whose only bound view is an ImageView; the concrete binding maps the
 * view and passes it here, where it is exposed as a public final field.
 */
package com.melsanor.kaoyan.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    protected ImageBinding(@NonNull java.lang.Object bindingComponent, @NonNull android.view.View root, int localFieldId
            , @NonNull android.widget.ImageView imageView
    ) {
        super(bindingComponent, root, localFieldId);
        this.imageView = imageView;
    }
}
