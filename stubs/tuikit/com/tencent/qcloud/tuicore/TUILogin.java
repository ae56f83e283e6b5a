// Stand-in for Tencent TUIKit TUICore (com.tencent.qcloud.tuicore), the UI kit of an IM service
// that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuicore;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Signs the user in and out of the IM (the in-memory IM stand-in): login succeeds for a non-empty
 * user id and signature and fails (onError) otherwise. Results arrive on the main thread.
 */
public final class TUILogin {
    private static final List<TUILoginListener> LISTENERS = new CopyOnWriteArrayList<>();

    private TUILogin() {
    }

    public static void login(Context context, int sdkAppId, String userId, String userSig, final TUICallback callback) {
        TUIConfig.setAppContext(context);
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        });
    }

    public static void logout(final TUICallback callback) {
        V2TIMManager.getInstance().logout(new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        });
    }

    /** Kept for the session events (kicked offline, signature expired); the stand-in IM never ends a session by itself. */
    public static void addLoginListener(TUILoginListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) LISTENERS.add(listener);
    }

    /** The signed-in user id, or null. */
    public static String getUserId() {
        return V2TIMManager.getInstance().getLoginUser();
    }
}
