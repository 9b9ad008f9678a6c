/*
 * Draws divider lines between RecyclerView items, using the theme's listDivider drawable, a given
 * drawable resource, or a solid colour painted at a given height. The three- and four-argument
 * constructors first run the two-argument one, which checks the orientation and loads the theme
 * drawable, and then replace the drawable or add a Paint. getItemOffsets reserves mDividerHeight
 * pixels under each item. onDraw picks a routine by orientation, and that routine walks the
 * visible children and paints just past each child's bottom or right edge.
 */
package com.melsanor.comm_core.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanor.comm_core.utils.NetworkChecker;

public class RecycleViewItemLine extends RecyclerView.ItemDecoration {
    /**
     * Holds a single attribute, so index 0 of the TypedArray read in the constructor is
     * listDivider.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
    private Drawable mDivider;
    private Paint mPaint;
    private int mOrientation;
    /**
     * Also serves as the line's width in the orientation 0 drawing.
     */
    private int mDividerHeight = 1;// 分割线高度，默认为1px

    /**
     * 默认分割线：使用系统主题的listDivider
     *
     * @param context
     * @param orientation
     *            列表方向
     */
    public RecycleViewItemLine(Context context, int orientation) {
        if (orientation != 1 && orientation != 0) {
            // 请设置正确的分割线方向参数：VERTICAL(1)或HORIZONTAL(0)
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        mOrientation = orientation;

        // 通过从系统的主题中获取listDivider属性作为recyclerView的drawable。
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        // The framework pools TypedArray instances, so each one must be recycled once it has been
        // read.
        a.recycle();
    }

    /**
     * 自定义分割线
     *
     * @param context
     * @param orientation
     *            列表方向
     * @param drawableId
     *            分割线图片
     */
    public RecycleViewItemLine(Context context, int orientation, int drawableId) {
        this(context, orientation);
        // Replaces the theme drawable; an unknown resource id makes getDrawable throw.
        mDivider = ContextCompat.getDrawable(context, drawableId);
        // The height follows the drawable's intrinsic height, so a shape drawable needs an
        // explicit size for the divider to take any space.
        mDividerHeight = mDivider.getIntrinsicHeight();
    }

    /**
     * 自定义分割线
     *
     * @param context
     * @param orientation
     *            列表方向
     * @param dividerHeight
     *            分割线高度
     * @param dividerColor
     *            分割线颜色
     */
    public RecycleViewItemLine(Context context, int orientation, int
            dividerHeight, int dividerColor) {
        this(context, orientation);
        // The theme drawable from the two-argument constructor stays set, so onDraw draws it first
        // and then fills the same bounds with mPaint on top.
        mDividerHeight = NetworkChecker.dp2px((float) dividerHeight);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(NetworkChecker.getColor(dividerColor));// 颜色
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The space is always reserved below the item, whatever the orientation.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // 分别画出列表方向的分割线：竖直列表的项之间画水平线
        if (mOrientation == 1) {// 1：VERTICAL
            drawHorizontal(c, parent);
        } else {
            drawVertical(c, parent);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {// 绘制 水平分割线
        final int childCount = parent.getChildCount();// 得到每个item
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        for (int i = 0; i < childCount; i++) {// 每个item都需要设置
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Example: a child with bottom 200 and bottomMargin 8, with a height of 2, gets a line
            // from y 208 to 210. On a list 1080 wide with 16 padding on each side, that line runs
            // from x 16 to 1064.
            final int top = child.getBottom() + params.bottomMargin;// 原点在上面的位置
            final int bottom = top + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // This mirrors drawHorizontal on the other axis: the line starts at the child's right
            // edge plus its margin and spans the padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDividerHeight;
            if (mDivider != null) {
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

}
