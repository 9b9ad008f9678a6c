/*
 * Abstract base for bindings whose layout has an image and a title, keeping both views in public
 * final fields set once by the constructor; ItemClaDetailsWordBinding fills them from its
 * id-mapped views.
 */
package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class MediaTitleBinding extends ViewDataBinding {
  public final ImageView ivImage;

  public final TextView tvTitle;

  protected MediaTitleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivImage, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.tvTitle = tvTitle;
  }
}
