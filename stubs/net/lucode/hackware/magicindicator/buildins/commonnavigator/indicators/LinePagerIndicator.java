// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry here):
// a line along the bottom under the current title, sliding to the next one as the pages scroll.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private List<Integer> colors = new ArrayList<>();
    private List<Rect> bounds = new ArrayList<>();
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        // Fixed height; the library also defaults to 3dp but lets height, mode and radius be set.
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onTitleBounds(List<Rect> bounds) {
        this.bounds = bounds;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (offset == 0f) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds.isEmpty()) return;
        int p = Math.max(0, Math.min(position, bounds.size() - 1));
        Rect from = bounds.get(p);
        Rect to = bounds.get(Math.min(p + 1, bounds.size() - 1));
        float left = from.left + (to.left - from.left) * offset;
        float right = from.right + (to.right - from.right) * offset;
        // One colour per title, chosen by index; the library blends from this colour to the next
        // as the offset grows.
        paint.setColor(colors.isEmpty() ? 0xFF000000 : colors.get(p % colors.size()));
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }
}
