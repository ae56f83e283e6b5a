/*
 * Centre dialog that collects a real name and an ID number. Commit trims both, checks that the
 * name is not empty and that the ID has 15 or 18 characters, then dismisses and passes both
 * strings to the listener. Cancel dismisses without calling the listener.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.widget.EditText
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.CenterPopupView
import com.yechaoa.yutilskt.ToastUtil

/**
 * 实名认证弹窗：填写姓名和身份证号，校验通过后关闭并回传给页面提交
 */
class RealNameAuthenticationPopupView(
    mContext: Context,
    var onClickIDNumberListener: OnClickIDNumberListener
) : CenterPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_realnameauthentication
    }

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvCommit).setOnClickListener {
            // Both fields are read when commit is pressed, so the values are exactly what is typed
            // at that moment.
            val realName = findViewById<EditText>(R.id.edRealName).text.toString().trim()
            val idNumber = findViewById<EditText>(R.id.edIDNumber).text.toString().trim()
            // The name is checked first, so an empty name shows the name message even when the ID
            // is wrong too.
            if (realName.isEmpty()) {
                ToastUtil.show("请输入真实姓名")
                return@setOnClickListener
            }
            // 身份证号为 15 位或 18 位
            if (idNumber.length != 15 && idNumber.length != 18) {
                ToastUtil.show("请输入正确的身份证号")
                return@setOnClickListener
            }
            dismiss()
            onClickIDNumberListener.onBackCardNumber(realName, idNumber)
        }
    }

    interface OnClickIDNumberListener {
        fun onBackCardNumber(realName: String, IDNumber: String)
    }
}
