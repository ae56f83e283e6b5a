// Stand-in for AndroidPicker/WheelPicker (com.github.gzuliyujiang:wheelpicker), not served: only the members the app calls.
package com.github.gzuliyujiang.wheelpicker.impl;

import com.github.gzuliyujiang.wheelpicker.contract.TimeFormatter;

/** Two-digit values with their unit: 09时, 05分, 30秒. */
public class UnitTimeFormatter implements TimeFormatter {
    @Override
    public String formatHour(int hour) {
        return (hour < 10 ? "0" : "") + hour + "时";
    }

    @Override
    public String formatMinute(int minute) {
        return (minute < 10 ? "0" : "") + minute + "分";
    }

    @Override
    public String formatSecond(int second) {
        return (second < 10 ? "0" : "") + second + "秒";
    }
}
