// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), an IM service that can't be had here:
// only the members the app and the TUIKit stand-ins call, state kept in memory.
package com.tencent.imsdk.v2;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The conversation list of each user, most recent first, kept in memory. A conversation is made
 * when a chat with a peer is opened (the stand-in for sending its first message); a message sent
 * into it also lands in the peer's list (see deliverC2CMessage). Messages the app's backend sends through
 * the IM (its stand-in keeps them at GET <server>im/pending, the server being the app's setting
 * "tanwanmao.base.url") are taken for the signed-in user before the list or a chat is read.
 */
public class V2TIMConversationManager {
    private final Map<String, LinkedList<V2TIMConversation>> byUser = new HashMap<>();
    private final List<V2TIMConversationListener> listeners = new CopyOnWriteArrayList<>();
    /** The last order key given: a conversation moved to the front gets the next one. */
    private long lastOrderKey;

    V2TIMConversationManager() {
    }

    /**
     * A page of the signed-in user's conversations, newest first: count items from the start (nextSeq 0)
     * or after the conversation whose order key is nextSeq, so deleting listed ones moves no page.
     */
    public void getConversationList(long nextSeq, int count, final V2TIMValueCallback<V2TIMConversationResult> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "sdk not logged in");
            return;
        }
        if (nextSeq < 0 || count <= 0) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "invalid nextSeq or count");
            return;
        }
        new Thread(() -> {
            takePending(user);
            final V2TIMConversationResult result;
            synchronized (this) {
                List<V2TIMConversation> page = new ArrayList<>();
                boolean finished = true;
                for (V2TIMConversation c : listOf(user)) {
                    if (nextSeq != 0 && c.orderKey >= nextSeq) continue;
                    if (page.size() == count) {
                        finished = false;
                        break;
                    }
                    page.add(c);
                }
                long last = page.isEmpty() ? nextSeq : page.get(page.size() - 1).orderKey;
                result = new V2TIMConversationResult(page, last, finished);
            }
            if (callback != null) V2TIMManager.post(() -> callback.onSuccess(result));
        }).start();
    }

    /** The signed-in user's messages with peer, newest first, at most count (see V2TIMMessageManager). */
    void history(String peer, int count, final V2TIMValueCallback<List<V2TIMMessage>> callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "sdk not logged in");
            return;
        }
        new Thread(() -> {
            takePending(user);
            final List<V2TIMMessage> out = new ArrayList<>();
            synchronized (this) {
                for (V2TIMConversation c : listOf(user)) {
                    if (c.getUserID().equals(peer)) out.addAll(c.messages);
                }
            }
            Collections.reverse(out);
            if (callback != null) V2TIMManager.post(() -> callback.onSuccess(out.subList(0, Math.min(count, out.size()))));
        }).start();
    }

    /** Delivers the custom messages the app's backend sent to user (each with its sender, data and summary). */
    private void takePending(String user) {
        String base = System.getProperty("tanwanmao.base.url", "http://127.0.0.1:8080/");
        try (InputStream in = new URL((base.endsWith("/") ? base : base + "/") + "im/pending?userId=" + URLEncoder.encode(user, "UTF-8")
                + "&userSig=" + URLEncoder.encode(String.valueOf(V2TIMManager.getInstance().getLoginSig()), "UTF-8")).openStream()) {
            JSONArray list = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < list.length(); i++) {
                JSONObject m = list.getJSONObject(i);
                V2TIMMessage message = V2TIMManager.getMessageManager().createCustomMessage(
                        m.getString("data").getBytes(StandardCharsets.UTF_8), m.optString("desc"), null);
                deliverC2CMessage(m.getString("fromUserId"), m.optString("fromName"), m.optString("fromFace"), user, message);
            }
        } catch (Exception e) {
            Log.w(V2TIMManager.TAG, "backend messages for " + user + ": " + e);
        }
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Opens (or brings to the top) the signed-in user's conversation with a peer, recording the
     * peer's name and face, and sends message into it when one is given. Returns null when nobody
     * is signed in.
     */
    public V2TIMConversation openC2CConversation(String userID, String showName, String faceUrl, V2TIMMessage message) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null || V2TIMManager.isEmpty(userID)) {
            Log.w(V2TIMManager.TAG, "openC2CConversation: not logged in or no peer");
            return null;
        }
        V2TIMManager.getInstance().rememberPeer(userID, showName, faceUrl);
        final V2TIMConversation conversation;
        final boolean isNew;
        synchronized (this) {
            LinkedList<V2TIMConversation> list = byUser.get(user);
            if (list == null) {
                list = new LinkedList<>();
                byUser.put(user, list);
            }
            V2TIMConversation found = null;
            for (V2TIMConversation c : list) {
                if (c.getUserID().equals(userID)) found = c;
            }
            isNew = found == null;
            conversation = isNew ? new V2TIMConversation(userID) : found;
            if (!V2TIMManager.isEmpty(showName)) conversation.setShowName(showName);
            else if (conversation.getShowName() == null) conversation.setShowName(userID);
            if (!V2TIMManager.isEmpty(faceUrl)) conversation.setFaceUrl(faceUrl);
            if (message != null) conversation.setLastMessage(message);
            list.remove(conversation);
            list.addFirst(conversation);
            conversation.orderKey = ++lastOrderKey;
        }
        final List<V2TIMConversation> changed = Collections.singletonList(conversation);
        for (final V2TIMConversationListener l : listeners) {
            V2TIMManager.post(() -> {
                if (isNew) l.onNewConversation(changed);
                else l.onConversationChanged(changed);
            });
        }
        if (message != null) {
            // the message also reaches the peer's side of the conversation
            V2TIMUserFullInfo self = V2TIMManager.getInstance().profile(user);
            deliverC2CMessage(user, self == null ? null : self.getNickName(), self == null ? null : self.getFaceUrl(), userID, message);
        }
        return conversation;
    }

    /** Deletes one of the signed-in user's conversations (by its id). */
    public void deleteConversation(String conversationID, V2TIMCallback callback) {
        String user = V2TIMManager.getInstance().getLoginUser();
        if (user == null) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "sdk not logged in");
            return;
        }
        boolean removed = false;
        synchronized (this) {
            LinkedList<V2TIMConversation> list = byUser.get(user);
            if (list != null) {
                for (V2TIMConversation c : list) {
                    if (c.getConversationID().equals(conversationID)) {
                        list.remove(c);
                        removed = true;
                        break;
                    }
                }
            }
        }
        if (!removed) {
            V2TIMManager.postError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no conversation " + conversationID);
            return;
        }
        final List<String> deleted = Collections.singletonList(conversationID);
        for (final V2TIMConversationListener l : listeners) {
            V2TIMManager.post(() -> l.onConversationDeleted(deleted));
        }
        V2TIMManager.postSuccess(callback);
    }

    /**
     * The IM service's side: a message another user (fromUserID, with that user's name and face)
     * sent to toUserID arrives. It lands in toUserID's conversation with the sender; when toUserID is
     * the signed-in user, the conversation listeners and the new-message listeners are told.
     */
    public void deliverC2CMessage(String fromUserID, String fromName, String fromFace, String toUserID, V2TIMMessage message) {
        if (V2TIMManager.isEmpty(fromUserID) || V2TIMManager.isEmpty(toUserID) || message == null) {
            Log.w(V2TIMManager.TAG, "deliverC2CMessage: no sender, receiver or message");
            return;
        }
        V2TIMManager.getInstance().rememberPeer(fromUserID, fromName, fromFace);
        final V2TIMConversation conversation;
        final boolean isNew;
        synchronized (this) {
            LinkedList<V2TIMConversation> list = byUser.get(toUserID);
            if (list == null) {
                list = new LinkedList<>();
                byUser.put(toUserID, list);
            }
            V2TIMConversation found = null;
            for (V2TIMConversation c : list) {
                if (c.getUserID().equals(fromUserID)) found = c;
            }
            isNew = found == null;
            conversation = isNew ? new V2TIMConversation(fromUserID) : found;
            conversation.setShowName(V2TIMManager.isEmpty(fromName) ? fromUserID : fromName);
            if (!V2TIMManager.isEmpty(fromFace)) conversation.setFaceUrl(fromFace);
            conversation.setLastMessage(message);
            list.remove(conversation);
            list.addFirst(conversation);
            conversation.orderKey = ++lastOrderKey;
        }
        if (!toUserID.equals(V2TIMManager.getInstance().getLoginUser())) return;
        final List<V2TIMConversation> changed = Collections.singletonList(conversation);
        for (final V2TIMConversationListener l : listeners) {
            V2TIMManager.post(() -> {
                if (isNew) l.onNewConversation(changed);
                else l.onConversationChanged(changed);
            });
        }
        V2TIMManager.getMessageManager().notifyNewMessage(message);
    }

    private List<V2TIMConversation> listOf(String user) {
        LinkedList<V2TIMConversation> list = byUser.get(user);
        return list == null ? Collections.<V2TIMConversation>emptyList() : list;
    }
}
