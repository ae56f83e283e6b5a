// Stand-in for the Chinaums UnifyPay plugin (com.chinaums.pppay), payment: only the members the app calls.
package com.chinaums.pppay.unify;

import android.content.Context;

/** No payment app is opened and nothing is paid: the order stays unpaid when the app asks the server. */
public class UnifyPayPlugin {
    private static UnifyPayPlugin instance;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void sendPayRequest(UnifyPayRequest request) {
    }
}
