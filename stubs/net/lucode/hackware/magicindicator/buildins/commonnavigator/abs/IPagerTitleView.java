// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): a tab's title, told when it is
// selected and how far a scroll has moved towards or away from it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected();

    void onDeselected();

    /** leavePercent 0 = fully this tab, 1 = fully left. */
    void onLeave(float leavePercent);

    /** enterPercent 0 = not reached, 1 = fully this tab. */
    void onEnter(float enterPercent);
}
