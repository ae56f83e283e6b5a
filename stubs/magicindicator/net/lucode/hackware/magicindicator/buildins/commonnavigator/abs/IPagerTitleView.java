// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator), not served: only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title. leavePercent / enterPercent run 0..1 while the pager moves away from / onto it. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
