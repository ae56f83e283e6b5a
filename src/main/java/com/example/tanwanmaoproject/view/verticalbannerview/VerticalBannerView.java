package com.example.tanwanmaoproject.view.verticalbannerview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 竖向滚动的公告条：一次显示一条，每隔 GAP 毫秒向上滚出下一条，循环播放。
 * 两份条目视图交替使用；切到第 position 条时回调 onChangedListener(position)
 */
public class VerticalBannerView extends FrameLayout implements BaseBannerAdapter.OnDataChangedListener {

    private static final long GAP = 3000L;
    private static final long ANIM_DURATION = 500L;

    private BaseBannerAdapter mAdapter;
    private View mFirstView;
    private View mSecondView;
    private int mPosition;
    private boolean isStarted;
    private AnimatorSet mAnimator;
    private Function1<Integer, Unit> onChangedListener;

    private final Runnable mAnimRunnable = new Runnable() {
        @Override
        public void run() {
            performSwitch();
        }
    };

    public VerticalBannerView(Context context) {
        this(context, null);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Function1<Integer, Unit> getOnChangedListener() {
        return onChangedListener;
    }

    /**
     * 当前显示的条目变化时回调，参数是条目在数据里的位置
     */
    public void setOnChangedListener(Function1<Integer, Unit> onChangedListener) {
        this.onChangedListener = onChangedListener;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(BaseBannerAdapter adapter) {
        if (adapter == null) {
            throw new IllegalArgumentException("adapter must not be null");
        }
        if (mAdapter != null) {
            mAdapter.setOnDataChangedListener(null);
        }
        mAdapter = adapter;
        mAdapter.setOnDataChangedListener(this);
        setupAdapter();
    }

    /**
     * 开始轮播（少于两条时不滚动）
     */
    public void start() {
        if (mAdapter == null) {
            throw new IllegalStateException("setAdapter 之后才能 start");
        }
        if (!isStarted) {
            isStarted = true;
            if (mAdapter.getCount() > 1) {
                postDelayed(mAnimRunnable, GAP);
            }
        }
    }

    private void stop() {
        removeCallbacks(mAnimRunnable);
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        isStarted = false;
    }

    @Override
    public void onChanged() {
        boolean wasStarted = isStarted;
        stop();
        setupAdapter();
        if (wasStarted) {
            start();
        }
    }

    @SuppressWarnings("unchecked")
    private void setupAdapter() {
        removeAllViews();
        mPosition = 0;
        if (mAdapter.getCount() == 0) {
            mFirstView = null;
            mSecondView = null;
            return;
        }
        mFirstView = mAdapter.getView(this);
        mSecondView = mAdapter.getView(this);
        mAdapter.setItem(mFirstView, mAdapter.getItem(0));
        if (mAdapter.getCount() > 1) {
            mAdapter.setItem(mSecondView, mAdapter.getItem(1));
        }
        addView(mFirstView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        addView(mSecondView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        mFirstView.setTranslationY(0f);
        mSecondView.setVisibility(INVISIBLE);
        notifyChanged();
    }

    private void performSwitch() {
        if (mAdapter == null || mAdapter.getCount() < 2 || mFirstView == null) {
            isStarted = false;
            return;
        }
        final View out = mFirstView;
        final View in = mSecondView;
        float height = getHeight() > 0 ? getHeight() : out.getHeight();
        in.setTranslationY(height);
        in.setVisibility(VISIBLE);
        mAnimator = new AnimatorSet();
        mAnimator.playTogether(
                ObjectAnimator.ofFloat(out, "translationY", 0f, -height),
                ObjectAnimator.ofFloat(in, "translationY", height, 0f));
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                mAnimator = null;
                mPosition = (mPosition + 1) % mAdapter.getCount();
                // 滚出去的视图换成再下一条，等下一次滚动
                out.setVisibility(INVISIBLE);
                out.setTranslationY(0f);
                mAdapter.setItem(out, mAdapter.getItem((mPosition + 1) % mAdapter.getCount()));
                mFirstView = in;
                mSecondView = out;
                notifyChanged();
                if (isStarted) {
                    postDelayed(mAnimRunnable, GAP);
                }
            }
        });
        mAnimator.start();
    }

    private void notifyChanged() {
        if (onChangedListener != null) {
            onChangedListener.invoke(mPosition);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isStarted && mAdapter.getCount() > 1) {
            removeCallbacks(mAnimRunnable);
            postDelayed(mAnimRunnable, GAP);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mAnimRunnable);
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
            // 动画被打断时回到当前这条
            if (mFirstView != null) {
                mFirstView.setTranslationY(0f);
            }
            if (mSecondView != null) {
                mSecondView.setVisibility(INVISIBLE);
            }
        }
    }
}
