// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator), not served: only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.animation.ArgbEvaluator;
import android.content.Context;

/** A title whose colour fades between normalColor and selectedColor as the pager moves. */
public class ColorTransitionPagerTitleView extends SimplePagerTitleView {
    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) ARGB.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) ARGB.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }
}
