/*
 * Keeps a page's chat list, view index 0, in step with stored-message, contact, cheer and
 * account-switch events. It also sends accepted new messages to a danmaku view. The constructor
 * registers six event ids on a private EventProxy, and detachView unregisters them. eventProc
 * posts the work through mHandler. The posted work ORs the results of the inherited onMsgAdd,
 * onMsgMod and onMsgDel into one flag, which decides whether timestamps are added and the list
 * redrawn. Account switches and cheer pushes act directly and never set that flag.
 */
package com.tencent.gamehelper.ui.chat.presenter;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventProxy;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;
import com.tencent.gamehelper.ui.chat.PageChatFragment;

import java.util.List;

public class PageChatPresenter extends BaseChatPresenter implements EventListener {

    public PageChatPresenter(BaseChatFragment baseChatFragment) {
        super(baseChatFragment);

        this.regEventProxy();
    }

     @Override
    public void detachView() {
        // Posted runnables check mChatView for null before using it, so clearing it here stops
        // late events from reaching a detached view.
        super.detachView();
        if (mChatView != null) {
            mChatView = null;
        }

        if (mEventRegProxy != null) {
            mEventRegProxy.unregisterAll();
        }
    }

    private EventProxy mEventRegProxy;

    private void regEventProxy() {
        mEventRegProxy = new EventProxy();
        mEventRegProxy.register(EventId.ON_STG_MSG_ADD, this);
        mEventRegProxy.register(EventId.ON_STG_MSG_MOD, this);
        mEventRegProxy.register(EventId.ON_STG_MSG_DEL, this);
        mEventRegProxy.register(EventId.ON_STG_CONTACT_MOD, this);
        mEventRegProxy.register(EventId.ON_CHEER_CHANGE, this);
        mEventRegProxy.register(EventId.ON_ACCOUNT_SWITCH, this);
    }

    @Override
    public void eventProc(final EventId eventId, final Object data) {
        // The handling is deferred through mHandler. A return inside the Runnable skips the
        // refresh block at its end.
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
                        // always goes to the bottom, and a list already at the bottom stays. A
                        // scrolled-up list jumps only if any new message comes from mChattingRole.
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
                            boolean result = onMsgAdd(msgInfo, mChattingRole, mShip, mContact);
                            // OR keeps the refresh flag set once any message changed the list. The
                            // per-message result also gates the danmaku update just below.
                            needRefreshView |= result;

                            // 非法消息不上弹幕
                            if (result && msgInfo.f_isIllegal == 0) {
                                updateDanmakuView(msgInfo);
                            }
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
                        List<MsgInfo> msgInfoList = null;
                        // A data object that is not a List fails the cast, is caught and leaves
                        // the list null, so the event is ignored.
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
                            // A null lookup keeps the old contact. No redraw follows.
                            Contact contact = ContactManager.getInstance().getContact(mContact.f_roleId);
                            if (contact != null) {
                                mContact = contact;
                            }
                        }
                        break;
                    }
                    case ON_ACCOUNT_SWITCH:
                        Role newRole = AccountMgr.getInstance().getCurrentRole();
                        // roleChange runs only when both roles are known and their ids differ.
                        // Switching to the same role, or having no current role, does nothing.
                        if (mChattingRole != null && newRole != null && mChattingRole.f_roleId != newRole.f_roleId) {
                            roleChange(newRole);
                        }
                        break;
                    case ON_CHEER_CHANGE:
                        if (mChatView instanceof PageChatFragment && data instanceof MsgInfo) {
                            MsgInfo pushMsg = (MsgInfo) data;

                            // A cheer push reaches the fragment only when its group is the
                            // contact's own role id or the contact's parent group, and only when
                            // the view is a PageChatFragment.
                            if (mContact != null &&
                                    (pushMsg.f_groupId == mContact.f_roleId || pushMsg.f_groupId == mContact.f_parentGroupId)) {
                                ((PageChatFragment) mChatView).handleMatchPushMsg(pushMsg);
                            }
                        }
                        break;
                }

                if (needRefreshView) {
                    addTimestampItems();
                    if (mChatView != null) {
                        // Only ON_STG_MSG_ADD, with view 0 not refreshing and at the bottom,
                        // passes the last index. For example, 5 items gives updateListView(0, 4,
                        // 0). Every other case passes -1.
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

    /**
     * Called only for messages onMsgAdd accepted and whose f_isIllegal is 0. It does nothing once
     * detachView has cleared mChatView.
     */
    private void updateDanmakuView(MsgInfo msgInfo){
        if (mChatView == null) return;
        // 2 for the own role's messages, 1 for others
        int msgType = (msgInfo.f_fromRoleId == mShip.f_belongToRoleId) ? 2 : 1;
        mChatView.updateDanmakuView(msgInfo, msgType);
    }

    /**
     * Starts false and changes only through setBubble.
     */
    private boolean mBubble = false;
    public void setBubble(boolean bubble) {
        this.mBubble = bubble;
    }

    public boolean getBubble(){
        return mBubble;
    }
}
