// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): what a CommonNavigator asks for -
// the number of tabs, a title view per tab, the indicator, and each tab's share of the width.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /** Share of the width a tab gets in adjust mode. */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
