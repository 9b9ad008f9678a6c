/*
 * Shows a centered two-button confirm dialog whose content and button texts come from the
 * arguments set by newInstance. onActivityCreated reads those texts into fields, puts them on the
 * three text views and registers both buttons with this dialog as the click handler. onClick then
 * calls the matching listener, if one is set, and dismisses the dialog. Back cancels it, but a
 * touch outside does not.
 */
package com.melsanor.kaoyan.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.melsanor.comm_core.utils.rxbinding.RxBindingUtils;
import com.melsanor.comm_core.base.PageInitializer;
import com.melsanor.comm_core.helper.BaseDialog;
import com.melsanor.kaoyan.R;

public class TwoButtonDialog  extends BaseDialog implements PageInitializer.InitCallbacks {

    /**
     * Set through the setters below; either may stay null, in which case a click only dismisses.
     */
    LeftClickListener leftClickListener;
    RightClickListener rightClickListener;

    /**
     * Bundle keys shared by newInstance and onActivityCreated; both must use the same key for a
     * text to arrive.
     */
    private static final String KEY_LEFT_TEXT = "left_text";
    private static final String KEY_RIGHT_TEXT = "right_text";
    private static final String KEY_CONTENT_TEXT = "content_text";

    /**
     * Initially null: if newInstance was never called, setText receives null.
     */
    private String leftText;
    private String rightText;

    private String contentText;

    /**
     * Each call stores the texts in the arguments of the new instance only.
     */
    public static TwoButtonDialog newInstance( String leftText, String rightText, String contentText) {
        TwoButtonDialog dialog = new TwoButtonDialog();
        dialog.setCanceledOnBack(true);
        dialog.setTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        Bundle args = new Bundle();
        args.putString(KEY_LEFT_TEXT, leftText);
        args.putString(KEY_RIGHT_TEXT, rightText);
        args.putString(KEY_CONTENT_TEXT, contentText);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_two_button_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        TextView mTvLeft = view.findViewById(R.id.tv_left);
        TextView mTvRight = view.findViewById(R.id.tv_right);
        TextView mTvContent = view.findViewById(R.id.tv_content);
        // Without arguments the fields keep their earlier values; a key holding null gives null
        // from getString.
        Bundle args = getArguments();
        if (args != null) {
            leftText = args.getString(KEY_LEFT_TEXT);
            rightText = args.getString(KEY_RIGHT_TEXT);
            contentText = args.getString(KEY_CONTENT_TEXT);
        }

        mTvContent.setText(contentText);
        mTvLeft.setText(leftText);
        mTvRight.setText(rightText);

        RxBindingUtils.bindClick(mTvLeft,this);
        RxBindingUtils.bindClick(mTvRight,this);
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id; a click from any other view does nothing.
        int id = view.getId();
        if (id == R.id.tv_left) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // shown.
                if(leftClickListener != null){
                    leftClickListener.onLeftClick();
                }
                dismiss();
        } else if (id == R.id.tv_right) {
                if(rightClickListener != null){
                    rightClickListener.onRightClick();
                }
                dismiss();
        }
    }

    public interface  LeftClickListener{
        void onLeftClick();
    }

    public interface  RightClickListener{
        void onRightClick();
    }


    /**
     * Returns this so the call can be chained after newInstance; setLeftClickListener returns
     * nothing.
     */
    public TwoButtonDialog setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }


    public void setLeftClickListener(LeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }
}
