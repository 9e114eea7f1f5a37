/*
 * Drives a chat screen with two lists: view index 0 for the main text chat, and index 1 for a
 * second chat shown below it. Messages are routed between them by f_hostType. The constructor
 * registers six event ids on a private EventProxy, and detachView unregisters them and clears
 * mChatView. eventProc posts each event through mHandler. The posted work splits each message
 * batch, feeds the main part to the inherited onMsg* helpers and the below part to the onBelowMsg*
 * helpers, and keeps a separate refresh flag and bottom-scroll flag for each list. Both lists can
 * be redrawn for the same event, main first.
 */
package com.tencent.gamehelper.ui.chat.presenter;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventProxy;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;

import java.util.ArrayList;
import java.util.List;

public class LiveTextChatPresenter extends BaseChatPresenter implements EventListener {

    public LiveTextChatPresenter(BaseChatFragment baseChatFragment) {
        super(baseChatFragment);

        this.regEventProxy();
    }

    @Override
    public void detachView() {
        // Posted runnables check mChatView for null before every view call, so clearing it here
        // stops late events from reaching a detached view.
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
     * Registration starts in the constructor and lasts until detachView calls unregisterAll.
     */
    private void regEventProxy() {
        mEventRegProxy = new EventProxy();
        mEventRegProxy.register(EventId.ON_STG_MSG_ADD, this);
        mEventRegProxy.register(EventId.ON_STG_MSG_MOD, this);
        mEventRegProxy.register(EventId.ON_STG_MSG_DEL, this);
        mEventRegProxy.register(EventId.ON_STG_CONTACT_MOD, this);
        mEventRegProxy.register(EventId.ON_LIVETEXT_CHAT_MOVE, this);
        mEventRegProxy.register(EventId.ON_ACCOUNT_SWITCH, this);
    }

    @Override
    public void eventProc(final EventId eventId, final Object data) {
        // The work is deferred through mHandler. A return inside the Runnable also skips both
        // refresh blocks at its end.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // needRefreshMain covers view 0 and needRefreshBelow covers view 1, so one list
                // can be redrawn without the other.
                boolean needRefreshMain = false;
                boolean needRefreshBelow = false;
                switch (eventId) {
                    case ON_STG_MSG_ADD: {
                        List<MsgInfo> msgInfoList = (List<MsgInfo>) data;
                        // A null or empty batch returns before anything is touched.
                        if (msgInfoList == null || msgInfoList.size() <= 0) {
                            return;
                        }
                        //更新提醒列表
                        updateNotifyMsgListFromNewMsg(msgInfoList);
                        List<MsgInfo> mainTextChatMsgList = new ArrayList<>();
                        List<MsgInfo> belowChatMsgList = new ArrayList<>();
                        // f_hostType 0 goes to the below list, and any other value goes to the
                        // main list. Example: a batch with host types 0, 2 and 0 gives two below
                        // messages and one main message.
                        for (MsgInfo msgInfo : msgInfoList) {
                            if (msgInfo.f_hostType == 0) {
                                belowChatMsgList.add(msgInfo);
                            } else {
                                mainTextChatMsgList.add(msgInfo);
                            }
                        }

                        // The scroll decision for the main list is made before the batch is added.
                        // An empty list always goes to the bottom, and a list already at the
                        // bottom stays. A scrolled-up list jumps only if a main message comes from
                        // mChattingRole.
                        if (mChatView != null) {
                            int itemSize = mChatItemList.size();
                            if (itemSize == 0) {
                                isSlideToBottom = true;
                            } else {
                                if (itemSize > 0) {
                                    MsgInfo msgInfo = mChatItemList.get(mChatItemList.size() - 1).mMsg;
                                    // Holds the create time of the main list's last item as it was
                                    // before this batch.
                                    mLastChatItemCreateTime = msgInfo.f_createTime;
                                    if (!mChatView.isLieInBottom(0, itemSize)) {
                                        isSlideToBottom = false;

                                        // 自己发的也强制定到底部
                                        for (MsgInfo msg : mainTextChatMsgList) {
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
                        for (MsgInfo msgInfo : mainTextChatMsgList) {
                            // OR keeps the flag set once any main message changed the list, while
                            // every main message still reaches onMsgAdd.
                            needRefreshMain |= onMsgAdd(msgInfo, mChattingRole, mShip, mContact);
                        }

                        // New main content that will not be scrolled to is reported through
                        // dealNewMsg for view 0.
                        if (mChatView != null && needRefreshMain && !isSlideToBottom) {
                            mChatView.dealNewMsg(0);
                        }

                        // Same decision for the below list, using view index 1,
                        // isBelowSlideToBottom and only the below messages. A scrolled-up below
                        // list jumps only if one of its own new messages is from mChattingRole.
                        if (mChatView != null) {
                            int itemSize = mBelowChatItemList.size();
                            if (itemSize == 0) {
                                isBelowSlideToBottom = true;
                            } else {
                                if (itemSize > 0) {
                                    MsgInfo msgInfo = mBelowChatItemList.get(mBelowChatItemList.size() - 1).mMsg;
                                    mBelowLastChatItemCreateTime = msgInfo.f_createTime;
                                    if (!mChatView.isLieInBottom(1, itemSize)) {
                                        isBelowSlideToBottom = false;

                                        // 自己发的也强制定到底部
                                        for (MsgInfo msg : belowChatMsgList) {
                                            if (msg.f_fromRoleId == mChattingRole.f_roleId) { // 是自己发的消息
                                                isBelowSlideToBottom = true;
                                                break; // 只要列表中有自己发的消息，就强制滑动到底部
                                            }
                                        }
                                    } else {
                                        isBelowSlideToBottom = true;
                                    }
                                }
                            }
                        }
                        for (MsgInfo msgInfo : belowChatMsgList) {
                            // Below messages go through onBelowMsgAdd, so they change only the
                            // below list's items.
                            needRefreshBelow |= onBelowMsgAdd(msgInfo, mChattingRole, mShip, mContact);
                        }

                        // New below content that will not be scrolled to is reported through
                        // dealNewMsg for view 1.
                        if (mChatView != null && needRefreshBelow && !isBelowSlideToBottom) {
                            mChatView.dealNewMsg(1);
                        }

                        break;
                    }
                    case ON_STG_MSG_MOD: {
                        List<MsgInfo> msgInfoList = (List<MsgInfo>) data;
                        if (msgInfoList == null || msgInfoList.size() <= 0) {
                            return;
                        }
                        List<MsgInfo> mainTextChatMsgList = new ArrayList<>();
                        List<MsgInfo> belowChatMsgList = new ArrayList<>();
                        // Modified messages are split by the same f_hostType rule, so each edit
                        // reaches the list that holds it.
                        for (MsgInfo msgInfo : msgInfoList) {
                            if (msgInfo.f_hostType == 0) {
                                belowChatMsgList.add(msgInfo);
                            } else {
                                mainTextChatMsgList.add(msgInfo);
                            }
                        }

                        for (MsgInfo msgInfo : mainTextChatMsgList) {
                            needRefreshMain |= onMsgMod(msgInfo, mShip, mContact);
                        }

                        for (MsgInfo msgInfo : belowChatMsgList) {
                            needRefreshBelow |= onBelowMsgMod(msgInfo, mShip, mContact);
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
                        List<MsgInfo> mainTextChatMsgList = new ArrayList<>();
                        List<MsgInfo> belowChatMsgList = new ArrayList<>();
                        // Deleted messages are split by the same f_hostType rule as added ones.
                        for (MsgInfo msgInfo : msgInfoList) {
                            if (msgInfo.f_hostType == 0) {
                                belowChatMsgList.add(msgInfo);
                            } else {
                                mainTextChatMsgList.add(msgInfo);
                            }
                        }

                        for (MsgInfo msgInfo : mainTextChatMsgList) {
                            needRefreshMain |= onMsgDel(msgInfo);
                        }

                        for (MsgInfo msgInfo : belowChatMsgList) {
                            needRefreshBelow |= onBelowMsgDel(msgInfo);
                        }

                        break;
                    }
                    case ON_STG_CONTACT_MOD: {
                        if (mContact != null) {
                            // A null lookup keeps the old contact. Neither refresh flag is set, so
                            // no list is redrawn.
                            Contact contact = ContactManager.getInstance().getContact(mContact.f_roleId);
                            if (contact != null) {
                                mContact = contact;
                            }
                        }
                        break;
                    }
                    case ON_LIVETEXT_CHAT_MOVE: {
                        // The move is accepted only for a MsgInfo whose group is mShip's role and
                        // whose recipient is mShip's owning role. The contact then takes the
                        // message's f_hostType and is stored through ContactModel. No list is
                        // redrawn here.
                        if (mContact != null && mShip != null && data != null && data instanceof MsgInfo) {
                            MsgInfo msgInfo = (MsgInfo) data;
                            if (msgInfo.f_groupId == mShip.f_roleId &&
                                    msgInfo.f_toRoleId == mShip.f_belongToRoleId) {
                                mContact.f_hostType = msgInfo.f_hostType;
                                ContactModel.Companion.get().addOrUpdate(mContact);
                            }
                        }
                        break;
                    }
                    case ON_ACCOUNT_SWITCH:
                        attributeChatRoomRoleChange();
                        break;
                }

                // Timestamp items are added only when the main list needs a refresh. Only
                // ON_STG_MSG_ADD, with view 0 not refreshing and at the bottom, passes the last
                // index. For example, 8 items gives updateListView(0, 7, 0). Other cases pass -1.
                if (needRefreshMain) {
                    addTimestampItems();
                    if (mChatView != null) {
                        if ((eventId == EventId.ON_STG_MSG_ADD) && !mChatView.isRefreshing(0) && isSlideToBottom) { // 滑动到最底端/or全局刷新
                            mChatView.updateListView(0, mChatItemList.size() - 1, 0);
                        } else {
                            mChatView.updateListView(0, -1, 0);
                        }
                    }
                }

                // The below list follows the same rule with view index 1 and its own size and
                // flag, but no timestamp items are added for it.
                if (needRefreshBelow && mChatView != null) {
                    if ((eventId == EventId.ON_STG_MSG_ADD) && !mChatView.isRefreshing(1) && isBelowSlideToBottom) { // 滑动到最底端/or全局刷新
                        mChatView.updateListView(1, mBelowChatItemList.size() - 1, 0);
                    } else {
                        mChatView.updateListView(1, -1, 0);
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
