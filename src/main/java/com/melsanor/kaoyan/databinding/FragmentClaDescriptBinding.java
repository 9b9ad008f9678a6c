/*
 * Declares typed handles to the description fragment's views: price texts, service intro, mark,
 * cover image, product name and a WebView. It also holds the ClaDetailsViewModel the layout binds
 * to. A generated subclass supplies the views through the constructor and implements setViewModel,
 * and getViewModel only reads the protected field. Inflation goes through the static methods,
 * which resolve R.layout.fragment_cla_descript and cast the result.
 */
package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsViewModel;

/**
 * Base binding for the product description fragment; the subclass holds the view model wiring.
 */
public abstract class FragmentClaDescriptBinding extends ViewDataBinding {

    public final WebView mTvClaDescript;
    public final TextView tvOrgiPrice;
    public final TextView tvSalePrice;
    public final TextView tvServiceIntro;
    public final ImageView ivCover;

    public final TextView tvMark;

    public final TextView tvProductName;

    protected ClaDetailsViewModel mViewModel;

    /**
     * Views are passed in by position, so arguments and fields must keep the same order.
     */
    protected FragmentClaDescriptBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvServiceIntro, TextView tvOrgiPrice, TextView tvMark, WebView mTvClaDescript ,TextView tvSalePrice, ImageView ivCover, TextView tvProductName) {
        // Each argument is assigned to its field by name, so the order a subclass must follow is
        // the argument order, not the field declaration order.
        super(_bindingComponent, _root, _localFieldCount);
        this.tvServiceIntro = tvServiceIntro;
        this.tvOrgiPrice = tvOrgiPrice;
        this.tvMark = tvMark;
        this.mTvClaDescript = mTvClaDescript;
        this.tvSalePrice = tvSalePrice;
        this.ivCover = ivCover;
        this.tvProductName = tvProductName;
    }
    /**
     * Returns null until mViewModel is assigned, since this class never writes it.
     */
    public ClaDetailsViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(ClaDetailsViewModel viewModel);
    public static FragmentClaDescriptBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast relies on fragment_cla_descript generating a binding class that extends this one.
     */
    @Deprecated
    public static FragmentClaDescriptBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Inflates fragment_cla_descript and returns it cast to this binding type.
        return (FragmentClaDescriptBinding)inflateInternal(inflater, R.layout.fragment_cla_descript, root, attachToRoot, bindingComponent);
    }

}
