// Stand-in for LibFlexTags (com.chockqiu:libflextags), not served: only the members the app calls.
package com.chockqiu.libflextags.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tags from an Adapter laid out left to right, wrapping onto new lines, with a fixed gap (8dp)
 * between tags and lines. The adapter's notifyDataSetChanged() rebuilds the tags.
 */
public class FlexTags extends ViewGroup {
    private Adapter adapter;
    private final int gap;

    public FlexTags(Context context) {
        this(context, null);
    }

    public FlexTags(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.host = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.host = this;
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    void rebuild() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View tag = adapter.onCreateView(this);
            adapter.onBindView(tag, i);
            LayoutParams lp = tag.getLayoutParams();
            addView(tag, lp != null ? lp : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLine = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int lineHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > maxLine) {
                height += lineHeight + gap;
                x = 0;
                lineHeight = 0;
            }
            x += w + gap;
            widest = Math.max(widest, x - gap);
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + gap;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    /** Makes and fills the tag views. */
    public abstract static class Adapter {
        FlexTags host;

        public abstract View onCreateView(ViewGroup parent);

        public abstract void onBindView(View v, int position);

        public abstract int getItemCount();

        public void notifyDataSetChanged() {
            if (host != null) {
                host.rebuild();
            }
        }
    }
}
