/*
 * Abstract ViewDataBinding base that adds nothing, passing the component, root view and
 * observed-field count straight to the superclass.
 */
package com.melsanor.kaoyan.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ClaBaseBinding extends ViewDataBinding {
  protected ClaBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
