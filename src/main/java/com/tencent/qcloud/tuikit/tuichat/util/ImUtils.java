/*
 * Opens the customer-service chat for the cached user, signing in to IM first when the IM session
 * does not already belong to that user. The uid and imSign stored through MySPUtils serve as the
 * login credentials. A missing user or a failed login ends in a toast instead of a chat.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.util.MySPUtils;
import com.tencent.qcloud.tuicore.util.SpConstant;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuicore.util.TuiConetactAppLication;
import com.tencent.qcloud.tuicore.util.User;
import com.tencent.qcloud.tuikit.tuicontact.classicui.util.ContactStartChatUtils;

/**
 * 在线客服：保证当前用户已登录 IM，再打开与平台客服的单聊
 */
public class ImUtils {

    /** 平台客服的 IM 账号 */
    public static final String CUSTOMER_SERVICE_ID = "kefu";
    private static final String CUSTOMER_SERVICE_NAME = "在线客服";

    public static void initSdk() {
        User user = MySPUtils.getInstance().getMyUserInfo();
        if (user == null) {
            ToastUtil.toastShortMessage("请先登录");
            return;
        }
        // The null check avoids calling equals on a missing uid. The shortcut applies only when
        // the IM session already belongs to exactly this uid.
        if (user.getUid() != null && user.getUid().equals(TUILogin.getUserId())) {
            startCustomerServiceChat();
            return;
        }
        // IM 未登录（或登录的是别的账号）：先登录
        TUILogin.login(TuiConetactAppLication.getAppContext(), SpConstant.TEN_XUN_IM_SDK_APP_ID,
                user.getUid(), user.getImSign(), new TUICallback() {
                    @Override
                    public void onSuccess() {
                        startCustomerServiceChat();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // The SDK's message is shown as is, and no retry follows.
                        ToastUtil.toastShortMessage(errorMessage);
                    }
                });
    }

    private static void startCustomerServiceChat() {
        // Opens a chat with the fixed service account under the fixed title; the last two strings
        // are passed empty.
        ContactStartChatUtils.startChatActivity(CUSTOMER_SERVICE_ID, 1, CUSTOMER_SERVICE_NAME, "", "");
    }
}
