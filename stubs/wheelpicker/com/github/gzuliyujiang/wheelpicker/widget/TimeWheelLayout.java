// Stand-in for AndroidPicker/WheelPicker (com.github.gzuliyujiang:wheelpicker), not served: only the members the app calls.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.NumberPicker;

import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.TimeEntity;

/**
 * Hour (0-23) and minute (0-59) wheels; a second wheel is added for any time mode other than 0
 * (0 = 24-hour without seconds).
 */
public class TimeWheelLayout extends BaseWheelLayout {
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private NumberPicker secondWheel;
    private TimeFormatter formatter;

    public TimeWheelLayout(Context context) {
        super(context);
        hourWheel = addWheel();
        hourWheel.setMinValue(0);
        hourWheel.setMaxValue(23);
        minuteWheel = addWheel();
        minuteWheel.setMinValue(0);
        minuteWheel.setMaxValue(59);
    }

    /**
     * Only mode 0 is told apart. Every other mode adds a second wheel, and no 12-hour or AM/PM
     * wheel is ever built, while the library's 12-hour modes show one.
     */
    public void setTimeMode(int timeMode) {
        if (timeMode != 0 && secondWheel == null) {
            secondWheel = addWheel();
            secondWheel.setMinValue(0);
            secondWheel.setMaxValue(59);
            applyFormatter();
        } else if (timeMode == 0 && secondWheel != null) {
            removeView(secondWheel);
            wheels.remove(secondWheel);
            secondWheel = null;
        }
    }

    public void setTimeFormatter(TimeFormatter timeFormatter) {
        formatter = timeFormatter;
        applyFormatter();
    }

    public void setDefaultValue(TimeEntity time) {
        hourWheel.setValue(time.getHour());
        minuteWheel.setValue(time.getMinute());
        if (secondWheel != null) {
            secondWheel.setValue(time.getSecond());
        }
    }

    /** There is no linkage between these wheels to reset. */
    public void setResetWhenLinkage(boolean reset) {
    }

    public int getSelectedHour() {
        return hourWheel.getValue();
    }

    public int getSelectedMinute() {
        return minuteWheel.getValue();
    }

    public int getSelectedSecond() {
        return secondWheel == null ? 0 : secondWheel.getValue();
    }

    private void applyFormatter() {
        if (formatter == null) {
            return;
        }
        hourWheel.setFormatter(formatter::formatHour);
        minuteWheel.setFormatter(formatter::formatMinute);
        if (secondWheel != null) {
            secondWheel.setFormatter(formatter::formatSecond);
        }
    }
}
