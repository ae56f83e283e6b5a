/*
 * Unlike the fixed-label beans, the preview text here comes from the message payload. The
 * payload's UTF-8 data is read as JSON, and its content field becomes the preview.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * 自定义消息 601–604、607、608、701–704、707、708：支付状态，文字取自消息里的 content
 */
public class PayStatusMessageBean extends TUIMessageBean {

    private String content = "";

    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // Base processing runs first, so the early return below skips only the content parsing.
        super.onProcessMessage(v2TIMMessage);
        if (v2TIMMessage == null || v2TIMMessage.getCustomElem() == null || v2TIMMessage.getCustomElem().getData() == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(new String(v2TIMMessage.getCustomElem().getData(), StandardCharsets.UTF_8));
            // Example: data {"content":"Paid"} previews as "Paid"; a missing key yields an empty
            // string.
            content = json.optString("content");
        } catch (JSONException e) {
            content = "";
        }
    }

    @Override
    public String onGetDisplayString() {
        // Empty content, whether from missing data, a missing key or invalid JSON, falls back to
        // the generic label.
        return content.isEmpty() ? "[支付状态]" : content;
    }
}
