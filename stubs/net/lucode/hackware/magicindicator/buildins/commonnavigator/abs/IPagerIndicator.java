// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the mark under the current tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.RectF;

import java.util.List;

public interface IPagerIndicator {
    /** Per tab: the bounds of its text. */
    void onPositionDataProvide(List<RectF> contentBounds);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
