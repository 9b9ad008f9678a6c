package com.melsanor.kaoyan.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.jzvd.JzvdStd;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melsanor.kaoyan.ui.cladetails.ClaDetailsViewModel;
import com.melsanor.kaoyan.utils.ChildNestScrollView;

/**
 * Base for the class-details screen binding; the concrete subclass fills every view field once in
 * the constructor and they never change after.
 */
public abstract class ClaDetailsBinding extends ViewDataBinding {
  public final View root;

  public final TextView tvTitle;

  public final TextView tvSubtitle;

  public final ImageView ivCover;

  public final ImageView ivBack;

  public final ImageView ivShare;

  public final ImageView ivPlay;

  public final ImageView ivCollect;

  public final ImageView ivMore;

  /**
   * The included layout is held as its own binding, so its views are reached through it, not
   * directly.
   */
  public final NoDataPageBinding titleBar;

  public final JzvdStd videoPlayer;

  public final FrameLayout flVideo;

  public final ConstraintLayout layoutTop;

  public final ConstraintLayout layoutBottom;

  public final ConstraintLayout layoutTabs;

  public final ChildNestScrollView nestedScrollView;

  public final RadioButton rbTab1;

  public final RadioButton rbTab2;

  public final RadioButton rbTab3;

  public final RadioButton rbTab4;

  public final RadioButton rbTab5;

  public final RadioButton rbTab6;

  public final RadioButton rbTab7;

  public final RadioButton rbTab8;

  public final RadioButton rbTab9;

  public final RadioGroup rgGroup1;

  public final RadioGroup rgGroup2;

  public final RadioGroup rgGroup3;

  public final SmartRefreshLayout refreshLayout;

  public final TextView tvPrice;

  public final TextView tvOriginalPrice;

  protected ClaDetailsViewModel mViewModel;

  /**
   * Argument order must match the field order the concrete subclass passes from its bindings
   * array; swapping two views of the same type compiles but wires the wrong view.
   */
  protected ClaDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View root, TextView tvTitle, TextView tvSubtitle, ImageView ivCover,
      ImageView ivBack, ImageView ivShare, ImageView ivPlay, ImageView ivCollect, ImageView ivMore,
      NoDataPageBinding titleBar, JzvdStd videoPlayer, FrameLayout flVideo,
      ConstraintLayout layoutTop, ConstraintLayout layoutBottom, ConstraintLayout layoutTabs,
      ChildNestScrollView nestedScrollView, RadioButton rbTab1, RadioButton rbTab2,
      RadioButton rbTab3, RadioButton rbTab4, RadioButton rbTab5, RadioButton rbTab6,
      RadioButton rbTab7, RadioButton rbTab8, RadioButton rbTab9, RadioGroup rgGroup1,
      RadioGroup rgGroup2, RadioGroup rgGroup3, SmartRefreshLayout refreshLayout, TextView tvPrice,
      TextView tvOriginalPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.ivCover = ivCover;
    this.ivBack = ivBack;
    this.ivShare = ivShare;
    this.ivPlay = ivPlay;
    this.ivCollect = ivCollect;
    this.ivMore = ivMore;
    this.titleBar = titleBar;
    this.videoPlayer = videoPlayer;
    this.flVideo = flVideo;
    this.layoutTop = layoutTop;
    this.layoutBottom = layoutBottom;
    this.layoutTabs = layoutTabs;
    this.nestedScrollView = nestedScrollView;
    this.rbTab1 = rbTab1;
    this.rbTab2 = rbTab2;
    this.rbTab3 = rbTab3;
    this.rbTab4 = rbTab4;
    this.rbTab5 = rbTab5;
    this.rbTab6 = rbTab6;
    this.rbTab7 = rbTab7;
    this.rbTab8 = rbTab8;
    this.rbTab9 = rbTab9;
    this.rgGroup1 = rgGroup1;
    this.rgGroup2 = rgGroup2;
    this.rgGroup3 = rgGroup3;
    this.refreshLayout = refreshLayout;
    this.tvPrice = tvPrice;
    this.tvOriginalPrice = tvOriginalPrice;
  }

  /**
   * Implementations store the model and schedule a rebind; the view fields are not touched here.
   */
  public abstract void setViewModel(ClaDetailsViewModel viewModel);
}
