// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in service that can't be had
// here (no WeChat app on this machine): only the members the app calls.
package com.tencent.mm.opensdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
    /** Whether the request carries what WeChat needs. */
    public abstract boolean checkArgs();
}
