/*
 * Gives typed access to the title, cover and progress views of item_study_list_01 and to the item
 * and listener variables. A concrete subclass implements the abstract setItem and setListener.
 * There are no getters, so the protected item and listener fields can be reached only from
 * subclasses and from this package. The fields are declared after the methods, which Java allows
 * because it places no order on members.
 */
package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.entity.StudyListEntityItem;
import com.melsanor.kaoyan.ui.study.StudyListAdapter;

/**
 * Binding for one study list row; exposes the course title, cover image and progress text views,
 * plus the item and click listener bound into them.
 */
public abstract class ItemStudyList01Binding extends ViewDataBinding {

  /**
   * The three views are stored once in final fields; _localFieldCount goes to ViewDataBinding.
   */
  protected ItemStudyList01Binding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvStudy, ImageView imgCover, TextView tvStudyProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvStudy = tvStudy;
    this.imgCover = imgCover;
    this.tvStudyProgress = tvStudyProgress;
  }

  /**
   * Uses the default binding component, so callers need not pass one.
   */
  public static ItemStudyList01Binding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Returns inflateInternal's result without a cast, relying on that method's generic return type
   * to become ItemStudyList01Binding.
   */
  @Deprecated
  public static ItemStudyList01Binding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Inflates item_study_list_01 and returns its binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_study_list_01, root, attachToRoot, component);
  }

  public abstract void setItem(StudyListEntityItem item);

  public abstract void setListener(StudyListAdapter.OnItemClickListener2 listener);

  protected StudyListEntityItem item;

  protected StudyListAdapter.OnItemClickListener2 listener;

  public final TextView tvStudy;

  public final ImageView imgCover;

  public final TextView tvStudyProgress;
}
