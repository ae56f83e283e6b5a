package com.example.tanwanmaoproject.view.ratingstarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级评分（5 颗星）：rating 为 0..5 的浮点数，小数部分按比例填充最后一颗星。
 * clickStatus 为 true 时只展示，不响应点击；为 false 时点击或滑动按位置改分（整颗星）
 */
public class RatingStarView extends View {

    private static final int STAR_NUM = 5;
    private static final int COLOR_ON = Color.parseColor("#FFB400");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final RectF clipRect = new RectF();
    private float rating = 0f;
    private boolean clickStatus = false;
    private final float spacing;

    public RatingStarView(Context context) {
        this(context, null);
    }

    public RatingStarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = 4 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = Math.max(0f, Math.min(STAR_NUM, rating));
        invalidate();
    }

    /**
     * @param clickStatus true：只展示，不能点；false：可以点击改分
     */
    public void setClickStatus(boolean clickStatus) {
        this.clickStatus = clickStatus;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int defaultStar = (int) (14 * density);
        int height = resolveSize(defaultStar + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        float star = height - getPaddingTop() - getPaddingBottom();
        int width = resolveSize((int) (star * STAR_NUM + spacing * (STAR_NUM - 1)) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float starSize() {
        float byHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float byWidth = (getWidth() - getPaddingLeft() - getPaddingRight() - spacing * (STAR_NUM - 1)) / STAR_NUM;
        return Math.max(0f, Math.min(byHeight, byWidth));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0) {
            return;
        }
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        for (int i = 0; i < STAR_NUM; i++) {
            float left = getPaddingLeft() + i * (size + spacing);
            buildStar(left, top, size);
            paint.setColor(COLOR_OFF);
            canvas.drawPath(starPath, paint);
            float fill = Math.max(0f, Math.min(1f, rating - i));
            if (fill > 0f) {
                canvas.save();
                clipRect.set(left, top, left + size * fill, top + size);
                canvas.clipRect(clipRect);
                paint.setColor(COLOR_ON);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /** 以 (left, top) 为左上角、边长 size 的正方形里画五角星 */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f + size * 0.05f;
        float outer = size / 2f;
        float inner = outer * 0.45f;
        for (int k = 0; k < 10; k++) {
            double angle = Math.toRadians(-90 + k * 36);
            float r = (k % 2 == 0) ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickStatus || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        float size = starSize();
        if (size <= 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float x = event.getX() - getPaddingLeft();
                int stars = (int) Math.ceil(x / (size + spacing));
                setRating(Math.max(1, Math.min(STAR_NUM, stars)));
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
}
