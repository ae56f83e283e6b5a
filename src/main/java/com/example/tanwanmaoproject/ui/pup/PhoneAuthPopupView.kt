/*
 * Collects a phone number and SMS code in a centered popup and passes them to the caller through
 * OnClickListener. Tapping the code button checks the number, disables the button, starts a
 * 60-second countdown and calls onMsgCode. The countdown relabels that button each second and
 * re-enables it at the end. Tapping commit checks both fields and calls onCenter, and the timer is
 * cancelled when the popup is destroyed.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.CenterPopupView
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

class PhoneAuthPopupView(mContext: Context, var onClickListener: OnClickListener) :
    CenterPopupView(mContext) {

    override fun onDestroy() {
        super.onDestroy()
        cancelTimer()
    }

    override fun initPopupContent() {
        super.initPopupContent()
        val tvMsgCode = findViewById<TextView>(R.id.tvMsgCode)
        val tvCommit = findViewById<TextView>(R.id.tvCommit)
        val edPhone = findViewById<EditText>(R.id.edPhone)
        val edCode = findViewById<EditText>(R.id.edCode)
        findViewById<TextView>(R.id.tvMsgCode).setOnClickListener {
            val s = findViewById<EditText>(R.id.edPhone).text.toString()
            // Only length is checked, so any text of 11 or more characters passes and a
            // 10-character entry is rejected.
            if (s.equals("") || s.length < 11) {
                ToastUtil.show("请输入正确的手机号")
            } else {
                findViewById<TextView>(R.id.tvMsgCode).isEnabled = false
                // timer is only assigned at its declaration and cancel does not clear it, so a
                // later tap restarts the same countdown.
                timer!!.start()
                YUtils.hideLoading()
                ToastUtil.show("短信发送成功")
                onClickListener.onMsgCode(s)
            }
        }
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            val phone = findViewById<EditText>(R.id.edPhone).text.toString()
            val code = findViewById<EditText>(R.id.edCode).text.toString()
            if (phone.equals("") || phone.length < 11) {
                ToastUtil.show("请输入正确的手机号")
            } else if (code.equals("") || code.length < 6) {
                ToastUtil.show("请输入验证码")
            } else {

                onClickListener.onCenter(phone, code)

            }
        }
        val inputWatcher = object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // The selected state only shows that both fields are non-empty, and the commit
                // click still runs the full checks.
                tvCommit.isSelected =
                    edPhone.text.toString().length > 0 && edCode.text.toString().length > 0
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        }
        edPhone.addTextChangedListener(inputWatcher)
        edCode.addTextChangedListener(inputWatcher)

    }

    /**
     * Counts down 60 seconds in 1-second ticks, and integer division drops the remainder, so a
     * diff near 59999 ms shows 59s.
     */
    private var timer: CountDownTimer? = object : CountDownTimer(1000 * 60, 1000) {
        override fun onTick(diff: Long) {
            findViewById<TextView>(R.id.tvMsgCode).isSelected = true
            findViewById<TextView>(R.id.tvMsgCode).text = "重新获取" + diff / 1000 + "s"
        }

        override fun onFinish() {
            findViewById<TextView>(R.id.tvMsgCode).isEnabled = true
            findViewById<TextView>(R.id.tvMsgCode).text = "重新发送"
            cancelTimer()
        }
    }

    fun cancelTimer() {
        timer?.cancel()


    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_phoneauth
    }

    interface OnClickListener {
        fun onCenter(phone: String, code: String)
        fun onMsgCode(phone: String)
        //定义个接口
    }

}
