/*
 * Shows a centered dialog with a title, a content text and two buttons, all texts taken from the
 * arguments written by newInstance. onActivityCreated copies them into fields, sets the four text
 * views and registers both buttons with this dialog as the click handler. A click on either button
 * calls its listener when one is set and then dismisses. Back cancels the dialog; a touch outside
 * does not.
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

public class TwoButtonTitleDialog   extends BaseDialog implements PageInitializer.InitCallbacks {

    /**
     * Either listener may be null; the button then only dismisses the dialog.
     */
    LeftClickListener leftClickListener;
    RightClickListener rightClickListener;

    /**
     * Keys used both when writing the arguments in newInstance and when reading them back in
     * onActivityCreated.
     */
    private static final String ARG_LEFT = "left_text";
    private static final String ARG_RIGHT = "right_text";
    private static final String ARG_CONTENT = "content_text";
    private static final String ARG_TITLE = "title_text";

    /**
     * The empty defaults hold only when the dialog has no arguments; with arguments, a text stored
     * as null replaces them with null.
     */
    private String leftText = "";
    private String rightText = "";

    private String contentText = "";
    private String titleText = "";

    /**
     * The texts go into the arguments of the new instance, so each dialog keeps its own, also
     * when it is recreated.
     */
    public static TwoButtonTitleDialog newInstance(String title, String leftText, String rightText, String contentText) {
        TwoButtonTitleDialog dialog = new TwoButtonTitleDialog();
        dialog.setCanceledOnBack(true);
        dialog.setTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        Bundle args = new Bundle();
        args.putString(ARG_LEFT, leftText);
        args.putString(ARG_RIGHT, rightText);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CONTENT, contentText);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_two_button_title_layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        TextView mTvLeft = view.findViewById(R.id.tv_left);
        TextView mTvRight = view.findViewById(R.id.tv_right);
        TextView mTvContent = view.findViewById(R.id.tv_content);
        TextView mTvTitle = view.findViewById(R.id.tv_title);

        Bundle args = getArguments();
        if (args != null) {
            leftText = args.getString(ARG_LEFT);
            rightText = args.getString(ARG_RIGHT);
            titleText = args.getString(ARG_TITLE);
            contentText = args.getString(ARG_CONTENT);
        }
        mTvContent.setText(contentText);
        mTvLeft.setText(leftText);
        mTvRight.setText(rightText);
        mTvTitle.setText(titleText);

        RxBindingUtils.bindClick(mTvLeft,this);
        RxBindingUtils.bindClick(mTvRight,this);
    }

    @Override
    public void onClick(View view) {
        // Only the two button ids are handled; clicks from other views are ignored.
        int id = view.getId();
        if (id == R.id.tv_left) {
                // The listener runs before dismiss, while the dialog is still on screen.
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
     * Returns this so it can be chained, for example newInstance(...).setRightClickListener(...).
     */
    public TwoButtonTitleDialog setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }
}
