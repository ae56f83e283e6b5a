// Stand-in for AndroidPicker/WheelPicker (com.github.gzuliyujiang:wheelpicker), not served: only the members the app calls.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.view.View;

import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.contract.OnOptionPickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;

import java.util.ArrayList;
import java.util.List;

/** Bottom dialog with one wheel; 确定 reports the position and item under the curtain. */
public class OptionPicker extends ModalDialog {
    private final OptionWheelLayout wheelLayout;
    private List<?> data = new ArrayList<>();
    private OnOptionPickedListener onOptionPickedListener;

    public OptionPicker(Activity activity) {
        super(activity);
        wheelLayout = new OptionWheelLayout(activity);
    }

    @Override
    protected View createBodyView() {
        return wheelLayout;
    }

    public void setData(List<?> data) {
        this.data = data == null ? new ArrayList<>() : data;
        wheelLayout.setData(this.data);
    }

    public void setDefaultPosition(int position) {
        wheelLayout.setDefaultPosition(position);
    }

    public void setOnOptionPickedListener(OnOptionPickedListener listener) {
        onOptionPickedListener = listener;
    }

    public OptionWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    @Override
    protected void onOk() {
        int position = wheelLayout.getSelectedPosition();
        if (onOptionPickedListener != null && position < data.size()) {
            onOptionPickedListener.onOptionPicked(position, data.get(position));
        }
    }
}
