// Stand-in for YUtilsKt (com.yechaoa:yutilskt), not served: only the members the app calls.
package com.yechaoa.yutilskt;

import android.app.Application;
import android.widget.Toast;

public final class ToastUtil {
    private ToastUtil() {
    }

    /** A short toast on the Application given to YUtils.init. */
    public static void show(String msg) {
        Application app = YUtils.getApp();
        if (app != null) {
            Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
