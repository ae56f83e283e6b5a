// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator), not served: only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from the adapter with its indicator behind them. In adjust mode the titles
 * share the width equally; otherwise they keep their own width and the row scrolls.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private HorizontalScrollView scrollView;
    private final List<PositionData> positions = new ArrayList<>();
    private int selectedIndex;
    private boolean attached;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    public boolean getAdjustMode() {
        return adjustMode;
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        notifyDataSetChanged();
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public IPagerIndicator getPagerIndicator() {
        return indicator;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    @Override
    public void onAttachToMagicIndicator() {
        attached = true;
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
        attached = false;
    }

    @Override
    public void notifyDataSetChanged() {
        if (attached) {
            build();
        }
    }

    private void build() {
        removeAllViews();
        positions.clear();
        indicator = null;
        FrameLayout row = new FrameLayout(getContext());
        FrameLayout indicatorContainer = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        row.addView(titleContainer, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (adjustMode) {
            scrollView = null;
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        IPagerIndicator made = adapter.getIndicator(getContext());
        if (made instanceof View) {
            indicator = made;
            indicatorContainer.addView((View) made,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        select(selectedIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            int contentWidth = v.getWidth();
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                Paint paint = tv.getPaint();
                contentWidth = Math.min(v.getWidth(), (int) paint.measureText(String.valueOf(tv.getText())));
            }
            data.mContentLeft = data.mLeft + (v.getWidth() - contentWidth) / 2;
            data.mContentRight = data.mContentLeft + contentWidth;
            data.mContentTop = data.mTop;
            data.mContentBottom = data.mBottom;
            positions.add(data);
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
            indicator.onPageScrolled(selectedIndex, 0f, 0);
        }
    }

    private void select(int index) {
        selectedIndex = index;
        int count = titleContainer == null ? 0 : titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == index) {
                title.onEnter(i, count, 1f, false);
                title.onSelected(i, count);
            } else {
                title.onLeave(i, count, 1f, false);
                title.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(index);
        }
        if (scrollView != null && index < count) {
            View v = titleContainer.getChildAt(index);
            scrollView.smoothScrollTo(Math.max(0, v.getLeft() + v.getWidth() / 2 - getWidth() / 2), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Unlike the real CommonNavigator, this stub does not scroll the title row while the pager
        // is being dragged; here the row scrolls only in select(). It also always passes
        // leftToRight as true, whereas the real navigator reports the actual drag direction to
        // onLeave and onEnter.
        int count = titleContainer == null ? 0 : titleContainer.getChildCount();
        if (position >= 0 && position + 1 < count && positionOffset > 0f) {
            ((IPagerTitleView) titleContainer.getChildAt(position)).onLeave(position, count, positionOffset, true);
            ((IPagerTitleView) titleContainer.getChildAt(position + 1))
                    .onEnter(position + 1, count, positionOffset, true);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
