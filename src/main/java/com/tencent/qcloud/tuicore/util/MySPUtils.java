/*
 * Stores strings and booleans in one private SharedPreferences file of the application context,
 * and keeps the signed-in User parsed from the USER_INFO JSON as an in-memory cache. Every public
 * method is synchronized on the single instance and goes through sp() first. sp() drops the cache
 * whenever the preferences object differs from the one the cache was filled from. Writing
 * USER_INFO through put, or calling clear, keeps the cache in step with storage.
 */
package com.tencent.qcloud.tuicore.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 本地存储（应用的 SharedPreferences），并缓存登录用户
 */
public class MySPUtils {

    private static final String SP_NAME = "tanwanmao_sp";
    private static final MySPUtils instance = new MySPUtils();

    private final Gson gson = new Gson();
    /** 缓存的登录用户：调用方改它的字段后再整个存回 USER_INFO */
    private User myUserInfo;
    /** 缓存所属的 SharedPreferences，换了（新的应用实例）就重新读 */
    private SharedPreferences cachedFor;

    private MySPUtils() {
    }

    public static MySPUtils getInstance() {
        return instance;
    }

    /**
     * 登录用户，未登录时为 null；每次返回同一个缓存对象
     */
    public synchronized User getMyUserInfo() {
        // sp() runs before the null check, so a changed preferences object clears a stale cached
        // user before it could be returned.
        SharedPreferences sp = sp();
        if (myUserInfo == null) {
            // A missing or malformed value parses to null, so while signed out the stored JSON is
            // read again on every call.
            myUserInfo = parseUser(sp.getString(SpConstant.USER_INFO, ""));
        }
        return myUserInfo;
    }

    public synchronized void put(String key, String value) {
        // apply() writes asynchronously, so the cache below is rebuilt from the same value instead
        // of being read back from storage.
        sp().edit().putString(key, value).apply();
        if (SpConstant.USER_INFO.equals(key)) {
            myUserInfo = parseUser(value);
        }
    }

    public synchronized void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * 没有时返回 ""
     */
    public synchronized String getString(String key) {
        String value = sp().getString(key, "");
        return value == null ? "" : value;
    }

    public synchronized boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    /**
     * 清空存储（退出登录），登录用户也一并清掉
     */
    public synchronized void clear() {
        sp().edit().clear().apply();
        // The wipe is only queued by apply(), so the cache is nulled here to report signed out at
        // once.
        myUserInfo = null;
    }

    private SharedPreferences sp() {
        Context context = TuiConetactAppLication.getAppContext();
        if (context == null) {
            throw new IllegalStateException("MySPUtils: 应用尚未创建");
        }
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        if (sp != cachedFor) {
            cachedFor = sp;
            myUserInfo = null;
        }
        return sp;
    }

    private User parseUser(String json) {
        // An empty string means signed out, whether the key is missing or was saved empty.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, User.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
