// Stand-in for Tencent TUIKit TUIOfflinePush (com.tencent.qcloud.tim.tuiofflinepush), the push part
// of an IM service that can't be had here: only the members the app calls.
package com.tencent.qcloud.tim.tuiofflinepush.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tencent.qcloud.tuicore.TUIConfig;

import java.util.Locale;

/** Which vendor push channel the phone has. */
public final class BrandUtil {
    public static final int BRAND_XIAOMI = 2000;
    public static final int BRAND_HUAWEI = 2001;
    public static final int BRAND_GOOGLE_ELSE = 2002;
    public static final int BRAND_MEIZU = 2003;
    public static final int BRAND_OPPO = 2004;
    public static final int BRAND_VIVO = 2005;
    public static final int BRAND_HONOR = 2006;

    private BrandUtil() {
    }

    /** 2000 Xiaomi, 2001 Huawei, 2003 Meizu, 2004 OPPO, 2005 vivo, 2006 Honor, 2002 any other. */
    public static int getInstanceType() {
        String maker = (String.valueOf(Build.MANUFACTURER) + " " + String.valueOf(Build.BRAND)).toLowerCase(Locale.ROOT);
        if (maker.contains("honor")) return BRAND_HONOR;
        if (maker.contains("huawei")) return BRAND_HUAWEI;
        if (maker.contains("xiaomi") || maker.contains("redmi")) return BRAND_XIAOMI;
        if (maker.contains("meizu")) return BRAND_MEIZU;
        if (maker.contains("oppo") || maker.contains("realme") || maker.contains("oneplus")) return BRAND_OPPO;
        if (maker.contains("vivo")) return BRAND_VIVO;
        return BRAND_GOOGLE_ELSE;
    }

    /** Whether Google Play services are installed. */
    public static boolean isGoogleServiceSupport() {
        Context context = TUIConfig.getAppContext();
        if (context == null) return false;
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
