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

    LeftClickListener leftClickListener;
    RightClickListener rightClickListener;

    /**
     * Static and initially null: if newInstance was never called, setText receives null.
     */
    private static String leftText;
    private static String rightText;

    private static String contentText;

    /**
     * Each call overwrites the shared static texts for every instance of this dialog.
     */
    public static TwoButtonDialog newInstance( String leftText, String rightText, String contentText) {
        TwoButtonDialog dialog = new TwoButtonDialog();
        dialog.setCanceledOnBack(true);
        dialog.setTouchOutside(false);
        dialog.setGravity(Gravity.CENTER);
        TwoButtonDialog.leftText = leftText;
        TwoButtonDialog.rightText = rightText;
        TwoButtonDialog.contentText = contentText;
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

        mTvContent.setText(contentText);
        mTvLeft.setText(leftText);
        mTvRight.setText(rightText);

        RxBindingUtils.bindClick(mTvLeft,this);
        RxBindingUtils.bindClick(mTvRight,this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Either button dismisses the dialog after its listener runs, whether or not a listener
        // was set.
        if (id == R.id.tv_left) {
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
     * Returns this so it can be chained after newInstance; setLeftClickListener returns nothing
     * and cannot be chained.
     */
    public TwoButtonDialog setRightClickListener(RightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }


    public void setLeftClickListener(LeftClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }
}
