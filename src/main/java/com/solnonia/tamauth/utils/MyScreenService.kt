package com.solnonia.tamauth.utils

import android.content.Context
import android.content.Intent

/**
 * 启动租号订单的前台服务（TamAuthScreenService）：先请求录屏授权（ScreenCaptureActivity），同意后由它启动服务，
 * 为订单上号、打开游戏、按时发带截图的心跳
 */
class MyScreenService(private val context: Context) {

    fun startService(orderId: String, gameId: String) {
        val intent = Intent(context, ScreenCaptureActivity::class.java)
        intent.putExtra(TamAuthScreenService.EXTRA_ORDER_ID, orderId)
        intent.putExtra(TamAuthScreenService.EXTRA_GAME_ID, gameId)
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
