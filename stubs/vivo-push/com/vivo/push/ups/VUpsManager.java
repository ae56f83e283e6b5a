// Stand-in for vivo Push (com.vivo.push), push: only the members the app calls.
package com.vivo.push.ups;

import android.content.Context;

/** There is no vivo push service here: both calls answer a failure code (101) and no token. */
public class VUpsManager {
    private static final int NOT_SUPPORTED = 101;
    private static final VUpsManager INSTANCE = new VUpsManager();

    private VUpsManager() {
    }

    public static VUpsManager getInstance() {
        return INSTANCE;
    }

    public void turnOnPush(Context context, UPSTurnCallback callback) {
        callback.onResult(new CodeResult(NOT_SUPPORTED));
    }

    public void registerToken(Context context, String appId, String appKey, String appSecret,
                              UPSRegisterCallback callback) {
        callback.onResult(new TokenResult(NOT_SUPPORTED, ""));
    }
}
