/*
 * Routes the two permission-gated actions of SystemPermissionsActivity, camera and storage. Each
 * ...WithPermissionCheck extension runs its action at once if the permission is already held. If
 * the system asks for an explanation, it calls the rationale handler instead. Otherwise it
 * requests the permission with that action's request code. The activity must pass its
 * onRequestPermissionsResult here, where the code picks the set again: a full grant runs the
 * action, a denial with no rationale expected goes to the never-ask-again handler, and any other
 * denial goes to the denied handler. JvmName exposes the functions to Java as static methods of a
 * class with this name.
 */
@file:JvmName("SystemPermissionsActivityPermissionsDispatcher")

package com.example.tanwanmaoproject.ui.fragment.my

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

/**
 * 系统权限页的权限检查（与 @NeedsPermission / @OnShowRationale / @OnPermissionDenied / @OnNeverAskAgain 对应）：
 * 相机请求码 3，存储请求码 4
 */
private const val REQUEST_ONCAMERANEEDSPERMISSION = 3

/**
 * The permission set for the camera action. The permission check, the rationale check and the
 * request all use this array, so an entry added here is gated in all three places.
 */
internal val PERMISSION_ONCAMERANEEDSPERMISSION = arrayOf("android.permission.CAMERA")

private const val REQUEST_ONWRITEREADPERMISSION = 4

internal val PERMISSION_ONWRITEREADPERMISSION = arrayOf("android.permission.READ_EXTERNAL_STORAGE")

fun SystemPermissionsActivity.onCameraNeedsPermissionWithPermissionCheck() {
    // hasSelfPermissions is true only when every permission in the array is granted.
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ONCAMERANEEDSPERMISSION)) {
        onCameraNeedsPermission()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONCAMERANEEDSPERMISSION)) {
        onCameraShowRationale()
    } else {
        // The answer comes back through onRequestPermissionsResult below with request code 3.
        ActivityCompat.requestPermissions(this, PERMISSION_ONCAMERANEEDSPERMISSION, REQUEST_ONCAMERANEEDSPERMISSION)
    }
}

fun SystemPermissionsActivity.onWriteReadPermissionWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_ONWRITEREADPERMISSION)) {
        onWriteReadPermission()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONWRITEREADPERMISSION)) {
        onWriteReadShowRationale()
    } else {
        // The answer comes back with request code 4 and is handled by the second branch below.
        ActivityCompat.requestPermissions(this, PERMISSION_ONWRITEREADPERMISSION, REQUEST_ONWRITEREADPERMISSION)
    }
}

// 授予则执行；拒绝且不再询问时提示去设置，否则提示被拒绝
fun SystemPermissionsActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    // A request code other than 3 or 4 matches no branch and is ignored.
    when (requestCode) {
        REQUEST_ONCAMERANEEDSPERMISSION -> {
            // verifyPermissions is false for an empty grantResults, as happens when the request is
            // interrupted. It is also false if any single entry is not granted.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onCameraNeedsPermission()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONCAMERANEEDSPERMISSION)) {
                storeListOnNeverAskAgain()
            } else {
                onCameraPermissionDenied()
            }
        }
        REQUEST_ONWRITEREADPERMISSION -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                onWriteReadPermission()
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_ONWRITEREADPERMISSION)) {
                onWriteReadNeverAskAgain()
            } else {
                onWriteReadPermissionDenied()
            }
        }
    }
}
