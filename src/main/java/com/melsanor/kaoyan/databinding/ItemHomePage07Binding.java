/*
 * Base binding for the item_home_page_07 layout; it exposes the layout's RecyclerView and offers
 * inflate methods that build the layout and return its binding.
 */
package com.melsanor.kaoyan.databinding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemHomePage07Binding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    protected ItemHomePage07Binding(@NonNull java.lang.Object bindingComponent, @NonNull android.view.View root, int localFieldId
            , @NonNull androidx.recyclerview.widget.RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldId);
        this.recyclerView = recyclerView;
    }

    /**
     * Uses the app-wide default binding component from DataBindingUtil; attachToRoot decides
     * whether the inflated view is added to root.
     */
    @NonNull
    public static com.melsanor.kaoyan.databinding.ItemHomePage07Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @java.lang.Deprecated
    public static com.melsanor.kaoyan.databinding.ItemHomePage07Binding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable java.lang.Object bindingComponent) {
        // inflateInternal inflates by layout id and returns the binding registered for that
        // layout, which this cast expects to be of this type.
        return (com.melsanor.kaoyan.databinding.ItemHomePage07Binding)ViewDataBinding.inflateInternal(inflater, com.melsanor.kaoyan.R.layout.item_home_page_07, root, attachToRoot, bindingComponent);
    }
}
