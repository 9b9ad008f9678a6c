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

    LeftClickListener leftClickListener;
    RightClickListener rightClickListener;

    private static final String ARG_LEFT = "left_text";
    private static final String ARG_RIGHT = "right_text";
    private static final String ARG_CONTENT = "content_text";
    private static final String ARG_TITLE = "title_text";

    /**
     * Static fields are shared by every instance; they hold the texts of the last newInstance call
     * and are used only when the dialog has no arguments.
     */
    private static String leftText = "";
    private static String rightText = "";

    private static String contentText = "";
    private static String titleText = "";

    /**
     * The texts also go into the arguments, so they are restored from a bundle when the fragment
     * is recreated.
     */
    public static TwoButtonTitleDialog newInstance(String title, String leftText, String rightText, String contentText) {
        TwoButtonTitleDialog dialog = new TwoButtonTitleDialog();
        dialog.setCanceledOnBack(true);
        dialog.setTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        TwoButtonTitleDialog.leftText = leftText;
        TwoButtonTitleDialog.rightText = rightText;
        TwoButtonTitleDialog.titleText = title;
        TwoButtonTitleDialog.contentText = contentText;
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
        // getView() is only non-null once the layout has been inflated; findViewById here relies
        // on that.
        TextView mTvLeft = view.findViewById(R.id.tv_left);
        TextView mTvRight = view.findViewById(R.id.tv_right);
        TextView mTvContent = view.findViewById(R.id.tv_content);
        TextView mTvTitle = view.findViewById(R.id.tv_title);

        Bundle args = getArguments();
        mTvContent.setText(args != null ? args.getString(ARG_CONTENT, contentText) : contentText);
        mTvLeft.setText(args != null ? args.getString(ARG_LEFT, leftText) : leftText);
        mTvRight.setText(args != null ? args.getString(ARG_RIGHT, rightText) : rightText);
        mTvTitle.setText(args != null ? args.getString(ARG_TITLE, titleText) : titleText);

        RxBindingUtils.bindClick(mTvLeft,this);
        RxBindingUtils.bindClick(mTvRight,this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each handler runs before dismiss, so the listener sees the dialog still attached.
        if (id == R.id.tv_left) {
                // A missing listener still lets the button dismiss the dialog.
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

    /**
     * Only the right listener has a setter in this class; leftClickListener is reachable only from
     * the package.
     */
    public interface  LeftClickListener{
        void onLeftClick();
    }

    public interface  RightClickListener{
        void onRightClick();
    }


    public TwoButtonTitleDialog setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }
}
