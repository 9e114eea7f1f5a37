/*
 * Submits a gift request in two network steps. First submit fetches message texts of kind 2 and
 * picks one at random. Then doRequest asks the server to record a request from the selected sender
 * to the receiver. On success, onRequestSuccess sends a request card over IM to the receiver,
 * shows a toast and notifies the caller. On a handled failure a toast is shown instead. The
 * optional completion Runnable runs on the early-return paths, on two-argument failures and on
 * success, so the caller can end its busy state.
 */
package com.tencent.gamehelper.ui.chat.gift.util;

import android.app.Activity;

import com.tencent.gamehelper.model.shop.C2SItemConfig;
import com.tencent.gamehelper.ui.chat.gift.model.GiftItem;
import com.tencent.gamehelper.ui.chat.gift.model.GiftItem4Camp;
import com.tencent.gamehelper.ui.chat.gift.model.GiftMessageInfo;
import com.tencent.gamehelper.ui.chat.gift.model.GiftNetModels;
import com.tencent.gamehelper.ui.chat.gift.model.GiftPanelSelection;
import com.tencent.gamehelper.ui.chat.gift.model.GiftPlayer;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGiftRequest;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 礼物索要提交工具类
 *
 */
public class GiftRequestSubmitter {

    /**
     * Shared across calls and used only to pick the index of a message text.
     */
    private static final Random random = new Random();

    /**
     * Receives the server's record id, which is 0 when the response carried no data.
     */
    public interface Callback {
        void onRequestSuccess(long requestRecordId);
    }

    /**
     * Copies the sender and receiver ids from the selection into GiftPlayer objects. messageId is
     * 0 when no texts were available.
     */
    private static void doRequest(Activity activity, GiftPanelSelection data, 
            int messageId, Callback callback, Runnable completionCallback) {
        
        GiftPlayer sender = new GiftPlayer();
        sender.userId = data.senderUserId;
        sender.appRoleId = data.senderRoleId;

        GiftPlayer receiver = new GiftPlayer();
        receiver.userId = data.receiverUserId;
        receiver.appRoleId = data.receiverRoleId;

        DataApiService.INSTANCE
                .createApi(GameHelperApi.class)
                .requestGift(new GiftNetModels.RequestGiftRequest(sender, receiver, data.selectedGift.giftId, messageId))
                .enqueue(new NetCallback<GiftNetModels.RequestGiftResponse>() {
                    @Override
                    public void onSuccessful(Result<GiftNetModels.RequestGiftResponse> result) {
                        GiftNetModels.RequestGiftResponse response = result.getData();
                        // A missing response body still counts as success, with record id 0, so
                        // the IM card and success toast still follow.
                        long recordId = response != null ? response.recordId : 0;
                        onRequestSuccess(activity, data, recordId, callback, completionCallback);
                    }

                    // Empty. Error toasts and completion are done only in the two-argument
                    // overload below.
                    @Override
                    public void onFail(int errorCode) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        handleError(errorCode, errorMsg);
                        notifyCompletion(completionCallback);
                    }
                });
    }

    /**
     * Returns an empty string when the gift, its camp item, the item or its name is null.
     */
    private static String getGiftName(GiftItem gift) {
        if (gift == null || gift.giftItem4Camp == null || gift.giftItem4Camp.item == null) {
            return "";
        }
        return gift.giftItem4Camp.item.name != null ? gift.giftItem4Camp.item.name : "";
    }

    /**
     * For an invalid message id it shows the server message, or else a fallback saying the text
     * has expired. The upgrade code always shows a fixed upgrade prompt and ignores the server
     * message. Any other code shows the server message, or a generic failure text.
     */
    private static void handleError(int errorCode, String errorMsg) {
        switch (errorCode) {
            case GiftConstant.ERROR_INVALID_MESSAGE_ID:
                TGTToast.showToast(errorMsg != null ? errorMsg : "文案已失效");
                break;
            case GiftConstant.ERROR_REQUIRES_CLIENT_UPGRADE:
                TGTToast.showToast("请升级版本");
                break;
            default:
                TGTToast.showToast(errorMsg != null ? errorMsg : "操作失败");
                break;
        }
    }

    private static void notifyCompletion(Runnable completionCallback) {
        if (completionCallback != null) {
            completionCallback.run();
        }
    }

    /**
     * Builds the request card body with quantity fixed at 1. Name and icon are filled only when
     * the camp item and its item exist; otherwise they keep their defaults.
     */
    private static void onRequestSuccess(Activity activity, GiftPanelSelection data,
                                         long requestRecordId, Callback callback,
                                         Runnable completionCallback) {
        IMMsgBodyGiftRequest request = new IMMsgBodyGiftRequest();
        request.requestRecordId = requestRecordId;
        request.giftId = data.selectedGift.giftId;

        if (data.selectedGift.giftItem4Camp != null && data.selectedGift.giftItem4Camp.item != null) {
            request.giftName = data.selectedGift.giftItem4Camp.item.name;
            request.giftIconUrl = data.selectedGift.giftItem4Camp.item.icon;
        }
        request.quantity = 1;

        // 发送 IM 卡片，失败不影响成功判定
        GiftIMSender.sendGiftRequestCard(
                data.receiverUserId, data.receiverRoleId, request,
                (imSuccess, imErrCode, imErrMsg) -> {
                    if (!imSuccess) {
                        TGTToast.showToast("索要已发送，IM 卡片发送失败");
                    }
                });

        // The success toast and completion come right away, without waiting for the IM result. If
        // the card then fails, a second toast follows.
        TGTToast.showToast("索要已发送");
        notifyCompletion(completionCallback);

        // Called last, after completion has run.
        if (callback != null) {
            callback.onRequestSuccess(requestRecordId);
        }
    }

    public static void submit(Activity activity, GiftPanelSelection data, 
            Callback callback) {
        submit(activity, data, callback, null);
    }

    /**
     * Needs a live activity and a selection with a chosen gift. Otherwise completion runs
     * synchronously and nothing is sent.
     */
    public static void submit(Activity activity, GiftPanelSelection data, 
            Callback callback, Runnable completionCallback) {
        if (activity == null || activity.isFinishing() || data == null) {
            notifyCompletion(completionCallback);
            return;
        }

        // doRequest and onRequestSuccess read data.selectedGift.giftId without checking for null,
        // so they rely on this guard.
        if (data.selectedGift == null) {
            notifyCompletion(completionCallback);
            return;
        }

        // 第一步：获取文案列表
        DataApiService.INSTANCE
                .createApi(GameHelperApi.class)
                .getGiftMessages(new GiftNetModels.GetGiftMessagesRequest(2))
                .enqueue(new NetCallback<GiftNetModels.GetGiftMessagesResponse>() {
                    @Override
                    public void onSuccessful(Result<GiftNetModels.GetGiftMessagesResponse> result) {
                        // 从文案列表中随机选一条
                        GiftNetModels.GetGiftMessagesResponse response = result.getData();
                        // A null response or null list becomes an empty list.
                        List<GiftMessageInfo> messages = response != null ? response.messages : null;
                        if (messages == null) {
                            messages = Collections.emptyList();
                        }
                        // messageId stays 0 for an empty list, and the request still goes ahead.
                        // For example, three texts give nextInt(3), in the range 0 to 2, and that
                        // entry's messageId is used.
                        int messageId = 0;
                        if (!messages.isEmpty()) {
                            GiftMessageInfo msg = messages.get(random.nextInt(messages.size()));
                            messageId = msg.messageId;
                        }
                        doRequest(activity, data, messageId, callback, completionCallback);
                    }

                    @Override
                    public void onFail(int errorCode) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // 文案接口失败时弹提示，不发默认文案
                        TGTToast.showToast(errorMsg != null ? errorMsg : "获取文案失败");
                        // Completion runs here because doRequest is never reached on this path.
                        notifyCompletion(completionCallback);
                    }
                });
    }

}
