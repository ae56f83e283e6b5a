/*
 * Formats times for display: the current epoch seconds, year-month strings for now or for a given
 * date, a clock-style duration from seconds, and whole minutes from milliseconds. Each call builds
 * a new SimpleDateFormat in the device's default locale and time zone.
 */
package com.example.tanwanmaoproject.utils

import java.text.SimpleDateFormat
import java.util.Date

object MyTimeUtils {
     fun get10TimeLong(): Long {
        val timeSecond = Date().time.toString()
        // Keeps the first ten digits of the millisecond count; for a 13-digit value this equals
        // whole seconds.
        return timeSecond.substring(0, 10).toLong()
    }

    //    取只有年月的时间字符串
    val yerMoth: String
        get() {
            val currentTime = Date()
            val formatter = SimpleDateFormat("yyyy-MM")
            return formatter.format(currentTime).toString()
        }
    val yerMoth1: String
        get() {
            val currentTime = Date()
            val formatter = SimpleDateFormat("yyyy年MM月")
            return formatter.format(currentTime).toString()
        }

    fun getTimes(date: Date): String? {
        //可以方便地修改日期格式
        return SimpleDateFormat("yyyy-MM").format(date)
    }

    fun getTimesYe(date: Date): String? {
        //可以方便地修改日期格式
        return SimpleDateFormat("yyyy年MM").format(date)
    }
    fun getTimesYeMOTH(): String? {
        //可以方便地修改日期格式
        return SimpleDateFormat("yyyy-MM--dd HH:mm").format(Date()).toString()
    }
    // 传入秒
    //按规律拆分时间 有多少 小时 、 多少 分钟,有多少秒
     fun timeConversion (time:Int):String{
        var hour=0;
        var minutes=0;
        // The remainder after whole hours; it is used as the leftover seconds only when time
        // exceeds 3600.
        var second=time%3600;
        // Exactly 3600 takes the else branch and gives 60:00, while 3630 gives hour 1 with 30
        // leftover seconds, printed 01:00:30.
        if (time > 3600)
        {
            hour=time/3600;
            if (second != 0)
            {

                if (second >= 60)
                {
                    minutes = second/60;
                    second = second% 60;
                    if (second == 0)
                    {
                        second = 0;
                    }
                }
            }
            else
            {
                minutes = 0;
                second = 0;
            }
        }
        else
        {
            minutes = time/60;
            second = time%60;
            if (second == 0)
            {
                second = 0;
            }
        }
        // Each part is zero-padded to two digits, and the hour part and its colon appear only when
        // hour is above zero, so 125 gives 02:05.
        return (if (hour > 0) "$hour".let { if (hour<10)"0"+hour else hour }.toString() + ":" else "") + "$minutes".let { if (minutes<10)"0"+minutes else minutes }.toString() +":"+"$second".let { if (second<10)"0"+second else second }.toString()


    }
    /**
     * 对时长格式化
     * @param duration
     * @return
     */
    fun timeParse(duration: Long): String? {
        var time: String? = null
        // Integer division truncates, so 150000 ms gives "2".
        val minute: Long = duration / 60000
        time = minute.toInt().toString()
        return time
    }

}
