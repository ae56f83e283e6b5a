/*
 * Hosts a WebView that loads the URL passed in the launching Intent, and exposes the activity to
 * page JavaScript under the name "android". WebView calls these bridge methods on a background
 * thread. Most of them switch to the main thread through GlobalScope, check that the current page
 * shares scheme, host and port with the launch URL, and then open native screens, popups or chat.
 * File inputs in the page get a chooser that offers a gallery pick or a camera capture, and
 * onActivityResult hands the picked URI back to the stored WebView callback. A view model runs the
 * real-name check and phone binding, and its LiveData results update the cached user profile.
 */
package com.example.tanwanmaoproject.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.Log
import android.view.KeyEvent
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.webkit.JavascriptInterface
import android.widget.Toast
import androidx.core.content.FileProvider
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.databinding.ActivityNewWebviewBinding
import com.example.tanwanmaoproject.ui.fragment.home.BusinessCertificationActivity
import com.example.tanwanmaoproject.ui.fragment.home.PurchaseNumberConfirmOrderActivity
import com.example.tanwanmaoproject.ui.fragment.home.WaitingForPaymentFromTheRecyclerActivity
import com.example.tanwanmaoproject.ui.fragment.my.PersonalDataActivity
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act.BuyCommodityOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.my.salesorder.salesrentorderfgt.SalesRentOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.pup.BindingPhoneDialog
import com.example.tanwanmaoproject.ui.pup.ConfirmPopupView
import com.example.tanwanmaoproject.ui.pup.RealNameAuthenticationPopupView
import com.example.tanwanmaoproject.ui.viewmodel.NewWebViewModel
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.tencent.qcloud.tuicore.util.User
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ContactStartChatUtils
import com.yechaoa.yutilskt.YUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class NewWebViewActivity : BaseVmActivity<ActivityNewWebviewBinding, NewWebViewModel>() {

    /**
     * Launch URL, set in initData and used as the origin reference by isSameOriginAsWebUrl; it
     * stays empty until initData runs, so earlier origin checks fail.
     */
    private var webUrl = ""
    /**
     * Written on the UI thread in onPageStarted and read on the JavaScript bridge thread by
     * getToken and waitingForPaymentFromTheRecycler, so it is volatile to make the latest write
     * visible there.
     */
    @Volatile
    private var pageUrl: String? = null
    /**
     * FileProvider content URI that the camera writes into; it is also sent in the media scan
     * broadcast and used as the fallback result when no picked URI comes back.
     */
    private var imageUri: Uri? = null
    /**
     * Single-URI upload callback read by chooseBelow, which answers it once and then clears it.
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Set by onShowFileChooser and answered once by chooseAbove, which then clears it; a second
     * result with no new chooser would dereference null.
     */
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null


    companion object {

        /**
         * Starts the screen with only a URL; initView then shows an empty title until the page
         * calls getTitle.
         */
        fun startIntent(mContext: Context, webUrl: String) {
            val intent = Intent(mContext, NewWebViewActivity::class.java)
            intent.putExtra("webUrl", webUrl)
            mContext.startActivity(intent)
        }

        /**
         * Same as the one-argument form, but also passes a title that initView shows at once.
         */
        fun startIntent(mContext: Context, webUrl: String, title: String) {
            val intent = Intent(mContext, NewWebViewActivity::class.java)
            intent.putExtra("webUrl", webUrl)
            intent.putExtra("title", title)
            mContext.startActivity(intent)
        }

    }


    override fun getViewBinding(): ActivityNewWebviewBinding =
        ActivityNewWebviewBinding.inflate(layoutInflater)

    override fun initView() {
        // Sizes the top spacer to the status bar height so the header sits below it.
        val layoutParams = mBinding.topHeight.layoutParams
        layoutParams.height = getStatusBarHeight(this)
        mBinding.topHeight.layoutParams = layoutParams
        mBinding.myWebView.settings.javaScriptEnabled = true
        //添加js交互接口类，别名 android
        mBinding.myWebView.addJavascriptInterface(this, "android")
        mBinding.tvTitle.text = intent.getStringExtra("title") ?: ""


        // Records each navigation's URL so bridge methods running off the UI thread can check the
        // origin without calling WebView methods, which belong on the UI thread.
        mBinding.myWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                pageUrl = url
                super.onPageStarted(view, url, favicon)
            }
        }

        var startY = 0
        mBinding.myWebView.setScrollChangeCallback { l, t, oldl, oldt, startHeight, startWidth ->


        }
        // The on-screen back arrow steps back through page history first and closes the screen
        // only when no history is left.
        mBinding.ivBack.setOnClickListener {
            mBinding.myWebView.apply {
                if (canGoBack()) {
                    goBack()
                } else {
                    finish()
                }
            }
        }


    }

    override fun initData() {
        // The string template turns a missing extra into the text "null" rather than a null value,
        // so loadUrl always gets a non-null string.
        webUrl = "${intent.getStringExtra("webUrl")}"
        Log.e("aa", "---------url===" + webUrl)
        mBinding.myWebView.loadUrl(webUrl)
    }

    override fun setListener() {

        // Replaced by the next assignment, so only the file-chooser client below is in effect.
        mBinding.myWebView.webChromeClient = object : WebChromeClient() {}


        mBinding.myWebView.webChromeClient = object : WebChromeClient() {
            // Returning true tells WebView the app will answer filePathCallback itself;
            // fileChooserParams is ignored, so every file input gets the same image chooser.
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // 这里是处理  android 5.0以上版本上传文件
                mUploadCallbackAboveL = filePathCallback
                takePhoto() //自己调用拍照方法
                return true
            }
        }
    }

    private fun isSameOriginAsWebUrl(url: String?): Boolean {
        if (url == null) return false
        val page = Uri.parse(url)
        val base = Uri.parse(webUrl)
        return page.scheme != null && page.scheme.equals(base.scheme, ignoreCase = true) &&
                page.host != null && page.host.equals(base.host, ignoreCase = true) &&
                page.port == base.port
    }

    /**
     * Looks up the platform dimension by name and falls back to 0 when the resource is absent.
     */
    private fun getStatusBarHeight(context: Context): Int {
        val resourceId =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    /**
     * Builds a camera target file in the app-specific Pictures folder; the file is not created
     * here, the camera app writes it through the granted URI.
     */
    private fun takePhoto() {
        val imageStorageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val fileName =
            "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
                .toString() + ".jpg"
        val file = File(imageStorageDir, fileName)
        imageUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        // Grants the camera app read and write access to the FileProvider URI; without the write
        // grant the capture could not be saved.
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val i = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        // The gallery pick is the chooser's main intent and the camera capture is added as an
        // extra initial option, so both appear in one list under request code 1.
        val chooser = Intent.createChooser(i, "选择上传方式")
        chooser.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            arrayOf<Parcelable>(cameraIntent)
        )
        startActivityForResult(chooser, 1)
    }


    /**
     * The request code is not checked, so every activity result reaches the upload handlers; API
     * 21 and above uses the array callback.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (Build.VERSION.SDK_INT >= 21) {
            chooseAbove(resultCode, data)
        } else {
            chooseBelow(resultCode, data)
        }
    }

    /**
     * Older-API path: on success it passes the picked URI, or null when the result has no data
     * URI, or the camera URI when no Intent came back; on cancel it passes null.
     */
    fun chooseBelow(resultCode: Int, data: Intent?) {
        Log.e("Base", "调用方法  chooseBelow")
        if (RESULT_OK == resultCode) {
            updatePhotos()
            if (data != null) {
                // 这里是针对从文件中选图片
                val uri = data.data
                if (uri != null) {
                    Log.e("Base", "系统里取到的图片：" + uri)
                    mUploadMessage!!.onReceiveValue(uri)
                } else {
                    mUploadMessage!!.onReceiveValue(null)
                }
            } else {
                Log.e("Base", "自己命名的图片：" + imageUri)
                mUploadMessage!!.onReceiveValue(imageUri)
            }
        } else {
            mUploadMessage!!.onReceiveValue(null)
        }
        mUploadMessage = null
    }


    /**
     * On success it sends one URI, preferring the picked data URI and falling back to imageUri,
     * since camera apps may return an Intent without data. A missing Intent sends imageUri, and
     * cancel sends null. WebView needs that null so the file input can be used again.
     */
    private fun chooseAbove(resultCode: Int, data: Intent?) {
        Log.e("Base", "调用方法  chooseAbove   " + data)
        if (RESULT_OK == resultCode) {
            updatePhotos()
            if (data != null) {
                // 这里是针对从文件中选图片
                val results: Array<Uri>? = (data.data ?: imageUri)?.let {
                    arrayOf(
                        it
                    )
                }

                if (results != null) {
                    for (i in 0 until results.size) {
                        Log.e("Base", "系统里取到的图片：" + results.get(i))
                    }
                    mUploadCallbackAboveL!!.onReceiveValue(results)
                } else {
                    mUploadCallbackAboveL!!.onReceiveValue(null)
                }
            } else {
                Log.e("Base", "自己命名的图片：" + imageUri)
                val results: Array<Uri> = arrayOf(Uri.parse(imageUri.toString()))
                mUploadCallbackAboveL!!.onReceiveValue(results)
            }
        } else {
            mUploadCallbackAboveL!!.onReceiveValue(null)
        }
        // Cleared so a later result cannot answer an already-used callback.
        mUploadCallbackAboveL = null
    }

    /**
     * Broadcasts a media scan for the camera URI so a new capture shows up in the gallery; it is
     * sent for gallery picks too.
     */
    private fun updatePhotos() {
        // 通知系统刷新媒体文件
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = imageUri
        sendBroadcast(intent)
    }

    /**
     * Closes the screen on the main thread; unlike most bridge methods, it does no origin check.
     */
    @JavascriptInterface
    fun goBack() {
        Log.e("aa", "------------goBack")
        GlobalScope.launch(Dispatchers.Main) {
            finish()
        }
    }

    /**
     * Runs directly on the bridge thread, so it checks pageUrl rather than the WebView's url. It
     * returns an empty string for other origins or when no user is stored.
     */
    @JavascriptInterface
    fun getToken(): String {
        Log.e("aa", "------------获取token")
        if (!isSameOriginAsWebUrl(pageUrl)) {
            return ""
        }
        val token: String = MySPUtils.getInstance().getMyUserInfo()?.getToken() ?: ""
        return token
    }

    @JavascriptInterface
    fun kaitongyewu() {
        Log.e("aa", "-----------------开通业务")
        GlobalScope.launch(Dispatchers.Main) {
            // WebView.url is read inside the main-thread coroutine, where WebView methods are
            // allowed.
            if (!isSameOriginAsWebUrl(mBinding.myWebView.url)) return@launch
            BusinessCertificationActivity.startIntent(this@NewWebViewActivity, "1")
        }
    }

    /**
     * Sets the header text from any page, with no origin check.
     */
    @JavascriptInterface
    fun getTitle(title: String) {
        GlobalScope.launch(Dispatchers.Main) {
            mBinding.tvTitle.text = title
        }
    }

    @JavascriptInterface
    fun goToConfirmOrder(id: String, goodsId: String) {
        Log.e("aabbbbbb", "-----------------进入交易")
        Log.e("aa", "--------------goToConfirmOrder=====id==$id-------------goodsId==$goodsId")
        GlobalScope.launch(Dispatchers.Main) {
            if (!isSameOriginAsWebUrl(mBinding.myWebView.url)) return@launch
            PurchaseNumberConfirmOrderActivity.startIntent(this@NewWebViewActivity, id, goodsId, 2)
        }
    }

    @JavascriptInterface
    fun qumaihao() {
        GlobalScope.launch(Dispatchers.Main) {
            if (!isSameOriginAsWebUrl(mBinding.myWebView.url)) return@launch
            MainActivity.startIntent(this@NewWebViewActivity, "1")
        }
    }

    @JavascriptInterface
    fun zhangHaoHuiShouDaMaiJia(mealType: String) {
        Log.e("aa", "-----------------===mealType==$mealType")
        GlobalScope.launch(Dispatchers.Main) {
            if (!isSameOriginAsWebUrl(mBinding.myWebView.url)) return@launch
            zhangHaoHuiShouDaMaiJiaBlock(mealType, this@NewWebViewActivity)
        }
    }

    @JavascriptInterface
    fun zhuangrangxieyi(mealType: String) {
        Log.e("aa", "-----------------===mealType==$mealType")
        GlobalScope.launch(Dispatchers.Main) {
            if (!isSameOriginAsWebUrl(mBinding.myWebView.url)) return@launch
            MyGgreementWebViewActivity.startIntent(this@NewWebViewActivity, "5")
        }

    }

    @JavascriptInterface
    fun onTransaction(payid: String, type: String) {
        Log.e("aa", "-----------------===payid==$payid====type==$type")
        GlobalScope.launch(Dispatchers.Main) {
            if (!isSameOriginAsWebUrl(mBinding.myWebView.url)) return@launch
            // Type "1" opens the purchase order details and "2" the sales rent order details; any
            // other value does nothing.
            if (type == "1") {
                BuyCommodityOrderChildDetailsActivity.startIntent(this@NewWebViewActivity, payid)
            } else if (type == "2") {
                SalesRentOrderChildDetailsActivity.startIntent(this@NewWebViewActivity, payid)
            }
        }
    }

    @JavascriptInterface
    fun goAuthentication() {
        GlobalScope.launch(Dispatchers.Main) {
            if (!isSameOriginAsWebUrl(mBinding.myWebView.url)) return@launch
            // Asks the user to verify their real name; the confirm button opens the personal data
            // screen and cancel only dismisses.
            XPopup.Builder(this@NewWebViewActivity)
                .asCustom(
                    ConfirmPopupView(
                        this@NewWebViewActivity,
                        "实名认证",
                        "根据国家规定，实名认证后才可以进行下一步操作",
                        "", "去认证",
                        object : ConfirmPopupView.OnClickListener {
                            override fun onCenter() {
                                PersonalDataActivity.startIntent(this@NewWebViewActivity)
                            }

                            override fun onCancel() {
                            }
                        },
                    )
                )
                .show()
        }

    }

    @JavascriptInterface
    fun goBindingPhone() {
        GlobalScope.launch(Dispatchers.Main) {
            if (!isSameOriginAsWebUrl(mBinding.myWebView.url)) return@launch
            // The dialog's "no" listener submits phone and code for binding, and its "yes"
            // listener requests an SMS code; the view model receives the dialog for the bind
            // request.
            val dialog = BindingPhoneDialog(this@NewWebViewActivity)
            dialog.setNoOnclickListener(object : BindingPhoneDialog.onNoOnclickListener {
                override fun onNoClick(phone: String, code: String) {
                    Log.e("点击了绑定", "点击了绑定")
                    mViewModel.postBindPhone(phone, code, dialog)
                }
            })
            dialog.setYesOnclickListener(object : BindingPhoneDialog.onYesOnclickListener {
                override fun onYesClick(phone: String) {
                    Log.e("点击了验证码", "点击了验证码")
                    mViewModel.postSendSms(phone)
                }
            })
            dialog.show()
        }

    }


    @JavascriptInterface
    fun chatWithOther(userId: String) {
        Log.e("aa", "-----------------===userId==$userId")
        GlobalScope.launch(Dispatchers.Main) {
            if (!isSameOriginAsWebUrl(mBinding.myWebView.url)) return@launch
            // Sends users with no stored profile to login before any chat is attempted.
            if (MySPUtils.getInstance().getMyUserInfo() == null) {
                LoginActivity.startIntent(this@NewWebViewActivity)
                return@launch
            }
            // A realCheck of 0 shows the real-name form instead of chat; submitting shows a
            // loading overlay that the observers in observe() hide.
            if (MySPUtils.getInstance().getMyUserInfo().getRealCheck() == 0) {
                XPopup.Builder(this@NewWebViewActivity)
                    .asCustom(
                        RealNameAuthenticationPopupView(this@NewWebViewActivity,
                            object : RealNameAuthenticationPopupView.OnClickIDNumberListener {
                                override fun onBackCardNumber(realName: String, IDNumber: String) {
                                    YUtils.showLoading(this@NewWebViewActivity, "实名认证中...")
                                    mViewModel.postRealCheck(realName, IDNumber)
                                }
                            })
                    )
                    .show()
            } else {
                val user_list: MutableList<String> = ArrayList<String>()
                user_list.add("${userId}")
                // Fetches the IM profile of the single requested user so the chat can open with
                // that user's nickname.
                V2TIMManager.getInstance().getUsersInfo(user_list,
                    object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                        override fun onSuccess(userInfos: List<V2TIMUserFullInfo>?) {
                            // Opens chat only when at least one profile comes back, using the
                            // first one's nickname; an empty list does nothing.
                            if (!userInfos.isNullOrEmpty()) {
                                ContactStartChatUtils.startChatActivity(userId, 1, userInfos[0].nickName, "", "")
                            }
                        }

                        override fun onError(code: Int, desc: String?) {
                            // The toast is posted to the UI thread because the callback thread is
                            // not assumed to be the main one.
                            runOnUiThread {
                                Toast.makeText(this@NewWebViewActivity, desc ?: "获取用户信息失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                )
            }
        }

    }

    @JavascriptInterface
    fun waitingForPaymentFromTheRecycler(goodsId: String, quotaid: String) {
        Log.e("aa", "--------------等待回收商付款=====goodsId==$goodsId-------------quotaid==$quotaid")
        // Runs on the bridge thread without a main-thread hop, so it checks pageUrl instead of
        // reading the WebView.
        if (!isSameOriginAsWebUrl(pageUrl)) return
        WaitingForPaymentFromTheRecyclerActivity.startIntent(this, goodsId, quotaid)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Handles only the key-down of Back: it steps back through page history when possible,
        // otherwise it finishes; both paths consume the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_DOWN) {
            // 如果 按下的是 后退按钮的事件 且webView能够返回
            if (keyCode == KeyEvent.KEYCODE_BACK && mBinding.myWebView.canGoBack()) {
                mBinding.myWebView.goBack()
                return true
            }
            finish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }


    override fun observe() {
        // After a successful real-name check, the profile is fetched again so the stored
        // verification state matches the server.
        mViewModel.postRealCheckSuccess.observe(this) {
            YUtils.hideLoading()
            mViewModel.postUserQryMyProfile()
        }
        mViewModel.postRealCheckFail.observe(this) {
            YUtils.hideLoading()
        }

        mViewModel.postUserQryMyProfileSuccess.observe(this) {
            // A null profile or null certState leaves the stored user unchanged.
            val certState = it?.certState ?: return@observe
            MySPUtils.getInstance().myUserInfo.realState = certState
            // Writes certState into both the in-memory user and the JSON copy in preferences so
            // the two agree after a restart.
            val user = Gson().fromJson(MySPUtils.getInstance().getString(SpConstant.USER_INFO), User::class.java)
            user.realState = certState
            MySPUtils.getInstance().put(SpConstant.USER_INFO, Gson().toJson(user))
        }
        mViewModel.postUserQryMyProfileFail.observe(this) {
        }

    }

    override fun viewModelClass(): Class<NewWebViewModel> {
        return NewWebViewModel::class.java
    }

}
