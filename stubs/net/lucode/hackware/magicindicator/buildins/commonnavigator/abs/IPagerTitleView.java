// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a tab's title, told when it is
// selected and how far a scroll has moved towards or away from it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** leavePercent 0 = fully this tab, 1 = fully left. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** enterPercent 0 = not reached, 1 = fully this tab. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
