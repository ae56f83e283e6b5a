// Stand-in for MagicIndicator (net.lucode.hackware:magicindicator), not served: only the members the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rounded line at the bottom under the current title, sliding with the pager. MODE_EXACTLY: a
 * line of lineWidth (10dp) centred under the title; MODE_WRAP_CONTENT: as wide as the title's
 * text; MODE_MATCH_EDGE: as wide as the title.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float roundRadius;
    private float lineHeight;
    private float lineWidth;
    private List<Integer> colors = new ArrayList<>();
    private List<PositionData> positions = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float lineLeft;
    private float lineRight;
    private final ArgbEvaluator argb = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        lineWidth = UIUtil.dip2px(context, 10);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    public float getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
        invalidate();
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions.isEmpty()) {
            return;
        }
        // An out-of-range position is clamped to the first or last title here, so the line stops
        // at the ends. The real LinePagerIndicator instead extrapolates imitated position data
        // beyond the first or last title.
        PositionData current = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        PositionData next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        float[] a = span(current);
        float[] b = span(next);
        float left = a[0] + (b[0] - a[0]) * positionOffset;
        float right = a[1] + (b[1] - a[1]) * positionOffset;
        lineLeft = left;
        lineRight = right;
        if (!colors.isEmpty()) {
            int from = colors.get(Math.abs(position) % colors.size());
            int to = colors.get(Math.abs(position + 1) % colors.size());
            paint.setColor((Integer) argb.evaluate(positionOffset, from, to));
        }
        invalidate();
    }

    private float[] span(PositionData data) {
        if (mode == MODE_EXACTLY) {
            float center = data.mLeft + data.width() / 2f;
            return new float[]{center - lineWidth / 2, center + lineWidth / 2};
        }
        if (mode == MODE_WRAP_CONTENT) {
            return new float[]{data.mContentLeft, data.mContentRight};
        }
        return new float[]{data.mLeft, data.mRight};
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(lineLeft, getHeight() - lineHeight, lineRight, getHeight());
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }
}
