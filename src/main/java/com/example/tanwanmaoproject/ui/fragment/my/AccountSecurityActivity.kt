/*
 * Shows the account's bound phone number and links to the screen for changing it. The user center
 * is requested from MyViewModel on every resume, and the success observer fills the phone label,
 * so returning from ModifyMobilePhoneNumberActivity reloads the number.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import android.util.Log
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityAccountsecurityBinding
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.example.tanwanmaoproject.utils.PhoneUtils

class AccountSecurityActivity : BaseVmActivity<ActivityAccountsecurityBinding, MyViewModel>() {
    override fun getViewBinding() = ActivityAccountsecurityBinding.inflate(layoutInflater)

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "账号安全"
    }
    /**
     * This runs on first display and on every return, rather than once in initView, so a number
     * changed on another screen is picked up.
     */
    override fun onResume() {
        super.onResume()
        mViewModel.postQryUserCenter()
    }

    override fun setListener() {
        mBinding.clPhone.setOnClickListener {
            ModifyMobilePhoneNumberActivity.startIntent(this)
        }
    }

    override fun observe() {
        mViewModel.postQryUserCenterSuccess.observe(this) {
            Log.e("111", "it${it?.mobile}" + "${it?.bindPhone}")
            // A null mobile shows a "not bound" message; otherwise the number goes through
            // PhoneUtils.changPhoneNumber before it is displayed.
            if (it?.mobile != null) {
                mBinding.tvPhone.text = PhoneUtils.changPhoneNumber(it.mobile!!)
            } else {
                mBinding.tvPhone.text = "暂未绑定手机号"
            }
        }
    }

    override fun viewModelClass() = MyViewModel::class.java

    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, AccountSecurityActivity::class.java))
        }
    }
}
