/*
 * Wraps a pending storage request. The activity is held weakly, so the request does not keep it
 * alive. proceed asks the system with request code 4, cancel shows the denial popup, and both do
 * nothing once the activity is gone.
 */
package com.example.tanwanmaoproject.ui.fragment.my

import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import java.lang.ref.WeakReference

private class SystemPermissionsActivityOnWriteReadPermissionPermissionRequest(
  target: SystemPermissionsActivity
) : PermissionRequest {
  private val weakTarget: WeakReference<SystemPermissionsActivity> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    ActivityCompat.requestPermissions(target, PERMISSION_ONWRITEREADPERMISSION, 4)
  }

  override fun cancel() {
    val target = weakTarget.get() ?: return
    target.onWriteReadPermissionDenied()
  }
}
