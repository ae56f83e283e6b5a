/*
 * Snaps sensor degrees to the nearest quarter turn.
 */
package com.example.tanwanmaoproject.view.camera

import android.content.Context
import android.view.OrientationEventListener

/**
 * 手机方向监听：把传感器角度归到 0、90、180、270，录像时用来确定视频方向
 */
class CameraOrientationListener(context: Context) : OrientationEventListener(context) {

    /** 当前方向（0、90、180、270） */
    var orientation: Int = 0
        private set

    override fun onOrientationChanged(degrees: Int) {
        // An unknown reading, such as a phone lying flat, keeps the last orientation.
        if (degrees == ORIENTATION_UNKNOWN) return
        // Adding 45 before integer division rounds to the nearest quarter: 44 gives 0, 46 gives
        // 90, and 316 gives 360, which % 360 turns into 0.
        orientation = ((degrees + 45) / 90 * 90) % 360
    }
}
