// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

import android.util.Log;

/** Keeps the offline-push configuration of the signed-in user (no push is ever delivered). */
public class V2TIMOfflinePushManager {
    private V2TIMOfflinePushConfig config;

    V2TIMOfflinePushManager() {
    }

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        if (V2TIMManager.getInstance().getLoginUser() == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "sdk not logged in");
            return;
        }
        if (config == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "config is null");
            return;
        }
        synchronized (this) {
            this.config = config;
        }
        Log.i(V2TIMManager.TAG, "offline push config: businessID=" + config.getBusinessID());
        V2TIMManager.postSuccess(callback);
    }

    /** The last configuration set, or null. */
    public synchronized V2TIMOfflinePushConfig getOfflinePushConfig() {
        return config;
    }
}
