/*
 * Shows one system message whose title, time and body arrive as intent extras. startIntent builds
 * that intent, so its extra keys must match the ones initView reads.
 */
package com.example.tanwanmaoproject.ui.fragment.message

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivitySystemBinding

class SystemActivity : BaseVmActivity<ActivitySystemBinding, BaseViewModel>() {

    private var stTitle = ""



    private var stTime = ""
    private var stContext = ""

    override fun getViewBinding(): ActivitySystemBinding {
        return ActivitySystemBinding.inflate(layoutInflater)
    }

    override fun initView() {

        mBinding.myTitleBar.tvTitle.text = "系统消息"

        // These keys must stay identical to those written in startIntent, or the extras will not
        // be found.
        stTitle = intent.getStringExtra("stTitle").toString();
        stTime = intent.getStringExtra("stTime").toString();
        stContext = intent.getStringExtra("stContext").toString();

        mBinding.tvTopTitle.text = stTitle
        mBinding.tvTime.text = stTime
        mBinding.tvContext.text = stContext

    }

    /**
     * No screen-specific view model is needed, so the base one is supplied.
     */
    override fun viewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    companion object{

        // 启动方式
        fun startIntent(mContext: Context,stTitle: String, stTime: String, stContext: String) {
            val intent = Intent(mContext, SystemActivity::class.java)
            intent.putExtra("stTitle", stTitle)
            intent.putExtra("stTime", stTime)
            intent.putExtra("stContext", stContext)
            mContext.startActivity(intent)

        }
    }

}
