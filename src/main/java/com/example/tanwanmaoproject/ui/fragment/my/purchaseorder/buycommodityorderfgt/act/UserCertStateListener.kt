/*
 * Stores a refreshed certification state after hiding the loading dialog. It writes certState to
 * myUserInfo and also rewrites the USER_INFO JSON in MySPUtils, so both copies hold the same
 * value. A null bean or a null certState returns before anything is written.
 */
package com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act

import com.example.tanwanmaoproject.bean.UserQryMyProfileBean
import com.google.gson.Gson
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.tencent.qcloud.tuicore.util.User
import com.yechaoa.yutilskt.YUtils

internal object UserCertStateListener :
    Function1<UserQryMyProfileBean?, Unit> {//用户认证状态刷新
    override fun invoke(t: UserQryMyProfileBean?) {
        // This runs first, so the loading dialog closes even when a null bean leaves nothing
        // to save.
        YUtils.hideLoading()
        //刷新实名认证状态
        val certState = t?.certState ?: return
        MySPUtils.getInstance().myUserInfo.realState = certState
        val userStr =
            MySPUtils.getInstance().getString(SpConstant.USER_INFO)
        // The stored JSON is parsed into User, only realState is changed, and it is serialized
        // back, so the other User fields are written back as they were read.
        val user =
            Gson().fromJson(
                userStr,
                User::class.java
            )
        user.realState = certState
        MySPUtils.getInstance().put(
            SpConstant.USER_INFO,
            Gson().toJson(user)
        )
    }
}
