/*
 * Publishes the application context statically once onCreate has run; before that, getAppContext
 * returns null.
 */
package com.tencent.qcloud.tuicore.util;

import android.app.Application;
import android.content.Context;

/**
 * 应用基类：保存应用 Context，供 MySPUtils 等使用
 */
public class TuiConetactAppLication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // MySPUtils throws IllegalStateException while this is still unset.
        appContext = getApplicationContext();
    }
}
