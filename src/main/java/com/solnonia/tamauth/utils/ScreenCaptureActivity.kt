package com.solnonia.tamauth.utils

import android.app.Activity
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.widget.Toast

/**
 * 录屏授权（MyScreenService 启动）：弹出系统的录屏确认（MediaProjection），
 * 同意后带着授权结果启动前台服务 TamAuthScreenService（心跳时截屏），拒绝则提示、不启动
 */
class ScreenCaptureActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val mpm = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        startActivityForResult(mpm.createScreenCaptureIntent(), 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && data != null) {
            val service = Intent(this, TamAuthScreenService::class.java).putExtras(intent)
                .putExtra(TamAuthScreenService.EXTRA_RESULT_CODE, resultCode)
                .putExtra(TamAuthScreenService.EXTRA_RESULT_DATA, data)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(service)
            } else {
                startService(service)
            }
        } else {
            Toast.makeText(this, "未授权录屏，无法启动游戏", Toast.LENGTH_SHORT).show()
        }
        finish()
    }
}
