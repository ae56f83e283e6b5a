/*
 * Downloads a package from upUrl while a centered popup shows its progress, then installs it. The
 * download starts as soon as the popup content is built. Progress callbacks set the bar directly,
 * while success and failure are posted to myHandler as messages 1 and 2. The handler dismisses the
 * popup and either installs the file at upDownPath or shows a failure toast.
 */
package com.example.tanwanmaoproject.ui.pup

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.util.Log
import android.widget.ProgressBar
import android.widget.Toast
import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.utils.DownloadUtil
import com.lxj.xpopup.core.CenterPopupView
import com.maning.updatelibrary.InstallUtils

class ProgressBarPopupView(val mContext: Activity, var upUrl: String="") : CenterPopupView(mContext){

    private var myProgressBar: ProgressBar? = null
    override fun getImplLayoutId(): Int {
        return R.layout.popupview_progressbar
    }

    /**
     * Written by the success callback before message 1 is sent, then read by the handler.
     */
    private var upDownPath: String? = ""

    override fun initPopupContent() {
        super.initPopupContent()
        myProgressBar = findViewById(R.id.myProgressBar)
        DownloadUtil.download(upUrl, object : DownloadUtil.OnDownloadListener {
            override fun onDownloadSuccess(path: String?) {
                //下载完成后通知 handler 安装
                upDownPath = path ?: ""
                Log.e("aa", "---------upDownPath===$upDownPath")
                val message = Message()
                message.what = 1
                myHandler.sendMessage(message)
            }

            override fun onDownloading(progress: Int) {
                myProgressBar?.progress=progress
            }

            override fun onDownloadFailed(msg: String?) {
                val message = Message()
                message.what = 2
                // Carries the failure text; the toast shows an empty string if it is null.
                message.obj = msg
                myHandler.sendMessage(message)
            }
        })
    }

    /**
     * A Handler built with no argument uses the Looper of the thread that creates the popup, so
     * dismissal and install run on that thread.
     */
    private val myHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                dismiss()
                installApk(upDownPath ?: "")
            } else if (msg.what == 2) {
                dismiss()
                Toast.makeText(mContext, "下载失败:${msg.obj ?: ""}", Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Passes the saved path to InstallUtils; success shows a toast, and failure is only logged.
     */
    fun installApk(path: String) {
        InstallUtils.installAPK(mContext, path, object : InstallUtils.InstallCallBack {
            override fun onSuccess() {
                Toast.makeText(context, "正在安装程序", Toast.LENGTH_SHORT).show()
            }

            override fun onFail(e: Exception) {
                Log.e("aa", "---------安装失败:$e")
            }
        })
    }
}
