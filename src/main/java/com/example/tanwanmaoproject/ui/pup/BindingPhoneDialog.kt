/*
 * Dialog for binding a phone number. The code button checks the number, starts a 60-second
 * countdown with itself disabled, and calls onYesClick. The commit button checks the number and
 * the code, then calls onNoClick. The caller sets both listeners and dismisses the dialog after a
 * successful bind; dismiss also cancels the countdown.
 */
package com.example.tanwanmaoproject.ui.pup

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import com.example.tanwanmaoproject.databinding.DialogBingdingPhoneBinding
import com.yechaoa.yutilskt.ToastUtil

/**
 * 绑定手机号对话框。获取验证码走 onYesOnclickListener，提交绑定走 onNoOnclickListener；
 * 绑定成功后由调用方 dismiss
 */
class BindingPhoneDialog(context: Context) : Dialog(context) {

    private val binding = DialogBingdingPhoneBinding.inflate(LayoutInflater.from(context))
    private var noOnclickListener: onNoOnclickListener? = null
    private var yesOnclickListener: onYesOnclickListener? = null

    /** 验证码 60 秒后可重发 */
    private val timer = object : CountDownTimer(60 * 1000L, 1000) {
        // Called about once a second with the time left; for example, 42000 ms left shows
        // "42s后重发".
        override fun onTick(millisUntilFinished: Long) {
            binding.tvMsgCode.text = "${millisUntilFinished / 1000}s后重发"
        }

        // This is the only place the code button is enabled again.
        override fun onFinish() {
            binding.tvMsgCode.isEnabled = true
            binding.tvMsgCode.text = "重新获取"
        }
    }

    fun setNoOnclickListener(onNoOnclickListener: onNoOnclickListener) {
        noOnclickListener = onNoOnclickListener
    }

    fun setYesOnclickListener(onYesOnclickListener: onYesOnclickListener) {
        yesOnclickListener = onYesOnclickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding.tvMsgCode.setOnClickListener {
            val phone = binding.edPhone.text.toString().trim()
            // Only the length is checked: any 11 characters left after trimming pass.
            if (phone.length != 11) {
                ToastUtil.show("请输入正确的手机号")
                return@setOnClickListener
            }
            // Disabling the button before the timer starts stops a second tap from restarting the
            // countdown. The countdown runs whether or not the code request succeeds.
            binding.tvMsgCode.isEnabled = false
            timer.start()
            yesOnclickListener?.onYesClick(phone)
        }
        binding.tvCommit.setOnClickListener {
            val phone = binding.edPhone.text.toString().trim()
            val code = binding.edCode.text.toString().trim()
            if (phone.length != 11) {
                ToastUtil.show("请输入正确的手机号")
                return@setOnClickListener
            }
            if (code.isEmpty()) {
                ToastUtil.show("请输入验证码")
                return@setOnClickListener
            }
            // If no listener is set, a valid tap does nothing.
            noOnclickListener?.onNoClick(phone, code)
        }
    }

    override fun dismiss() {
        // Cancelling here stops the ticks from updating the views after the dialog closes.
        timer.cancel()
        super.dismiss()
    }

    /** 提交绑定 */
    fun interface onNoOnclickListener {
        fun onNoClick(phone: String, code: String)
    }

    /** 获取验证码 */
    fun interface onYesOnclickListener {
        fun onYesClick(phone: String)
    }
}
