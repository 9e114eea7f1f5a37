/*
 * Keeps one chat list, view index 0, in step with stored-message, contact and account-switch
 * events. The constructor registers the events on a private EventProxy, and detachView unregisters
 * them. eventProc posts its work through mHandler. The posted work passes each message in a batch
 * to the inherited onMsgAdd, onMsgMod or onMsgDel and ORs their results into one flag. Only when
 * that flag is set are timestamp items added and the list redrawn.
 */
package com.tencent.gamehelper.ui.chat.presenter;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventProxy;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;

import java.util.List;

public class HallChatPresent extends BaseChatPresenter implements EventListener {

    public HallChatPresent(BaseChatFragment baseChatFragment) {
        super(baseChatFragment);

        this.regEventProxy();
    }

    @Override
    public void detachView() {
        // Each posted runnable checks mChatView for null before touching the view, so clearing it
        // here keeps work that arrives late away from a detached view.
        super.detachView();
        if (mChatView != null) {
            mChatView = null;
        }

        if (mEventRegProxy != null) {
            mEventRegProxy.unregisterAll();
        }
    }

    private EventProxy mEventRegProxy;

    /**
     * Registration is done from the constructor, so events can arrive as soon as the presenter
     * exists, until detachView calls unregisterAll.
     */
    private void regEventProxy() {
        mEventRegProxy = new EventProxy();
        mEventRegProxy.register(EventId.ON_STG_MSG_ADD, this);
        mEventRegProxy.register(EventId.ON_STG_MSG_MOD, this);
        mEventRegProxy.register(EventId.ON_STG_MSG_DEL, this);
        mEventRegProxy.register(EventId.ON_STG_CONTACT_MOD, this);
        mEventRegProxy.register(EventId.ON_ACCOUNT_SWITCH, this);
    }

    @Override
    public void eventProc(final EventId eventId, final Object data) {
        // eventId and data are captured as finals for the deferred Runnable. A return inside it
        // also skips the refresh block at its end.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean needRefreshView = false;
                switch (eventId) {
                    case ON_STG_MSG_ADD: {
                        List<MsgInfo> msgInfoList = (List<MsgInfo>) data;
                        if (msgInfoList == null || msgInfoList.size() <= 0) {
                            return;
                        }
                        //更新提醒列表
                        updateNotifyMsgListFromNewMsg(msgInfoList);
                        // The scroll decision is made before the batch is added. An empty list
                        // always goes to the bottom, and a list already lying at the bottom stays
                        // there. A scrolled-up list jumps only if any new message comes from
                        // mChattingRole. Example: 20 items, scrolled up, one of three new messages
                        // from the own role gives isSlideToBottom true.
                        if (mChatView != null) {
                            int itemSize = mChatItemList.size();
                            if (itemSize == 0) {
                                isSlideToBottom = true;
                            } else {
                                if (itemSize > 0) {
                                    MsgInfo msgInfo = mChatItemList.get(mChatItemList.size() - 1).mMsg;
                                    // Holds the create time of the last item as it was before this
                                    // batch.
                                    mLastChatItemCreateTime = msgInfo.f_createTime;
                                    if (!mChatView.isLieInBottom(0, itemSize)) {
                                        isSlideToBottom = false;

                                        // 自己发的也强制定到底部
                                        for (MsgInfo msg : msgInfoList) {
                                            if (msg.f_fromRoleId == mChattingRole.f_roleId) { // 是自己发的消息
                                                isSlideToBottom = true;
                                                break; // 只要列表中有自己发的消息，就强制滑动到底部
                                            }
                                        }
                                    } else {
                                        isSlideToBottom = true;
                                    }
                                }
                            }
                        }
                        for (MsgInfo msgInfo : msgInfoList) {
                            // OR keeps the flag set once any message changed the list, while every
                            // message is still handed to onMsgAdd.
                            needRefreshView |= onMsgAdd(msgInfo, mChattingRole, mShip, mContact);
                        }

                        // New content that will not be scrolled to is reported through dealNewMsg
                        // instead.
                        if (mChatView != null && needRefreshView && !isSlideToBottom) {
                            mChatView.dealNewMsg(0);
                        }

                        break;
                    }
                    case ON_STG_MSG_MOD: {
                        List<MsgInfo> msgInfoList = (List<MsgInfo>) data;
                        if (msgInfoList == null || msgInfoList.size() <= 0) {
                            return;
                        }
                        for (MsgInfo msgInfo : msgInfoList) {
                            needRefreshView |= onMsgMod(msgInfo, mShip, mContact);
                        }
                        break;
                    }
                    case ON_STG_MSG_DEL: {
                        // A data object that is not a List fails the cast, is caught and leaves
                        // the list null, so the event is ignored.
                        List<MsgInfo> msgInfoList = null;
                        try {
                            msgInfoList = (List<MsgInfo>) data;
                        } catch (Exception e) {

                        }
                        if (msgInfoList == null || msgInfoList.size() == 0) {
                            return;
                        }
                        for (MsgInfo msgInfo : msgInfoList) {
                            needRefreshView |= onMsgDel(msgInfo);
                        }
                        break;
                    }
                    case ON_STG_CONTACT_MOD: {
                        if (mContact != null) {
                            // A null lookup keeps the old contact. The refresh flag stays false,
                            // so nothing is redrawn.
                            Contact contact = ContactManager.getInstance().getContact(mContact.f_roleId);
                            if (contact != null) {
                                mContact = contact;
                            }
                        }
                        break;
                    }
                    case ON_ACCOUNT_SWITCH:
                        attributeChatRoomRoleChange();
                        break;

                }

                if (needRefreshView) {
                    addTimestampItems();
                    if (mChatView != null) {
                        // Only ON_STG_MSG_ADD, with view 0 not refreshing and the list meant to
                        // stay at the bottom, passes the last index. For example, 12 items gives
                        // updateListView(0, 11, 0). Every other case passes -1.
                        if ((eventId == EventId.ON_STG_MSG_ADD) && !mChatView.isRefreshing(0) && isSlideToBottom) { // 滑动到最底端/or全局刷新
                            mChatView.updateListView(0, mChatItemList.size() - 1, 0);
                        } else {
                            mChatView.updateListView(0, -1, 0);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean isBelongToAdmin() {
        if (mContact == null) return false;
        // A missing contact, zero or a negative value all count as not admin.
        return mContact.f_belongToAdmin > 0;
    }
}
