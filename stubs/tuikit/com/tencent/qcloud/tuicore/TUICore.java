// Stand-in for Tencent TUIKit TUICore (com.tencent.qcloud.tuicore), the UI kit of an IM service
// that can't be had here: only the members the app calls.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/** Starts an activity of the app by its simple class name (the kit's router). */
public final class TUICore {
    private static final String TAG = "TUICore";

    private TUICore() {
    }

    public static void startActivity(String activityName, Bundle param) {
        Context context = TUIConfig.getAppContext();
        if (context == null || activityName == null) {
            Log.e(TAG, "startActivity: no context or name");
            return;
        }
        String className = findActivity(context, activityName);
        if (className == null) {
            Log.w(TAG, "startActivity: the app declares no activity named " + activityName);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, className);
        if (param != null) intent.putExtras(param);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static String findActivity(Context context, String simpleName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) return null;
            for (ActivityInfo activity : info.activities) {
                String name = activity.name;
                if (name.substring(name.lastIndexOf('.') + 1).equals(simpleName)) return name;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "startActivity: " + e);
        }
        return null;
    }
}
