/*
 * Pop-up that lists a live room's marketing items and handles taps on them. setPromoteData
 * converts the room's Promote packet into view models, queries each coupon's claimed state through
 * CouponHttp, and only then hands the list to the adapter, so rows first appear with the right
 * button states. Taps come back through onItemClick: coupons are claimed here with the token and
 * uid stored by setPromoteData, and all other types go to the PromotesClickListener. Closing is
 * gated by canDismiss.
 */
package com.melsanor.melsanor_live_sdk.widget.marketTools;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.melsanor_live_sdk.R;
import com.melsanor.melsanor_live_sdk.listener.PromotesClickListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Promote;
import com.melsanor.melsanor_live_sdk.widget.CustomPopupWindow;
import com.melsanor.melsanor_live_sdk.widget.marketTools.http.CouponHttp;
import com.melsanor.melsanor_live_sdk.widget.marketTools.http.entity.BaseCouponResponse;
import com.melsanor.melsanor_live_sdk.widget.marketTools.http.entity.CouponStatusRes;
import com.melsanor.melsanor_live_sdk.widget.marketTools.http.entity.PromoteViewModel;

import java.util.List;

/**
 * 营销工具
 */
public class PromoteWidget extends CustomPopupWindow implements PromoteListAdapter.OnItemClickListener {

    private PromoteListAdapter mAdapter;
    /**
     * 营销工具列表
     */
    private RecyclerView rv;

    /**
     * When false, dismiss only closes the window if called directly from dispatchKeyEvent;
     * dismiss2 closes it regardless.
     */
    public boolean canDismiss = false;
    private PromotesClickListener promoteClickListener;
    private CouponHttp couponHttp;// 优惠券的网络请求
    private String liveToken;// 领取优惠券的网络请求所需 token
    private int liveUid;// 领取优惠券的网络请求

    public PromoteWidget(Context context, PromotesClickListener promoteClickListener) {
        super(context);
        this.promoteClickListener = promoteClickListener;
    }

    @Override
    protected void initView(View view) {
        rv = view.findViewById(R.id.rv_promote_list);
        mAdapter = new PromoteListAdapter(this);
        rv.setLayoutManager(new LinearLayoutManager(view.getContext()));
        rv.setAdapter(mAdapter);
        couponHttp = new CouponHttp();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_product_promotion;
    }

    @Override
    public void dismiss() {
        if (canDismiss) {
            dismiss2();
            return;
        }
        // 不允许关闭时，仅响应由按键事件触发的关闭
        StackTraceElement[] caller = new Exception().getStackTrace();
        if (caller.length >= 2 && "dispatchKeyEvent".equals(caller[1].getMethodName())) {
            dismiss2();
        }
    }

    public void dismiss2() {
        super.dismiss();
        // Runs after closing on both paths through dismiss, so the background alpha always returns
        // to 1.
        changeBgAlpha(1f);
    }

    public void show(Activity activity) {
        if (ScreenUtils.isPortrait()) {
            showBottom(activity);
        } else {
            showRight(activity);
        }
    }

    // 设置营销工具的列表
    public void setPromoteData(Promote promote, String liveToken, int liveUid) {
        // Token and uid are kept for onItemClick, which claims coupons later; this method relies
        // on initView having created the adapter and CouponHttp.
        this.liveToken = liveToken;
        this.liveUid = liveUid;
        List<PromoteViewModel> promotes = PromoteViewModel.convert(promote.getData());
        updateCouponStatus(liveToken, liveUid, promotes);
        mAdapter.updateList(promotes);
    }

    private void updateCouponStatus(String token, int liveUid, List<PromoteViewModel> viewModels) {
        for (PromoteViewModel model : viewModels) {
            if (model.getType() == 1) {
                // 如果是优惠券，那么先获取领取的状态
                CouponStatusRes couponStatus = couponHttp.getCouponStatus(token,
                        String.valueOf(model.getCommodityId()), String.valueOf(liveUid));
                // Flag 1 marks a usable response, and only status 1 counts as claimed; on any
                // other flag or a null response the model keeps its prior state and a toast is
                // shown for that coupon.
                if (couponStatus != null && couponStatus.getFlag() == 1) {
                    boolean result = (couponStatus.getStatus() == 1) ? true : false;
                    model.setCouponChecked(result);
                } else {
                    ToastUtils.showLong("获取优惠券领取状态失败："
                            + (couponStatus != null ? couponStatus.getMessage() : ""));
                }
            }
        }
    }

    // 营销工具列表点击事件
    @Override
    public void onItemClick(PromoteViewModel viewModel) {
        if (viewModel.getType() == 1) { // 领取优惠券
            try {
                BaseCouponResponse couponResponse = couponHttp.obtainCoupon(liveToken,
                        viewModel.getCommodityId(), String.valueOf(liveUid));
                // On success the model is marked claimed and every row rebinds, so the coupon
                // button turns to its disabled claimed text.
                if (couponResponse != null && couponResponse.getFlag() == 1) {
                    // 领取优惠券成功，更新列表
                    viewModel.setCouponChecked(true);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
                ToastUtils.showLong("优惠券领取失败："
                        + couponResponse.getMessage());
            } catch (Exception e) {
                LogUtils.e(e);
            }
        } else {// 反馈给业务层营销工具的点击事件，处理相应的事件
            // Non-coupon items are passed on unchanged; with no listener set, the tap is ignored.
            if (promoteClickListener != null) {
                promoteClickListener.onPromoteClick(viewModel);
            }
        }
    }
}
