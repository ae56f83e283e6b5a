// Stand-in for AndroidPicker/WheelPicker (com.github.gzuliyujiang:wheelpicker), not served: only the members the app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of wheels (platform NumberPickers). Text size applies to the wheels; the curtain is a
 * rounded band of curtainColor drawn behind the middle (selected) row.
 */
public class BaseWheelLayout extends LinearLayout {
    protected final List<NumberPicker> wheels = new ArrayList<>();
    private final Paint curtainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean curtainEnabled;
    private float curtainRadius;
    private float textSize;
    private float selectedTextSize;
    private boolean selectedTextBold;

    public BaseWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setWillNotDraw(false);
    }

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(false);
        if (textSize > 0) {
            wheel.setTextSize(textSize);
        }
        addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        wheels.add(wheel);
        return wheel;
    }

    public void setTextSize(float px) {
        textSize = px;
        for (NumberPicker wheel : wheels) {
            wheel.setTextSize(px);
        }
    }

    /**
     * The size is only stored: no code here applies it, so the selected row is drawn at the same
     * size as the others, while the library enlarges the item under the curtain.
     */
    public void setSelectedTextSize(float px) {
        selectedTextSize = px;
    }

    /**
     * This is also only stored: the selected row is never drawn bold here, unlike in the library.
     */
    public void setSelectedTextBold(boolean bold) {
        selectedTextBold = bold;
    }

    public void setCurtainEnabled(boolean enabled) {
        curtainEnabled = enabled;
        invalidate();
    }

    public void setCurtainColor(int color) {
        curtainPaint.setColor(color);
        invalidate();
    }

    public void setCurtainRadius(float radius) {
        curtainRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (curtainEnabled && getHeight() > 0) {
            float row = getHeight() / 3f;
            canvas.drawRoundRect(new RectF(getPaddingLeft(), row, getWidth() - getPaddingRight(), 2 * row),
                    curtainRadius, curtainRadius, curtainPaint);
        }
    }
}
