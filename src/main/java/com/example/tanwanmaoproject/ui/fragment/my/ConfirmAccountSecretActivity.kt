/*
 * Lets the buyer confirm the account and password of an order, both taken from a
 * MaiJiaQueRenZhangMiBean passed in the intent. initView parses the bean's jsonContent into the
 * two text fields. The commit button checks the phone, account and password, shows a loading
 * dialog and sends them with the bean's payId. Either view-model result hides the dialog, and only
 * success closes the screen.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.util.Log
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityConfirmaccountsecretBinding
import com.example.tanwanmaoproject.ui.viewmodel.ConfirmAccountSecretViewModel
import com.tencent.qcloud.tuikit.tuichat.bean.message.MaiJiaQueRenZhangMiBean
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils
import org.json.JSONObject

/**
 *  Des : 确认账密
 */
class ConfirmAccountSecretActivity : BaseVmActivity<ActivityConfirmaccountsecretBinding, ConfirmAccountSecretViewModel>() {

    private var maiJiaQueRenZhangMiBean: MaiJiaQueRenZhangMiBean? = null

    override fun getViewBinding(): ActivityConfirmaccountsecretBinding {
        return ActivityConfirmaccountsecretBinding.inflate(layoutInflater)
    }

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "确认账密"

        // The extra is read under the key "maiJiaQueRenZhangMiBean" and cast to the bean type.
        maiJiaQueRenZhangMiBean = intent.getSerializableExtra("maiJiaQueRenZhangMiBean") as MaiJiaQueRenZhangMiBean

        // If jsonContent is not valid JSON or lacks "account" or "accountPwd", the error is only
        // logged. The fields are then not filled, and unless the layout gives them text, commit
        // stops at the account check.
        try {
            val jsonObject = JSONObject(maiJiaQueRenZhangMiBean?.jsonContent.toString())
            mBinding.tvZhangHao.text = jsonObject.get("account").toString()
            mBinding.tvMiMa.text = jsonObject.get("accountPwd").toString()
        } catch (e:Exception){
            Log.e("aa", "--------"+e.message)
        }
    }

    override fun setListener() {
        mBinding.tvCommit.setOnClickListener {
            //手机号
            val phone = mBinding.edPhone.text.toString()
            if (phone.isEmpty()) {
                ToastUtil.show("请输入手机号")
                return@setOnClickListener
            }
            // Only the character count is checked, so an entry one digit short or long is
            // rejected, but non-digit characters are not.
            if (phone.length != 11) {
                ToastUtil.show("您输入的手机位数不对,请重新输入")
                return@setOnClickListener
            }

            //账号
            val account = mBinding.tvZhangHao.text.toString()
            if (account.isEmpty()) {
                ToastUtil.show("请输入账号")
                return@setOnClickListener
            }

            //密码
            val mimgma = mBinding.tvMiMa.text.toString()
            if (mimgma.isEmpty()) {
                ToastUtil.show("请输入密码")
                return@setOnClickListener
            }

            YUtils.showLoading(this, "确认账密中...")
            // A null bean or payId is sent as an empty string.
            mViewModel.postOrderConfirmOrderQry(maiJiaQueRenZhangMiBean?.payId ?: "", phone, account, mimgma)
        }
    }

    override fun observe() {
        // The dialog is hidden before finish so it is not left showing.
        mViewModel.postOrderSellUserConfirmAccSuccess.observe(this){
            YUtils.hideLoading()
            ToastUtil.show("确认成功")
            finish()
        }

        // The failure value is shown to the user as-is, and the screen stays open so they can
        // retry.
        mViewModel.postOrderSellUserConfirmAccFail.observe(this){
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
    }

    override fun viewModelClass(): Class<ConfirmAccountSecretViewModel> = ConfirmAccountSecretViewModel::class.java

}
