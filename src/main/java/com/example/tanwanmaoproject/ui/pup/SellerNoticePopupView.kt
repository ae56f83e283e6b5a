/*
 * Shows a centered seller-notice dialog whose confirm button stays inactive through a five-second
 * countdown. The notice text is colored phrase by phrase. The timer is built with the instance,
 * started at the end of initPopupContent, and cancelled when it finishes or the popup is
 * destroyed. Only when the countdown ends does tvCenter become selected, which lets a click call
 * conterCommit and then dismiss.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import com.example.tanwanmaoproject.R
import com.lxj.xpopup.core.CenterPopupView
import com.lxj.xpopup.util.XPopupUtils
import com.tencent.qcloud.tuikit.tuichat.util.StringColorUtil

//    卖家须知弹框
class SellerNoticePopupView(
    mContext: Context,
    var onClickCommit: OnClickCommit
) :
    CenterPopupView(mContext) {

    private var tvMsg: TextView? = null
    /**
     * The keys of the color map in initPopupContent are fragments of this text, so edits here
     * should be kept in step with them.
     */
    var stContext = ("1.签署协议：您在买号猫平台出售游戏账号需要（包括但不限于：身份信息、紧急联系人信息、实名收款账号信息）。\n" +
        "\n" +
            "2.诚信须知：您的账号被买家下单后，如存在不交付的行为，默认您有违诚信，平台会下架并联系其他平台拉黑处理该账号。\n" +
            "（账号在其他平台已出，请务必及时下架产品，避免产生不必要的纠纷）\n" +
            "\n" +
            "3.响应时间：在您设置的方便交易时间内，如过期未响应导致交易取消，平台会下架您的商品。如存在严重恶劣的故意不回应行为，平台联系其他平台拉黑处理您的账号。\n" +
            "\n" +
            "4.账号交付：如因您个人原因无法正常交付账号，由买卖双方协商处理，未出协商一致结果之前，平台不接受任何理由取消交易。\n" +
            "\n")

    override fun getMaxWidth(): Int {
        // A maxWidth of 0 means none was set, so the dialog is capped at 90% of the app width; for
        // example, 1080 px gives 972.
        return if (popupInfo.maxWidth == 0) (XPopupUtils.getAppWidth(context) * .9f).toInt() else popupInfo.maxWidth
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popupview_sellernotice
    }
    //倒计时5秒，结束后同意按钮才可点击
    private var timer: CountDownTimer? = object : CountDownTimer((5 * 1000).toLong(), 1000) {
        override
        fun onTick(diff: Long) {
            // diff is the remaining time in milliseconds, and integer division turns it into whole
            // seconds; for example, 3990 ms shows 3.
            findViewById<TextView>(R.id.tvCenter).setText("我已阅读并同意(" + diff/1000 +")")

        }

        override
        fun onFinish() {
            findViewById<TextView>(R.id.tvCenter).setText("我已阅读并同意")
            // The selected state is the flag the click listener checks before it accepts a
            // confirm.
            findViewById<TextView>(R.id.tvCenter).isSelected = true
            cancelTimer()
        }
    }



    override fun initPopupContent() {
        super.initPopupContent()

        // Maps each phrase to the color resource it is painted with.
        val map =  HashMap<String, Int>()
        map["1.签署协议："] = R.color.color_333333
        map["您在买号猫平台出售游戏账号需要（包括但不限于：身份信息、紧急联系人信息、实名收款账号信息）。"] = R.color.color_666666
        map["2.诚信须知："] = R.color.color_333333
        map["您的账号被买家下单后，如存在不交付的行为，默认您有违诚信，平台会下架并联系其他平台拉黑处理该账号。"] = R.color.color_F94417
        map["（账号在其他平台已出，请务必及时下架产品，避免产生不必要的纠纷）"] = R.color.color_666666
        map["3.响应时间："] = R.color.color_333333
        map["在您设置的方便交易时间内，如过期未响应导致交易取消，平台会下架您的商品。如存在严重恶劣的故意不回应行为，平台联系其他平台拉黑处理您的账号"] = R.color.color_666666
        map["4.账号交付："] = R.color.color_333333
        map["如因您个人原因无法正常交付账号，由买卖双方协商处理，"] = R.color.color_666666
        map["未出协商一致结果之前，平台不接受任何理由取消交易。"] = R.color.color_F94417


        findViewById<TextView>(R.id.tvCenter).setOnClickListener {
            // Clicks are ignored until onFinish has marked the button selected.
            if(!findViewById<TextView>(R.id.tvCenter).isSelected)return@setOnClickListener
            onClickCommit.conterCommit()
            dismiss()
        }

        findViewById<TextView>(R.id.textView152).text = "卖家须知"

        tvMsg = findViewById(R.id.tvMsg)
        tvMsg?.text = stContext
        val stringColorUtil = StringColorUtil(context)
        // The plain text is passed in with the map, and the colored result then replaces the
        // TextView content.
        stringColorUtil.fillColorByStr(tvMsg?.text.toString(),map)
        tvMsg?.text = stringColorUtil.getResult()
        timer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stopping the timer here keeps ticks from touching views after the popup is destroyed.
        cancelTimer()
    }

    interface OnClickCommit {
        fun conterCommit()
    }


    fun cancelTimer() {
        timer?.cancel()
    }
}
