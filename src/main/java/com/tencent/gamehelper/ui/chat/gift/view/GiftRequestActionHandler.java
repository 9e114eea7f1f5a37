/*
 * Handles a tap on a pending gift request: it opens the request card detail as the receiver. When
 * a gift is sent from that dialog, it broadcasts an event with the request record id and the sent
 * record id. If the activity is still alive, it then shows a sent notification for the other user.
 */
package com.tencent.gamehelper.ui.chat.gift.view;

import android.app.Activity;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.ui.chat.gift.model.GiftRecordItem;
import com.tencent.gamehelper.ui.chat.gift.util.GiftConstant;
import com.tencent.gamehelper.ui.chat.gift.viewmodel.GiftRequestRecordsViewModel;
import com.tencent.gamehelper.ui.chat.gift.widget.GiftDetailDialog;
import com.tencent.gamehelper.ui.chat.gift.widget.GiftSentNotifyDialog;

/**
 * 请求记录操作处理器
 */
public class GiftRequestActionHandler {

    public static void onPendingClick(Activity activity, int position,
                                      GiftRecordItem record, GiftRequestRecordsViewModel viewModel) {
        if (activity == null || activity.isFinishing() || record == null) {
            return;
        }
        GiftDetailDialog.showRequestCardForReceiver(activity, record.recordId,
                sentRecordId -> onSendSuccessFromRequest(activity, record, sentRecordId),
                GiftConstant.REPORT_PAGE_GIFT_CENTER);
    }

    private static void onSendSuccessFromRequest(Activity activity, GiftRecordItem record, long sentRecordId) {
        EventCenter.getInstance().nofityEvent(EventId.GIFT_REQUEST_SENT_SUCCESS, record.recordId, sentRecordId);

        // Checked again because the send finishes later, when the activity may already be
        // finishing.
        if (activity != null && !activity.isFinishing()) {
            GiftSentNotifyDialog.show(activity, record.otherUserId);
        }
    }
}
