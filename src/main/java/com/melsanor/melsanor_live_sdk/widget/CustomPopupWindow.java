/*
 * An abstract PopupWindow base that inflates a subclass layout, sets up size, focus, background
 * and animation, then hands the root view to the subclass's initView. Callers show it as a bottom
 * sheet, as a drawer on the right, or placed relative to an anchor view. Each show method first
 * stores the activity's window, and changeBgAlpha then dims that whole window to 0.6. The anchored
 * variant measures its own content first so it can offset itself by the popup's size.
 */
package com.melsanor.melsanor_live_sdk.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

import com.melsanor.melsanor_live_sdk.R;
import com.blankj.utilcode.util.SizeUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//用于弹出抽屉布局

public abstract class CustomPopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Inflated once, with a null parent, in init and reused for every show.
     */
    private View mRootView;
    private onItemClickListener mListener;
    /**
     * Null until a show method runs; changeBgAlpha does nothing before that.
     */
    private Window window;
    WindowManager.LayoutParams params;
    private static final float DEFAULT_ALPHA = 0.6f;

    /**
     * init calls the abstract getLayoutId and initView from this constructor, so they run before a
     * subclass's own field initializers and constructor body.
     */
    public CustomPopupWindow(Context context) {
        init(context);
    }

    public View getRootView() {
        return mRootView;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mRootView = inflater.inflate(getLayoutId(), null);
        setContentView(mRootView);
        setSize(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x10000000));  //0x10000000是外部背景
        setAnimationStyle(R.style.shop_popup_window_anim);  //设置动画
        initView(mRootView);

    }


    /**
     * true gives full width by 320 dp tall; false gives 320 dp wide by full height.
     */
    private void setSize(boolean isBottom) {
        if (isBottom) {
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(SizeUtils.dp2px(320));
        } else {
            setWidth(SizeUtils.dp2px(320));
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }

    protected abstract void initView(View rootView);

    public interface onItemClickListener {
        void onClick();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 弹出屏幕下方
     */
    public void showBottom(Activity activity) {
        window = activity.getWindow();
        setSize(true);
        // The root background is replaced on every call, so the white color set by showRight does
        // not carry over.
        getRootView().setBackground(activity.getResources().getDrawable(R.drawable.bg_up_round_cornor_white));//添加背景
        changeBgAlpha(DEFAULT_ALPHA);  //改变背景透明度
        // Placed against the activity's content view at bottom centre with no offset.
        showAtLocation(window.getDecorView().<View>findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    public void showRight(Activity activity) {
        window = activity.getWindow();
        setSize(false);
        getRootView().setBackgroundColor(activity.getResources().getColor(R.color.white));
        changeBgAlpha(DEFAULT_ALPHA);  //改变背景透明度
        // With full height from setSize(false), RIGHT gravity lays the popup along the right edge.
        showAtLocation(activity.getWindow().getDecorView().<View>findViewById(android.R.id.content), Gravity.RIGHT, 0, 0);
    }

    /**
     * The alpha applies to the whole activity window behind the popup; 0.6 leaves it at 60 percent
     * opacity.
     */
    public void changeBgAlpha(float alpha) {
        if (window == null) {
            return;
        }
        params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);

    }

    /**
     * 基于某view显示pop
     *
     * @param activity 要显示的上下文（activity）
     * @param anchor   基于某个view来(anchorView)
     * @param vertPos  位于该view的 上下左右（具体见@VerticalPosition和@HorizontalPosition）
     * @param horizPos 定位该view的 上下左右（具体见@VerticalPosition和@HorizontalPosition）
     * @param x        x偏移
     * @param y        y偏移
     */
    public void showPopupWindow(Activity activity, View anchor, int vertPos, int horizPos, int x, int y, boolean clip) {
        this.window = activity.getWindow();
        //设置裁剪到屏幕
        setClippingEnabled(clip);
        // 注意大坑，如果 anchor在showAsDropDown的x和y均为0时，PopWindow的位置是anchor的左下角
        View contentView = getContentView();
        View decorView = window.getDecorView();
        // A MATCH_PARENT (-1) width or height is replaced by the decor view's size and measured
        // EXACTLY; a WRAP_CONTENT (-2) one is measured UNSPECIFIED so the content reports its
        // natural size.
        contentView.measure(makeDropDownMeasureSpec(getWidth() == ViewGroup.LayoutParams.MATCH_PARENT ? decorView.getWidth() : getWidth()),
                makeDropDownMeasureSpec(getHeight() == ViewGroup.LayoutParams.MATCH_PARENT ? decorView.getHeight() : getHeight()));
        int measuredWidth = contentView.getMeasuredWidth();
        int measuredHeight = contentView.getMeasuredHeight();

        // showAtLocation takes window coordinates, so without clipping x and y are moved to the
        // anchor's bottom-left corner plus the given offsets; showAsDropDown already measures from
        // that corner.
        if (!clip) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            x += location[0];
            y += location[1] + anchor.getHeight();
        }

        // Every vertical case starts from the anchor's bottom edge. Example with anchor height 100
        // and popup height 40: ABOVE subtracts 140, putting the popup's bottom at the anchor's
        // top; CENTER subtracts 50 + 20 = 70; ALIGN_BOTTOM subtracts 40.
        switch (vertPos) {
            case VerticalPosition.CENTER: //居中
                y -= anchor.getHeight() / 2 + measuredHeight / 2;
                break;
            case VerticalPosition.ABOVE:  //顶部
                y -= anchor.getHeight() + measuredHeight;
                break;
            case VerticalPosition.BELOW: //底部
                break;
            case VerticalPosition.ALIGN_TOP: //和anchor的顶部对齐
                y -= anchor.getHeight();
                break;
            case VerticalPosition.ALIGN_BOTTOM: //和anchor的低部对齐
                y -= measuredHeight;
                break;
            default:
                break;
        }
        // Every horizontal case starts from the anchor's left edge. Example with anchor width 200
        // and popup width 80: CENTER adds 100 - 40 = 60; LEFT subtracts 80; ALIGN_RIGHT subtracts
        // 80 - 200, that is adds 120.
        switch (horizPos) {
            case HorizontalPosition.CENTER:  //居中
                x += (anchor.getWidth() / 2 - measuredWidth / 2);
                break;
            case HorizontalPosition.LEFT: //左侧
                x -= measuredWidth;
                break;
            case HorizontalPosition.RIGHT: //右侧
                x += (anchor.getWidth());
                break;
            case HorizontalPosition.ALIGN_LEFT: //和anchor的左侧对齐
                break;
            case HorizontalPosition.ALIGN_RIGHT:// 和anchor的右侧对齐
                x -= (measuredWidth - anchor.getWidth());
                break;
            default:
                break;
        }
        if (clip) {
            PopupWindowCompat.showAsDropDown(this, anchor, x, y, Gravity.NO_GRAVITY);
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
        }
        // Dimming happens after the popup is shown, using the window stored at the top of this
        // method.
        changeBgAlpha(DEFAULT_ALPHA);  //改变背景透明度

    }

    private static int makeDropDownMeasureSpec(int measureSpec) {
        // getSize strips the mode bits from the value and the mode is chosen by
        // getDropDownMeasureSpecMode.
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), getDropDownMeasureSpecMode(measureSpec));
    }

    private static int getDropDownMeasureSpecMode(int measureSpec) {
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.UNSPECIFIED;
        } else {
            return View.MeasureSpec.EXACTLY;
        }
    }


    @Override
    public void onClick(View v) {

    }

    protected abstract int getLayoutId();

    /**
     * SOURCE retention drops these annotations after compiling; the constants are plain ints for
     * showPopupWindow, and any other value falls to default and leaves the offset unchanged.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HorizontalPosition {
        int CENTER = 0;
        int LEFT = 1;
        int RIGHT = 2;
        int ALIGN_LEFT = 3;
        int ALIGN_RIGHT = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VerticalPosition {
        int CENTER = 0;
        int ABOVE = 1;
        int BELOW = 2;
        int ALIGN_TOP = 3;
        int ALIGN_BOTTOM = 4;
    }

}
