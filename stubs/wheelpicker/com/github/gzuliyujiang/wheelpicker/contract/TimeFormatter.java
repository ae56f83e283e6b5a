// Stand-in for AndroidPicker/WheelPicker (com.github.gzuliyujiang:wheelpicker), not served: only the members the app calls.
package com.github.gzuliyujiang.wheelpicker.contract;

/** How the time wheels label their values. */
public interface TimeFormatter {
    String formatHour(int hour);

    String formatMinute(int minute);

    String formatSecond(int second);
}
