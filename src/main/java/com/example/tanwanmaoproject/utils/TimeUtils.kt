/*
 * Runs one shared countdown that reports the remaining time about every second, and wraps date
 * parsing and formatting from the blankj utilcode library. Starting a countdown cancels any
 * previous one, so only one runs at a time.
 */
package com.example.tanwanmaoproject.utils

import android.os.CountDownTimer
import java.text.DateFormat
import java.text.ParseException

object TimeUtils {
    private var timer : CountDownTimer ?= null
    fun startTime(millisInFuture:Long,onClickTime: OnClickTime?){
        // Stops the earlier countdown so its callbacks can no longer fire alongside the new one.
        timer?.cancel()
        timer = null
        // onTick receives the milliseconds still left, starting near millisInFuture, and onFinish
        // runs once when time is up.
        timer = object : CountDownTimer(millisInFuture, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                onClickTime?.cuuTime(millisUntilFinished)
            }

            override fun onFinish() {
                onClickTime?.onFinish()
            }
        }
        timer?.start()
    }
    fun onDestroyTime(){
        timer?.cancel()
        timer = null
    }
    fun isToday(time: String?, format: DateFormat): Boolean {
        return com.blankj.utilcode.util.TimeUtils.isToday(
            com.blankj.utilcode.util.TimeUtils.string2Millis(time, format)
        )
    }

    /**
     * Returns -1 when parsing fails, so isToday sees a 1970 instant and returns false.
     */
    fun string2Millis(time: String?, format: DateFormat): Long {
        try {
            return format.parse(time).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return -1
    }
    fun millis2String(millis: Long, pattern: String): String {
        return com.blankj.utilcode.util.TimeUtils.millis2String(
            millis,
            com.blankj.utilcode.util.TimeUtils.getSafeDateFormat(pattern)
        )
    }
    interface  OnClickTime{
        fun cuuTime(millisUntilFinished:Long)
        fun onFinish()
    }
}
