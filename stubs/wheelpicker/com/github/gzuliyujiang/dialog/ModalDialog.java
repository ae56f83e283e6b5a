// Stand-in for AndroidPicker/WheelPicker (com.github.gzuliyujiang:wheelpicker), not served: only the members the app calls.
package com.github.gzuliyujiang.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog at the bottom of the screen: a header with 取消 / 确定, a line, the body the picker
 * makes, and a footer line. 确定 runs onOk() and closes; 取消 closes.
 */
public abstract class ModalDialog extends Dialog {
    protected final Activity activity;
    private final LinearLayout rootView;
    private final TextView cancelView;
    private final TextView okView;
    private final View topLineView;
    private final View footerView;

    protected ModalDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        float density = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (15 * density);
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        cancelView = new TextView(activity);
        cancelView.setText("取消");
        cancelView.setPadding(pad, pad, pad, pad);
        cancelView.setOnClickListener(v -> dismiss());
        okView = new TextView(activity);
        okView.setText("确定");
        okView.setPadding(pad, pad, pad, pad);
        okView.setOnClickListener(v -> {
            onOk();
            dismiss();
        });
        header.addView(cancelView);
        // An empty spacer fills the middle of the header, so this dialog has no title between the
        // two buttons, unlike the library's ModalDialog, which puts a title view there.
        header.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        header.addView(okView);
        rootView.addView(header);

        topLineView = new View(activity);
        topLineView.setBackgroundColor(0xFFDDDDDD);
        rootView.addView(topLineView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        footerView = new View(activity);
        footerView.setBackgroundColor(0xFFDDDDDD);
    }

    /** The wheels between the two lines. */
    protected abstract View createBodyView();

    protected abstract void onOk();

    @Override
    public void show() {
        if (footerView.getParent() == null) {
            rootView.addView(createBodyView(), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rootView.addView(footerView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1,
                    (int) activity.getResources().getDisplayMetrics().density)));
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(rootView);
            Window window = getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        super.show();
    }

    public void setBackgroundResource(int resId) {
        rootView.setBackgroundResource(resId);
    }

    public View getTopLineView() {
        return topLineView;
    }

    public View getFooterView() {
        return footerView;
    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getOkView() {
        return okView;
    }
}
