// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in service that can't be had
// here (no WeChat app on this machine): only the members the app calls.
package com.tencent.mm.opensdk.modelbase;

/** WeChat's answer to a request, handed to the app's WXEntryActivity. */
public abstract class BaseResp {
    /** Result codes. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
}
