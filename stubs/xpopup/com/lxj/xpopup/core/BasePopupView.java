// Stand-in for XPopup (com.lxj:xpopup), not served: only the members the app calls.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

/**
 * A popup is a full-size layer that show() adds over the activity's content view and dismiss()
 * removes. The layout of getImplLayoutId() is inflated into a content frame that the subclass
 * places (centre, bottom, under an anchor, whole screen); the rest of the layer is the shadow,
 * and a tap on it dismisses when dismissOnTouchOutside. It is a LifecycleOwner: CREATED once
 * built, RESUMED while shown, DESTROYED on destroy (on dismiss with isDestroyOnDismiss, else when
 * the host activity is destroyed).
 */
public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    protected static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();

    /** Holds the implementation layout; its width is clamped to getMaxWidth() when that is > 0. */
    protected final FrameLayout contentFrame;
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);
    private boolean built;
    private boolean showing;
    private boolean destroyed;
    private LifecycleOwner host;
    private final LifecycleEventObserver hostObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (showing) {
                dismiss();
            }
            destroy();
        }
    };

    public BasePopupView(@NonNull Context context) {
        super(context);
        contentFrame = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int max = getMaxWidth();
                if (max > 0 && MeasureSpec.getSize(widthMeasureSpec) > max) {
                    int mode = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                            ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST;
                    widthMeasureSpec = MeasureSpec.makeMeasureSpec(max, mode);
                }
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        // Taps inside the content stay there; only the shadow around it dismisses.
        contentFrame.setClickable(true);
        setOnClickListener(v -> {
            if (popupInfo.isDismissOnTouchOutside) {
                dismiss();
            }
        });
        setFocusableInTouchMode(true);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /** Layout inflated as the popup's content; 0 = none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Widest the content may be, in pixels; 0 or less = no limit. */
    protected int getMaxWidth() {
        return popupInfo.maxWidth;
    }

    /** Runs once, on the first show(), after the layout is inflated. */
    protected void init() {
        initPopupContent();
        onCreate();
    }

    protected void initPopupContent() {
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    protected void onDestroy() {
    }

    /** Sets the content frame's layout params (and the shadow) for the host it is shown in. */
    protected abstract void placeContent(ViewGroup host);

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing || destroyed) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        ViewGroup host = activity.findViewById(android.R.id.content);
        if (host == null) {
            host = (ViewGroup) activity.getWindow().getDecorView();
        }
        if (!built) {
            built = true;
            addView(contentFrame);
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), contentFrame, true);
            }
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
            if (activity instanceof LifecycleOwner) {
                this.host = (LifecycleOwner) activity;
                this.host.getLifecycle().addObserver(hostObserver);
            }
            init();
        }
        placeContent(host);
        host.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        lifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
        EditText editText = popupInfo.autoFocusEditText ? findEditText(contentFrame) : null;
        if (editText != null) {
            editText.requestFocus();
            if (popupInfo.autoOpenSoftInput) {
                InputMethodManager imm = (InputMethodManager)
                        getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        } else {
            requestFocus();
        }
        onShow();
        return this;
    }

    public void dismiss() {
        if (!showing) {
            if (popupInfo.isDestroyOnDismiss) {
                destroy();
            }
            return;
        }
        showing = false;
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (!destroyed) {
            lifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        }
        onDismiss();
        if (popupInfo.isDestroyOnDismiss) {
            destroy();
        }
    }

    private void destroy() {
        if (destroyed || !built) {
            return;
        }
        destroyed = true;
        if (host != null) {
            host.getLifecycle().removeObserver(hostObserver);
            host = null;
        }
        onDestroy();
        lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
    }

    /** The back key closes the popup when dismissOnBackPressed; it never reaches the screen below. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (showing && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo.isDismissOnBackPressed) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
