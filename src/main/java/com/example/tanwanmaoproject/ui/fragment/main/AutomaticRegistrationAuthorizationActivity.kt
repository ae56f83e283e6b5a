/*
 * Runs an automatic-login authorization flow for a SubmitSellOrderBean handed in through
 * startIntent. initData shows a loading indicator for three seconds, then reads the bean's code
 * and either opens a web page at its sliderUrl or shows an SMS popup. The ticket that arrives
 * through onMessageEvent and the popup's SMS actions all go to AutomaticViewModel, each keyed by
 * the bean's rst. Two LiveData observers handle the answers with the same four response codes:
 * finish, reopen the web page, reopen the SMS popup, or return a result to the caller. upType
 * decides which result code goes back.
 */
package com.example.tanwanmaoproject.ui.fragment.main

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.Observer

import com.example.tanwanmaoproject.base.BaseVmActivity
import com.example.tanwanmaoproject.bean.MessageTicketBean
import com.example.tanwanmaoproject.bean.SubmitSellOrderBean
import com.example.tanwanmaoproject.databinding.ActivityAutomaticregistrationauthorizationBinding
import com.example.tanwanmaoproject.ui.HireWebViewActivity
import com.example.tanwanmaoproject.ui.pup.AutomaticRegistrationPopupView
import com.example.tanwanmaoproject.ui.pup.ConfirmPopupView
import com.example.tanwanmaoproject.ui.viewmodel.AutomaticViewModel
import com.lxj.xpopup.XPopup
import com.yechaoa.yutilskt.ToastUtil
import com.yechaoa.yutilskt.YUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Description: 自动上号
 */
class AutomaticRegistrationAuthorizationActivity : BaseVmActivity<ActivityAutomaticregistrationauthorizationBinding, AutomaticViewModel>() {
    /**
     * Filled from the intent extra in initView and may be null, so each read of rst falls back to
     * an empty string and a null code matches no branch.
     */
    var submitSellOrderBean : SubmitSellOrderBean?=null
    /**
     * Holds "1" or "2" from the caller. getStringExtra returns null for a missing extra and
     * toString turns it into the text "null", so a missing extra matches neither upType branch.
     */
    private var upType :String =""
    /**
     * The last non-empty ticket from the event bus, sent to submitSlider together with rst.
     */
    private var ticket :String =""
    /**
     * Handle to the delayed start coroutine so onDestroy can cancel it, since GlobalScope is not
     * tied to the activity's lifecycle.
     */
    private var loadJob : Job? = null

    companion object{
        /**
         * Starts this screen for a result with request code 1001. upType defaults to "1", so the
         * caller gets result code 1001 with an id extra unless it passes "2", which yields 1002
         * with no extras.
         */
        fun startIntent(mContext: Activity, submitSellOrderBean: SubmitSellOrderBean? =null,upType:String="1"){
            val intent = Intent(mContext, AutomaticRegistrationAuthorizationActivity::class.java)
            intent.putExtra("submitSellOrderBean",submitSellOrderBean)
            intent.putExtra("upType",upType)
            mContext.startActivityForResult(intent,1001)
        }
    }

    /**
     * Runs on the main thread. An empty ticket is ignored; otherwise it is stored and submitted
     * with the bean's rst, and the answer arrives in postSubmitSliderSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageTicketBean) {
        if(event.ticket.isNotEmpty()){
            ticket =event.ticket
            mViewModel.submitSlider(submitSellOrderBean?.rst?:"",ticket)
        }
    }
    /**
     * Both observers branch the same way on the response code. "0" shows the message and closes,
     * "1" opens the web page again at the returned sliderUrl, "2" shows the SMS popup and "3"
     * hands a result back. A null value is skipped, and any other code does nothing.
     */
    override fun observe() {
        //提交滑块
        mViewModel.postSubmitSliderSuccess.observe(this, Observer {
            // Created on every emission but only filled and used in the code "3" branch.
            val backIntent = Intent()
            it?.let{
                when(it.code){
                    "0"->{
                        ToastUtil.show(it.msg)
                        finish()
                    }
                    "1"->{
                        //需要滑块
                        HireWebViewActivity.startIntent(this, it.sliderUrl,"账号验证")
                    }
                    "2"->{
                        //需要短信
                        XPopup.Builder(this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(
                                AutomaticRegistrationPopupView(
                                    this,
                                    object : AutomaticRegistrationPopupView.OnClickMessageListener {
                                        // Back press and outside touch don't dismiss this popup.
                                        // Both SMS calls reuse the bean's rst, and the submit
                                        // answer is handled by the submitSmsCode observer below,
                                        // so an SMS round can lead to another slider or SMS step.
                                        override fun submitSmsCode(code: String) {
                                            mViewModel.submitSmsCode(
                                                submitSellOrderBean?.rst ?: "",
                                                code
                                            )
                                        }

                                        override fun postSendSms() {
                                            mViewModel.postSendSms(submitSellOrderBean?.rst ?: "")
                                        }

                                        override fun closeActivity() {
                                            finish()
                                        }
                                    })
                            )
                            .show()

                    }
                    "3"->{

                        // Example: upType "1" with id 42 sends result code 1001 and extra id=42.
                        // upType "2" sends 1002 with an empty intent. Any other upType leaves the
                        // screen open.
                        if(upType=="1"){
                            backIntent.putExtra("id",it.id)
                            setResult(1001,backIntent)
                            onBackPressed()
                            finish()
                        }else if (upType=="2"){
                            setResult(1002,backIntent)
                            onBackPressed()
                            finish()
                        }


                    }
                }
            }

        })

        //提交短信
        mViewModel.submitSmsCodeSuccess.observe(this, Observer {
            val backIntent = Intent()
            it?.let{
                when(it.code){
                    "0"->{
                        ToastUtil.show(it.msg)
                        finish()
                    }
                    "1"->{
                        //需要滑块
                        HireWebViewActivity.startIntent(this, it.sliderUrl,"账号验证")
                    }
                    "2"->{
                        //需要短信
                        XPopup.Builder(this)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .asCustom(
                                AutomaticRegistrationPopupView(
                                    this,
                                    object : AutomaticRegistrationPopupView.OnClickMessageListener {
                                        override fun submitSmsCode(code: String) {
                                            mViewModel.submitSmsCode(
                                                submitSellOrderBean?.rst ?: "",
                                                code
                                            )
                                        }

                                        override fun postSendSms() {
                                            mViewModel.postSendSms(submitSellOrderBean?.rst ?: "")
                                        }

                                        // Unlike the popup shown by the slider observer, closing
                                        // here first shows a confirmation dialog. Only its center
                                        // button finishes the activity, and onCancel leaves the
                                        // screen open.
                                        override fun closeActivity() {
                                            XPopup.Builder(this@AutomaticRegistrationAuthorizationActivity)
                                                .asCustom(
                                                    ConfirmPopupView(
                                                        this@AutomaticRegistrationAuthorizationActivity,
                                                        "开通成功",
                                                        "温馨提示：游戏账号改密后，需重新开通快速上号功能",
                                                        "",
                                                        "确认",
                                                        object :
                                                            ConfirmPopupView.OnClickListener {
                                                            override fun onCenter() {
                                                                finish()
                                                            }

                                                            override fun onCancel() {
                                                            }
                                                        }
                                                    )
                                                )
                                                .show()
                                        }
                                    })
                            )
                            .show()

                    }
                    "3"->{

                        if(upType=="1"){
                            backIntent.putExtra("id",it.id)
                            setResult(1001,backIntent)
                            onBackPressed()
                            finish()
                        }else if (upType=="2"){
                            setResult(1002,backIntent)
                            onBackPressed()
                            finish()
                        }


                    }
                }
            }

        })

    }

    /**
     * Cancelling stops the pending start coroutine from hiding the loading indicator, starting the
     * web page or showing a popup after the activity is destroyed.
     */
    override fun onDestroy() {
        loadJob?.cancel()
        loadJob = null
        super.onDestroy()
    }

    override fun getViewBinding() = ActivityAutomaticregistrationauthorizationBinding.inflate(layoutInflater)


    override fun viewModelClass() = AutomaticViewModel::class.java

    override fun initView() {

        upType = intent.getStringExtra("upType").toString()
        mBinding.myTitleBar.tvTitle.text ="自动上号授权"
        // The nullable cast keeps a missing extra as null, so the later checks on code and rst
        // simply take their fallback paths.
        submitSellOrderBean = intent.getSerializableExtra("submitSellOrderBean") as SubmitSellOrderBean?

    }

    override fun initData() {
        YUtils.showLoading(this,"加载中...")
        // Launched on the main dispatcher so the loading indicator, the web page start and the
        // popup can be touched directly. delay suspends rather than blocks, so the UI stays
        // responsive during the 3000 ms wait.
        loadJob = GlobalScope.launch(Dispatchers.Main) {
            //All the code inside the launch coroutine builder
            // is considered to be in a coroutine context
            delay(3000)
            //Suspends the coroutine for some time
            YUtils.hideLoading()
            // Only codes "1" and "2" on the initial bean start a step. Any other code, or a null
            // bean, just hides the loading indicator and leaves the screen idle until an event or
            // an answer arrives.
            if(submitSellOrderBean?.code =="1"){
                HireWebViewActivity.startIntent(this@AutomaticRegistrationAuthorizationActivity, submitSellOrderBean?.sliderUrl?:"","账号验证")
            }else if (submitSellOrderBean?.code =="2"){
                //需要短信
                XPopup.Builder(this@AutomaticRegistrationAuthorizationActivity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(
                        AutomaticRegistrationPopupView(
                            this@AutomaticRegistrationAuthorizationActivity,
                            object : AutomaticRegistrationPopupView.OnClickMessageListener {
                                override fun submitSmsCode(code: String) {
                                    mViewModel.submitSmsCode(
                                        submitSellOrderBean?.rst ?: "",
                                        code
                                    )
                                }

                                override fun postSendSms() {
                                    mViewModel.postSendSms(submitSellOrderBean?.rst ?: "")
                                }

                                // Closing this popup finishes directly, as in the slider observer,
                                // without the confirmation dialog shown after an SMS submission.
                                override fun closeActivity() {
                                    finish()
                                }
                            })
                    )
                    .show()



            }
        }



    }


}
