/*
 * Renders live chat messages in a RecyclerView, one inflated item per ChatItemViewModel, reading
 * the list it was given at construction by reference. A single landscape flag, set by
 * onOrientationChanged, is shared by every bind: changing it rebinds all rows, and each ViewHolder
 * then either puts the message alone in the content view or prefixes it with the colored sender
 * name.
 */
package com.melsanor.melsanor_live_sdk.widget.landpage;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melsanor.melsanor_live_sdk.R;
import com.melsanor.melsanor_live_sdk.utils.AppLog;
import com.melsanor.melsanor_live_sdk.widget.landpage.entity.ChatItemViewModel;

import java.util.List;

public class LiveChatListAdapter extends RecyclerView.Adapter<LiveChatListAdapter.ViewHolder> {

    /**
     * Same list object the caller passed in, not a copy; items the caller adds to it show up only
     * after this adapter is notified.
     */
    private List<ChatItemViewModel> mList;
    private boolean isLandScape;

    public LiveChatListAdapter(List<ChatItemViewModel> list) {
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live_chat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.populate(mList.get(position), isLandScape);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Takes a Configuration orientation constant; any value other than ORIENTATION_LANDSCAPE,
     * including undefined, counts as portrait, and the full refresh makes rows on screen pick up
     * the new layout.
     */
    public void onOrientationChanged(int newConfig) {
        isLandScape = newConfig == Configuration.ORIENTATION_LANDSCAPE;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgAvatar;
        private TextView tvName;
        private TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            imgAvatar = itemView.findViewById(R.id.avatar_iv);
            tvName = itemView.findViewById(R.id.name_tv);
            tvContent = itemView.findViewById(R.id.content_tv);
        }

        void populate(ChatItemViewModel item, boolean isLandScape) {
            if (imgAvatar != null) {
                // Any Throwable from starting the image load is logged rather than thrown, so a
                // bad portrait URL cannot stop the text fields from being bound.
                try {
                    Glide.with(imgAvatar.getContext())
                            .load(item.getPortrait())
                            .circleCrop()
                            .placeholder(R.drawable.button_avatar_default)
                            .error(R.drawable.button_avatar_default)
                            .into(imgAvatar);
                } catch (Throwable e) {
                    AppLog.logError("加载头像出错: url=" + item.getPortrait() + e.toString());
                }
            }
            String itemName = item.getName();
            if (tvName != null) {
                tvName.setText(itemName + "：");
            }
            if (isLandScape) {
                // 横屏时名字与内容同行显示，名字部分着色
                SpannableString span = new SpannableString(itemName + "：" + item.getMsgData());
                // The colored range covers the name plus the one-character colon, e.g. name "Tom"
                // colors indices 0 to 4; a null name is colored as its "null" text.
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#70AAFF")), 0, String.valueOf(itemName).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(span);
            } else {
                // In portrait the content holds only the message, with the name shown separately
                // in tvName.
                tvContent.setText(item.getMsgData());
            }
        }


    }
}
