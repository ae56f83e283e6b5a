/*
 * Confirmation screen shown after publishing: it reads the order id from its launch intent, runs a
 * permission check, and offers buttons back to the home page or to that goods' details.
 */
package com.example.tanwanmaoproject.ui.fragment.main

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.base.AppManager
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivitySuccessfullypublishedBinding
import com.example.tanwanmaoproject.ui.MainActivity
import com.example.tanwanmaoproject.ui.fragment.home.GoodsDetailsActivity
import com.example.tanwanmaoproject.utils.PermissionViewUtil

/**
 * 发布成功
 */
class SuccessfullyPublishedActivity : BaseVmActivity<ActivitySuccessfullypublishedBinding, BaseViewModel>() {

    private var oderId = ""

    companion object {
        /**
         * A null oderId is put as a null extra, which initView turns into text.
         */
        fun startIntent(mContext: Context, oderId: String? = null) {
            Intent(mContext, SuccessfullyPublishedActivity::class.java).apply {
                putExtra("oderId", oderId)
            }.also(mContext::startActivity)
        }
    }

    override fun getViewBinding(): ActivitySuccessfullypublishedBinding =
            ActivitySuccessfullypublishedBinding.inflate(layoutInflater)


    override fun initView() {
        // A missing extra becomes the text "null", since toString is called on a nullable String.
        oderId = intent.getStringExtra("oderId").toString()

        PermissionViewUtil.permissionRequestCheck()
    }

    override fun setListener() {
        mBinding.apply {
            tvHomePage.setOnClickListener {
                // Passes MainActivity to AppManager's finishOtherActivity to get back to the home
                // page.
                AppManager.instance?.finishOtherActivity(MainActivity::class.java)
            }

            // Opens details for the stored oderId, with an empty string as the third argument.
            tvGoodsDetails.setOnClickListener {
                //跳转到 商品详情
                GoodsDetailsActivity.startIntent(this@SuccessfullyPublishedActivity, oderId, "")
            }
        }
    }

    override fun viewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

}
