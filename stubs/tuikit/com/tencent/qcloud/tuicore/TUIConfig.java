// Stand-in for Tencent TUIKit TUICore (com.tencent.qcloud.tuicore), the UI kit of an IM service
// that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuicore;

import android.content.Context;

/** Where the kit finds the application context (the running Application, else the one login was given). */
public final class TUIConfig {
    private static Context appContext;

    private TUIConfig() {
    }

    public static Context getAppContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app instanceof Context) return (Context) app;
        } catch (Exception ignored) {
            // not running inside an app process: fall back to the saved context
        }
        return appContext;
    }

    public static void setAppContext(Context context) {
        if (context != null) appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
