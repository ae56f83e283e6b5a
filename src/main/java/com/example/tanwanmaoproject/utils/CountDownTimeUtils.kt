/*
 * Runs one shared countdown with one-second ticks. startTimer cancels any running timer and
 * converts seconds to milliseconds, then forwards each tick and the finish to the listener;
 * onDestroyTime stops the countdown.
 */
package com.example.tanwanmaoproject.utils

import android.os.CountDownTimer
import java.math.BigDecimal

object CountDownTimeUtils {
    public interface OnClickTimerListener {
        public fun onCurrentTime(second: Int)
        public fun onEndTimer()//倒计时结束
    }

    /**
     * Shared by every caller, so a new start replaces the previous countdown.
     */
    private var timer: CountDownTimer? = null

    /**
     * @param timeAll 倒计时总秒数
     */
    public fun startTimer(timeAll: Long, clickTimer: OnClickTimerListener?) {

        timer?.cancel()//如果 timer不为空，先取消然后给 timer 重新赋值
        timer = null
        val decimal = BigDecimal.valueOf(timeAll)
        val decimal1 = decimal.multiply(BigDecimal.valueOf(1000))
        // A total of 5 seconds becomes 5000 ms here.
        timer = object : CountDownTimer(decimal1?.toLong() ?: 0L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds left, truncated, so 9980 ms reports 9.
                clickTimer?.onCurrentTime((millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                clickTimer?.onEndTimer()
            }
        }
        timer?.start()
    }

    //销毁计时的方法
    fun onDestroyTime() {
        timer?.cancel()
        timer = null

    }

    public fun textCommitCode(){
        println("测试题提交代码成功")
    }


}
