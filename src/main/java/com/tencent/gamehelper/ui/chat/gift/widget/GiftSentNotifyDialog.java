/*
 * Shows a centred two-button prompt after a gift has been sent. Cancel does nothing; confirm opens
 * a private chat with the receiver, so the sender can tell them.
 */
package com.tencent.gamehelper.ui.chat.gift.widget;

import android.app.Activity;

import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.gamehelper.ui.chat.ChatActivity;

/**
 * 送出礼物后提示通知好友的弹窗
 */
public class GiftSentNotifyDialog {

    public static void show(Activity activity, long receiverUserId) {
        if (activity == null || activity.isFinishing()) return;
        CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(activity);
        builder.setTitle(null);
        builder.setDesc("已送出礼物，快通知好友");
        DoubleButtonConfig config = new DoubleButtonConfig("取消", "通知好友", v -> {
        }, v -> openPrivateChat(activity, receiverUserId));
        builder.setBtnConfig(config);
        builder.show2();
    }

    /**
     * Checks the activity again because the click can arrive after it has started finishing; 0L
     * and null are passed as the remaining chat arguments.
     */
    private static void openPrivateChat(Activity activity, long receiverUserId) {
        if (activity == null || activity.isFinishing()) return;
        ChatActivity.startPrivateChat(activity, receiverUserId, 0L, null);
    }
}
