// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), not served: only the members the app calls.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image fitted to the view that zooms with two fingers (1x-3x) or a double tap, pans while
 * zoomed, and reports single taps on the picture or beside it.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private GestureDetector gestures;
    private ScaleGestureDetector scaleGestures;
    private OnPhotoTapListener photoTapListener;
    private OnOutsidePhotoTapListener outsideTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF shown = displayRect();
                if (shown != null && shown.contains(e.getX(), e.getY())) {
                    if (photoTapListener != null) {
                        photoTapListener.onPhotoTap(PhotoView.this,
                                (e.getX() - shown.left) / shown.width(), (e.getY() - shown.top) / shown.height());
                    }
                } else if (outsideTapListener != null) {
                    outsideTapListener.onOutsidePhotoTap(PhotoView.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = currentScale();
                // Double tap only toggles between 2x and 1x here, and with no animation; the real
                // PhotoView steps through its medium scale (1.75x by default) and its maximum
                // scale (3x) and then back to the minimum, and it animates each step.
                float target = scale < 1.5f ? 2f : 1f;
                zoomMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (currentScale() > 1f) {
                    // Panning here is not held to the picture's edges, so a zoomed picture can be
                    // dragged off screen; the real PhotoView keeps the picture against the view's
                    // edges.
                    zoomMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = Math.max(1f / scale, Math.min(MAX_SCALE / scale, detector.getScaleFactor()));
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsideTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (gestures != null) {
            zoomMatrix.reset();
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        return true;
    }

    private float currentScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Fits the picture in the view, centred (like FIT_CENTER). */
    private void fit() {
        Drawable d = getDrawable();
        baseMatrix.reset();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        if (currentScale() < 1f) {
            zoomMatrix.reset();
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    private RectF displayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }
}
