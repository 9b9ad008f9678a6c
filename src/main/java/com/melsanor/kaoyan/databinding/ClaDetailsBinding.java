/*
 * Holds direct references to the views of the Cla details layout, so callers reach them without
 * looking them up. These are title and price texts, share, play, collect and more icons, a JzvdStd
 * video player, a refresh layout, a nested scroll view, nine radio buttons, three radio groups and
 * a nested NoDataPageBinding. The protected constructor receives every view already resolved and
 * stores each in a public final field. The only variable is a ClaDetailsViewModel: setViewModel is
 * left to the concrete subclass, which stores it in mViewModel, and getViewModel reads that field
 * back.
 */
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

public abstract class ClaDetailsBinding extends ViewDataBinding {
  /**
   * A field of its own, filled from a separate constructor argument from the _root that
   * ViewDataBinding keeps for getRoot().
   */
  public final View root;

  public final TextView tvTitle;

  public final TextView tvSubtitle;

  public final ImageView mImgClaShared;

  public final ImageView mImgClaShared1;

  public final ImageView ivShare;

  public final ImageView ivPlay;

  public final ImageView ivCollect;

  public final ImageView ivMore;

  /**
   * A nested binding for an included layout rather than a view; its views are reached through that
   * binding's own fields.
   */
  public final NoDataPageBinding mIncludeNoDataPage;

  public final JzvdStd mJzPlayer;

  public final FrameLayout mLayoutClaDetails;

  public final ConstraintLayout layoutTop;

  public final ConstraintLayout layoutBottom;

  public final ConstraintLayout layoutTabs;

  public final ChildNestScrollView mNestedScrollView;

  public final RadioButton rbTab1;

  public final RadioButton rbTab2;

  public final RadioButton rbTab3;

  public final RadioButton mRbItems;

  public final RadioButton mRbItems2;

  public final RadioButton mRbItems1;

  public final RadioButton mRbWord;

  public final RadioButton mRbWord2;

  public final RadioButton mRbWord1;

  public final RadioGroup mRgClaDetailsTab;

  public final RadioGroup rgGroup2;

  public final RadioGroup mRgClaDetailsTab2;

  public final SmartRefreshLayout refreshLayout;

  public final TextView tvPrice;

  public final TextView tvOriginalPrice;

  public final ConstraintLayout mLayoutTitle;

  public final TextView mTvApply;

  /**
   * Stays null until a subclass's setViewModel assigns it; protected so that implementation can
   * write it.
   */
  protected ClaDetailsViewModel mViewModel;

  /**
   * Only stores what it is given: every view is already found in the inflated layout, and
   * _localFieldCount tells ViewDataBinding how many observable fields it tracks.
   */
  protected ClaDetailsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View root, TextView tvTitle, TextView tvSubtitle, ImageView mImgClaShared,
      ImageView mImgClaShared1, ImageView ivShare, ImageView ivPlay, ImageView ivCollect, ImageView ivMore,
      NoDataPageBinding mIncludeNoDataPage, JzvdStd mJzPlayer, FrameLayout mLayoutClaDetails,
      ConstraintLayout layoutTop, ConstraintLayout layoutBottom, ConstraintLayout layoutTabs,
      ChildNestScrollView mNestedScrollView, RadioButton rbTab1, RadioButton rbTab2,
      RadioButton rbTab3, RadioButton mRbItems, RadioButton mRbItems2, RadioButton mRbItems1,
      RadioButton mRbWord, RadioButton mRbWord2, RadioButton mRbWord1, RadioGroup mRgClaDetailsTab,
      RadioGroup rgGroup2, RadioGroup mRgClaDetailsTab2, SmartRefreshLayout refreshLayout, TextView tvPrice,
      TextView tvOriginalPrice, ConstraintLayout mLayoutTitle, TextView mTvApply) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.mImgClaShared = mImgClaShared;
    this.mImgClaShared1 = mImgClaShared1;
    this.ivShare = ivShare;
    this.ivPlay = ivPlay;
    this.ivCollect = ivCollect;
    this.ivMore = ivMore;
    this.mIncludeNoDataPage = mIncludeNoDataPage;
    this.mJzPlayer = mJzPlayer;
    this.mLayoutClaDetails = mLayoutClaDetails;
    this.layoutTop = layoutTop;
    this.layoutBottom = layoutBottom;
    this.layoutTabs = layoutTabs;
    this.mNestedScrollView = mNestedScrollView;
    this.rbTab1 = rbTab1;
    this.rbTab2 = rbTab2;
    this.rbTab3 = rbTab3;
    this.mRbItems = mRbItems;
    this.mRbItems2 = mRbItems2;
    this.mRbItems1 = mRbItems1;
    this.mRbWord = mRbWord;
    this.mRbWord2 = mRbWord2;
    this.mRbWord1 = mRbWord1;
    this.mRgClaDetailsTab = mRgClaDetailsTab;
    this.rgGroup2 = rgGroup2;
    this.mRgClaDetailsTab2 = mRgClaDetailsTab2;
    this.refreshLayout = refreshLayout;
    this.tvPrice = tvPrice;
    this.tvOriginalPrice = tvOriginalPrice;
    this.mLayoutTitle = mLayoutTitle;
    this.mTvApply = mTvApply;
  }

  public ClaDetailsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The concrete subclass implements this and keeps the model in mViewModel, which getViewModel
   * returns.
   */
  public abstract void setViewModel(ClaDetailsViewModel viewModel);
}
