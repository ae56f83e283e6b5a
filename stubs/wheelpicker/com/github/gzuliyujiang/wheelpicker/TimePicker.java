// Stand-in for AndroidPicker/WheelPicker (com.github.gzuliyujiang:wheelpicker), not served: only the members the app calls.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.View;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.contract.OnTimePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.TimeWheelLayout;

/** Bottom dialog with hour/minute(/second) wheels; 确定 reports the time under the curtain. */
public class TimePicker extends ModalDialog {
    private final TimeWheelLayout wheelLayout;
    private OnTimePickedListener onTimePickedListener;

    public TimePicker(Activity activity) {
        super(activity);
        wheelLayout = new TimeWheelLayout(activity);
    }

    @Override
    protected View createBodyView() {
        return wheelLayout;
    }

    public void setOnTimePickedListener(OnTimePickedListener listener) {
        onTimePickedListener = listener;
    }

    public TimeWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    @Override
    protected void onOk() {
        if (onTimePickedListener != null) {
            onTimePickedListener.onTimePicked(wheelLayout.getSelectedHour(),
                    wheelLayout.getSelectedMinute(), wheelLayout.getSelectedSecond());
        }
    }
}
