// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk), a sign-in service that can't be had
// here (no WeChat app on this machine): only the members the app calls.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/** Sign-in with WeChat. */
public final class SendAuth {
    private SendAuth() {
    }

    /** Asks WeChat for an authorisation code. */
    public static class Req extends BaseReq {
        public String scope;
        public String state;

        @Override
        public boolean checkArgs() {
            return scope != null && !scope.isEmpty();
        }
    }

    /** WeChat's answer: the authorisation code (errCode ERR_OK) and the state the request gave. */
    public static class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
