/*
 * Shows the web page whose URL arrives in the "webUrl" intent extra and registers this activity as
 * the page's JavaScript bridge under the name "android". Links tapped in the page never load here:
 * a link that carries a percent-encoded ticket value is posted on EventBus and closes the screen,
 * and any other link opens in WebViewActivity. A file-input request from the page keeps its
 * callback in mUploadCallbackAboveL and opens a gallery-or-camera chooser; onActivityResult later
 * answers that callback and clears it. Every bridge method except goBack, getData and getTitle
 * first checks isAppPage, which compares the intent URL's scheme, host and port with
 * SpConstant.BASE_URL_Web. Real-name and profile results from NewWebViewModel come back through
 * observe, which writes the new certification state into the stored user.
 */
package com.example.tanwanmaoproject.ui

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
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.FileProvider

import com.example.tanwanmaoproject.R
import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.MessageTicketBean
import com.example.tanwanmaoproject.databinding.ActivityNewHirewebviewBinding
import com.example.tanwanmaoproject.ui.fragment.home.BusinessCertificationActivity
import com.example.tanwanmaoproject.ui.fragment.home.PurchaseNumberConfirmOrderActivity
import com.example.tanwanmaoproject.ui.fragment.home.SelfDrawnBusinessMajorMerchantsActivity
import com.example.tanwanmaoproject.ui.fragment.home.WaitingForPaymentFromTheRecyclerActivity
import com.example.tanwanmaoproject.ui.fragment.my.PersonalDataActivity
import com.example.tanwanmaoproject.ui.fragment.my.purchaseorder.buycommodityorderfgt.act.BuyCommodityOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.fragment.my.salesorder.salesrentorderfgt.SalesRentOrderChildDetailsActivity
import com.example.tanwanmaoproject.ui.pup.BindingPhoneDialog
import com.example.tanwanmaoproject.ui.pup.ConfirmPopupView
import com.example.tanwanmaoproject.ui.pup.RealNameAuthenticationPopupView
import com.example.tanwanmaoproject.ui.viewmodel.NewWebViewModel
import com.example.tanwanmaoproject.view.onScrollChangeCallback
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.util.MySPUtils
import com.tencent.qcloud.tuicore.util.SpConstant
import com.tencent.qcloud.tuicore.util.User
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ContactStartChatUtils
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

import java.io.File
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

/**
 * Screen built on BaseVmActivity; the base class supplies mBinding from getViewBinding and
 * mViewModel from viewModelClass.
 */
class HireWebViewActivity : BaseVmActivity<ActivityNewHirewebviewBinding, NewWebViewModel>() {
    companion object {
        /**
         * Opens the screen with only a URL, so the header title starts empty until the page calls
         * getTitle.
         */
        fun startIntent(mContext: Context, webUrl: String) {
            val intent = Intent(mContext, HireWebViewActivity::class.java)
            intent.putExtra("webUrl", webUrl)
            mContext.startActivity(intent)
        }

        /**
         * Same as the single-URL overload, but also passes a title that initView shows in the
         * header.
         */
        fun startIntent(mContext: Context, webUrl: String, title: String) {
            val intent = Intent(mContext, HireWebViewActivity::class.java)
            intent.putExtra("webUrl", webUrl)
            intent.putExtra("title", title)
            mContext.startActivity(intent)
        }

    }


    /**
     * 图片选择
     */
    private var mUploadMessage: ValueCallback<Uri>? = null
    /**
     * Pending callback from onShowFileChooser; chooseAbove answers it once per chooser and then
     * nulls it.
     */
    private var mUploadCallbackAboveL: ValueCallback<Array<Uri>>? = null
    /**
     * Content URI of the file the camera should write to; takePhoto replaces it on every chooser
     * request, and chooseAbove falls back to it when the result carries no picked image.
     */
    private var imageUri: Uri? = null
    /**
     * Intent URL kept for loading and for the isAppPage check; if the extra is missing, the string
     * template turns null into the text "null".
     */
    private var webUrl: String = ""

    override fun getViewBinding(): ActivityNewHirewebviewBinding {
        return ActivityNewHirewebviewBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // Sizes the top spacer to the status bar height so the header sits below the system bar.
        val params: ViewGroup.LayoutParams = mBinding.topHeight.layoutParams
        params.height = getStatusBarHeight(this)
        mBinding.topHeight.layoutParams = params
        // Bridge methods marked @JavascriptInterface run on a WebView background thread, which is
        // why most of them hop to Dispatchers.Main before touching views or starting screens.
        mBinding.myWebView.settings.javaScriptEnabled = true
        mBinding.myWebView.addJavascriptInterface(this, "android")
        mBinding.tvTitle.text = intent.getStringExtra("title") ?: ""
        mBinding.myWebView.setWebViewClient(object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.e("测试一下extrac", extractTicketFromURL(url) ?: "")
                if (extractTicketFromURL(url) != null) {
                    // Listeners elsewhere receive the ticket as a MessageTicketBean; the screen
                    // then closes.
                    EventBus.getDefault().post(extractTicketFromURL(url)?.let { MessageTicketBean(it) })
                    this@HireWebViewActivity.finish()
                } else {
                    WebViewActivity.startIntent(view.context, url)
                }
                return true
            }

            // Only logs the request; the default result is null, so every resource loads from the
            // network as usual.
            override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
                Log.e("测试一下request", request.toString())
                return super.shouldInterceptRequest(view, request)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
            }
        })
        // Running total of the dy values from the scroll callback, shared by the closure below;
        // for example, three scrolls of 80 give 240, which is past 200, so the title shows on a
        // white header, and a later dy of -50 drops it to 190 and hides it again.
        var scollY = 0
        mBinding.myWebView.setScrollChangeCallback(object : onScrollChangeCallback {
            override fun onScroll(dx: Int, dy: Int) {
                scollY += dy
                if (scollY > 200) {
                    mBinding.tvTitle.visibility = View.VISIBLE
                    mBinding.headerBox.setBackgroundColor(resources.getColor(R.color.white))
                } else {
                    mBinding.tvTitle.visibility = View.INVISIBLE
                    mBinding.headerBox.setBackgroundColor(resources.getColor(R.color.noColor))
                }
            }
        })
        // Header back arrow: steps back through the page's history first and closes the screen
        // only when there is none left.
        mBinding.ivBack.setOnClickListener {
            if (mBinding.myWebView.canGoBack()) {
                mBinding.myWebView.goBack()
            } else {
                finish()
            }
        }

    }

    /**
     * Finds the first match of a percent-encoded JSON pair, a quote, ticket, a quote, a colon and
     * a quote, then returns the text up to the next percent sign; for example, a URL containing
     * ticket%22%3A%22abc123%22 yields "abc123". A ticket that itself contains a percent-encoded
     * character cannot match in full, and a URL without the pattern returns null.
     */
    fun extractTicketFromURL(url: String): String? {
        val pattern = Pattern.compile("ticket%22%3A%22([^%]+)%22")
        val matcher = pattern.matcher(url)
        return if (matcher.find()) {
            matcher.group(1)
        } else {
            null
        }
    }

    override fun initData() {
        // Must run before any bridge call, because isAppPage reads webUrl.
        webUrl = "${intent.getStringExtra("webUrl")}"
        Log.e("aa", "---------url===" + webUrl)
        Log.e("测试一下extrac", extractTicketFromURL(webUrl) ?: "")
        mBinding.myWebView.loadUrl(webUrl)

    }

    override fun setListener() {
        mBinding.myWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {}
        })

        // Returning true tells the WebView that the callback will be answered later, which
        // chooseAbove does once the chooser activity returns.
        mBinding.myWebView.setWebChromeClient(object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                mUploadCallbackAboveL = filePathCallback
                takePhoto()
                return true
            }
        })
    }

    // The page's address comes from the caller; the bridge serves only a page of the app's own site.
    private fun isAppPage(): Boolean {
        // Checks the URL the screen was opened with, not the page currently shown. Ports are
        // compared as parsed, so an explicit 443 (port 443) does not equal an omitted port (-1),
        // and a URL without a host is rejected.
        val page = Uri.parse(webUrl)
        val site = Uri.parse(SpConstant.BASE_URL_Web)
        return page.scheme.equals(site.scheme, ignoreCase = true) &&
                page.host != null && page.host.equals(site.host, ignoreCase = true) && page.port == site.port
    }

    /**
     * Reads the platform's status_bar_height dimension by name; getIdentifier returns 0 when it is
     * not found, and the height then stays 0.
     */
    private fun getStatusBarHeight(context: Context): Int {
        var result = 0
        val resourceId: Int =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) result = context.resources.getDimensionPixelSize(resourceId)
        return result
    }

    /**
     * 系统相机
     */
    private fun takePhoto() {
        // App-specific pictures folder, so the camera output needs no storage permission beyond
        // the FileProvider grant.
        val file = getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        // The name is built from the date and a 12-hour time ("hh"), so it is unique only to the
        // second.
        val fileName = "IMG_" + DateFormat.format(
            "yyyyMMdd_hhmmss",
            Calendar.getInstance(Locale.CHINA)
        ) + ".jpg"
        // The authority must match the FileProvider declared for the app; otherwise getUriForFile
        // throws instead of returning a URI.
        imageUri = FileProvider.getUriForFile(this, "$packageName.fileprovider", File(file, fileName))
        val camera = Intent("android.media.action.IMAGE_CAPTURE")
        // "output" is the MediaStore.EXTRA_OUTPUT key; with it set, the camera writes the full
        // image to imageUri and usually returns no data URI.
        camera.putExtra("output", imageUri) //拍照后会将照片存入imageUri
        // Grants the camera app read and write access to the content URI.
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val select = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        // The gallery pick is the chooser's main target and the camera is added as an extra option
        // through EXTRA_INITIAL_INTENTS.
        val chooser =
            Intent.createChooser(select, "选择上传方式")
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf<Parcelable>(camera))
        // onActivityResult does not look at requestCode, so it passes any result to the
        // file-chooser handling.
        startActivityForResult(chooser, 1)

    }

    /**
     * 相机回调
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // API 21 and above answers the array callback stored by onShowFileChooser.
        if (Build.VERSION.SDK_INT >= 21) {
            chooseAbove(resultCode, intent)
        } else {
            chooseBelow(resultCode, intent)
        }
    }

    /**
     * 5.0以下
     */

    fun chooseBelow(resultCode: Int, intent: Intent?) {
        Log.e("Base", "调用方法  chooseBelow")
        // A successful result returns the picked URI, or imageUri when there is no intent; any
        // other result code reports null.
        if (RESULT_OK == resultCode) {
            updatePhotos()
            if (null != intent) {
                val result: Uri? = intent.data
                if (null != result) {
                    Log.e("Base", "系统里取到的图片：" + result)
                    mUploadMessage!!.onReceiveValue(result)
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
     * 5.0以上 ★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★
     */
    private fun chooseAbove(resultCode: Int, intent: Intent?) {
        // Outcomes: a result that is not OK sends null, which reports cancellation to the page; OK
        // with a data URI sends that picked image; OK with an intent but no data sends imageUri,
        // or null if it is unset; OK with no intent sends imageUri.
        Log.e("Base", "调用方法  chooseAbove   " + intent)
        if (RESULT_OK == resultCode) {
            // Runs for gallery picks as well, and then scans imageUri even though the camera did
            // not write to it.
            updatePhotos()
            if (null != intent) {
                val result = intent.data
                if (null != result) {
                    val results = arrayOf<Uri>(result)
                    for (i in results.indices) {
                        Log.e("Base", "系统里取到的图片：" + results[i])
                    }
                    mUploadCallbackAboveL!!.onReceiveValue(results)
                } else {
                    mUploadCallbackAboveL!!.onReceiveValue(imageUri?.let { arrayOf<Uri>(it) })
                }
            } else {
                Log.e("Base", "自己命名的图片：" + imageUri)
                val results = arrayOf<Uri>(Uri.parse(imageUri.toString()))
                mUploadCallbackAboveL!!.onReceiveValue(results)
            }
        } else {
            mUploadCallbackAboveL!!.onReceiveValue(null)
        }
        // Cleared so that a later result cannot answer the same callback twice.
        mUploadCallbackAboveL = null
    }

    /**
     * 上传照片更新
     */

    private fun updatePhotos() {
        // Media-scanner broadcast for imageUri so that a new camera photo appears in the device
        // gallery.
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.setData(imageUri)
        sendBroadcast(intent)
    }


    /**
     * Has no origin check: any loaded page can close the screen.
     */
    @JavascriptInterface
    fun goBack() {
        Log.e("aa", "------------goBack")
        GlobalScope.launch(Dispatchers.Main) {
            this@HireWebViewActivity.finish()
        }
    }

    @JavascriptInterface
    fun getToken(): String {
        Log.e("aa", "------------获取token")
        if (!isAppPage()) return ""
        return MySPUtils.getInstance().myUserInfo?.token ?: ""
    }


    @JavascriptInterface
    fun getData(data: String) {
        Log.d("JsBridge", data);
    }

    @JavascriptInterface
    fun onVerifyCAPTCHA(): String {
        if (!isAppPage()) return ""
        return MySPUtils.getInstance().myUserInfo?.token ?: ""
    }

    @JavascriptInterface
    fun kaitongyewu() {
        Log.e("aa", "-----------------开通业务")
        GlobalScope.launch(Dispatchers.Main) {
            if (!isAppPage()) return@launch
            BusinessCertificationActivity.startIntent(this@HireWebViewActivity, "1")
        }

    }

    @JavascriptInterface
    fun getTitle(title: String) {
        GlobalScope.launch(Dispatchers.Main) {
            mBinding.tvTitle.text = title
        }
    }

    @JavascriptInterface
    fun goToConfirmOrder(id: String, goodsId: String) {
        Log.e("aabbbbbb", "-----------------进入交易")
        Log.e("aa", "--------------goToConfirmOrder=====id==" + id + "-------------goodsId==" + goodsId)
        GlobalScope.launch(Dispatchers.Main) {
            if (!isAppPage()) return@launch
            PurchaseNumberConfirmOrderActivity.startIntent(this@HireWebViewActivity, id, goodsId, 2)
        }
    }


    @JavascriptInterface
    fun qumaihao() {
        GlobalScope.launch(Dispatchers.Main) {
            if (!isAppPage()) return@launch
            MainActivity.startIntent(this@HireWebViewActivity, "1")
        }
    }

    @JavascriptInterface
    fun zhangHaoHuiShouDaMaiJia(mealType: String) {
        Log.e("aa", "-----------------===mealType==" + mealType)
        GlobalScope.launch(Dispatchers.Main) {
            if (!isAppPage()) return@launch
            if (mealType == "4") {
                SelfDrawnBusinessMajorMerchantsActivity.startIntent(
                    this@HireWebViewActivity,
                    mealType
                )

            } else {
                BusinessCertificationActivity.startIntent(this@HireWebViewActivity, mealType)

            }


        }
    }


    @JavascriptInterface
    fun zhuangrangxieyi(mealType: String) {
        Log.e("aa", "-----------------===mealType==" + mealType)
        GlobalScope.launch(Dispatchers.Main) {
            if (!isAppPage()) return@launch
            MyGgreementWebViewActivity.startIntent(this@HireWebViewActivity, "5")

        }
    }

    @JavascriptInterface
    fun onTransaction(payid: String, type: String) {
        Log.e("aa", "-----------------===payid==" + payid + "====type==" + type)
        GlobalScope.launch(Dispatchers.Main) {
            if (!isAppPage()) return@launch
            if (type == "1") {
                BuyCommodityOrderChildDetailsActivity.startIntent(this@HireWebViewActivity, payid)
            } else if (type == "2") {
                SalesRentOrderChildDetailsActivity.startIntent(this@HireWebViewActivity, payid)
            }
        }
    }

    @JavascriptInterface
    fun goAuthentication() {
        GlobalScope.launch(Dispatchers.Main) {
            if (!isAppPage()) return@launch
            XPopup.Builder(this@HireWebViewActivity)
                .asCustom(
                    ConfirmPopupView(
                        this@HireWebViewActivity,
                        "实名认证",
                        "根据国家规定，实名认证后才可以进行下一步操作",
                        "",
                        "去认证",
                        object : ConfirmPopupView.OnClickListener {

                            override fun onCancel() {
                            }

                            override fun onCenter() {
                                PersonalDataActivity.startIntent(this@HireWebViewActivity)
                            }
                        }
                    )
                )
                .show()
        }
    }

    @JavascriptInterface
    fun goBindingPhone() {
        GlobalScope.launch(Dispatchers.Main) {
            if (!isAppPage()) return@launch
            val dialog = BindingPhoneDialog(this@HireWebViewActivity)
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
        Log.e("aa", "-----------------===userId==" + userId)
        GlobalScope.launch(Dispatchers.Main) {
            if (!isAppPage()) return@launch
            if (MySPUtils.getInstance().myUserInfo == null) {
                LoginActivity.startIntent(this@HireWebViewActivity)
                return@launch
            }
            if (MySPUtils.getInstance().myUserInfo.realCheck == 0) {
                XPopup.Builder(this@HireWebViewActivity)
                    .asCustom(
                        RealNameAuthenticationPopupView(this@HireWebViewActivity, object :
                            RealNameAuthenticationPopupView.OnClickIDNumberListener {
                            override fun onBackCardNumber(realName: String, IDNumber: String) {
                                // The loading shown here is hidden by the postRealCheckSuccess or
                                // postRealCheckFail observer.
                                YUtils.showLoading(this@HireWebViewActivity, "实名认证中...")
                                mViewModel.postRealCheck(realName, IDNumber)
                            }
                        })
                    )
                    .show()
                return@launch
            }
            val v2TIMUserList: MutableList<String> = ArrayList()
            v2TIMUserList.add(userId)
            // Looks up the IM profile of that single id so that the chat opens under the other
            // user's nickname.
            V2TIMManager.getInstance().getUsersInfo(v2TIMUserList,
                object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
                    override fun onSuccess(v2TIMUserFullInfos: List<V2TIMUserFullInfo>) {
                        /**
                         * 获取成功
                         */
                        if (v2TIMUserFullInfos.isNotEmpty()) {
                            val info = v2TIMUserFullInfos[0]
                            val nickName = info.nickName
                            ContactStartChatUtils.startChatActivity(
                                userId,
                                1,
                                nickName,
                                "",
                                ""
                            )
                        }
                    }

                    // The SDK's error text is shown to the user as given.
                    override fun onError(code: Int, desc: String) {
                        /**
                         * 获取失败
                         */
                        ToastUtil.show(desc)
                    }
                })
        }

    }

    /**
     * 等待回收商付款
     */
    @JavascriptInterface
    fun waitingForPaymentFromTheRecycler(goodsId: String, quotaid: String) {
        // Unlike the other navigation methods, this starts the screen directly on the thread that
        // called the bridge, without a Main-dispatcher launch.
        Log.e(
            "aa",
            "--------------等待回收商付款=====goodsId==" + goodsId + "-------------quotaid==" + quotaid
        )
        if (!isAppPage()) return
        WaitingForPaymentFromTheRecyclerActivity.startIntent(this, goodsId, quotaid)
    }




    /**
     * 返回键监听事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Handles only ACTION_DOWN of the back key, in the same way as the header back arrow; both
        // branches consume the event, and every other key goes to the default handling.
        if (event?.action == KeyEvent.ACTION_DOWN) {
            // 如果返回键按下
            if (keyCode == KeyEvent.KEYCODE_BACK && mBinding.myWebView.canGoBack()) {
                mBinding.myWebView.goBack() // 后退
                return true
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // 否则
                finish()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun observe() {
        // After a successful real-name check, the profile is fetched again to pick up the new
        // certification state.
        mViewModel.postRealCheckSuccess.observe(this) {
            YUtils.hideLoading()
            mViewModel.postUserQryMyProfile()
        }
        mViewModel.postRealCheckFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
        mViewModel.postUserQryMyProfileSuccess.observe(this) {
            YUtils.hideLoading()
            // A null profile or certState leaves both stored copies unchanged.
            val certState = it?.certState ?: return@observe
            // Updates the in-memory user first, then the JSON copy under USER_INFO, so the new
            // state also holds after the app restarts.
            MySPUtils.getInstance().myUserInfo.realState = certState
            val userStr = MySPUtils.getInstance().getString(SpConstant.USER_INFO)
            val user = Gson().fromJson(userStr, User::class.java)
            user.realState = certState
            MySPUtils.getInstance().put(SpConstant.USER_INFO, Gson().toJson(user))

        }
        mViewModel.postUserQryMyProfileFail.observe(this) {
            YUtils.hideLoading()
            ToastUtil.show(it)
        }
    }

    override fun viewModelClass(): Class<NewWebViewModel> {
        return NewWebViewModel::class.java
    }


}
