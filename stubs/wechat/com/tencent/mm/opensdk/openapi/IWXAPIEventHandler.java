// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in service that can't be had
// here (no WeChat app on this machine): only the members the app calls.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Receives what IWXAPI.handleIntent reads from the intent WeChat started WXEntryActivity with. */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
