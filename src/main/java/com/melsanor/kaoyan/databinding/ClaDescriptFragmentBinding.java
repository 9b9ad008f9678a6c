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
public abstract class ClaDescriptFragmentBinding extends ViewDataBinding {

    public final WebView webDescript;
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
    protected ClaDescriptFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView tvServiceIntro, TextView tvOrgiPrice, TextView tvMark, WebView webDescript ,TextView tvSalePrice, ImageView ivCover, TextView tvProductName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvServiceIntro = tvServiceIntro;
        this.tvOrgiPrice = tvOrgiPrice;
        this.tvMark = tvMark;
        this.webDescript = webDescript;
        this.tvSalePrice = tvSalePrice;
        this.ivCover = ivCover;
        this.tvProductName = tvProductName;
    }
    public abstract void setViewModel(ClaDetailsViewModel viewModel);
    public static ClaDescriptFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.f.a());
    }
    @Deprecated
    public static ClaDescriptFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // Inflates fragment_cla_descript and returns it cast to this binding type.
        return (ClaDescriptFragmentBinding)a(inflater, R.layout.fragment_cla_descript, root, attachToRoot, bindingComponent);
    }

}
