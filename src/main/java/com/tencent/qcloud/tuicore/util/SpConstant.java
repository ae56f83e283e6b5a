/*
 * Holds app-wide constants: the server base address, page addresses built by appending relative
 * paths to it, third-party identifiers, storage keys and codes for parameter entry types.
 * Everything derived from BASE_URL is computed once, when the class initializes. The system
 * property must therefore be set before SpConstant is first touched, and later changes to it have
 * no effect. The privacy page fields are the only non-final ones, and their starting values use
 * the same base.
 */
package com.tencent.qcloud.tuicore.util;

/**
 * 常量：服务器地址、网页地址、第三方 key、本地存储的 key、参数条目类型
 */
public class SpConstant {

    /**
     * 服务器地址：本机（系统属性 tanwanmao.base.url 可改），以 "/" 结尾，接口为 BASE_URL + "cat/v1/"
     */
    public static final String BASE_URL = baseUrl();
    /**
     * 网页地址，以 "/" 结尾，与服务器同一地址
     */
    public static final String BASE_URL_Web = BASE_URL;

    /** 账号包赔 */
    public static final String Account_Compensation_URL = BASE_URL_Web + "h5/account_compensation.html";
    /** 账号回收 */
    public static final String Account_Recovery_URL = BASE_URL_Web + "h5/account_recovery.html";
    /** 包赔介绍 */
    public static final String Compensation_Introduce_URL = BASE_URL_Web + "h5/compensation_introduce.html";
    /** 商品详情，后面拼商品 id */
    public static final String Game_details_URL = BASE_URL_Web + "h5/goods_details.html?id=";
    /** 防骗指南 */
    public static final String Signed_Guide_URL = BASE_URL_Web + "signed/guide.html";
    /** 商家入驻 */
    public static final String Signed_Merchants_URL = BASE_URL_Web + "signed/merchants.html";
    /** 交易须知 */
    public static final String Signed_Notice_URL = BASE_URL_Web + "signed/notice.html";
    /** 安全保障 */
    public static final String Signed_Safety_URL = BASE_URL_Web + "signed/safety.html";
    /** 投诉 */
    public static final String Signed_complain_URL = BASE_URL_Web + "signed/complain.html";
    /** 平台规则 */
    public static final String Signed_platformrules_URL = BASE_URL_Web + "signed/platform_rules.html";

    /*
     * 协议地址：MyApplication.initPrivacy 按应用名重新赋值
     */
    /** 隐私政策 */
    public static String Privacy_Agreement_URL = BASE_URL_Web + "privacy/content.html";
    /** 用户协议 */
    public static String Privacy_UserAgreement_URL = BASE_URL_Web + "privacy/UserAgreement.html";
    /** 商家承诺书 */
    public static String Privacy_merchant_commitment_URL = BASE_URL_Web + "privacy/merchant_commitment_letter.html";
    /** 商家入驻协议 */
    public static String Privacy_merchant_opening_agreement_URL = BASE_URL_Web + "privacy/merchant_opening_agreement.html";
    /** 账号转让协议 */
    public static String Privacy_account_transfer_agreement_URL = BASE_URL_Web + "privacy/account_transfer_agreement.html";
    /** 卖家违约赔付条款 */
    public static String Seller_default_compensation_clause_URL = BASE_URL_Web + "privacy/seller_breach_of_contract_clause.html";
    /** 虚拟物品租赁协议 */
    public static String Virtual_item_rental_agreement_URL = BASE_URL_Web + "privacy/virtual_item_rental_agreement.html";

    /** 腾讯 IM SDKAppID（占位） */
    public static final int TEN_XUN_IM_SDK_APP_ID = 1400000000;
    /** 微信 AppID（占位） */
    public static final String WX_APP_ID = "wx0000000000000000";
    /** 友盟 AppKey（占位） */
    public static final String UM_KEY = "000000000000000000000000";

    /** 本地存储：登录用户信息（User 的 JSON） */
    public static final String USER_INFO = "USER_INFO";
    /** 本地存储：签约申请编号 */
    public static final String APPLY_NO = "APPLY_NO";

    /** 参数条目类型：输入框 */
    public static final int BASIC_INPUT = 1;
    /** 参数条目类型：单选 */
    public static final int BASIC_SELECT = 2;
    /** 参数条目类型：多选 */
    public static final int BASIC_MULTISELECT = 3;
    /** 参数条目类型：弹框选择（选项多于 10 个） */
    public static final int BASIC_CHOSE = 4;

    /**
     * Reads the override property with a local fallback and guarantees a trailing slash, because
     * every page and API path is appended directly after the result.
     */
    private static String baseUrl() {
        String url = System.getProperty("tanwanmao.base.url", "http://127.0.0.1:8080/");
        // Example: a property value of "base" becomes "base/", so the compensation page resolves
        // to "base/h5/account_compensation.html"; a value already ending in "/" is kept unchanged.
        return url.endsWith("/") ? url : url + "/";
    }
}
