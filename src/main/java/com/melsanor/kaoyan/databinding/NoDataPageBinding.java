/*
 * Holds the views of an empty-state page: a guideline, the page's constraint layout and its text
 * view. All are fixed at construction and exposed as final fields for callers to show, hide or
 * fill.
 */
package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class NoDataPageBinding extends ViewDataBinding {

  protected NoDataPageBinding(Object bindingComponent, View _root, int _localFieldCount,
      Guideline guideline, ConstraintLayout mLayoutNoData, TextView tvNoData) {
    super(bindingComponent, _root, _localFieldCount);
    this.guideline = guideline;
    this.mLayoutNoData = mLayoutNoData;
    this.tvNoData = tvNoData;
  }

  public final Guideline guideline;

  public final ConstraintLayout mLayoutNoData;

  public final TextView tvNoData;
}
