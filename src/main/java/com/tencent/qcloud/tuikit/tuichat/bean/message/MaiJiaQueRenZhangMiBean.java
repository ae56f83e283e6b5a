/*
 * Holds the two strings as given, with no parsing of jsonContent. Both start null. Implementing
 * Serializable lets instances go through Java serialization, for example as a Bundle extra.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import java.io.Serializable;

/**
 * 卖家确认账密消息的内容：jsonContent 是含 account、accountPwd 的 JSON，payId 是订单支付 id
 */
public class MaiJiaQueRenZhangMiBean implements Serializable {

    private String jsonContent;
    private String payId;

    public String getJsonContent() {
        return jsonContent;
    }

    public void setJsonContent(String jsonContent) {
        this.jsonContent = jsonContent;
    }

    public String getPayId() {
        return payId;
    }

    public void setPayId(String payId) {
        this.payId = payId;
    }
}
