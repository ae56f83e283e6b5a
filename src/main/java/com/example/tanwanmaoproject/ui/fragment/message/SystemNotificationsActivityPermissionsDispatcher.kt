/*
 * Gates the certification screen behind the camera, storage-write and audio permissions, which are
 * checked together. The check either proceeds at once, asks again through onCameraShowRationale,
 * or requests the permissions with code 2. The activity forwards the system's answer to
 * onRequestPermissionsResult in this file.
 */
@file:JvmName("SystemNotificationsActivityPermissionsDispatcher")

package com.example.tanwanmaoproject.ui.fragment.message

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * This is the same code that is hard-coded in onCameraShowRationale, and the two must stay equal
 * for that request's answer to be handled here.
 */
private const val REQUEST_ONCAMERANEEDSPERMISSION: Int = 2
private val PERMISSION_ONCAMERANEEDSPERMISSION = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")

internal fun SystemNotificationsActivity.onCameraNeedsPermissionWithPermissionCheck() {
  if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ONCAMERANEEDSPERMISSION)) {
    onCameraNeedsPermission()
  } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONCAMERANEEDSPERMISSION)) {
    onCameraShowRationale()
  } else {
    ActivityCompat.requestPermissions(this, PERMISSION_ONCAMERANEEDSPERMISSION, REQUEST_ONCAMERANEEDSPERMISSION)
  }
}

fun SystemNotificationsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_ONCAMERANEEDSPERMISSION -> {
      // A denied permission shows the denied or never-ask-again prompt.
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        onCameraNeedsPermission()
      } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONCAMERANEEDSPERMISSION)) {
        storeListOnNeverAskAgain()
      } else {
        onCameraPermissionDenied()
      }
    }
  }
}
