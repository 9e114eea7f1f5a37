/*
 * Holds the state of one gift-sending dialog as LiveData: a loaded message list with one message
 * chosen at random, the quantity, and the outcome of a sendGift request. startDialogSession and
 * resetDialogState both increment a session counter and clear every value. Each network callback
 * compares the counter it captured when the request started with the current one, and drops the
 * result if the session changed or the dialog is inactive. loadMessages fills the list,
 * pickAnotherMessage swaps the chosen message, and submit builds the send request from a
 * GiftPanelSelection and the chosen message.
 */
package com.tencent.gamehelper.ui.chat.gift.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tencent.gamehelper.ui.chat.gift.model.GiftMessageInfo;
import com.tencent.gamehelper.ui.chat.gift.model.GiftNetModels;
import com.tencent.gamehelper.ui.chat.gift.model.GiftPanelSelection;
import com.tencent.gamehelper.ui.chat.gift.model.GiftPlayer;
import com.tencent.netlib.callback.NetCallback;
import com.tencent.netlib.common.Result;
import com.tencent.netlib.core.DataApiService;
import com.tencent.netlib.core.GameHelperApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GiftSubmitViewModel extends ViewModel {

    /**
     * Values of submitState: idle after a reset, loading while sendGift is pending, then success
     * or error from its callbacks.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_SUCCESS = 2;
    public static final int STATE_ERROR = 3;

    public MutableLiveData<List<GiftMessageInfo>> messages = new MutableLiveData<>();
    public MutableLiveData<GiftMessageInfo> currentMessage = new MutableLiveData<>();
    public MutableLiveData<Integer> quantity = new MutableLiveData<>();
    public MutableLiveData<Integer> submitState = new MutableLiveData<>();
    /**
     * Record id returned by sendGift, or 0 when the response has no body. It is null until a
     * submit succeeds.
     */
    public MutableLiveData<Long> sendRecordId = new MutableLiveData<>();
    public MutableLiveData<Integer> errorCode = new MutableLiveData<>();
    public MutableLiveData<String> errorMsg = new MutableLiveData<>();

    private final Random random = new Random();
    /**
     * Incremented on every start and reset. It is volatile because the network callbacks read it.
     */
    private volatile int dialogSessionId = 0;
    /**
     * True only between startDialogSession and the next resetDialogState.
     */
    private volatile boolean dialogActive = false;

    /**
     * For example, a request started in session 3 has its result dropped once a start or reset
     * moves the counter to 4. After a reset it is also dropped because dialogActive is false.
     */
    private boolean isCurrentDialogSession(int sessionId) {
        return dialogActive && dialogSessionId == sessionId;
    }

    /**
     * Uses setValue, so startDialogSession and resetDialogState must be called on the main thread.
     * quantity goes back to 1, not null.
     */
    private void resetLiveData() {
        messages.setValue(null);
        currentMessage.setValue(null);
        quantity.setValue(1);
        submitState.setValue(STATE_IDLE);
        sendRecordId.setValue(null);
        errorCode.setValue(null);
        errorMsg.setValue(null);
    }

    /**
     * 加载祝福语列表
     */
    public void loadMessages() {
        // Captured before the request so that its callbacks can tell whether the dialog is still
        // the same session.
        final int sessionId = dialogSessionId;
        // 先清掉上次错误
        errorMsg.setValue(null);
        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .getGiftMessages(new GiftNetModels.GetGiftMessagesRequest(1))
                .enqueue(new NetCallback<GiftNetModels.GetGiftMessagesResponse>() {

                    @Override
                    public void onSuccessful(Result<GiftNetModels.GetGiftMessagesResponse> result) {
                        if (!isCurrentDialogSession(sessionId)) {
                            return;
                        }
                        GiftNetModels.GetGiftMessagesResponse response = result.getData();
                        // A missing body or message list is treated as an empty list.
                        List<GiftMessageInfo> list = response != null && response.messages != null ? response.messages : Collections.<GiftMessageInfo>emptyList();
                        messages.postValue(list);
                        if (!list.isEmpty()) {
                            // The first choice is drawn at random from the whole loaded list.
                            int idx = random.nextInt(list.size());
                            currentMessage.postValue(list.get(idx));
                        } else {
                            currentMessage.postValue(null);
                        }
                    }

                    @Override
                    public void onFail(int errorCode) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (!isCurrentDialogSession(sessionId)) {
                            return;
                        }
                        // An empty list on failure makes pickAnotherMessage return early, and
                        // currentMessage keeps its earlier value.
                        messages.postValue(new ArrayList<GiftMessageInfo>());
                        GiftSubmitViewModel.this.errorMsg.postValue(errorMsg);
                    }
                });
    }

    /**
     * 随机换一个祝福语
     */
    public void pickAnotherMessage() {
        List<GiftMessageInfo> list = messages.getValue();
        // At least two messages are needed for there to be an alternative.
        if (list == null || list.size() <= 1) {
            return;
        }
        GiftMessageInfo current = currentMessage.getValue();
        // 过滤掉当前祝福语
        List<GiftMessageInfo> candidates = new ArrayList<>();
        for (GiftMessageInfo msg : list) {
            // Every message with the current messageId is left out, and when no message is chosen
            // all are candidates. For example, three messages that include the current one leave
            // two candidates.
            if (current != null && msg.messageId == current.messageId) {
                continue;
            }
            candidates.add(msg);
        }
        // Reached when every message shares the current id; the choice then stays the same.
        if (candidates.isEmpty()) {
            return;
        }
        int idx = random.nextInt(candidates.size());
        // Uses setValue, so this must run on the main thread.
        currentMessage.setValue(candidates.get(idx));
    }

    public void resetDialogState() {
        // 失活当前 session，并清空 UI 状态
        dialogSessionId++;
        dialogActive = false;
        resetLiveData();
    }

    public void startDialogSession() {
        // 每次打开都视为一个全新的会话
        dialogSessionId++;
        dialogActive = true;
        resetLiveData();
    }

    /**
     * 提交送礼
     */
    public void submit(GiftPanelSelection selection, int qty) {
        // The session is captured before sending. submit itself does not check dialogActive; only
        // its callbacks do.
        final int sessionId = dialogSessionId;
        // 清掉上一次的结果和错误
        sendRecordId.setValue(null);
        errorCode.setValue(null);
        errorMsg.setValue(null);
        submitState.setValue(STATE_LOADING);

        GiftMessageInfo msg = currentMessage.getValue();
        // 0 is sent as the message id when no message is chosen.
        int messageId = msg != null ? msg.messageId : 0;

        long senderUid = selection.senderUserId;
        GiftPlayer sender = new GiftPlayer();
        sender.userId = senderUid;
        sender.appRoleId = selection.senderRoleId;

        GiftPlayer receiver = new GiftPlayer();
        receiver.userId = selection.receiverUserId;
        receiver.appRoleId = selection.receiverRoleId;

        // The quantity sent is the qty argument; the quantity LiveData is not read here.
        // selection.selectedGift must be non-null because its giftId is read.
        GiftNetModels.SendGiftRequest request = new GiftNetModels.SendGiftRequest(
                sender,
                receiver,
                selection.selectedGift.giftId,
                qty,
                selection.price,
                messageId,
                selection.fromRequestRecordId
        );

        DataApiService.INSTANCE.createApi(GameHelperApi.class)
                .sendGift(request)
                .enqueue(new NetCallback<GiftNetModels.SendGiftResponse>() {

                    @Override
                    public void onSuccessful(Result<GiftNetModels.SendGiftResponse> result) {
                        if (!isCurrentDialogSession(sessionId)) {
                            return;
                        }
                        GiftNetModels.SendGiftResponse response = result.getData();
                        // A missing body is still reported as success, with record id 0.
                        long rid = response != null ? response.recordId : 0;
                        sendRecordId.postValue(rid);
                        submitState.postValue(STATE_SUCCESS);
                    }

                    @Override
                    public void onFail(int errorCode) {
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        if (!isCurrentDialogSession(sessionId)) {
                            return;
                        }
                        // Qualified with the outer class because the callback parameters hide the
                        // LiveData fields of the same names.
                        GiftSubmitViewModel.this.errorCode.postValue(errorCode);
                        GiftSubmitViewModel.this.errorMsg.postValue(errorMsg);
                        submitState.postValue(STATE_ERROR);
                    }
                });
    }
}
