// Stand-in for the Umeng analytics SDK (com.umeng.umsdk:common), analytics: only the members the app calls.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

/** Sends nothing anywhere; there is no OAID service, so getOaid answers an empty id. */
public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }

    public static void setLogEnabled(boolean enabled) {
    }

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid("");
    }
}
