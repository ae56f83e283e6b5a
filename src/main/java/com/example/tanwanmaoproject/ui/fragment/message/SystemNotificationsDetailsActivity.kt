/*
 * Shows the time, title and content of one system message. The message is passed in whole as a
 * Serializable extra rather than fetched, so the plain BaseViewModel is enough.
 */
package com.example.tanwanmaoproject.ui.fragment.message

import android.app.Activity
import android.content.Intent
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.UserQryMsgListRecordBean
import com.example.tanwanmaoproject.databinding.ActivitySystemnotificationsdetailsBinding

class SystemNotificationsDetailsActivity : BaseVmActivity<ActivitySystemnotificationsdetailsBinding, BaseViewModel>() {
    private var itemBean: UserQryMsgListRecordBean? = null
    override fun getViewBinding(): ActivitySystemnotificationsdetailsBinding {
        return ActivitySystemnotificationsdetailsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "系统消息"
    }

    override fun initData() {
        // The key "itemBean" must match the one in startIntent. Without the extra, the cast yields
        // null and the three text views are set to null, which Android shows as empty text.
        itemBean = intent.getSerializableExtra("itemBean") as UserQryMsgListRecordBean?
        mBinding.tvTime.text = itemBean?.createTime
        mBinding.tvStatus.text = itemBean?.title
        mBinding.tvContexTitle.text = itemBean?.content
    }

    override fun viewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    companion object {
        fun startIntent(mActivity: Activity, itemBean: UserQryMsgListRecordBean) {
            val intent = Intent(mActivity, SystemNotificationsDetailsActivity::class.java)
            intent.putExtra("itemBean", itemBean)
            // The screen is started for result with request code 102, but nothing in this class
            // sets a result.
            mActivity.startActivityForResult(intent, 102)
        }
    }
}
