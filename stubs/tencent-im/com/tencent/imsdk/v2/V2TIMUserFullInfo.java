// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

/**
 * A user's IM profile. The SDK spells the getter getNickName() and the setter setNickname(); the
 * app uses both spellings (also as the Kotlin property {@code nickname}), so both getters exist.
 */
public class V2TIMUserFullInfo {
    private String userID;
    private String nickName;
    private String faceUrl;

    public V2TIMUserFullInfo() {
    }

    V2TIMUserFullInfo(String userID, String nickName, String faceUrl) {
        this.userID = userID;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickname() {
        return nickName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    V2TIMUserFullInfo copy() {
        return new V2TIMUserFullInfo(userID, nickName, faceUrl);
    }
}
