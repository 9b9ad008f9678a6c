// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry here):
// the tab strip: a row of the adapter's titles with its indicator behind them, following the pages.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    /** true: the titles share the width evenly; false: each title is as wide as it needs, and the row scrolls. */
    private boolean adjustMode;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private LinearLayout titleRow;
    private IPagerIndicator indicator;
    private HorizontalScrollView scroller;
    private int selected = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * In this stub the mode is read only when setAdapter builds the views, so a later change has
     * no effect until the next setAdapter; the library builds its views when attached to the
     * MagicIndicator.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        selected = -1;
        scroller = null;
        if (adapter == null) return;
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles.add(title);
            if (title instanceof View) {
                titleRow.addView((View) title, adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        content.addView(titleRow, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scroller = new HorizontalScrollView(context);
            scroller.setHorizontalScrollBarEnabled(false);
            scroller.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null || titleRow == null) return;
        List<Rect> bounds = new ArrayList<>();
        for (int i = 0; i < titleRow.getChildCount(); i++) {
            View v = titleRow.getChildAt(i);
            bounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        indicator.onTitleBounds(bounds);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int count = titles.size();
        if (positionOffset > 0f && position + 1 < count) {
            // leftToRight is always true in this stub; the library works out the direction from
            // how the scroll offset moves.
            titles.get(position).onLeave(position, count, positionOffset, true);
            titles.get(position + 1).onEnter(position + 1, count, positionOffset, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int count = titles.size();
        if (position < 0 || position >= count) return;
        // the first time every other title is deselected, later only the one selected before
        for (int i = 0; i < count; i++) {
            if (i != position && (selected < 0 || i == selected)) titles.get(i).onDeselected(i, count);
        }
        selected = position;
        titles.get(position).onSelected(position, count);
        if (indicator != null) indicator.onPageSelected(position);
        if (scroller != null && titles.get(position) instanceof View) {
            // Here the title's left edge is scrolled to the strip's start, on selection only; the
            // library scrolls by a pivot, centred by default, and can follow the drag.
            scroller.smoothScrollTo(((View) titles.get(position)).getLeft(), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}
