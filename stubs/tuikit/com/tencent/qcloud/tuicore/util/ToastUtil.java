// Stand-in for Tencent TUIKit TUICore (com.tencent.qcloud.tuicore), the UI kit of an IM service
// that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuicore.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUIConfig;

/** Short toasts from any thread. */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void toastShortMessage(final String message) {
        final Context context = TUIConfig.getAppContext();
        if (context == null || message == null) return;
        Runnable show = () -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) show.run();
        else new Handler(Looper.getMainLooper()).post(show);
    }
}
