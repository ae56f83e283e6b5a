// Stand-in for the Alipay SDK (alipaysdk-android), payment: only the members the app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/** No payment is ever made: every payment answers "cancelled by the user" (resultStatus 6001). */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
