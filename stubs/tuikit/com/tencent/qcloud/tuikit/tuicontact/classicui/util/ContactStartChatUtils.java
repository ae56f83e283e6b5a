// Stand-in for Tencent TUIKit TUIContact (com.tencent.qcloud.tuikit.tuicontact), the contact UI of an
// IM service that can't be had here: only the member the app calls, in the app's five-argument shape.
package com.tencent.qcloud.tuikit.tuicontact.classicui.util;

import android.os.Bundle;
import android.util.Log;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuicore.TUICore;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/** Opens a one-to-one chat, optionally about a goods item. */
public final class ContactStartChatUtils {
    private static final String TAG = "ContactStartChatUtils";
    /** chatType of a one-to-one chat. */
    private static final int C2C = 1;
    /** msgType of the goods card message (GoodsMessageBean). */
    private static final String GOODS_CARD_TYPE = "300";

    private ContactStartChatUtils() {
    }

    /**
     * Opens (or brings to the top) the signed-in user's conversation with chatId; with a goodsId
     * the goods card ({"msgType":"300","goodsId":…}) is sent into it. Then routes to the kit's chat
     * screen ("TUIC2CChatActivity"), which only starts when the app declares one.
     */
    public static void startChatActivity(String chatId, int chatType, String chatName, String faceUrl, String goodsId) {
        if (chatType != C2C || chatId == null || chatId.isEmpty()) {
            Log.w(TAG, "startChatActivity: only one-to-one chats with a user id, got " + chatType + "/" + chatId);
            return;
        }
        V2TIMMessage card = null;
        if (goodsId != null && !goodsId.isEmpty()) {
            try {
                String json = new JSONObject().put("msgType", GOODS_CARD_TYPE).put("goodsId", goodsId).toString();
                card = V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8));
            } catch (JSONException e) {
                Log.e(TAG, "goods card: " + e);
            }
        }
        if (V2TIMManager.getConversationManager().openC2CConversation(chatId, chatName, faceUrl, card) == null) {
            Log.w(TAG, "startChatActivity: not signed in to the IM");
        }
        Bundle param = new Bundle();
        param.putString("chatId", chatId);
        param.putInt("chatType", chatType);
        param.putString("chatName", chatName);
        param.putString("faceUrl", faceUrl);
        param.putString("goodsId", goodsId);
        TUICore.startActivity("TUIC2CChatActivity", param);
    }
}
