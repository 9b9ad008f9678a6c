/*
 * Declares the items fragment's binding, which holds its single RecyclerView and the
 * ClaDetailsViewModel the layout binds to. A generated subclass passes the view into the
 * constructor and implements setViewModel. The static inflate methods resolve
 * R.layout.fragment_cla_items through the default or a given binding component.
 */
package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsViewModel;

/**
 * Base binding for the items list fragment, exposing only its RecyclerView.
 */
public abstract class FragmentClaItemsBinding extends ViewDataBinding {

    public final RecyclerView rvItems;

    protected ClaDetailsViewModel mViewModel;

    /**
     * Only one view is bound, so there is no ordering constraint across arguments.
     */
    protected FragmentClaItemsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView rvItems) {
        // _localFieldCount is forwarded unchanged; this class declares no observable fields of its
        // own.
        super(_bindingComponent, _root, _localFieldCount);
        this.rvItems = rvItems;
    }
    /**
     * Returns null until mViewModel is assigned, because nothing in this class writes it.
     */
    public ClaDetailsViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(ClaDetailsViewModel viewModel);
    public static FragmentClaItemsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * A specific component lets the layout's binding adapters come from it instead of the default.
     */
    @Deprecated
    public static FragmentClaItemsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Inflates fragment_cla_items and returns it cast to this binding type.
        return (FragmentClaItemsBinding)inflateInternal(inflater, R.layout.fragment_cla_items, root, attachToRoot, bindingComponent);
    }

}
