/*
 * Shows the user's real-name verification details from a profile bean passed as a serializable
 * extra, with the name and certificate number masked before display.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent

import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.UserQryMyProfileBean
import com.example.tanwanmaoproject.databinding.ActivityRealnameauthenticationBinding
import com.example.tanwanmaoproject.utils.CodeUtils

class RealNameAuthenticationActivity :
    BaseVmActivity<ActivityRealnameauthenticationBinding, BaseViewModel>() {
    companion object {
        /**
         * The bean may be null; it is put as-is and cast back to the same type in initView.
         */
        fun startIntent(mContext: Context, qryUserCenterBean: UserQryMyProfileBean?) {
            val intent = Intent(mContext, RealNameAuthenticationActivity::class.java)
            intent.putExtra("qryUserCenterBean", qryUserCenterBean)
            mContext.startActivity(intent)
        }
    }

    private var qryUserCenterBean: UserQryMyProfileBean? = null
    override fun getViewBinding(): ActivityRealnameauthenticationBinding {
        return ActivityRealnameauthenticationBinding.inflate(layoutInflater)
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "实名认证"
        // A missing extra leaves the bean null, and the ?. chains below pass null on instead of
        // throwing. drop(1) only gates the let, whose result is the first character plus a single
        // "*". So a three-character name shows as two characters, and a null name gives null text.
        qryUserCenterBean =
            intent.getSerializableExtra("qryUserCenterBean") as UserQryMyProfileBean?
        // Keep the first character of the real name and replace the rest with "*"
        mBinding.tvRealName.text = qryUserCenterBean?.realName
            ?.drop(1)
            ?.let { qryUserCenterBean?.realName?.take(1) + "*" }
        // Masking of the certificate number is left to CodeUtils.idCardMask, which receives null
        // when the bean or certNo is absent.
        mBinding.tviDNumber.text = CodeUtils.idCardMask(qryUserCenterBean?.certNo)
    }

    override fun viewModelClass(): Class<BaseViewModel> =
        BaseViewModel::class.java

}
