/*
 * Decides whether to show a popup that sends the user to this app's system settings to turn on
 * notifications. dailyPermissionCheck runs at most one check per calendar day, using a last-open
 * timestamp kept through SpUtil. On API below 33 the check reads the app-level notification
 * switch; from 33 on it checks the POST_NOTIFICATIONS runtime permission and the rationale flag.
 * Every path takes the foreground activity from ForegroundActivityManager with !!, so these calls
 * need an activity in the foreground, including when a delayed popup finally runs.
 */
package com.example.tanwanmaoproject.utils

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import com.example.tanwanmaoproject.ui.pup.PermissionRequestPopupView
import com.example.tanwanmaoproject.utils.ActManager.ForegroundActivityManager
import com.lxj.xpopup.XPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object PermissionViewUtil {

    /**
     * 通知权限
     * */
    const val permission: String = Manifest.permission.POST_NOTIFICATIONS
    /**
     *  每天提醒
     *  1，时间
     *  2，是否弹窗
     * */
    fun dailyPermissionCheck(){
        // Defaults to 0 when no open time has been saved yet.
        val lastTime= SpUtil.readLong("OpenAppLastTime",0)
        Log.e("当前状态", "dailyPermissionCheck: ${if (0L==lastTime) System.currentTimeMillis() else lastTime }", )
        // A stored 0 (first launch) is replaced by the current time before comparing, and the popup
        // is only scheduled when the stored time is not today.
        if (!com.blankj.utilcode.util.TimeUtils.isToday(if (0L==lastTime) System.currentTimeMillis() else lastTime)){
            // Delays the popup by one second.
            permissionRequestCheck(1000)
        }
        // Saved on every launch (the last time the app was opened), so later launches the same day
        // skip the popup even if it was dismissed.
        SpUtil.writeLong("OpenAppLastTime",System.currentTimeMillis())
    }
    /**
     *  权限请求
     * */
    private fun permissionRequest(){
         // The grant result comes back to this activity's permission callback with request code
         // 200.
         val activity = ForegroundActivityManager.getInstance().currentActivity!!
        ActivityCompat.requestPermissions(
            activity,
            arrayOf(permission),
            200
        )
    }
    fun permissionRequestCheck(delayTime: Long = 0){
        Log.e("当前状态", "permissionRequestCheck: ", )
        // POST_NOTIFICATIONS is a runtime permission only from API 33; older versions only have
        // the per-app notification toggle, so a disabled toggle goes straight to popup type 2.
        if (Build.VERSION.SDK_INT<33 ){
            if(!checkNotificationPermission()){
                showPermissionView(2,delayTime)
            }
            return
        }
        val activity = ForegroundActivityManager.getInstance().currentActivity!!
        /**
         *  判断是否有权限？
         *  否则，显示去设置页面
         *  没有权限时
         *  一种状态是拒绝，一种是不在提示，再次提示
         * */
        if(ActivityCompat.checkSelfPermission(
                activity,
                permission
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The rationale flag is true after an earlier denial that still allows asking again,
            // which gives type 1. It is false when the user was never asked or chose not to be
            // asked again, which gives type 2.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
               activity,
                permission
            )){
                showPermissionView(1,delayTime)
            }else{
                showPermissionView(2,delayTime)
            }
        }else{
            Log.d("当前状态", "permissionRequestCheck:权限已获取")
            return
        }
    }

    /**
     * Uses the same API-level split as permissionRequestCheck but only reports the result and
     * shows nothing.
     */
    fun hasPermissionGranted(): Boolean {
        if (Build.VERSION.SDK_INT<33){
            return checkNotificationPermission()
        }
        val activity = ForegroundActivityManager.getInstance().currentActivity!!
        return ActivityCompat.checkSelfPermission(
            activity,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun checkNotificationPermission(): Boolean {
        val activity = ForegroundActivityManager.getInstance().currentActivity!!
       return  NotificationManagerCompat.from(activity).areNotificationsEnabled()
    }
    /**
     * @param type
     * 提示类型（1：可再次提示，2：不再提示）
     * @param delayTime
     * 延迟显示时长（毫秒）
     * */
    private fun showPermissionView(type: Int, delayTime: Long){
        // A new main-thread scope is made per call, so delay suspends without blocking the UI. The
        // activity is looked up again after the delay because the foreground one may have changed.
        CoroutineScope(Dispatchers.Main).launch {
            delay(delayTime)
            val activity = ForegroundActivityManager.getInstance().currentActivity!!
            // Tapping outside does not close the popup; the user must use its own controls.
            XPopup.Builder(activity)
                .dismissOnTouchOutside(false)
                .asCustom(PermissionRequestPopupView(activity,object : PermissionRequestPopupView.PermissionListener {

                    override fun onCommit() {
                        // 打开应用的设置页面
                        Log.d("当前状态", "permissionRequestCheck:打开设置页面")
                        // Opens this app's details page in system settings, where notifications
                        // can be switched on by hand.
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        intent.data = Uri.fromParts("package", activity.applicationInfo.packageName, null)
                        activity.startActivity(intent)
                    }
                })).show()
        }
    }
}
