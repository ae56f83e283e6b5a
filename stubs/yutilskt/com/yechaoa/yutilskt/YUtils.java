// Stand-in for YUtilsKt (com.yechaoa:yutilskt), not served: only the members the app calls.
package com.yechaoa.yutilskt;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Keeps the Application for ToastUtil and shows one modal loading dialog at a time. */
public final class YUtils {
    private static Application application;
    private static Dialog loading;

    private YUtils() {
    }

    public static void init(Application app) {
        application = app;
    }

    static Application getApp() {
        return application;
    }

    public static void showLoading(Activity activity, String msg) {
        showLoading(activity, msg, true);
    }

    /** Replaces any loading dialog already up; cancelable lets the back key close it. */
    public static void showLoading(Activity activity, String msg, boolean cancelable) {
        hideLoading();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setTextColor(Color.WHITE);
        text.setText(msg);
        text.setPadding(0, pad / 2, 0, 0);
        box.addView(text);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(box, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new GradientDrawable());
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        loading = dialog;
    }

    public static void hideLoading() {
        Dialog dialog = loading;
        loading = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException | IllegalStateException ignored) {
                // its window is already gone with its activity (or with the looper it was shown on)
            }
        }
    }
}
