/*
 * Shows a web page in a WebView and links it to the app. The URL, an optional title and a
 * title-bar flag arrive as intent extras. Page JavaScript calls into this activity through methods
 * exposed under the name android, and file-upload requests open a camera-or-gallery chooser. The
 * launch URL kept in webUrl is the reference for isLaunchOrigin, which the token getter and most
 * navigation calls check before acting. Chooser results come back through onActivityResult to a
 * stored upload callback, which receives the picked or captured image and is then cleared.
 */
package com.example.tanwanmaoproject.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.content.FileProvider

import com.example.tanwanmaoproject.base.BaseViewModel
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityWebviewBinding
import com.example.tanwanmaoproject.ui.fragment.home.BusinessCertificationActivity
import com.example.tanwanmaoproject.ui.fragment.home.PurchaseNumberConfirmOrderActivity
import com.example.tanwanmaoproject.utils.DonwloadSaveImg
import com.tencent.qcloud.tuicore.util.MySPUtils

import java.io.File
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class WebViewActivity : BaseVmActivity<ActivityWebviewBinding, BaseViewModel>() {

    override fun getViewBinding(): ActivityWebviewBinding = ActivityWebviewBinding.inflate(layoutInflater)

    /**
     * Launch URL, kept after loading so isLaunchOrigin can compare every later page against its
     * scheme and host.
     */
    private var webUrl = ""
    private var title = ""
    private var navBar = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // Runs before any page is loaded, so the launch page starts with no cookies or cached
        // files from earlier sessions.
        clearCache(this)
        mBinding.myWebView.settings.javaScriptEnabled = true
        //注入JS方法
        mBinding.myWebView.addJavascriptInterface(this, "android");
        /**
         * 配置webview点击网页中的链接 不跳转到浏览器，而是跳转到web_view
         */
        mBinding.myWebView.webViewClient = object : WebViewClient() {

            // Any URL containing "http" is reloaded inside this WebView and consumed with true.
            // Other URLs return false, which hands them back to the WebView's default handling.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return if (url != null && url.contains("http")) {
                    view?.loadUrl(url)
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun initData() {
        title = intent.getStringExtra("title") ?: ""
        // The string template turns a missing extra into the text "null" rather than an empty
        // string.
        webUrl = "${intent.getStringExtra("webUrl")}"
        if (title.isNotEmpty()) mBinding.tvTitle.text = title
        // A missing extra becomes "null" here, which matches neither "1" nor "0", so the title bar
        // keeps the visibility set by the layout.
        navBar = "${intent.getStringExtra("navBar")}"
        if (navBar == "1") {
            mBinding.myTitleBar.visibility = View.VISIBLE
        }else if (navBar == "0"){
            mBinding.myTitleBar.visibility = View.GONE

        }
        Log.e("aa", "---------url===" + webUrl)
        mBinding.myWebView.loadUrl(webUrl)
    }

    var textView:TextView? = null
    override fun setListener() {
        mBinding.myWebView.webChromeClient = object:WebChromeClient(){
            override fun onProgressChanged(view: WebView, progress: Int) {
            }

            // Once the page reports its own title, it overwrites any title passed in the intent.
            override fun onReceivedTitle(view: WebView?, title: String?) {
                mBinding.tvTitle.text = title
                super.onReceivedTitle(view, title)
            }

            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // The callback is kept until onActivityResult answers it. Returning true tells the
                // WebView that this activity will deliver the result.
                mUploadCallbackAboveL = filePathCallback
                takePhoto()
                return true
            }
        }
    }


    private var imageUri: Uri? = null
    private fun takePhoto() {
        val fileDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.path + File.separator
        val fileName =
            "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg"
        // FileProvider only builds this content URI if a provider with the authority
        // "<package>.fileprovider" covers the app's external Pictures directory; otherwise the
        // call throws.
        imageUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", File(fileDir + fileName))
        val takePhotoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        val chooserIntent =
            Intent.createChooser(pickIntent, "选择上传方式") //"选择上传方式"地方可以修改成自己想要的内容
        // The gallery pick is the chooser's main intent, and the camera capture is added as an
        // extra option that writes into imageUri.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(takePhotoIntent))
        // onActivityResult does not check this request code, so any activity result in this screen
        // is routed to the upload handlers.
        startActivityForResult(chooserIntent, 1)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every supported device takes the first branch here, which answers the callback stored by
        // onShowFileChooser.
        if (Build.VERSION.SDK_INT >= 21) {
            chooseAbove(resultCode, data)
        } else {
            chooseBelow(resultCode, data)
        }
    }

    private var mUploadMessage: ValueCallback<Uri>? = null
    fun chooseBelow(resultCode: Int, data: Intent?) {
        Log.e("Base", "调用方法  chooseBelow")
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos()
            if (data != null) {
                val result = data.data
                if (result != null) {
                    Log.e("Base", "系统里取到的图片：$result")
                    mUploadMessage!!.onReceiveValue(result)
                } else {
                    mUploadMessage!!.onReceiveValue(null)
                }
            } else {
                Log.e("Base", "自己命名的图片：$imageUri")
                mUploadMessage!!.onReceiveValue(imageUri)
            }
        } else {
            mUploadMessage!!.onReceiveValue(null)
        }
        mUploadMessage = null
    }

    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Result cases: OK with a data URI (gallery pick) sends that URI. OK with an intent but no URI
     * sends imageUri, or null if it is unset. OK with no intent at all (typical camera capture)
     * sends imageUri. Any other result code sends null.
     */
    private fun chooseAbove(resultCode: Int, data: Intent?) {
        Log.e("Base", "调用方法  chooseAbove   $data")
        if (Activity.RESULT_OK == resultCode) {
            updatePhotos()
            if (data != null) {
                val result = data.data
                if (result != null) {
                    val results = arrayOf(result)
                    for (i in results.indices) {
                        Log.e("Base", "系统里取到的图片：" + results[i])
                    }
                    mUploadCallbackAboveL!!.onReceiveValue(results)
                } else {
                    mUploadCallbackAboveL!!.onReceiveValue(imageUri?.let { arrayOf<Uri>(it) })
                }
            } else {
                Log.e("Base", "自己命名的图片：$imageUri")
                mUploadCallbackAboveL!!.onReceiveValue(arrayOf(Uri.parse(imageUri.toString())))
            }
        } else {
            // Passing null tells the WebView the chooser was cancelled, so the page can open it
            // again.
            mUploadCallbackAboveL!!.onReceiveValue(null)
        }
        // Cleared so that a later result cannot answer an upload request that has already been
        // completed.
        mUploadCallbackAboveL = null
    }

    /**
     * Asks the media scanner to index imageUri, the camera target. This also runs when the image
     * came from the gallery.
     */
    private fun updatePhotos() {
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = imageUri
        sendBroadcast(intent)
    }

    /**
     * 清除缓存
     * @param context
     */
    fun clearCache(context: Context) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                val cookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookies(null)
            } else { //noinspection deprecation
                val cookieSyncMngr = CookieSyncManager.createInstance(context)
                val cookieManager = CookieManager.getInstance()

                //noinspection deprecation
                cookieManager.removeAllCookie()
                cookieSyncMngr.sync()
            }
            // The WebView cache belongs to the whole application, so clearing it through a
            // throwaway WebView also empties the cache of myWebView.
            val webview = WebView(context)
            webview.clearCache(true)
            // Passing the current time as the cutoff makes every file under app_webview older than
            // now eligible for deletion.
            clearCacheFolder(
                File(context.cacheDir.parent + "/app_webview"),
                System.currentTimeMillis()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns how many files and folders were deleted. Children are processed before their parent
     * is deleted, because File.delete only removes empty directories. numDays is compared directly
     * with lastModified, so it acts as a cutoff in epoch milliseconds.
     */
    private fun clearCacheFolder(dir: File?, numDays: Long): Int {
        var deletedFiles = 0
        if (dir != null && dir.isDirectory) {
            try {
                for (child in dir.listFiles()) {
                    if (child.isDirectory) {
                        deletedFiles += clearCacheFolder(child, numDays)
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return deletedFiles
    }

    @JavascriptInterface
    fun goBack() {
        Log.e("aa", "------------goBack")
        // Bridge methods run off the main thread, so finishing the activity is posted to the main
        // dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            finish()
        }
    }




  @JavascriptInterface
     fun getToken(): String {
         Log.e("aa", "------------获取token")
         // WebView.getUrl must be read on the main thread, so the bridge thread blocks until the
         // main thread returns it.
         val pageUrl = runBlocking(Dispatchers.Main) { mBinding.myWebView.url }
         if (!isLaunchOrigin(pageUrl)) {
             return ""
         }
         // The saved user token is given only to pages on the launch origin. Any other page, or a
         // user with no stored info, gets "".
         return MySPUtils.getInstance().myUserInfo?.token ?: ""
     }

    private fun isLaunchOrigin(url: String?): Boolean {
        val launchUri = Uri.parse(webUrl)
        val launchHost = launchUri.host ?: return false
        val pageUri = url?.let { Uri.parse(it) } ?: return false
        return launchHost.equals(pageUri.host, ignoreCase = true) &&
                launchUri.scheme.equals(pageUri.scheme, ignoreCase = true)
    }

    @JavascriptInterface
    fun getTitle(title:String){
        GlobalScope.launch(Dispatchers.Main) {
            mBinding.tvTitle.text = title
        }
    }

    @JavascriptInterface
    fun kaitongyewu() {
        Log.e("aa", "-----------------开通业务")
        GlobalScope.launch(Dispatchers.Main) {
            // The origin check runs on the main thread, where reading the WebView URL is allowed.
            // A page from another origin makes the call do nothing.
            if (!isLaunchOrigin(mBinding.myWebView.url)) return@launch
            BusinessCertificationActivity.startIntent(this@WebViewActivity,"1")
        }
    }
    @JavascriptInterface
    fun qumaihao() {
        GlobalScope.launch(Dispatchers.Main) {
            if (!isLaunchOrigin(mBinding.myWebView.url)) return@launch
            MainActivity.startIntent(this@WebViewActivity,"1")
        }
    }


    @JavascriptInterface
    fun zhangHaoHuiShouDaMaiJia(mealType: String) {
        Log.e("aa", "-----------------===mealType==" + mealType)
        GlobalScope.launch(Dispatchers.Main) {
            if (!isLaunchOrigin(mBinding.myWebView.url)) return@launch
            zhangHaoHuiShouDaMaiJiaBlock(mealType,this@WebViewActivity)
        }
    }

    @JavascriptInterface
    fun zhuangrangxieyi(mealType: String) {
        Log.e("aa", "-----------------===mealType==" + mealType)
        GlobalScope.launch(Dispatchers.Main) {
            if (!isLaunchOrigin(mBinding.myWebView.url)) return@launch
            MyGgreementWebViewActivity.startIntent(this@WebViewActivity,"5")
        }
    }

    @JavascriptInterface
    fun SavePicture(url:String){
        GlobalScope.launch(Dispatchers.Main) {
            if (!isLaunchOrigin(mBinding.myWebView.url)) return@launch
            DonwloadSaveImg.donwloadImg(this@WebViewActivity, url)
        }
    }

    @JavascriptInterface
    fun makingPhoneCalls(phone: String) {
        GlobalScope.launch(Dispatchers.Main) {
            if (!isLaunchOrigin(mBinding.myWebView.url)) return@launch
       makingPhoneCallsBlock(phone,this@WebViewActivity)
        }
    }


    @JavascriptInterface
    fun goToConfirmOrder(id:String,goodsId:String){
        Log.e("aa","-----------------进入交易")
        GlobalScope.launch(Dispatchers.Main) {
            if (!isLaunchOrigin(mBinding.myWebView.url)) return@launch
            PurchaseNumberConfirmOrderActivity.startIntent(this@WebViewActivity,id,goodsId,2)
        }
    }


    /**
     * Back first steps through the WebView history, and closes the activity only when no earlier
     * page is left. Other keys, and key-up events, go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        event?.let {
            if (event.action == KeyEvent.ACTION_DOWN) {
                //监听返回键
                if (keyCode == KeyEvent.KEYCODE_BACK && mBinding.myWebView.canGoBack()) {
                    mBinding.myWebView.goBack()
                    return true
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish()
                    return true
                }
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun viewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    companion object {

        /**
         * A call with only a context and a URL resolves to this overload, so no title or navBar
         * extras are set, and initData then sees an empty title and the navBar text "null".
         */
        fun startIntent(mContext: Context, webUrl: String) {
            val intent = Intent(mContext, WebViewActivity::class.java)
            intent.putExtra("webUrl", webUrl)
            mContext.startActivity(intent)
        }

        /**
         * Empty defaults still put the extras, so initData reads navBar as "" and, like a missing
         * extra, leaves the title bar as the layout sets it.
         */
        fun startIntent(mContext: Context, webUrl: String = "", title: String = "",navBar:String="") {
            val intent = Intent(mContext, WebViewActivity::class.java)
            intent.putExtra("webUrl", webUrl)
            intent.putExtra("title", title)
            intent.putExtra("navBar", navBar)
            mContext.startActivity(intent)
        }

    }


}
