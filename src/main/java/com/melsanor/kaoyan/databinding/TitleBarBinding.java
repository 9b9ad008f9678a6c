/*
 * Declares the views of a title bar page: two back images, a FrameLayout that holds page content,
 * and the title text. Each is a final field set once by the constructor for callers to use
 * directly.
 */
package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleBarBinding extends ViewDataBinding {

  protected TitleBarBinding(Object bindingComponent, View _root, int _localFieldCount,
      ImageView imgBackAlt, ImageView imgBack, FrameLayout contentContainer, TextView tvTitle) {
    super(bindingComponent, _root, _localFieldCount);
    this.imgBackAlt = imgBackAlt;
    this.imgBack = imgBack;
    this.contentContainer = contentContainer;
    this.tvTitle = tvTitle;
  }

  public final ImageView imgBackAlt;

  public final ImageView imgBack;

  public final FrameLayout contentContainer;

  public final TextView tvTitle;
}
