// Stand-in for Android_CN_OAID (com.github.gzuliyujiang:oaid), not served and a device-id service: only the members the app calls.
package com.github.gzuliyujiang.oaid;

import android.app.Application;
import android.content.Context;

/** No device-id service here: the identifiers are empty, as on a device that gives none. */
public final class DeviceIdentifier {
    private DeviceIdentifier() {
    }

    public static void register(Application application) {
    }

    public static String getOAID(Context context) {
        return "";
    }

    public static String getIMEI(Context context) {
        return "";
    }
}
