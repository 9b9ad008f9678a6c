/*
 * Declares typed handles to the share dialog's title, options row, cancel text, five share-target
 * texts and divider, together with the listener the layout uses for clicks. A generated subclass
 * passes the inflated views into the constructor and implements setPresenter, and getPresenter
 * reads mPresenter. Callers inflate through the static methods, which resolve
 * R.layout.dialog_share through the default or a given binding component.
 */
package com.melsanor.kaoyan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.ui.share.ShareDialog;

/**
 * Binding for the share dialog: cancel, an options row with six share targets and a divider.
 */
public abstract class DialogShareBinding extends ViewDataBinding {

  protected DialogShareBinding(Object bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle, LinearLayout layoutShareOptions, TextView tvCancel,
      TextView tvShareQq, TextView tvShareQzone, TextView tvShareWeibo, TextView tvShareWechat,
      TextView tvShareMoments, View viewDivider) {
    // _localFieldCount goes unchanged to ViewDataBinding, and each view argument is stored once in
    // its same-named final field.
    super(bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.layoutShareOptions = layoutShareOptions;
    this.tvCancel = tvCancel;
    this.tvShareQq = tvShareQq;
    this.tvShareQzone = tvShareQzone;
    this.tvShareWeibo = tvShareWeibo;
    this.tvShareWechat = tvShareWechat;
    this.tvShareMoments = tvShareMoments;
    this.viewDivider = viewDivider;
  }

  /**
   * Returns mPresenter as is, so the result is null until something assigns the field.
   */
  public ShareDialog.OnShareTypeListener getPresenter() {
    return mPresenter;
  }

  /**
   * The presenter is held for the layout's click expressions; this base class only stores it.
   */
  public abstract void setPresenter(ShareDialog.OnShareTypeListener presenter);

  /**
   * Protected so that a subclass's setPresenter can assign it; nothing in this class writes it.
   */
  protected ShareDialog.OnShareTypeListener mPresenter;

  public final TextView tvTitle;

  public final LinearLayout layoutShareOptions;

  public final TextView tvCancel;

  public final TextView tvShareQq;

  public final TextView tvShareQzone;

  public final TextView tvShareWeibo;

  public final TextView tvShareWechat;

  public final TextView tvShareMoments;

  public final View viewDivider;

  /**
   * Uses the default binding component, so callers need not pass one.
   */
  public static DialogShareBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal is generic in its return type, so no cast is needed. The component argument
   * decides which binding adapters the layout's expressions use.
   */
  @Deprecated
  public static DialogShareBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    // Inflates dialog_share and returns its binding.
    return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_share, root, attachToRoot, component);
  }
}
