/*
 * Wraps a pending camera request. The activity is held weakly, so the request does not keep it
 * alive. proceed asks the system with request code 3, cancel shows the denial popup, and both do
 * nothing once the activity is gone.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

private class SystemPermissionsActivityOnCameraNeedsPermissionPermissionRequest(
  target: SystemPermissionsActivity
) : PermissionRequest {
  private val weakTarget: WeakReference<SystemPermissionsActivity> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    ActivityCompat.requestPermissions(target, PERMISSION_ONCAMERANEEDSPERMISSION, 3)
  }

  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.onCameraPermissionDenied()
  }
}
