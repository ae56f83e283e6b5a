// Stand-in for Tencent TUIKit TUICore (com.tencent.qcloud.tuicore), the UI kit of an IM service
// that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuicore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qcloud.tuicore.TUIConfig;

/** The kit's key/value store: SharedPreferences of the application ("TUIKit"). */
public final class SPUtils {
    private static final String SP_NAME = "TUIKit";
    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    /** The stored string, "" when there is none. */
    public String getString(String key) {
        String value = sp().getString(key, "");
        return value == null ? "" : value;
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    private SharedPreferences sp() {
        Context context = TUIConfig.getAppContext();
        if (context == null) throw new IllegalStateException("SPUtils: no application context");
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
