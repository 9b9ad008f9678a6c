/*
 * Shows marketing items (coupons, deposits, products and others) in a RecyclerView, each row with
 * an icon, two text lines and an action button. The adapter owns its list and replaces its
 * contents through updateList. Each bind picks a layout by the item's numeric type and wires the
 * button to the single OnItemClickListener given at construction, which receives the bound item.
 * onOrientationChanged stores a landscape flag and refreshes every row.
 */
package com.melsanor.melsanor_live_sdk.widget.marketTools;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsanor.melsanor_live_sdk.R;
import com.melsanor.melsanor_live_sdk.widget.marketTools.http.entity.PromoteViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销工具列表
 */
public class PromoteListAdapter extends RecyclerView.Adapter<PromoteListAdapter.ViewHolder> {

    /**
     * Owned by the adapter; updateList copies elements into it, so later changes to the caller's
     * list are not seen.
     */
    private List<PromoteViewModel> mList = new ArrayList<>();
    private OnItemClickListener listener;
    private boolean isLandScape;

    public PromoteListAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_promote, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.populate(mList.get(position), isLandScape);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void onOrientationChanged(int newConfig) {
        isLandScape = newConfig == Configuration.ORIENTATION_LANDSCAPE;
        notifyDataSetChanged();
    }

    /**
     * Clears before adding, so the rows show exactly the given items in order; an empty list
     * empties the view.
     */
    public void updateList(List<PromoteViewModel> promotes) {
        mList.clear();
        mList.addAll(promotes);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(PromoteViewModel viewModel);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img;
        private TextView tvUp;
        private TextView tvDown;
        private Button btn;
        OnItemClickListener listener;

        ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            img = itemView.findViewById(R.id.iv_promote_pic);
            tvUp = itemView.findViewById(R.id.tv_up_desc);
            tvDown = itemView.findViewById(R.id.tv_down_desc);
            btn = itemView.findViewById(R.id.btn_operate_promote);
        }

        void populate(final PromoteViewModel data, boolean isLandScape) {
            // Type 1 is a coupon: its button shows the claimed text and is disabled once
            // isCouponChecked is true, and stays clickable otherwise.
            if (data.getType() == 1) {
                img.setImageResource(R.drawable.icon_coupon);
                tvUp.setText(data.getCouponValue() + "元代金券");
                tvDown.setText("可购买课程使用");
                if (data.isCouponChecked()) {
                    btn.setText("领取成功");
                    btn.setEnabled(false);
                } else {
                    btn.setText("立即领取");
                    btn.setEnabled(true);
                }
            } else if (data.getType() == 2) {
                img.setImageResource(R.drawable.icon_down_payment);
                // The int cast drops any fraction, e.g. a deposit of 50.8 is shown as "50".
                String amount = "" + (int) data.getDeposit();
                tvUp.setText(amount);
                tvDown.setText("支付定金抢名额");
                btn.setText("查看");
                btn.setEnabled(true);
            } else if (data.getType() == 3) {
                img.setImageResource(R.drawable.icon_promote_product);
                tvUp.setText(data.getName());
                tvDown.setText("￥" + (int) data.getAmount());
                btn.setText("查看");
                btn.setEnabled(true);
            } else {
                Glide.with(img.getContext())
                        .load(data.getPictureUrl())
                        .circleCrop()
                        .placeholder(R.drawable.button_avatar_default)
                        .error(R.drawable.button_avatar_default)
                        .into(img);
                tvUp.setText(data.getName());
                btn.setText("查看");
                btn.setEnabled(true);
            }
            // The click handler is set on every bind, because holders are recycled and must report
            // the item currently shown rather than the one first bound.
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(data);
                    }
                }
            });
        }
    }
}
