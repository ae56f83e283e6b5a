/*
 * Saves the fetched certification state to stored user data. It hides loading, sets realState on
 * the shared user object, then rewrites the USER_INFO JSON with the same value.
 */
package com.example.tanwanmaoproject.ui.fragment.home

import com.example.tanwanmaoproject.bean.UserQryMyProfileBean
import com.google.gson.Gson
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.tencent.qcloud.tuicore.util.User
import com.yechaoa.yutilskt.YUtils

/**
 * 用户信息更新器 - 处理用户信息获取后的SP更新
 */
object UserProfileUpdater : Function1<UserQryMyProfileBean?, Unit> {
    override fun invoke(bean: UserQryMyProfileBean?) {
        // This runs before the null check, so the dialog closes even when nothing gets saved.
        YUtils.hideLoading()
        val user = MySPUtils.getInstance().myUserInfo
        // Returns without writing anything if bean or its certState is null.
        val certState = bean?.certState ?: return
        user.realState = certState
        // The JSON copy is parsed, changed and written back, so later reads of USER_INFO see the
        // new realState.
        val userJson = MySPUtils.getInstance().getString(SpConstant.USER_INFO)
        val gson = Gson()
        val user1 = gson.fromJson(userJson, User::class.java)
        user1.realState = certState
        MySPUtils.getInstance().put(SpConstant.USER_INFO, gson.toJson(user1))
    }
}
