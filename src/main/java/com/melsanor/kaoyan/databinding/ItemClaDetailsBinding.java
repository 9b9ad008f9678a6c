/*
 * Declares the view-holding side of a list-item binding for class details. It keeps the item's
 * text view, fixed at construction, and a view model field that subclasses fill through
 * setViewModel.
 */
package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.ui.cladetails.ClaDetailsViewModel;

public abstract class ItemClaDetailsBinding extends ViewDataBinding {

  protected ItemClaDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvItems = tvItems;
  }

  public abstract void setViewModel(ClaDetailsViewModel viewModel);

  protected ClaDetailsViewModel mViewModel;

  public final TextView tvItems;
}
