/*
 * Shows the recharge QR code and lets the user save it. initData asks the cashier view model for
 * the system config, and the success observer stores cusQrCode and loads it into the image. The
 * save button then downloads that URL. Until a success with a non-null code arrives, the save
 * button only shows a failure toast.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityOfficalrechargeBinding
import com.example.tanwanmaoproject.ui.viewmodel.CashierViewModel
import com.example.tanwanmaoproject.utils.DonwloadSaveImg
import com.example.tanwanmaoproject.utils.GlideUtils
import com.yechaoa.yutilskt.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class OfficialRechargeActivity : BaseVmActivity<ActivityOfficalrechargeBinding, CashierViewModel>() {

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "官方充值"
        mBinding.tvSave.setOnClickListener {
            // QRCodeUrl stays null while the config has not arrived or has failed, so no download
            // is attempted then.
            if (null != QRCodeUrl) {
                GlobalScope.launch(Dispatchers.Main) {
                    DonwloadSaveImg.donwloadImg(this@OfficialRechargeActivity, QRCodeUrl)
                }
            } else {
                ToastUtil.show("二维码加载失败")
            }
        }
    }

    override fun initData() {
        mViewModel.postCommonQrySysConfig()
    }

    override fun getViewBinding(): ActivityOfficalrechargeBinding {
        return ActivityOfficalrechargeBinding.inflate(layoutInflater)

    }

    override fun viewModelClass(): Class<CashierViewModel> {
        return CashierViewModel::class.java
    }

    var QRCodeUrl: String? = null

    override fun observe() {
        super.observe()

        // A null bean or a missing cusQrCode is ignored with no toast, and QRCodeUrl keeps its
        // previous value.
        mViewModel.postCommonQrySysConfigSuccess.observe(this) {
            if (it?.cusQrCode != null) {
                QRCodeUrl = it.cusQrCode
                GlideUtils.loadFilletedCorner(mBinding.ivCode, it.cusQrCode, 1)
            }
        }
        mViewModel.postCommonQrySysConfigFail.observe(this) {
            ToastUtil.show("二维码加载失败")
        }
    }

    companion object {
        /**
         * Starts the screen with no extras; all content comes from the config request.
         */
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, OfficialRechargeActivity::class.java))
        }
    }


}
