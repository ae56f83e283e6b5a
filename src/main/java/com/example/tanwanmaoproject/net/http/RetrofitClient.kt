/*
 * Builds one OkHttp client and Retrofit instance when the object is first used and exposes the
 * resulting Api as apiService. Every request passes through a header interceptor that looks up
 * device, channel and version details afresh and adds them, plus the stored token as Authorization
 * when one exists. A network-level logging interceptor prints full bodies and checks each logged
 * line for a JSON code of 401, which it reports on EventBus as a MessageStatusBean. The base URL
 * is SpConstant.BASE_URL with cat/v1/ appended.
 */
package com.example.tanwanmaoproject.net.http

import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.example.tanwanmaoproject.base.MyApplication
import com.example.tanwanmaoproject.bean.MessageStatusBean
import com.example.tanwanmaoproject.net.http.interceptor.AddCookiesInterceptor
import com.example.tanwanmaoproject.net.http.interceptor.ReceivedCookiesInterceptor
import com.example.tanwanmaoproject.utils.ImeiUtils
import com.example.tanwanmaoproject.utils.VersionUtils
import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.google.gson.Gson
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitClient {

    /**
     * Assigned once at the end of init and never replaced.
     */
    val apiService: Api

    /**
     * Kept across requests; it is only overwritten when a lookup succeeds, so a later failed
     * lookup still sends the last good value.
     */
    private var oaid = ""

    /** 连接超时时长 **/
    private const val CONNECT_TIMEOUT: Long = 30

    /** 读写超时时长 **/
    private const val IO_TIMEOUT: Long = 30

    /** 请求总时长 **/
    private const val CALL_TIMEOUT: Long = 20

    init {
        // Runs for every request; MyApplication.instance must be set by then, since each lookup
        // below dereferences it with !!.
        val headerInterceptor = Interceptor {
            val newRequest = it.request().newBuilder().build()

            // The lookup runs twice, once for the null check and once to read; an exception in the
            // read is swallowed and leaves oaid unchanged.
            if (DeviceIdentifier.getOAID(MyApplication.instance!!.baseContext) != null) {
                try {
                    oaid = DeviceIdentifier.getOAID(MyApplication.instance!!.baseContext)
                } catch (e: Exception) {
                }
            }

            // System properties may be unset, so both fall back to an empty string.
            val ua = System.getProperty("http.agent") ?: ""
            val os = System.getProperty("os.version") ?: ""
            // These start empty each request, so each header is still sent, with an empty value,
            // when its lookup returns null or throws.
            var imei = ""
            var deviceId = ""
            var version = ""
            if (DeviceIdentifier.getIMEI(MyApplication.instance!!.baseContext) != null) {
                try {
                    imei = DeviceIdentifier.getIMEI(MyApplication.instance!!.baseContext)
                } catch (e: Exception) {
                }
            }
            if (ImeiUtils.getDeviceId(MyApplication.instance!!.baseContext) != null) {
                try {
                    deviceId = ImeiUtils.getDeviceId(MyApplication.instance!!.baseContext)
                } catch (e: Exception) {
                }
            }
            if (VersionUtils.getVersionName(MyApplication.instance!!.baseContext) != null) {
                try {
                    version = VersionUtils.getVersionName(MyApplication.instance!!.baseContext)
                } catch (e: Exception) {
                }
            }
            // Authorization is added only when both the stored user info and its token are
            // non-null; otherwise the else branch sends the same headers without it.
            if (MySPUtils.getInstance().myUserInfo != null &&
                MySPUtils.getInstance().myUserInfo.token != null
            ) {
                val s = MySPUtils.getInstance().myUserInfo.token
                val mDeviceType = "1" // 设备类型
                val mChannelNo = getChannelName()// 渠道
                val mHeader = newRequest.newBuilder()
                    .header("Authorization", s)
                    .header("deviceType", mDeviceType)
                    .header("channelNo", mChannelNo)
                    .header("imei", imei)
                    .header("deviceId", deviceId)
                    .header("oaid", oaid)
                    .header("version", version)
                    .header("model", Build.MODEL)
                    .header("ua", ua)
                    .header("os", os)
                    .build()

                // Logs a copy of the headers with Authorization removed; the request that is sent
                // still carries it.
                Log.e("aa", "---------------header===" + Gson().toJson(
                    mHeader.headers.newBuilder().removeAll("Authorization").build()))
                return@Interceptor it.proceed(mHeader)
            } else {
                val mHeader = newRequest.newBuilder()
                    .header("deviceType", "1")
                    .header("channelNo", getChannelName())
                    .header("imei", imei)
                    .header("deviceId", deviceId)
                    .header("oaid", oaid)
                    .header("version", version)
                    .header("model", Build.MODEL)
                    .header("ua", ua)
                    .header("os", os)
                    .build()
                Log.e("aa", "---------------header===" + Gson().toJson(mHeader.headers))
                return@Interceptor it.proceed(mHeader)
            }
        }

        // Receives each log line separately; a line that is not a JSON object with an integer
        // "code" throws and is ignored. Example: a body line {"code":401} posts
        // MessageStatusBean(401), while {"code":200} posts nothing.
        val loggingInterceptor = HttpLoggingInterceptor { message -> // 打印retrofit日志
            Log.e("loggingInterceptor", message)
            // Lines of four characters or fewer are skipped before any parse attempt.
            if (message.length > 4) {
                try {
                    val json = JSONObject(message)
                    val i = json.getInt("code")
                    if (i == 401) {
                        Log.e("aa", "-------------已发射封禁命令")
                        EventBus.getDefault()
                            .post(MessageStatusBean(i))
                    }

                } catch (e: Exception) {
                }
            }
        }
        // BODY level is needed so response bodies reach the callback above for the 401 check.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY // BASIC  BODY
        // Masks the token in the logger's own header output.
        loggingInterceptor.redactHeader("Authorization")

        // Application interceptors run in the order added, so headerInterceptor starts from the
        // request as the two cookie interceptors pass it on; the logger is a network interceptor
        // and so sees the request with all those headers applied.
        val build: OkHttpClient = OkHttpClient.Builder()
            .callTimeout(CALL_TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS) // 超时时间 单位:s
            .readTimeout(IO_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(IO_TIMEOUT, TimeUnit.SECONDS)
            .addInterceptor(AddCookiesInterceptor())
            .addInterceptor(ReceivedCookiesInterceptor())
            .addNetworkInterceptor(loggingInterceptor)
            .addInterceptor(headerInterceptor)
            .retryOnConnectionFailure(true) // 连接失败时重试
            .build()

        val retrofit = Retrofit.Builder()
            .client(build)
            .baseUrl(SpConstant.BASE_URL + "cat/v1/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        apiService = retrofit.create(Api::class.java)

    }

    // 获取Manifest中的渠道
    private fun getChannelName(): String {
        // Called on every request; reads ATMAN_CHANNEL from the application meta-data and returns
        // "gw" when there is no meta-data bundle or the package lookup fails.
        try {
            val pm: PackageManager = MyApplication.instance?.packageManager!!
            val applicationInfo = pm.getApplicationInfo(
                MyApplication.instance?.packageName.toString(), PackageManager.GET_META_DATA
            )
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData.getString("ATMAN_CHANNEL").toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return "gw"
    }
}
