/*
 * Singleton entry point that gates a game session behind environment checks before starting a
 * screen service. init must run first: it initialises OpenApi and creates the low-importance
 * notification channel, then logs whether the channel now exists. startAuth stores the game id,
 * order id and user token in shared fields. It then checks that the game id names an installed
 * package, and runs MyPackageManager's app check with the stored token. Only when that check
 * reports no unwanted app does it start MyScreenService with the stored order and game ids.
 */
package com.solnonia.tamauth.sdk

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.solnonia.tamauth.api.OpenApi
import com.solnonia.tamauth.utils.MyPackageManager
import com.solnonia.tamauth.utils.MyScreenService

object MyOpenSDK {
    private const val TAG = "MyOpenSDK"
    /**
     * Assigned only in startAuth. Reading it earlier throws UninitializedPropertyAccessException,
     * which is why it is set before the check whose callback uses it.
     */
    private lateinit var service:MyScreenService
    private var myUserToken = ""
    internal var myOrderId = ""
    internal var myGameId = ""

    /**
     * 初始化
     */
    fun init(app: Application) {
        // 初始化
        Log.d(TAG,"初始化sdk")
        OpenApi.initialize(app.applicationContext)
        Log.d(TAG,"初始化sdk：准备注册前台通知")
        createScreenCaptureNotificationChannel(app)
        // This id must match the one created in createScreenCaptureNotificationChannel, or the
        // check reports the channel as missing.
        if (isChannelRegistered("com_solnonia_sdk_channel_id",app)) {
            Log.d(TAG,"初始化sdk：通知渠道已成功注册!")
        } else {
            Log.d(TAG,"初始化sdk：通知渠道未注册!")
        }
    }

    /**
     * 注册前台服务通知渠道
     */
    private fun createScreenCaptureNotificationChannel(app:Application) {
        val notificationManager =
            app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = NotificationChannel(
            "com_solnonia_sdk_channel_id",
            "Screen Capture Notifications",
            NotificationManager.IMPORTANCE_LOW
        )
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * 检查通知渠道是否注册
     */
    fun isChannelRegistered(channelId: String,app: Application): Boolean {
        val notificationManager =
            app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channel = notificationManager.getNotificationChannel(channelId)
        // getNotificationChannel returns null when no channel has this id.
        return channel != null
    }

    fun startAuth(context: Context, gameId: String, orderId:String, userToken:String) {

        // 初始化MyScreenService
        service = MyScreenService(context)
        // Stored before any check so canOpenGame and the async callback read this call's values; a
        // second call overwrites them.
        myOrderId = orderId
        myUserToken = userToken
        myGameId = gameId

        // 环境检查
        if (canOpenGame(context)) {
            Log.d(TAG,"✅游戏已安装")
            // 外挂检测
                Log.d(TAG,"初始化sdk：外挂检测")
                checkForUndesiredApps(context)
        } else {
            // 游戏未安装
                Log.d(TAG,"❎游戏没安装")
                Toast.makeText(context,"您还未安装游戏", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 检验游戏是否安装
     */
    private fun canOpenGame(context: Context): Boolean {
        // The game id is used directly as a package name here.
        return isPackageInstalled(context,myGameId)
    }
    private fun isPackageInstalled(context: Context, pkgName: String): Boolean {
        return try {
            val pm = context.packageManager
            // With flags 0, an installed package gives non-null info, and a missing one throws and
            // yields false below.
            pm.getPackageInfo(pkgName, 0) != null
        } catch (e: PackageManager.NameNotFoundException) {
            // 抛出PackageManager.NameNotFoundException时返回false
            false
        }
    }
    fun canOpenViaTencentUri(context: Context, gameId: String): Boolean {
        // Unlike canOpenGame, this parses the game id as a URI and returns true if any activity
        // resolves an ACTION_VIEW intent for it.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(gameId))
        val resolveInfos: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, 0)
        return resolveInfos.isNotEmpty()
    }

    /**
     * 检验外挂是否存在
     */
    private fun checkForUndesiredApps(context: Context) {

        // The user token stored in startAuth goes to the checker.
        val packageManager = MyPackageManager(context, myUserToken)

        packageManager.checkForUndesiredApps(object : MyPackageManager.AppCheckCallback {
            override fun onAppDetected(appName: String) {
                Log.d(TAG,"初始化sdk：❎检测到外挂：$appName")
                // On this path the service is not started; the user sees only the toast.
                Toast.makeText(context, "检测到非法应用：$appName", Toast.LENGTH_SHORT).show()
            }

            override fun onNoUndesiredAppFound() {
                Log.d(TAG,"初始化sdk：✅通过外挂检测")
                // This is the only place the service is started, using the ids stored by
                // startAuth.
                service.startService(myOrderId, myGameId)
            }
        })



    }
}
