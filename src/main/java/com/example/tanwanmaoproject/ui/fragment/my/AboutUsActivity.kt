/*
 * Shows the About Us screen with the app name and installed version; it needs no data, so it uses
 * the plain BaseViewModel and is opened through startIntent.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityAboutusBinding
import com.example.tanwanmaoproject.utils.AppUtils

class AboutUsActivity : BaseVmActivity<ActivityAboutusBinding, BaseViewModel>() {
    override fun getViewBinding() = ActivityAboutusBinding.inflate(layoutInflater)

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "关于我们"

        // The label joins the app name, " V" and the version name, so a version name of 1.2 reads
        // as the app name followed by " V1.2".
        mBinding.tvCodeBanBen.text = getString(R.string.app_name) + " V" + AppUtils.getVersionName(this)
    }

    override fun viewModelClass() = BaseViewModel::class.java

    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, AboutUsActivity::class.java))
        }
    }
}
