// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

/** The vendor push certificate id and the device token handed to the IM for offline pushes. */
public class V2TIMOfflinePushConfig {
    private final long businessID;
    private final String token;

    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }

    public long getBusinessID() {
        return businessID;
    }

    public String getToken() {
        return token;
    }
}
