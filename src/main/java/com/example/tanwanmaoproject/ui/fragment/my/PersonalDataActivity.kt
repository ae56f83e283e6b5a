/*
 * Loads the user profile through MyViewModel and fills in the avatar, nickname, masked phone
 * number and real-name status. The last profile is kept in profileBean, and a tap on the real-name
 * row uses it to choose between two paths. If certState is 1, the real-name info screen opens;
 * otherwise a popup collects the name and ID number and calls postRealCheck. A successful check
 * reloads the profile, so the status text refreshes.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import android.content.Context
import android.content.Intent
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.UserQryMyProfileBean
import com.example.tanwanmaoproject.databinding.ActivityPersonaldataBinding
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act.UserCertStateListener
import com.example.tanwanmaoproject.ui.pup.RealNameAuthenticationPopupView
import com.example.tanwanmaoproject.ui.viewmodel.MyViewModel
import com.example.tanwanmaoproject.utils.GlideUtils
import com.example.tanwanmaoproject.utils.PhoneUtils
import com.lxj.xpopup.XPopup
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

/**
 * 个人资料：头像、昵称、手机号、实名状态；已实名进入实名信息页，未实名弹窗填写后提交
 */
class PersonalDataActivity : BaseVmActivity<ActivityPersonaldataBinding, MyViewModel>() {

    companion object {
        fun startIntent(mContext: Context) {
            mContext.startActivity(Intent(mContext, PersonalDataActivity::class.java))
        }
    }

    /**
     * Null until the first profile response arrives. A tap before then takes the popup branch
     * because certState is not 1.
     */
    private var profileBean: UserQryMyProfileBean? = null

    override fun getViewBinding() = ActivityPersonaldataBinding.inflate(layoutInflater)

    override fun viewModelClass() = MyViewModel::class.java

    override fun initView() {
        mBinding.myTitleBar.tvTitle.text = "个人资料"
    }

    override fun initData() {
        mViewModel.postUserQryMyProfile()
    }

    override fun setListener() {
        mBinding.clRealName.setOnClickListener {
            if (profileBean?.certState == 1) {
                RealNameAuthenticationActivity.startIntent(this, profileBean)
            } else {
                XPopup.Builder(this).asCustom(RealNameAuthenticationPopupView(this,
                    object : RealNameAuthenticationPopupView.OnClickIDNumberListener {
                        override fun onBackCardNumber(realName: String, iDNumber: String) {
                            // The loading dialog shown here is hidden by either of the
                            // postRealCheck observers.
                            YUtils.showLoading(this@PersonalDataActivity, "认证中...")
                            mViewModel.postRealCheck(realName, iDNumber)
                        }
                    })).show()
            }
        }
    }

    override fun observe() {
        mViewModel.postUserQryMyProfileSuccess.observe(this) {
            profileBean = it
            // A null headImg is passed as an empty string, and 26 is the corner radius given to
            // GlideUtils.
            GlideUtils.loadFilletedCorner(mBinding.myHeader, it?.headImg ?: "", 26)
            mBinding.tvNickName.text = it?.nickName
            // The !! assertions run only after isNullOrEmpty has returned false, so mobile is
            // non-null there.
            mBinding.tvPhone.text = if (it?.mobile.isNullOrEmpty()) "暂未绑定手机号" else PhoneUtils.changPhoneNumber(it!!.mobile!!)
            mBinding.tvRealState.text = if (it?.certState == 1) "已实名" else "未实名"
            // 本地保存的用户实名状态随之刷新
            UserCertStateListener(it)
        }
        mViewModel.postUserQryMyProfileFail.observe(this) {
            ToastUtil.show(it)
        }
        mViewModel.postRealCheckSuccess.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show("实名认证成功")
            // Fetching the profile again updates profileBean, so the next tap on the real-name row
            // takes the certified branch.
            mViewModel.postUserQryMyProfile()
        }
        mViewModel.postRealCheckFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
    }
}
