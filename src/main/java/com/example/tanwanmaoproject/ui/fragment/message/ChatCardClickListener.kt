/*
 * Handles taps on chat messages by reading the custom element's bytes as UTF-8 JSON. A payload
 * with msgType "100" opens ConfirmAccountSecretActivity with the whole payload parsed as
 * MaiJiaQueRenZhangMiBean, and the method returns true. Every other message returns false.
 */
package com.example.tanwanmaoproject.ui.fragment.message

import android.content.Intent
import android.view.View
import com.example.tanwanmaoproject.ui.fragment.my.ConfirmAccountSecretActivity
import com.google.gson.Gson
import com.tencent.qcloud.tuikit.tuichat.bean.BaseMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.MaiJiaQueRenZhangMiBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.interfaces.ChatEventListener

/**
 * 聊天里点了自定义消息卡片：msgType 100（卖家确认账密）打开确认账密页，带上卡片里的 payId 和账密
 */
class ChatCardClickListener : ChatEventListener() {

    override fun onMessageClicked(view: View, messageBean: TUIMessageBean): Boolean {
        // A message with no custom element or no data returns false here, before any JSON parsing.
        val json = messageBean.v2TIMMessage?.customElem?.data?.toString(Charsets.UTF_8) ?: return false
        // The payload is parsed twice: first into BaseMessageBean only to read msgType, then in
        // full into the bean that is put in the extra.
        if (Gson().fromJson(json, BaseMessageBean::class.java).msgType != "100") return false
        val intent = Intent(view.context, ConfirmAccountSecretActivity::class.java)
        // The extra key "maiJiaQueRenZhangMiBean" must match the key ConfirmAccountSecretActivity
        // reads back.
        intent.putExtra("maiJiaQueRenZhangMiBean", Gson().fromJson(json, MaiJiaQueRenZhangMiBean::class.java))
        view.context.startActivity(intent)
        return true
    }
}
