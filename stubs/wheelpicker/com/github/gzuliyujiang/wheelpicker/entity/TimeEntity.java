// Stand-in for AndroidPicker/WheelPicker (com.github.gzuliyujiang:wheelpicker), not served: only the members the app calls.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Calendar;

public class TimeEntity {
    private final int hour;
    private final int minute;
    private final int second;

    private TimeEntity(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /** The current time of day. */
    public static TimeEntity now() {
        Calendar c = Calendar.getInstance();
        return new TimeEntity(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }
}
