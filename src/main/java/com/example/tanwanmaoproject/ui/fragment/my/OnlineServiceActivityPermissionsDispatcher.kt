/*
 * Runs OnlineServiceActivity.onCameraNeedsPermission only after both external-storage permissions
 * are granted. The check extension either calls it straight away or requests the permissions with
 * code 5. The activity must forward its permission result to onRequestPermissionsResult here,
 * which picks one of three callbacks.
 */
@file:JvmName("OnlineServiceActivityPermissionsDispatcher")

package com.example.tanwanmaoproject.ui.fragment.my

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

// 与 OnlineServiceActivity 的 @NeedsPermission / @OnPermissionDenied / @OnNeverAskAgain 对应
private const val REQUEST_ONLINESERVICE_ONCAMERANEEDSPERMISSION: Int = 5
private val PERMISSION_ONLINESERVICE_ONCAMERANEEDSPERMISSION = arrayOf("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")

fun OnlineServiceActivity.onCameraNeedsPermissionWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ONLINESERVICE_ONCAMERANEEDSPERMISSION)) {
    onCameraNeedsPermission()
  } else {
    // The result arrives in the activity and is handled only once it is passed to the extension
    // below.
    ActivityCompat.requestPermissions(this, PERMISSION_ONLINESERVICE_ONCAMERANEEDSPERMISSION, REQUEST_ONLINESERVICE_ONCAMERANEEDSPERMISSION)
  }
}

// 全部允许才继续；拒绝时提示去设置，勾了"不再询问"时同样提示
fun OnlineServiceActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  // Any other request code is ignored.
  when (requestCode) {
    REQUEST_ONLINESERVICE_ONCAMERANEEDSPERMISSION -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        onCameraNeedsPermission()
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONLINESERVICE_ONCAMERANEEDSPERMISSION)) {
        storeListOnNeverAskAgain()
      } else {
        onCameraPermissionDenied()
      }
    }
  }
}
