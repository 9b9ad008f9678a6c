// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry here):
// the mark under the current title; it gets the titles' bounds and the page events.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    /**
     * The library passes PositionData lists through onPositionDataProvide, not Rects.
     */
    void onTitleBounds(List<Rect> bounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
