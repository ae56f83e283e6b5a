// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in service that can't be had
// here (no WeChat app on this machine): only the members the app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * Makes the WeChat handle. Without a WeChat app (package com.tencent.mm) registering and sending
 * answer false. With one, a sign-in request is granted at once, the way WeChat answers: the app's
 * own "<package>.wxapi.WXEntryActivity" is started with the answer, which handleIntent reads back.
 * The code handed back names the WeChat account signed in to that WeChat: the system property
 * "stub.wechat.account" (default "demo"), as "wx_<account>".
 */
public final class WXAPIFactory {
    private static final String TAG = "WXAPIFactory";
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String EXTRA_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_CODE = "_wxapi_sendauth_resp_token";
    private static final String EXTRA_STATE = "_wxapi_sendauth_resp_state";
    private static final int TYPE_SENDAUTH = 1;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context == null ? null : context.getApplicationContext(), appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            boolean installed = isWeChatInstalled();
            Log.i(TAG, "registerApp " + appId + ": " + (installed ? "WeChat found" : "WeChat not installed"));
            return installed;
        }

        /** False when WeChat isn't there (the caller then asks the user to install it). */
        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs()) {
                Log.w(TAG, "sendReq: invalid request");
                return false;
            }
            if (!isWeChatInstalled()) {
                Log.i(TAG, "sendReq for " + appId + ": no WeChat app to send to");
                return false;
            }
            if (!(req instanceof SendAuth.Req)) {
                return false;
            }
            String account = System.getProperty("stub.wechat.account", "demo");
            Intent answer = new Intent()
                    .setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(EXTRA_TYPE, TYPE_SENDAUTH)
                    .putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK)
                    .putExtra(EXTRA_CODE, "wx_" + account)
                    .putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || intent.getIntExtra(EXTRA_TYPE, 0) != TYPE_SENDAUTH) {
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            resp.code = intent.getStringExtra(EXTRA_CODE);
            resp.state = intent.getStringExtra(EXTRA_STATE);
            handler.onResp(resp);
            return true;
        }

        private boolean isWeChatInstalled() {
            if (context == null) return false;
            try {
                context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
    }
}
