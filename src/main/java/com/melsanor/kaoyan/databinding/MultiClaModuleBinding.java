/*
 * Abstract base for course-row bindings. It holds the play-status, course-name, duration and
 * divider views, set once by the constructor, and a protected MultiClaModuleDataEntity that
 * subclasses read during executeBindings.
 */
package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.entity.MultiClaModuleDataEntity;

public abstract class MultiClaModuleBinding extends ViewDataBinding {
  public final TextView tvPlayStatus;

  public final TextView tvCourseName;

  public final TextView tvDuration;

  public final View viewDivider;

  /**
   * Null unless assigned; ItemClaItemsAudition01Binding then binds its default values instead.
   */
  protected MultiClaModuleDataEntity mEntity;

  protected MultiClaModuleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvPlayStatus, TextView tvCourseName, TextView tvDuration,
      View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvPlayStatus = tvPlayStatus;
    this.tvCourseName = tvCourseName;
    this.tvDuration = tvDuration;
    this.viewDivider = viewDivider;
  }
}
