/*
 * Plain data holder for the signed-in account, read and written by a default Gson, so field names
 * must match the JSON keys. Boxed Integer fields stay null when a key is missing, and their
 * getters turn that into 0; the primitive loginState defaults to 0 instead. setRealState keeps
 * realCheck equal to realState.
 */
package com.tencent.qcloud.tuicore.util;

/**
 * 登录用户（登录接口返回，以 JSON 存在 SpConstant.USER_INFO 下）
 */
public class User {

    /** 用户 id，也是 IM 账号 */
    private String uid;
    /** 接口令牌 */
    private String token;
    /** IM 签名 */
    private String imSign;
    private String nickName;
    private String headImg;
    /** 1 正常，2 账号异常 */
    private int loginState;
    /** 账号禁用时间 */
    private String time;
    /** 实名认证：0 未认证 */
    private Integer realCheck;
    /** 实名认证状态 */
    private Integer realState;
    /** 号商大卖家：1 是 */
    private Integer accBigSeller;
    /** 租号大卖家：1 是 */
    private Integer hireBigSeller;
    /** 包赔商家：1 是 */
    private Integer permCoverMer;
    /** 视频认证 */
    private Integer videoCheck;
    /** 微信登录未绑定手机号（loginState 2）时的凭证，绑定手机号登录时带上 */
    private String thirdInfoToken;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImSign() {
        return imSign;
    }

    public void setImSign(String imSign) {
        this.imSign = imSign;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** 没有值时为 0（未认证） */
    public Integer getRealCheck() {
        // Example: stored JSON {} leaves the field null and this returns 0, while {"realCheck":1}
        // returns 1.
        return realCheck == null ? 0 : realCheck;
    }

    public void setRealCheck(Integer realCheck) {
        this.realCheck = realCheck;
    }

    public Integer getRealState() {
        return realState == null ? 0 : realState;
    }

    /** 实名认证后写入的状态，也是各处检查的 realCheck */
    public void setRealState(Integer realState) {
        this.realState = realState;
        // The value is copied into realCheck so that checks through getRealCheck see the new state
        // without a second setter call. Passing null clears both fields, which their getters then
        // report as 0.
        this.realCheck = realState;
    }

    public Integer getAccBigSeller() {
        return accBigSeller == null ? 0 : accBigSeller;
    }

    public void setAccBigSeller(Integer accBigSeller) {
        this.accBigSeller = accBigSeller;
    }

    public Integer getHireBigSeller() {
        return hireBigSeller == null ? 0 : hireBigSeller;
    }

    public void setHireBigSeller(Integer hireBigSeller) {
        this.hireBigSeller = hireBigSeller;
    }

    public Integer getPermCoverMer() {
        return permCoverMer == null ? 0 : permCoverMer;
    }

    public void setPermCoverMer(Integer permCoverMer) {
        this.permCoverMer = permCoverMer;
    }

    public Integer getVideoCheck() {
        return videoCheck == null ? 0 : videoCheck;
    }

    public void setVideoCheck(Integer videoCheck) {
        this.videoCheck = videoCheck;
    }

    public String getThirdInfoToken() {
        // Null becomes an empty string, so callers can test isEmpty() without a null check.
        return thirdInfoToken == null ? "" : thirdInfoToken;
    }

    @Override
    public String toString() {
        // Only identity and status fields are printed; token, imSign and thirdInfoToken stay out
        // of the text.
        return "User{uid='" + uid + "', nickName='" + nickName + "', loginState=" + loginState
                + ", realCheck=" + realCheck + ", realState=" + realState + "}";
    }
}
