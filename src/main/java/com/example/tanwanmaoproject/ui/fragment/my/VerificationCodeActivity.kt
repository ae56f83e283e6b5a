/*
 * Verifies the phone number passed in and binds it. An SMS is requested on entry and again
 * whenever the timer text is tapped. Completing the code input submits phone and code to
 * postBindPhone. A send success disables the resend text and counts down 60 seconds through
 * CountDownTimeUtils, then re-enables it; a send failure re-enables it at once. A bind success
 * closes the page with result code 101, which reaches the caller because startIntent starts this
 * page for a result. The shared timer is stopped in onDestroy.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.app.Activity
import android.content.Intent
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityVerificationcodeBinding
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.example.tanwanmaoproject.utils.CountDownTimeUtils
import com.example.tanwanmaoproject.utils.PhoneUtils
import com.wynsbin.vciv.VerificationCodeInputView
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

/**
 * 输入短信验证码：进入即给 phone 发验证码，输满 6 位提交；
 * type "2" 更换手机号（换绑到 phone），成功后 setResult(101) 关闭，上一页随之关闭
 */
class VerificationCodeActivity : BaseVmActivity<ActivityVerificationcodeBinding, MyViewModel>() {

    companion object {
        fun startIntent(mActivity: Activity, type: String, thirdInfoToken: String?, phone: String) {
            val intent = Intent(mActivity, VerificationCodeActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("thirdInfoToken", thirdInfoToken)
            intent.putExtra("phone", phone)
            // Request code 101 is what the caller sees in onActivityResult, paired with the result
            // code 101 set on a successful bind.
            mActivity.startActivityForResult(intent, 101)
        }
    }

    private var type = ""
    private var phone = ""

    override fun getViewBinding() = ActivityVerificationcodeBinding.inflate(layoutInflater)

    override fun viewModelClass() = MyViewModel::class.java

    override fun initView() {
        // Missing extras become empty strings, so the send and bind requests always get a non-null
        // phone and type.
        type = intent.getStringExtra("type") ?: ""
        phone = intent.getStringExtra("phone") ?: ""
        mBinding.myTitleBar.tvTitle.text = "验证手机号"
        // The tip shows the number after PhoneUtils.changPhoneNumber, not the raw extra.
        mBinding.tvTipsText.text = "验证码已通过短信发送至" + PhoneUtils.changPhoneNumber(phone)
    }

    override fun initData() {
        // This is the first SMS request; later ones only come from tapping tvTimer.
        mViewModel.postSendSms(phone, type)
    }

    override fun setListener() {
        mBinding.vcivCode.setOnInputListener(object : VerificationCodeInputView.OnInputListener {
            // Fires once the input view has the full code. A null code is sent as an empty string.
            // The loading dialog stays open until the bind success or bind fail observer hides it.
            override fun onComplete(code: String?) {
                YUtils.showLoading(this@VerificationCodeActivity, "提交中...")
                mViewModel.postBindPhone(phone, code ?: "")
            }

            override fun onInput() {
            }
        })
        // tvTimer doubles as the resend button. It is disabled during the countdown, so taps are
        // ignored until onEndTimer or a send failure enables it again.
        mBinding.tvTimer.setOnClickListener {
            mViewModel.postSendSms(phone, type)
        }
    }

    override fun observe() {
        mViewModel.postSendSmsSuccess.observe(this) {
            ToastUtil.show(it)
            // 60 秒后才能再次获取
            mBinding.tvTimer.isEnabled = false
            // Each tick shows the remaining seconds, for example "59秒后再次发送". The end restores the
            // resend label and the click.
            CountDownTimeUtils.startTimer(60, object : CountDownTimeUtils.OnClickTimerListener {
                override fun onCurrentTime(second: Int) {
                    mBinding.tvTimer.text = second.toString() + "秒后再次发送"
                }

                override fun onEndTimer() {
                    mBinding.tvTimer.isEnabled = true
                    mBinding.tvTimer.text = "重新发送"
                }
            })
        }
        mViewModel.postSendSmsFail.observe(this) {
            ToastUtil.show(it)
            // A failed send restores the button at once, with no countdown, so the user can retry
            // immediately.
            mBinding.tvTimer.isEnabled = true
            mBinding.tvTimer.text = "重新发送"
        }
        mViewModel.postBindPhoneSuccess.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show("手机号修改成功")
            // setResult must come before finish so the caller receives 101.
            setResult(101)
            finish()
        }
        mViewModel.postBindPhoneFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // CountDownTimeUtils is called statically, so its ticks have to be stopped here. Otherwise
        // they would keep writing to this page's binding after it is gone.
        CountDownTimeUtils.onDestroyTime()
    }
}
