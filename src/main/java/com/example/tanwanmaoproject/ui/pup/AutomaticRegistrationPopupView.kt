/*
 * Bottom sheet for entering an SMS verification code, with a 60-second resend countdown. The
 * countdown runs on a main-looper Handler: each message shows the seconds left, decrements time
 * and posts the next message one second later. Once time goes negative, the resend button is
 * re-enabled. Resend, close and submit are forwarded to OnClickMessageListener, and the submitted
 * code is the last one the input view reported as complete.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.ImageView
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.BottomPopupView
import com.wynsbin.vciv.VerificationCodeInputView

class AutomaticRegistrationPopupView(
    val mContext: Context,val onClickMessageListener: OnClickMessageListener
) : BottomPopupView(mContext) {

   /**
    * Shows 60 down to 0 across 61 messages; after the 0 display it becomes -1, and the next
    * message ends the loop.
    */
   private var time = 60

   private var codeMessage: String? = null

    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Re-disabled on every tick so the button stays unclickable for the whole countdown.
            if (time >= 0) {
                setTimerText()
                findViewById<TextView>(R.id.tvTimer).isEnabled = false
            } else {
                findViewById<TextView>(R.id.tvTimer).isEnabled = true
                findViewById<TextView>(R.id.tvTimer).text = "重新发送"
                findViewById<TextView>(R.id.tvTimer)
                    .setTextColor(findViewById<TextView>(R.id.tvTimer).resources.getColor(R.color.color_0C91CA))
            }
        }
    }

    private fun setTimerText() {
        findViewById<TextView>(R.id.tvTimer).text = "${time}秒后再次发送"
        time--
        findViewById<TextView>(R.id.tvTimer).setTextColor(
            findViewById<TextView>(R.id.tvTimer).resources.getColor(
                R.color.color_999999
            )
        )
        // Each tick schedules the next. The chain stops only when handleMessage sees time below 0
        // or the queue is cleared.
        mHandler.sendEmptyMessageDelayed(0, 1000)
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tvTimer).setOnClickListener {
            // A resend restarts the countdown from 60.
            it.isEnabled = false
            time = 60
            // Queued ticks are removed first; otherwise two chains would run and the count would
            // drop twice per second.
            mHandler.removeCallbacksAndMessages(null)
            mHandler.sendEmptyMessage(0)
            onClickMessageListener.postSendSms()
        }
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onClickMessageListener.closeActivity()
            dismiss()
        }
        // Starts the first countdown as soon as the content is set up.
        mHandler.sendEmptyMessage(0)
        findViewById<VerificationCodeInputView>(R.id.vciv_code).setOnInputListener(object :
            VerificationCodeInputView.OnInputListener {
            override fun onInput() {

            }

            override fun onComplete(code: String?) {
                // A null code is ignored, so an earlier complete code is kept.
                code?.let {
                    codeMessage = it
                }
            }
        })


        /**
         * 提交验证码
         */
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            // If no code was ever completed, an empty string is submitted.
            onClickMessageListener.submitSmsCode(codeMessage?:"")
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        // onDismiss clears the queue, so showing again resumes the countdown from the saved time.
        // The hasMessages check avoids starting a second chain.
        if (time >= 0 && !mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessage(0)
        }
    }

    override fun onDismiss() {
        // Stops ticks from updating views while the sheet is not shown.
        mHandler.removeCallbacksAndMessages(null)
        super.onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_automatic_registration
    }
    /**
     * Callbacks to the host: submitting the code, requesting another SMS, and closing from the
     * close icon.
     */
    interface OnClickMessageListener {
        fun submitSmsCode(code: String)
        fun postSendSms()
        fun closeActivity()
    }
}
