package com.tencent.qcloud.tim.tuiofflinepush;

/**
 * 各厂商离线推送证书 id（IM 控制台里配置的，占位）
 */
public class PrivateConstants {

    /** 小米 */
    public static final long xiaomiPushBussinessId = 10001L;
    /** 华为 */
    public static final long huaweiPushBussinessId = 10002L;
    /** 魅族 */
    public static final long meizuPushBussinessId = 10003L;
    /** OPPO */
    public static final long oppoPushBussinessId = 10004L;
    /** vivo */
    public static final long vivoPushBussinessId = 10005L;
    /** 荣耀 */
    public static final long honorPushBussinessId = 10006L;
    /** Google FCM */
    public static final long fcmPushBussinessId = 10007L;
}
