// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in service that can't be had
// here (no WeChat app on this machine): only the members the app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** The app's handle on WeChat. */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    /** Reads WeChat's answer from the intent that started WXEntryActivity; false if it carries none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
