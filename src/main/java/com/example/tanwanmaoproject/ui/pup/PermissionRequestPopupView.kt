/*
 * Shows a centered popup built from popup_permission_alert, fills in a fixed title, body, button
 * labels and top image, then waits for a tap. Only the open button calls the supplied
 * PermissionListener; both cancel views just close the popup.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.CenterPopupView

class PermissionRequestPopupView(val mContext: Context, var permissionListener: PermissionListener) :
    CenterPopupView(mContext) {
    override fun getImplLayoutId(): Int {
        return R.layout.popup_permission_alert
    }

    override fun initPopupContent() {
        super.initPopupContent()
        Log.e("当前状态","initPopupContent")
        val tvCancel = findViewById<TextView>(R.id.tvCancel)
         val tvRealCancel = findViewById<TextView>(R.id.tvRealCancel)
        val tvOpen = findViewById<TextView>(R.id.tvOpen)
        val tvContent = findViewById<TextView>(R.id.tvContent)
        val tvTittle = findViewById<TextView>(R.id.tvTittle)
        val ivTop = findViewById<ImageView>(R.id.ivTop)
        tvTittle.text = "打开通知，重要消息不错过"
        tvContent.text = "及时获取交易聊天消息、更快卖号，超值捡漏 请允许买号猫向您发送通知"
        tvCancel.text = "下次吧"
        tvOpen.text = "去打开"
        ivTop.setImageResource(R.mipmap.icon_open_permission_top)
        tvCancel?.setOnClickListener { dismiss() }
        // onCommit runs before dismiss, so the listener acts while the popup is still on screen.
        tvOpen?.setOnClickListener {
            permissionListener.onCommit()
            dismiss()
        }
        tvRealCancel?.setOnClickListener { dismiss() }
    }

    /**
     * Implemented by the caller to react when the user chooses to open notifications.
     */
    interface PermissionListener { //定义个接口
        fun onCommit()
    }
}
