// Stand-in for SideBarSortView (com.lzj:sidebar), not served: only the members the app calls.
package com.lzj.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The index bar: 热, A-Z and #, top to bottom. Touching or sliding over it reports the letter
 * under the finger (onSideBarScrollUpdateItem), lifting the finger calls
 * onSideBarScrollEndHideText; onUpdateSideBarText marks a letter from the list's side.
 */
public class SideBarSortView extends View {
    private static final String[] LETTERS = {"热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public interface OnIndexChangedListener {
        void onSideBarScrollUpdateItem(String word);

        void onSideBarScrollEndHideText();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected = -1;
    private OnIndexChangedListener listener;

    public SideBarSortView(Context context) {
        this(context, null);
    }

    public SideBarSortView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                context.getResources().getDisplayMetrics()));
    }

    public void setIndexChangedListener(OnIndexChangedListener listener) {
        this.listener = listener;
    }

    /** Marks the given letter as the current one (nothing is reported to the listener). */
    public void onUpdateSideBarText(String word) {
        for (int i = 0; i < LETTERS.length; i++) {
            if (LETTERS[i].equals(word)) {
                if (selected != i) {
                    selected = i;
                    invalidate();
                }
                return;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? 0xFFF6534A : 0xFF666666);
            paint.setFakeBoldText(i == selected);
            float baseline = getPaddingTop() + cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float cell = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) LETTERS.length;
                int index = cell <= 0 ? 0 : (int) ((event.getY() - getPaddingTop()) / cell);
                index = Math.max(0, Math.min(LETTERS.length - 1, index));
                if (index != selected || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    selected = index;
                    invalidate();
                    if (listener != null) {
                        listener.onSideBarScrollUpdateItem(LETTERS[index]);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onSideBarScrollEndHideText();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (paint.getTextSize() * 2) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wanted, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }
}
