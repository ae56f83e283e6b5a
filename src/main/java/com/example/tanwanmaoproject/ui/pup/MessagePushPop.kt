/*
 * Shows a banner popup previewing a conversation taken from the Tencent IM conversation list: its
 * title, a one-line summary of its last message and its avatar. The constructor inflates the
 * layout, wires touch handling and starts the conversation query at once. The query callback fills
 * the views and starts a five-second timer that closes the popup. Closing is gated by canDimiss,
 * so the overridden dismiss does nothing until a swipe or the timer sets it. Lifting a finger on
 * the banner opens the chat for the conversation stored by the query.
 */
package com.example.tanwanmaoproject.ui.pup

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.utils.GlideUtils
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.util.ScreenUtil
import com.tencent.qcloud.tuikit.tuichat.bean.BaseMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.BuyAwaitingPaymentMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.CancelQuotationMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.FraudPreventionTipsBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.GoodsMessage302Bean
import com.tencent.qcloud.tuikit.tuichat.bean.message.GoodsMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.MaiJiaQueRenZhangMiMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.MerchantChangingMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.PayStatusMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.QueRenHuanBangMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.QueRenMiMaMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.QuotationSellerTimeoutMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.QuotationTimeoutMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.RecyclerRevocationMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.SellAwaitingPaymentMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.SubmitQuotationCardBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.SuspendQuotationMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TheRecipientHasPaidMessage
import com.tencent.qcloud.tuikit.tuichat.bean.message.TransactionFailedMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.UpSubmitQuotationCardBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.WaitingForCustomerServiceMessageBean
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.ConversationUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MessagePushPop : PopupWindow {
    private var llNewPush: LinearLayout? = null
    private var tvTittle: TextView? = null
    private var tvContent: TextView? = null
    private var ivHeader: RoundedImageView? = null
    /**
     * Only ever set to true, by a swipe or by the timed close; while false, every dismiss call is
     * ignored.
     */
    var canDimiss = false
    /**
     * Integer y of the first ACTION_MOVE, with 0 meaning not yet recorded, so a first move whose y
     * truncates to 0 is recorded again on the next move.
     */
    var firstY: Int = 0
    /**
     * Declared val and false, so the avatar is loaded on every successful query.
     */
    val hasHeaderSet = false
    /**
     * Null until onSuccess assigns it, so a touch before the query answers passes null to
     * startChatActivity.
     */
    var conversationInfo: ConversationInfo?=null
    /**
     * Timers launched here resume on the main thread, so they can read isShowing and call dismiss
     * directly.
     */
    val coroutineScope = CoroutineScope(Dispatchers.Main)

    constructor(ctx: Context) : super(ctx) {
        init(ctx)
    }

    override fun dismiss() {
        // Because of this gate, the timer and swipe paths must set canDimiss before calling
        // dismiss.
        if (canDimiss) {
            super.dismiss()
        }
    }

    private fun init(ctx: Context) {
        val inflater = LayoutInflater.from(ctx)
        // The view is inflated without a parent, and the popup is stretched to the full screen
        // width just below.
        contentView = inflater.inflate(R.layout.popupview_msg_push, null)
        width = ScreenUtil.getScreenWidth(ctx)
        llNewPush = contentView?.findViewById(R.id.llNewPush)
        tvTittle = contentView?.findViewById(R.id.tvTittle)
        tvContent = contentView?.findViewById(R.id.tvContent)
        ivHeader = contentView?.findViewById(R.id.ivHeader)
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(ColorDrawable(0))
        setLisenter()
        // Every new instance runs its own query, so the views are empty until the callback fills
        // them.
        showNewPush()
    }

    private fun setLisenter() {
        llNewPush?.setOnClickListener { TUIConversationUtils.startChatActivity(conversationInfo) }
        // The listener returns true for every event, so the view's own click handling never
        // receives them and the chat is opened from ACTION_UP instead.
        llNewPush?.setOnTouchListener(OnTouchListener { _, event ->
            when(event.action){
                // This also runs when the finger lifts at the end of a swipe, so a swipe both
                // closes the popup and opens the chat.
                MotionEvent.ACTION_UP -> {
                    TUIConversationUtils.startChatActivity(conversationInfo)

                }
                MotionEvent.ACTION_MOVE -> {
                    if (firstY == 0) firstY = event.y.toInt()
                    // For example, a first move at y=40 records 40; a later move at y=41 differs
                    // and closes the popup, while further moves at 40 do nothing.
                    if (event.y.toInt() != firstY) {
                        canDimiss = true
                        dismiss()
                    }
                }
            }
            true
        })
    }

    /**
     * Maps a custom message type to a message bean whose display string is used as the preview.
     * Types 0 and unknown types parse the last message through ChatMessageParser. The pay-status
     * groups build a PayStatusMessageBean fed with the last message. Every other listed type
     * returns a new bean without message data. Requires conversationInfo to be set, as each !!
     * throws on null; it is only called from onSuccess after that assignment.
     */
    private fun getCustomMessage(jsonMsgType: Int): TUIMessageBean{
        Log.e("当前状态", "getCustomMessage: type = ${jsonMsgType}", )
        when (jsonMsgType) {
            0 -> return ChatMessageParser.parseCustomMessage(conversationInfo!!.lastMessage)
            100 -> return MaiJiaQueRenZhangMiMessageBean()
            500 -> return WaitingForCustomerServiceMessageBean()
            300 -> return GoodsMessageBean()
            301 -> return FraudPreventionTipsBean()
            200 -> return QueRenMiMaMessageBean()
            201 -> return QueRenHuanBangMessageBean()
            400 -> return SubmitQuotationCardBean()
            302 -> return GoodsMessage302Bean()
            601,602,603,604 ->{
                val bean = PayStatusMessageBean()
                bean.onProcessMessage(conversationInfo!!.lastMessage)
                return bean
            }
            701,702,703,704 ->{
                val bean = PayStatusMessageBean()
                bean.onProcessMessage(conversationInfo!!.lastMessage)
                return bean
            }
            607,608,707,708 ->{
                val bean = PayStatusMessageBean()
                bean.onProcessMessage(conversationInfo!!.lastMessage)
                return bean
            }
            402 -> return BuyAwaitingPaymentMessageBean()
            401 -> return UpSubmitQuotationCardBean()
            403 -> return SellAwaitingPaymentMessageBean()
            404 -> return SuspendQuotationMessageBean()
            405 -> return TheRecipientHasPaidMessage()
            406 -> return CancelQuotationMessageBean()
            407 -> return RecyclerRevocationMessageBean()
            408 -> return MerchantChangingMessageBean()
            409 -> return TransactionFailedMessageBean()
            410 -> return QuotationTimeoutMessageBean()
            411 -> return QuotationSellerTimeoutMessageBean()
            else -> return ChatMessageParser.parseCustomMessage(conversationInfo!!.lastMessage)
        }
    }

    fun showNewPush(){
        // Asks for the first page of up to ten conversations starting at position 0 and keeps only
        // the first converted entry.
        V2TIMManager.getConversationManager().getConversationList(0,10,object : V2TIMValueCallback<V2TIMConversationResult?>{
            override fun onSuccess(result: V2TIMConversationResult?) {
                conversationInfo = ConversationUtils.convertV2TIMConversationList(result?.conversationList)[0]

                llNewPush?.visibility = View.VISIBLE
                tvTittle?.text = conversationInfo?.title
                // Plain text is used as the preview when present; the checks below run only when
                // it is null or empty.
                var content = conversationInfo?.lastMessage?.textElem?.text
                if (TextUtils.isEmpty(content)){
                    //自定义消息内容，按照包含customElem进行判断
                    val isCustUrlMessage = (conversationInfo?.lastMessage?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM)
                    if (isCustUrlMessage) {
                        // The custom payload bytes are decoded as UTF-8 JSON, and only msgType is
                        // read from it through BaseMessageBean.
                        val jsonMsg = conversationInfo?.lastMessage?.customElem?.data?.toString(
                            Charsets.UTF_8
                        )
                        val jsonMsgType = Gson().fromJson(jsonMsg, BaseMessageBean::class.java).msgType.toInt()
                        val customMessage = getCustomMessage(jsonMsgType)

                        // An empty display string from the chosen bean falls back to a fixed
                        // system-notice text.
                        if (!TextUtils.isEmpty(customMessage?.onGetDisplayString()))
                            content = customMessage?.onGetDisplayString()
                        else content = "【系统通知】 您有新的消息"

                    }
                    // Element types 5 and 3 get fixed video and image labels; these checks run
                    // after the custom branch and overwrite content when they match.
                    val isVideoMessage = conversationInfo?.lastMessage?.elemType == 5
                    if (isVideoMessage) {
                        content = " [视频] "
                    }
                    val isImageMessage = conversationInfo?.lastMessage?.elemType == 3

                    if (isImageMessage) {
                        content = " [图片] "
                    }
                }
                // If no branch set content, it stays null and the TextView shows nothing.
                tvContent?.text = content

                if (!hasHeaderSet) {
                    val iconPath = conversationInfo?.iconPath
                    // With no icon path, a bundled default image is loaded; otherwise the remote
                    // path is loaded, with the same placeholder in both cases.
                    if (TextUtils.isEmpty(iconPath)) {
                        ivHeader?.let {
                            GlideUtils.loadLocalCustomPic(
                                it,
                                R.mipmap.group_push_default,
                                R.mipmap.loading_holder_header
                            )
                        }
                    } else {
                        ivHeader?.let {
                            if (iconPath != null) {
                                GlideUtils.loadCustomPic(
                                    it,
                                    iconPath,
                                    R.mipmap.loading_holder_header
                                )
                            }
                        }
                    }
                }
                // Closes the popup five seconds after the data arrives, but only if it is still
                // showing; the flag is set first so the gated dismiss goes through.
                coroutineScope.launch {
                    delay(5000)
                    if (isShowing){
                        canDimiss = true
                        dismiss()
                    }
                }
            }

            // A failed query still starts the same five-second close, so a popup shown with empty
            // views does not stay on screen.
            override fun onError(code: Int, desc: String) {
                coroutineScope.launch {
                    delay(5000)
                    if (isShowing){
                        canDimiss = true
                        dismiss()
                    }
                }
            }

        })

    }



}
