/*
 * Shows the message tab. refresh() runs on every resume and every time the fragment is unhidden;
 * it toggles the enable-notifications banner and reinitialises the conversation list. The system
 * and transaction entries open their pages only when MySPUtils holds user info, and otherwise send
 * the user to login. Clearing all conversations first asks for confirmation, then pages through
 * the IM conversation list 100 at a time and deletes every conversation it finds.
 */
package com.example.tanwanmaoproject.ui.fragment.message

import android.content.Intent
import android.view.View
import androidx.core.app.NotificationManagerCompat
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmFragment
import com.example.tanwanmaoproject.databinding.FragmentMessageBinding
import com.example.tanwanmaoproject.databinding.ViewMessageEntriesBinding
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.ui.pup.CompletePopUpView
import com.example.tanwanmaoproject.utils.Utils
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.yechaoa.yutilskt.ToastUtil

/**
 * 首页"消息"标签：通知权限提示、系统消息和交易消息入口、IM 会话列表（点开进入聊天），
 * 标题栏右侧清空全部会话
 */
class MessageFragment : BaseVmFragment<FragmentMessageBinding, BaseViewModel>() {

    /**
     * Bound in initView; this is lateinit, so the entry click listeners throw if they run before
     * that bind.
     */
    private lateinit var entriesBinding: ViewMessageEntriesBinding

    override fun getViewBinding(): FragmentMessageBinding {
        return FragmentMessageBinding.inflate(layoutInflater)
    }

    override fun viewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "消息"
        //标签页没有返回
        mBinding.myTitleBar.ivBack.visibility = View.GONE
        // Binds the views found under R.id.llMessageEntries inside this fragment's root, so the
        // entry rows can be reached through their own binding.
        entriesBinding = ViewMessageEntriesBinding.bind(mBinding.root.findViewById(R.id.llMessageEntries))
    }

    override fun setListener() {
        //去开启通知
        mBinding.myToOpen.setOnClickListener {
            Utils.gotoAppSettingPage(requireActivity())
        }
        //系统消息
        entriesBinding.clSystemMessage.setOnClickListener {
            // A null user info counts as logged out, for both entries.
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(requireContext())  //去登录
            } else {
                startActivity(Intent(requireContext(), SystemNotificationsActivity::class.java))
            }
        }
        //交易消息
        entriesBinding.clTransactionMessage.setOnClickListener {
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(requireContext())  //去登录
            } else {
                startActivity(Intent(requireContext(), TransactionMessageActivity::class.java))
            }
        }
        //清空全部会话
        mBinding.myTitleBar.ivCleanAllMessage.setOnClickListener {
            // The first lambda runs on confirm and starts the deletion; the second, for cancel,
            // does nothing.
            XPopup.Builder(requireContext())
                .asCustom(CompletePopUpView(requireContext(), "确定清空全部会话吗？", "清空", "取消", {
                    cleanAllConversation()
                }, {
                }))
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume and onHiddenChanged together cover coming back from another activity and
        // switching back to this tab while the fragment was only hidden.
        refresh()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) refresh()
    }

    /**
     * 通知被关掉时显示开启提示；重新拉取会话列表
     */
    private fun refresh() {
        // Checked on every refresh, so the banner goes away once the user turns notifications on
        // in settings and returns.
        val enabled = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        mBinding.myPermission.visibility = if (enabled) View.GONE else View.VISIBLE
        mBinding.conversationLayout.initDefault()
    }

    /**
     * 删除当前用户的全部会话，删完后会话列表自己刷新
     */
    private fun cleanAllConversation() {
        // Starts at seq 0 with a page size of 100; the same callback object also receives every
        // later page.
        V2TIMManager.getConversationManager().getConversationList(0, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(result: V2TIMConversationResult) {
                // Any empty page shows this toast and stops paging, including a page after the
                // first.
                if (result.conversationList.isEmpty()) {
                    ToastUtil.show("暂无会话")
                    return
                }
                result.conversationList.forEach {
                    // Deletions start one per conversation without waiting on each other; a
                    // failure only shows a toast and does not stop the rest.
                    V2TIMManager.getConversationManager().deleteConversation(it.conversationID, object : V2TIMCallback {
                        override fun onSuccess() {}
                        override fun onError(code: Int, desc: String) {
                            ToastUtil.show(desc)
                        }
                    })
                }
                // The next page is requested from nextSeq while earlier deletions may still be
                // running; passing this sends that page through the same onSuccess.
                if (!result.isFinished) {
                    V2TIMManager.getConversationManager().getConversationList(result.nextSeq, 100, this)
                }
            }

            // A failed page fetch stops the paging, but deletions already started carry on.
            override fun onError(code: Int, desc: String) {
                ToastUtil.show(desc)
            }
        })
    }
}
