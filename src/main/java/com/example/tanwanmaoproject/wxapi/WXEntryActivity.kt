package com.example.tanwanmaoproject.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.example.tanwanmaoproject.bean.MessageEventBean
import com.example.tanwanmaoproject.ui.InputMsgCodeActivity
import com.example.tanwanmaoproject.ui.LoginActivity
import com.example.tanwanmaoproject.utils.ActManager
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.qcloud.tuicore.util.SpConstant
import com.yechaoa.yutilskt.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * 微信授权回调页：微信授权后带着 code 打开本页。
 * 从输入验证码页发起的授权，用 WX_LOGIN_CODE 回到输入验证码页（onNewIntent）；
 * 从登录页发起的，发 EventBus 的 MessageEventBean 给登录页
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    //发起授权的页面（本页打开前在前台的页面）
    private var fromActivity: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        fromActivity = ActManager.ForegroundActivityManager.getInstance().currentActivity
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, SpConstant.WX_APP_ID, false)
        if (api?.handleIntent(intent, this) != true) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK && !resp.code.isNullOrEmpty()) {
            if (fromActivity is InputMsgCodeActivity) {
                val intent = Intent(this, InputMsgCodeActivity::class.java)
                intent.putExtra(LoginActivity.WX_LOGIN_CODE, resp.code)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(intent)
            } else {
                EventBus.getDefault().post(MessageEventBean(resp.code))
            }
        } else {
            ToastUtil.show("微信授权已取消")
        }
        finish()
    }
}
