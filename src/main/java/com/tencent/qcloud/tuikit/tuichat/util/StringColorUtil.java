/*
 * Colors each occurrence of each key with its resource color. Every call to fillColorByStr builds
 * a new result from scratch, and getResult hands out the latest one. Before the first call,
 * getResult gives an empty builder.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * 给一段文字里的关键字上色：关键字 -> 颜色资源 id，每处出现都上色，结果取 getResult()
 */
public class StringColorUtil {

    private final Context context;
    private SpannableStringBuilder result = new SpannableStringBuilder();

    public StringColorUtil(Context context) {
        this.context = context;
    }

    public void fillColorByStr(String str, HashMap<String, Integer> keyColorMap) {
        // The builder is replaced, not appended to, so spans from an earlier call never carry
        // over. Null text gives an empty result, and a null map gives the text without color.
        result = new SpannableStringBuilder(str == null ? "" : str);
        if (str == null || keyColorMap == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : keyColorMap.entrySet()) {
            String key = entry.getKey();
            // Empty keys are skipped because indexOf("") would match at the same index forever,
            // and the loop below would never advance.
            if (key == null || key.isEmpty() || entry.getValue() == null) {
                continue;
            }
            // The map value is a color resource id; an id with no resource throws instead of being
            // skipped.
            int color = ContextCompat.getColor(context, entry.getValue());
            int start = str.indexOf(key);
            while (start >= 0) {
                result.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching resumes after the match, so matches do not overlap. Example: in "aaa"
                // the key "aa" colors only indices 0–1. Overlapping matches of different keys each
                // get a span.
                start = str.indexOf(key, start + key.length());
            }
        }
    }

    public SpannableStringBuilder getResult() {
        return result;
    }
}
