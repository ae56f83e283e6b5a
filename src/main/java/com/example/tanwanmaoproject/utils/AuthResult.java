/*
 * Parses the map returned by an Alipay auth call into resultStatus and resultCode, which callers
 * read through the getters. The constructor does all the work; a null map or a missing result
 * entry leaves the affected fields null.
 */
package com.example.tanwanmaoproject.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus 为 "9000" 且 resultCode 为 "200" 表示授权成功。
 * result 是 "k1=v1&k2=v2" 形式的串，result_code 从中取出；removeBrackets 为 true 时去掉值两边的引号或大括号
 */
public class AuthResult {

    private String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        String result = null;
        // Only the resultStatus and result keys are read; every other key is ignored.
        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
        if (result == null) {
            return;
        }
        // Each &-separated piece is checked, so if result_code appears more than once the last one
        // wins. Example: result success=true&result_code={200} with removeBrackets true gives
        // resultCode 200.
        for (String value : result.split("&")) {
            if (value.startsWith("result_code=")) {
                resultCode = removeBrackets(value.substring("result_code=".length()), removeBrackets);
            }
        }
    }

    private String removeBrackets(String str, boolean remove) {
        if (remove && !TextUtils.isEmpty(str)) {
            // At most one character is cut from each end, and the two ends are checked separately,
            // so "200} also becomes 200.
            if (str.startsWith("\"") || str.startsWith("{")) {
                str = str.substring(1);
            }
            if (str.endsWith("\"") || str.endsWith("}")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
