// Stand-in for the 7moor customer-service SDK (com.m7.imkfsdk), customer-service IM: only the members the app calls.
package com.m7.imkfsdk.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
