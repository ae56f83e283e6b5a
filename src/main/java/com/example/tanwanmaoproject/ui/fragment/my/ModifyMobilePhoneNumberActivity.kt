/*
 * Collects a new phone number and validates it locally before opening VerificationCodeActivity
 * with mode "2" and that number. The screen closes itself only when onActivityResult receives
 * request code 101 with result code 101.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityModifymobilephonenumberBinding
import com.yechaoa.yutilskt.ToastUtil
import java.util.regex.Pattern

class ModifyMobilePhoneNumberActivity : BaseVmActivity<ActivityModifymobilephonenumberBinding, BaseViewModel>() {
    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, ModifyMobilePhoneNumberActivity::class.java))
        }
    }


    override fun getViewBinding(): ActivityModifymobilephonenumberBinding {
        return ActivityModifymobilephonenumberBinding.inflate(layoutInflater)
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "修改手机号码"
    }

    override fun setListener() {
        mBinding.tvCommit.setOnClickListener {
            val getPhone = mBinding.tvPhone.text.toString()
            if (getPhone.isEmpty()) {
                ToastUtil.show("请输入手机号")
                return@setOnClickListener
            }
            // The number must be exactly 11 digits: a 1, then a digit from 3 to 9, then nine more
            // digits. "13812345678" passes, while "12812345678" or a number with spaces fails.
            if (!Pattern.matches("^1[3-9]\\d{9}$", getPhone)) {
                ToastUtil.show("手机号格式错误")
                return@setOnClickListener
            }
            VerificationCodeActivity.startIntent(this, "2", null, getPhone)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other pair of codes, such as a cancelled result of 0, leaves this screen open so the
        // user can edit the number.
        if (requestCode==101&&resultCode==101) {
            finish()
        }
    }

    override fun viewModelClass(): Class<BaseViewModel> {
        return BaseViewModel::class.java
    }
}
