package com.solnonia.tamauth.utils

import android.content.Context
import android.content.Intent
import android.os.Build

/**
 * 启动租号订单的前台服务（TamAuthScreenService）：为订单上号、打开游戏、按时发心跳
 */
class MyScreenService(private val context: Context) {

    fun startService(orderId: String, gameId: String) {
        val intent = Intent(context, TamAuthScreenService::class.java)
        intent.putExtra(TamAuthScreenService.EXTRA_ORDER_ID, orderId)
        intent.putExtra(TamAuthScreenService.EXTRA_GAME_ID, gameId)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent)
        } else {
            context.startService(intent)
        }
    }
}
