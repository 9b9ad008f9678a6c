/*
 * Holds the five views of a live course row (an avatar, the root, a title, a subtitle and a live
 * time text) as final public fields that the constructor sets once. Subclasses supply the views
 * and pass the binding component, root and local field count on to ViewDataBinding.
 */
package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.melsanor.comm_core.weight.CircleImageView;

public abstract class LiveCourseItemBinding extends ViewDataBinding {
  public final CircleImageView avatarImage;
  public final ConstraintLayout rootLayout;
  public final TextView titleText;
  public final TextView subtitleText;
  public final TextView liveTimeText;

  /**
   * Each view parameter is stored in its matching field, so a subclass must pass the views in
   * exactly this order.
   */
  protected LiveCourseItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CircleImageView avatarImage, ConstraintLayout rootLayout, TextView titleText, TextView subtitleText, TextView liveTimeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.liveTimeText = liveTimeText;
  }

}
