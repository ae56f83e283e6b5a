// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the IM. Keeps the signed-in user and the known user profiles in memory (per
 * process); results are delivered on the main thread, as the SDK does.
 */
public class V2TIMManager {
    static final String TAG = "V2TIMManager";
    /** SDK error codes used here. */
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMConversationManager CONVERSATION_MANAGER = new V2TIMConversationManager();
    private static final V2TIMOfflinePushManager OFFLINE_PUSH_MANAGER = new V2TIMOfflinePushManager();
    private static final V2TIMMessageManager MESSAGE_MANAGER = new V2TIMMessageManager();

    private String loginUser;
    private String loginSig;
    /** Profiles by user id: the signed-in users' own and those of the peers they chatted with. */
    private final Map<String, V2TIMUserFullInfo> profiles = new HashMap<>();

    V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return CONVERSATION_MANAGER;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return OFFLINE_PUSH_MANAGER;
    }

    public static V2TIMMessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    /** Signs in; the IM accepts any non-empty user id with a non-empty signature. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (isEmpty(userID) || isEmpty(userSig)) {
            postError(callback, ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        synchronized (this) {
            loginUser = userID;
            loginSig = userSig;
            if (!profiles.containsKey(userID)) {
                profiles.put(userID, new V2TIMUserFullInfo(userID, "", ""));
            }
        }
        Log.i(TAG, "login " + userID);
        postSuccess(callback);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            Log.i(TAG, "logout " + loginUser);
            loginUser = null;
        }
        postSuccess(callback);
    }

    /** The signed-in user id, or null. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** The signed-in user's signature (the IM service's side reads the backend's messages with it). */
    synchronized String getLoginSig() {
        return loginSig;
    }

    /** Changes the signed-in user's nickname and face URL (the fields that are set). */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        synchronized (this) {
            if (loginUser == null) {
                postError(callback, ERR_SDK_NOT_LOGGED_IN, "sdk not logged in");
                return;
            }
            if (info == null) {
                postError(callback, ERR_INVALID_PARAMETERS, "info is null");
                return;
            }
            V2TIMUserFullInfo self = profiles.get(loginUser);
            if (info.getNickName() != null) self.setNickname(info.getNickName());
            if (info.getFaceUrl() != null) self.setFaceUrl(info.getFaceUrl());
        }
        postSuccess(callback);
    }

    /** Profiles of the given users; a user the IM knows nothing about has an empty nickname. */
    public void getUsersInfo(List<String> userIDList, final V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        final List<V2TIMUserFullInfo> result = new ArrayList<>();
        synchronized (this) {
            if (loginUser == null) {
                postError(callback, ERR_SDK_NOT_LOGGED_IN, "sdk not logged in");
                return;
            }
            if (userIDList == null || userIDList.isEmpty()) {
                postError(callback, ERR_INVALID_PARAMETERS, "userIDList is empty");
                return;
            }
            for (String id : userIDList) {
                V2TIMUserFullInfo known = profiles.get(id);
                result.add(known != null ? known.copy() : new V2TIMUserFullInfo(id, "", ""));
            }
        }
        if (callback != null) post(() -> callback.onSuccess(result));
    }

    /** Records what is known of a peer (name and face from the chat opener). */
    synchronized void rememberPeer(String userID, String nickName, String faceUrl) {
        V2TIMUserFullInfo info = profiles.get(userID);
        if (info == null) {
            info = new V2TIMUserFullInfo(userID, "", "");
            profiles.put(userID, info);
        }
        if (!isEmpty(nickName)) info.setNickname(nickName);
        if (!isEmpty(faceUrl)) info.setFaceUrl(faceUrl);
    }

    /** What is known of a user, or null. */
    synchronized V2TIMUserFullInfo profile(String userID) {
        V2TIMUserFullInfo info = profiles.get(userID);
        return info == null ? null : info.copy();
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static void postSuccess(final V2TIMCallback callback) {
        if (callback != null) post(callback::onSuccess);
    }

    static void postError(final V2TIMCallback callback, final int code, final String desc) {
        Log.w(TAG, "error " + code + ": " + desc);
        if (callback != null) post(() -> callback.onError(code, desc));
    }

    static void postError(final V2TIMValueCallback<?> callback, final int code, final String desc) {
        Log.w(TAG, "error " + code + ": " + desc);
        if (callback != null) post(() -> callback.onError(code, desc));
    }
}
