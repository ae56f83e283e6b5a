// Stand-in for vivo Push (com.vivo.push), push: only the members the app calls.
package com.vivo.push;

import android.content.Context;

/** There is no vivo push service here: turning push on fails (state != 0) and there is no regId. */
public class PushClient {
    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(101);
    }

    public String getRegId() {
        return null;
    }
}
