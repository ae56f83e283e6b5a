/*
 * Top-level extensions on SettingActivity that gate the certification screen behind camera,
 * storage and audio permissions. The check proceeds at once when all three are held; otherwise it
 * requests them with code 1. The activity's result callback then feeds the answer into the
 * two-argument onRequestPermissionsResult here.
 */
@file:JvmName("SettingActivityPermissionsDispatcher")

package com.example.tanwanmaoproject.ui.fragment.my

import androidx.core.app.ActivityCompat

import permissions.dispatcher.PermissionUtils

private const val REQUEST_ONCAMERANEEDSPERMISSION = 1

private val PERMISSION_SETTING_ONCAMERANEEDSPERMISSION = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")

fun SettingActivity.onCameraNeedsPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_SETTING_ONCAMERANEEDSPERMISSION)) {
        onCameraNeedsPermission()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SETTING_ONCAMERANEEDSPERMISSION)) {
        // The rationale branch hands off to the activity, which requests again instead of
        // explaining.
        onCameraShowRationale()
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_SETTING_ONCAMERANEEDSPERMISSION, REQUEST_ONCAMERANEEDSPERMISSION)
    }
}

// Proceeds when every requested permission was granted; otherwise the denied or never-ask-again prompt
fun SettingActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_ONCAMERANEEDSPERMISSION -> {
            // Proceeds only when every entry in grantResults is granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onCameraNeedsPermission()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_SETTING_ONCAMERANEEDSPERMISSION)) {
                storeListOnNeverAskAgain()
            } else {
                onCameraPermissionDenied()
            }
        }
    }
}
