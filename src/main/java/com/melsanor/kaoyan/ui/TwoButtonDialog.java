/*
 * Shows a centered dialog with a title, body text and two buttons. newInstance stores the texts in
 * the arguments, and onActivityCreated reads them, binds the four TextViews and routes both
 * buttons to onButtonClick, which runs the matching optional listener and then dismisses. When the
 * content is empty, the body is replaced by a built agreement notice with two link spans, each
 * opening WebViewActivity with a page URL and a title. Listeners are plain fields set through
 * chained setters, so they are not part of the arguments.
 */
package com.melsanor.kaoyan.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.melsanor.comm_core.helper.BaseDialog;
import com.melsanor.kaoyan.R;
import com.melsanor.kaoyan.session.ApiUrls;
import com.melsanor.kaoyan.ui.webview.WebViewActivity;

/**
 * Texts are passed through the fragment arguments, so each instance keeps its own texts, also when
 * it is recreated.
 */
public class TwoButtonDialog extends BaseDialog {

    /**
     * Empty defaults stay in place if no arguments were set.
     */
    private String leftText = "";
    private String rightText = "";
    private String content = "";
    private String title = "";
    LeftClickListener leftListener;
    RightClickListener rightListener;

    /**
     * Back can cancel the dialog, but touching outside does not.
     */
    public static TwoButtonDialog newInstance(String title, String leftText, String rightText,
                                              String content) {
        TwoButtonDialog dialog = new TwoButtonDialog();
        dialog.setCanceledOnBack(true);
        dialog.setTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        Bundle args = new Bundle();
        args.putString("leftText", leftText);
        args.putString("rightText", rightText);
        args.putString("title", title);
        args.putString("content", content);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() must be non-null here; the view comes from getLayoutId through BaseDialog, and
        // the layout must contain all four ids, or findViewById returns null.
        Bundle args = getArguments();
        if (args != null) {
            leftText = args.getString("leftText");
            rightText = args.getString("rightText");
            title = args.getString("title");
            content = args.getString("content");
        }
        View root = getView();
        TextView tvLeft = root.findViewById(R.id.tv_left);
        TextView tvRight = root.findViewById(R.id.tv_right);
        TextView tvContent = root.findViewById(R.id.tv_content);
        // TextView.setTextSize(float) takes sp units.
        tvContent.setTextSize(12);
        TextView tvTitle = root.findViewById(R.id.tv_title);

        tvContent.setText(content);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        tvTitle.setText(title);

        // Both buttons share one handler, which tells them apart by view id.
        tvLeft.setOnClickListener(this::onButtonClick);
        tvRight.setOnClickListener(this::onButtonClick);
        // Non-empty content keeps the caller's text. Empty or null content falls through, and the
        // built notice replaces the text set above.
        if (!TextUtils.isEmpty(content)) {
            return;
        }
        String str1 = "《用户协议》";
        String str3 = "《隐私政策》";

        // Each setForegroundColor and setClickSpan applies to the most recent append, so only the
        // two bracketed titles are colored and clickable. create() builds the text and applies it
        // to tvContent.
        SpanUtils.with(tvContent)
                .append("请你务必审慎阅读、充分理解" +
                        "\"" + "服务协议" + "\"" + "和" + "“隐私政策" + "\"" + "各条款，包括但不限于:为了向你提供资料下载、内容分享等服务我们需要收集你的设备信息、操作日志等个人信息。你可以在设置\"" + "中查看、变更、删除个人信息并管理你的授权。你可阅读")
                .append(str1)
                .setForegroundColor(Color.parseColor("#4A90E2"))
                .setClickSpan(new ColorSpan(Color.parseColor("#4A90E2"), Color.parseColor("#4A90E2"), Color.TRANSPARENT, Color.TRANSPARENT) {
                    @Override
                    public void onSpanClick(View widget) {
                        // getContext() is read at click time, so it is the dialog's context at
                        // that moment, not at build time.
                        Intent toWebView = new Intent(getContext(), WebViewActivity.class);
                        toWebView.putExtra("url", ApiUrls.pageUrl("https://docs.example/protocal.html?app=本科学历免费学&company=" +
                                "示范企业"));
                        toWebView.putExtra("title", "用户协议");
                        // NEW_TASK allows startActivity to be called from a Context that is not an
                        // Activity.
                        toWebView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(toWebView);
                    }
                })
                .append("和")
                .append(str3)
                .setForegroundColor(Color.parseColor("#4A90E2"))
                .setClickSpan(new ColorSpan(Color.parseColor("#4A90E2"), Color.parseColor("#4A90E2"), Color.TRANSPARENT, Color.TRANSPARENT) {
                    @Override
                    public void onSpanClick(View widget) {
                        // Same launch as the first span, with a different page and title.
                        Intent toWebView = new Intent(getContext(), WebViewActivity.class);
                        toWebView.putExtra("url", ApiUrls.pageUrl("https://docs.example/privacy.html?app=本科学历免费学"));
                        toWebView.putExtra("title", "用户协议和隐私政策");
                        toWebView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(toWebView);
                    }
                })
                .append("了解详细信息。如你同意，请点击" + "\"" + "同意" + "\"" + "开始接受我们的服务。")
                .create();
    }


    /**
     * The listener runs before dismiss. With no listener set, the button only dismisses. Ids other
     * than the two buttons are ignored.
     */
    public void onButtonClick(View v) {

        int i = v.getId();
        if (i == R.id.tv_left) {
            if (leftListener != null)
                leftListener.onClick();
            dismiss();

        } else if (i == R.id.tv_right) {
            if (rightListener != null)
                rightListener.onClick();
            dismiss();
        }
    }


    /**
     * Returns this so the setters can be chained after newInstance.
     */
    public TwoButtonDialog setRightListener(RightClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    public TwoButtonDialog setLeftListener(LeftClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_two_button_title_layout;
    }


    public interface LeftClickListener {
        void onClick();
    }

    public interface RightClickListener {
        void onClick();
    }
}
