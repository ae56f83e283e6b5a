// Stand-in for AndroidPicker/WheelPicker (com.github.gzuliyujiang:wheelpicker), not served: only the members the app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/** One wheel over a list of options, shown by their toString(). */
public class OptionWheelLayout extends BaseWheelLayout {
    private final NumberPicker wheel;
    private List<?> data = new ArrayList<>();

    public OptionWheelLayout(Context context) {
        super(context);
        wheel = addWheel();
        setData(data);
    }

    public void setData(List<?> list) {
        data = list == null ? new ArrayList<>() : list;
        // This stub's wheel is a platform NumberPicker, which rejects a max below 0, so an empty
        // list gets one blank row.
        String[] names = new String[Math.max(1, data.size())];
        names[0] = "";
        for (int i = 0; i < data.size(); i++) {
            names[i] = String.valueOf(data.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
    }

    public void setDefaultPosition(int position) {
        if (position >= 0 && position <= wheel.getMaxValue()) {
            wheel.setValue(position);
        }
    }

    public int getSelectedPosition() {
        return wheel.getValue();
    }

    List<?> getData() {
        return data;
    }
}
