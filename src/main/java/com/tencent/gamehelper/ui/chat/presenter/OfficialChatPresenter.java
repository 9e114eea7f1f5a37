/*
 * Drives a chat screen with an official account: it keeps mAccountItem and mMySelfContact, turns
 * storage events into changes to mChatItemList, and sends messages. The constructor registers only
 * the official-account and unread-load events, and message add, modify and delete events follow
 * once regMsgEvent is called. Each event is handled in a task posted to mHandler, so list edits
 * and view refreshes run in order on that handler. detachView removes every registration and
 * clears the session's unread count.
 */
package com.tencent.gamehelper.ui.chat.presenter;

import android.text.TextUtils;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.OfficialAccountsInfoScene;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSessionInfoAccess;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.MsgModel;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.List;

public class OfficialChatPresenter extends BaseChatPresenter implements IEventHandler {
    private static final String TAG = "OfficialChatPresenter";
    /**
     * Holds every registration this presenter makes, so the single unRegAll in detachView removes
     * all of them.
     */
    private EventRegProxy mEventRegProxy;

    /**
     * 获取账号对象回调接口
     */
    public interface IGetAccountItemCallback {
        /**
         * 获取账号结果
         *
         * @param accountItem 账号信息
         */
        void onGet(OfficialAccountsItem accountItem);
    }

    public OfficialChatPresenter(BaseChatFragment fragment) {
        super(fragment);
        // Read once here, and nothing in this class reassigns it, so a null contact keeps
        // isContactInvalid true and every send is skipped.
        mMySelfContact = AppContactManager.getInstance().getMySelfContact();
        // Message events are left out here, so messages stored before regMsgEvent is called are
        // not handled by this presenter.
        regEventProxy();
    }

    private void regEventProxy() {
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_OFFICIAL_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_UNREAD_SESSION_LOAD, this);
    }

    @Override
    public void detachView() {
        super.detachView();

        // With the view cleared, tasks still queued on mHandler skip their view updates.
        if (mChatView != null) {
            mChatView = null;
        }

        // 反注册
        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }

        // Does nothing if the account or own contact was never set.
        resetSessionNewMsg();
    }

    @Override
    public boolean disallowSend() {
        // An empty session id blocks sending before the base-class checks run.
        if (TextUtils.isEmpty(getSessionId())) {
            b.a(TAG, "disallowSend, mSessionId is empty");
            return true;
        }
        return super.disallowSend();
    }

    @Override
    public void eventProc(final EventId id, final Object data) {
        // The event data is cast inside the posted task, and an empty message list returns early,
        // skipping the timestamp rebuild and the refresh.
        mHandler.post(() -> {
            boolean modifyFlag = false;
            switch (id) {
                case ON_STG_UNREAD_SESSION_LOAD:
                    SessionHelper.loadUnreadMsg(getSessionId());
                    break;
                case ON_STG_MSG_ADD: {
                    List<MsgInfo> msgList = (List<MsgInfo>) data;
                    if (null == msgList || 0 >= msgList.size()) {
                        return;
                    }
                    // 检查是否应该滑动到底部
                    if (null != mChatView) {
                        // The scroll choice is made before the new messages are added, so count is
                        // the size before the batch.
                        final int count = mChatItemList.size();
                        if (0 == count) {
                            isSlideToBottom = true;
                        } else {
                            // The time of the last item is stored before new items are appended.
                            ChatItem lastChatItem = mChatItemList.get(mChatItemList.size() - 1);
                            mLastChatItemCreateTime = lastChatItem.mMsg.f_createTime;
                            // When the list is scrolled away from the bottom it only follows new
                            // messages sent by the user; for example, three incoming messages from
                            // others leave isSlideToBottom false, and dealNewMsg(0) is called in
                            // place of a scroll.
                            if (!mChatView.isLieInBottom(0, count)) {
                                isSlideToBottom = false;
                                for (MsgInfo msgInfo : msgList) {
                                    if (null != mMySelfContact && msgInfo.f_fromRoleId == mMySelfContact.f_userId) {
                                        isSlideToBottom = true;
                                        break;
                                    }
                                }
                            } else {
                                isSlideToBottom = true;
                            }
                        }
                    }
                    for (MsgInfo msgInfo : msgList) {
                        // The |= operator still calls onMsgAdd for every message, and any single
                        // change sets the flag for the whole batch.
                        modifyFlag |= onMsgAdd(msgInfo, mMySelfContact, mAccountItem);
                    }
                    if (null != mChatView && modifyFlag && !isSlideToBottom) {
                        mChatView.dealNewMsg(0);
                    }
                    break;
                }
                case ON_STG_MSG_MOD: {
                    List<MsgInfo> msgList = (List<MsgInfo>) data;
                    if (null == msgList || 0 >= msgList.size()) {
                        return;
                    }
                    for (MsgInfo msgInfo : msgList) {
                        modifyFlag |= onMsgMod(msgInfo, mAccountItem);
                    }
                    break;
                }
                case ON_STG_MSG_DEL: {
                    List<MsgInfo> msgList = (List<MsgInfo>) data;
                    if (null == msgList || 0 == msgList.size()) {
                        return;
                    }
                    for (MsgInfo msgInfo : msgList) {
                        modifyFlag |= onMsgDel(msgInfo);
                    }
                    break;
                }
                case ON_STG_OFFICIAL_MOD:
                    if (mAccountItem != null) {
                        // Reloads the account from the manager and keeps the old one if none is
                        // found; modifyFlag stays false, so the list is not redrawn.
                        OfficialAccountsItem accountItem = OfficialAccountManager.getInstance().getOfficialAccountById(mAccountItem.f_accountId);
                        if (accountItem != null) {
                            mAccountItem = accountItem;
                        }
                    }
                    break;
            }
            if (modifyFlag) {
                // Timestamp items are rebuilt once per batch, after all the messages have been
                // applied.
                addTimestampItems();
                if (null == mChatView) {
                    return;
                }
                // Only an add batch that is not refreshing and should follow the bottom passes the
                // last index, for example 9 for ten items; every other change passes -1.
                if (id == EventId.ON_STG_MSG_ADD && !mChatView.isRefreshing(0) && isSlideToBottom) {
                    mChatView.updateListView(0, mChatItemList.size() - 1, 0);
                } else {
                    mChatView.updateListView(0, -1, 0);
                }
            }
        });
    }

    /**
     * 获取账号信息
     *
     * @param accountId 账号id
     * @param callback  结果回调
     */
    public void getAccountItem(final long accountId, final IGetAccountItemCallback callback) {
        // A cached account is returned right away; otherwise the info request is sent and the
        // manager is read again when it finishes.
        OfficialAccountsItem accountItem = OfficialAccountManager.getInstance().getOfficialAccountById(accountId);
        if (accountItem != null) {
            callback.onGet(accountItem);
            return;
        }
        // 获取公众账号信息
        BaseNetScene netScene = new OfficialAccountsInfoScene();
        netScene.setCallback((errorType, errorCode, errorMsg, sceneObj, responseObj) -> {
            // The callback ignores the error arguments, so onGet can receive null when the request
            // did not fill the manager.
            OfficialAccountsItem officialAccountsItem = OfficialAccountManager.getInstance().getOfficialAccountById(accountId);
            callback.onGet(officialAccountsItem);
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * 获取聊天会话信息
     *
     * @param accountId 账号id
     * @param userId    用户id
     * @param callback  结果回调
     */
    public void getSessionInfo(final long accountId, final long userId, final SessionHelper.GetSessionIdCallback callback) {
        SessionHelper.getSessionIdOfOfficial(accountId, userId, sessionId -> {
            // An empty id is passed straight to the caller with no session-info request.
            if (TextUtils.isEmpty(sessionId)) {
                callback.onGetSessionId(sessionId);
                return;
            }
            // 获取会话信息请求
            PGSessionInfoAccess proxy = new PGSessionInfoAccess(sessionId);
            proxy.doSend((code, msg, data) -> {
                // 保存会话信息
                proxy.updateSessionUnreadInfo(3, accountId, userId, data);
                // 获取会话id
                callback.onGetSessionId(sessionId);
            });
        });
    }

    @Override
    public boolean isBelongToAdmin() {
        return false;
    }

    @Override
    public boolean isContactInvalid() {
        // Every send method and resetSessionNewMsg need both the account and the user's own
        // contact.
        return mAccountItem == null || mMySelfContact == null;
    }

    public void regMsgEvent() {
        // These are kept apart from the constructor's registrations so message handling starts
        // only when the caller asks for it.
        mEventRegProxy.reg(EventId.ON_STG_MSG_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_MSG_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_MSG_DEL, this);
    }

    @Override
    public void resetSessionNewMsg() {
        if (null != mAccountItem && null != mMySelfContact) {
            // Type 3 with the account id and own user id identifies the same session that
            // getSessionInfo updates.
            resetSessionNewMsg(3, mAccountItem.f_accountId, mMySelfContact.f_userId);
        }
    }

    @Override
    public void sendImgMsg(final MsgModel msgModel, final boolean original) {
        // An invalid contact drops the send with no error reported to the caller.
        if (isContactInvalid()) {
            return;
        }
        ChatModel.sendOfficialImgMsg(msgModel, mAccountItem, mMySelfContact, original);
    }

    @Override
    public void sendMultiImgMsg(List<MsgModel> msgModelList) {
        if (isContactInvalid()) {
            return;
        }
        ChatModel.sendMultiImgMsg(msgModelList, mAccountItem, mMySelfContact);
    }

    @Override
    public void sendMultiVideoMsg(List<MsgModel> msgModelList) {
        if (isContactInvalid()) {
            return;
        }
        ChatModel.sendMultiVideoMsg(msgModelList, mAccountItem, mMySelfContact);
    }

    @Override
    public void sendTextMsg(MsgModel msgModel) {
        if (isContactInvalid()) {
            return;
        }
        ChatModel.sendOfficialMsg(msgModel, mAccountItem, mMySelfContact);
    }

    @Override
    public void sendVideoMsg(MsgModel msgModel, boolean original) {
        if (isContactInvalid()) {
            return;
        }
        ChatModel.sendOfficialVideoMsg(msgModel, mAccountItem, mMySelfContact, original);
    }
}
