// Stand-in for the 7moor customer-service SDK (com.moor.imkf), customer-service IM: only the members the app calls.
package com.moor.imkf.utils;

import android.app.Application;

/** There is no customer-service IM here: init only keeps the Application. */
public final class YKFUtils {
    private static Application application;

    private YKFUtils() {
    }

    public static void init(Application app) {
        application = app;
    }
}
