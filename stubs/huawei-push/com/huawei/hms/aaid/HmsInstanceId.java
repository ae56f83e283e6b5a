// Stand-in for Huawei HMS Push (com.huawei.hms), push: only the members the app calls.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;

/** There is no HMS push service here: asking for a token fails with ApiException. */
public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) throws ApiException {
        throw new ApiException(-1, "HMS push service not available");
    }
}
