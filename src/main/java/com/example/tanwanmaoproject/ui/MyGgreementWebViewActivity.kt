/*
 * Shows one of six agreement pages in a WebView, chosen by the "webType" string extra that
 * startIntent puts on the intent. initView reads that extra and enables JavaScript; initData then
 * sets the title bar text and loads the matching URL from SpConstant. initData relies on webType
 * already being set, so initView has to run first.
 */
package com.example.tanwanmaoproject.ui

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityMyggreementwebviewBinding
import com.tencent.qcloud.tuicore.util.SpConstant

class MyGgreementWebViewActivity :
    BaseVmActivity<ActivityMyggreementwebviewBinding, BaseViewModel>() {

    /**
     * Uses the plain BaseViewModel, since this screen keeps no state of its own.
     */
    override fun viewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }

    override fun getViewBinding(): ActivityMyggreementwebviewBinding {
        return ActivityMyggreementwebviewBinding.inflate(layoutInflater)
    }

    private var webType = ""
    override fun initView() {
        // The string template turns a missing extra into "null", which matches none of the
        // branches in initData.
        webType = "${intent.getStringExtra("webType")}"
        // Enabled here, before initData calls loadUrl, so the loaded pages can run scripts.
        mBinding.myWebView.settings.javaScriptEnabled = true
    }

    override fun initData() {
        // There is no else branch: any value other than "1" through "6" leaves the title unchanged
        // and loads no page.
        when(webType){
            "1" -> {
                mBinding.myTItleBar.tvTitle.text = "隐私协议"
                mBinding.myWebView.loadUrl(SpConstant.Privacy_Agreement_URL)
            }
            "2" -> {
                mBinding.myTItleBar.tvTitle.text = "用户协议"
                mBinding.myWebView.loadUrl(SpConstant.Privacy_UserAgreement_URL)
            }
            "3" -> {
                mBinding.myTItleBar.tvTitle.text = "商家开通协议"
                mBinding.myWebView.loadUrl(SpConstant.Privacy_merchant_opening_agreement_URL)
            }
            "4" -> {
                mBinding.myTItleBar.tvTitle.text = "商家承诺函"
                mBinding.myWebView.loadUrl(SpConstant.Privacy_merchant_commitment_URL)
            }
            "5" -> {
                mBinding.myTItleBar.tvTitle.text = "账号转让协议"
                mBinding.myWebView.loadUrl(SpConstant.Privacy_account_transfer_agreement_URL)
            }
            "6" -> {
                mBinding.myTItleBar.tvTitle.text = "虚拟物品租赁协议"
                mBinding.myWebView.loadUrl(SpConstant.Virtual_item_rental_agreement_URL)
            }
        }

    }

    companion object {
        /**
         * webType must be one of the codes "1" to "6" that initData checks, for example "2" for
         * the user agreement.
         */
        fun startIntent(mContext: Context,
                        webType:String
        ) {
            val intent = Intent(mContext, MyGgreementWebViewActivity::class.java)
            intent.putExtra("webType", webType)
            mContext.startActivity(intent)
        }
    }
}
