/*
 * Entry points called from web page JavaScript. The first opens one of two activities depending on
 * the meal type. The second opens the system dialer with the number filled in and does not place
 * the call.
 */
package com.example.tanwanmaoproject.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.example.tanwanmaoproject.ui.fragment.home.BusinessCertificationActivity
import com.example.tanwanmaoproject.ui.fragment.home.SelfDrawnBusinessMajorMerchantsActivity

/**
 * 网页 js 调用“账号回收大卖家”：套餐 "4" 去自营大商家开通页，其余去商家认证页
 */
fun zhangHaoHuiShouDaMaiJiaBlock(mealType: String, act: Activity) {
    if (mealType == "4") {
        SelfDrawnBusinessMajorMerchantsActivity.startIntent(act, mealType)
    } else {
        BusinessCertificationActivity.startIntent(act, mealType)
    }
}

/**
 * 网页 js 调用“打电话”：打开拨号盘并填好号码
 */
fun makingPhoneCallsBlock(phone: String, act: Activity) {
    // ACTION_DIAL only fills in the dialer and the user still presses call, so no CALL_PHONE
    // permission is needed.
    val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
    act.startActivity(intent)
}
