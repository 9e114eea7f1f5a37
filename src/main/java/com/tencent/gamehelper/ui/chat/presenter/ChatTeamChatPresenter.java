/*
 * Presenter for a team chat screen that keeps the fragment's message list in step with
 * ChatTeamManager. It listens for team message add, change and delete events and a button change
 * event. Each event is applied on the main thread to a list of chat items ordered by creation time
 * and to a map from message id to item. The presenter then rebuilds the timestamp entries and
 * refreshes the view. Outgoing text, image and video messages are stamped with the current user,
 * role and contact details before going to ChatTeamManager. loadData rebuilds everything from the
 * manager's stored messages, and detachView drops the view and unregisters all events.
 */
package com.tencent.gamehelper.ui.chat.presenter;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;
import com.tencent.gamehelper.ui.chat.ChatTeamChatFragment;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.MsgModel;
import com.tencent.gamehelper.ui.chatteam.ChatTeamManager;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;

import java.util.ArrayList;
import java.util.List;

public class ChatTeamChatPresenter extends BaseChatPresenter implements IEventHandler {

    private EventRegProxy mEventRegProxy;
    /**
     * Read once at construction; messages whose teamId differs are ignored, so a team change needs
     * a new presenter.
     */
    private final long teamId;
    private final long myUserId;

    public ChatTeamChatPresenter(BaseChatFragment chatFragment) {
        super(chatFragment);
        regEventProxy();

        teamId = ChatTeamManager.getInstance().getMyTeamId();
        myUserId = AccountMgr.getInstance().getMyselfUserId();
    }

    /**
     * Converts the model with ChatModel, then stamps team and sender fields. User id and role id
     * are always set, and role name and description only if a current role exists. Avatar,
     * nickname and sex are set only if the own contact exists, and the chat frame URL only if that
     * contact also has a chat frame.
     */
    private MsgInfo buildMsg(MsgModel msgModel) {
        MsgInfo msgInfo = ChatModel.msgModel2MsgInfo(msgModel);
        msgInfo.teamId = teamId;
        msgInfo.f_fromUserId = AccountMgr.getInstance().getMyselfUserId();
        msgInfo.f_fromRoleId = AccountMgr.getInstance().getCurrentRoleId();
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role != null) {
            msgInfo.f_fromRoleName = role.f_roleName;
            msgInfo.f_fromRoleDesc = role.f_roleDesc;
        }
        AppContact appContact = AppContactManager.getInstance().getMySelfContact();
        if (appContact != null) {
            msgInfo.f_fromUserIcon = appContact.f_avatar;
            msgInfo.f_fromUserName = appContact.f_nickname;
            msgInfo.f_sex = appContact.f_sex;
            if (appContact.f_chatFrame != null) {
                msgInfo.f_chatFrameUrl = appContact.f_chatFrame.ownerUrl;
            }
        }
        return msgInfo;
    }

    /**
     * Returns true for any message of this team, even when no item with its id is loaded, so the
     * caller refreshes in both cases. An existing item is updated in place and keeps its position.
     */
    private boolean onMsgMod(MsgInfo msgInfo) {
        if (msgInfo.teamId != teamId) {
            return false;
        }
        ChatItem old = mMsgMap.get(msgInfo.f_msgId);
        if (old != null) {
            old.setMsgInfo(msgInfo, myUserId);
        }
        return true;
    }

    private void regEventProxy() {
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_CHAT_TEAM_MSG_ADD, this);
        mEventRegProxy.reg(EventId.ON_CHAT_TEAM_MSG_MOD, this);
        mEventRegProxy.reg(EventId.ON_CHAT_TEAM_MSG_DEL, this);
        mEventRegProxy.reg(EventId.ON_CHAT_TEAM_BUTTON_CHANGE, this);
    }

    private void sendChatMsg(MsgModel msgModel, boolean resend) {
        MsgInfo msgInfo = buildMsg(msgModel);
        ChatTeamManager.getInstance().sendChatMsg(msgInfo, resend);
    }

    /**
     * The view is cleared after the base detach, so handlers already queued on the main looper see
     * a null view and return; events are then unregistered.
     */
    @Override
    public void detachView() {
        super.detachView();
        if (mChatView != null) {
            mChatView = null;
        }

        if (mEventRegProxy != null) {
            mEventRegProxy.unRegAll();
        }
    }

    @Override
    public void eventProc(EventId id, Object data) {
        // The null check inside the posted task covers a detach that happens between posting and
        // running.
        MainLooper.getInstance().post(() -> {
            if (mChatView == null) {
                return;
            }
            switch (id) {
                case ON_CHAT_TEAM_MSG_ADD: {
                    MsgInfo msgInfo = (MsgInfo) data;
                    // Scrolls to the end for an empty list, when isLieInBottom(0, size) reports
                    // true, or when the message came from this user; otherwise the position is
                    // kept.
                    int size = mChatItemList.size();
                    if (size == 0) {
                        isSlideToBottom = true;
                    } else {
                        if (mChatView.isLieInBottom(0, size)) {
                            isSlideToBottom = true;
                        } else {
                            if (msgInfo.f_fromUserId == myUserId) {
                                isSlideToBottom = true;
                            } else {
                                isSlideToBottom = false;
                            }
                        }
                    }
                    if (onMsgAdd(msgInfo)) {
                        addTimestampItems();
                        if (isSlideToBottom) {
                            // Passes the last index as the second argument when scrolling and -1
                            // otherwise.
                            mChatView.updateListView(0, mChatItemList.size() - 1, 0);
                        } else {
                            mChatView.updateListView(0, -1, 0);
                        }
                    }
                    break;
                }
                case ON_CHAT_TEAM_MSG_MOD: {
                    MsgInfo msgInfo = (MsgInfo) data;
                    if (onMsgMod(msgInfo)) {
                        addTimestampItems();
                        mChatView.updateListView(0, -1, 0);
                    }
                    break;
                }
                case ON_CHAT_TEAM_MSG_DEL: {
                    // Deletion data must be a message id; any other type is ignored.
                    if (data instanceof Long) {
                        if (onMsgDel((Long) data)) {
                            addTimestampItems();
                            mChatView.updateListView(0, -1, 0);
                        }
                    }
                    break;
                }
                // The view is cast to ChatTeamChatFragment, so this presenter works only with that
                // fragment type.
                case ON_CHAT_TEAM_BUTTON_CHANGE: {
                    ChatTeamInfo chatTeamInfo = ChatTeamManager.getInstance().getMyTeamInfo();
                    ((ChatTeamChatFragment)mChatView).updateGameButton(chatTeamInfo);
                    break;
                }
                default: {
                    break;
                }
            }
        });
    }

    /**
     * Both the list and the map are cleared first, so repeated calls do not duplicate items. The
     * insertion search in onMsgAdd relies on creation-time order, which here comes from the
     * manager's list order.
     */
    public void loadData() {
        mChatItemList.clear();
        mMsgMap.clear();

        List<MsgInfo> msgInfoList = ChatTeamManager.getInstance().getMsgList();
        int n = msgInfoList.size();
        for (int i = 0; i < n; ++i) {
            MsgInfo msgInfo = msgInfoList.get(i);
            ChatItem chatItem = new ChatItem(msgInfo, myUserId);
            mChatItemList.add(chatItem);
            mMsgMap.put(msgInfo.f_msgId, chatItem);
        }

        addTimestampItems();
        if (mChatView != null) {
            // Always scrolls to the last item after loading, then refreshes the game button from
            // the current team info.
            mChatView.updateListView(0, mChatItemList.size() - 1, 0);

            ChatTeamInfo chatTeamInfo = ChatTeamManager.getInstance().getMyTeamInfo();
            ((ChatTeamChatFragment)mChatView).updateGameButton(chatTeamInfo);
        }
    }

    /**
     * Ignores other teams' messages; an id that is already loaded updates that item in place
     * instead of adding a second one.
     */
    public boolean onMsgAdd(MsgInfo msgInfo) {
        if (msgInfo.teamId != teamId) {
            return false;
        }

        ChatItem old = mMsgMap.get(msgInfo.f_msgId);
        if (old != null) {
            old.setMsgInfo(msgInfo, myUserId);
            return true;
        }

        // Walks back from the end to the last item whose creation time is not later than the new
        // one, and inserts just after it, so equal times keep arrival order. Example: times 10,
        // 20, 30 and a new message at 20 stop at index 1 and insert at index 2. A message older
        // than all items leaves addIndex at -1 and inserts at 0.
        int addIndex = -1;
        int i = mChatItemList.size() - 1;
        while (i >= 0) {
            ChatItem chatItem = mChatItemList.get(i);
            if (chatItem.mMsg.f_createTime > msgInfo.f_createTime) {
                --i;
            } else {
                addIndex = i;
                break;
            }
        }

        ChatItem addItem = new ChatItem(msgInfo, myUserId);
        mChatItemList.add(addIndex + 1, addItem);
        mMsgMap.put(msgInfo.f_msgId, addItem);
        return true;
    }

    /**
     * Returns false when the id is not loaded, so the caller skips the refresh.
     */
    public boolean onMsgDel(long msgId) {
        ChatItem delItem = mMsgMap.get(msgId);
        if (delItem == null) {
            return false;
        }

        mMsgMap.remove(msgId);
        mChatItemList.remove(delItem);

        // drop one of two adjacent timestamp items left behind by the removal
        int timeIndex = -1;
        // Scans from the end for the last pair of neighbouring type 1 items and removes the
        // earlier one; only one pair is handled. Example: types 1, 0, 1, 1 match at j = 3 and
        // remove index 2.
        int j = mChatItemList.size() - 1;
        while (j >= 1) {
            ChatItem chatItem = mChatItemList.get(j);
            ChatItem preChatItem = mChatItemList.get(j - 1);
            if (chatItem.mType != 1 ||
                preChatItem.mType != 1) {
                j--;
            } else {
                timeIndex = j - 1;
                break;
            }
        }

        if (timeIndex >= 0) {
            mChatItemList.remove(timeIndex);
        }

        // A type 1 item left at the very end of the list is removed as well.
        if (mChatItemList.size() > 0) {
            ChatItem chatItem = mChatItemList.get(mChatItemList.size() - 1);
            if (chatItem.mType == 1) {
                mChatItemList.remove(mChatItemList.size() - 1);
            }
        }

        return true;
    }

    /**
     * Does nothing for team chat.
     */
    @Override
    public void resetSessionNewMsg() {
    }

    @Override
    public void sendImgMsg(MsgModel msgModel, boolean isOrg) {
        // Passes !isOrg as the resend argument, so an original-quality image is sent with resend
        // false.
        sendChatMsg(msgModel, !isOrg);
    }

    /**
     * Each model gets the same sender stamping as a single message, and the whole batch goes to
     * the manager in one call.
     */
    @Override
    public void sendMultiImgMsg(List<MsgModel> msgModels) {
        List<MsgInfo> msgInfos = new ArrayList<>();
        for (MsgModel msgModel : msgModels) {
            MsgInfo msgInfo = buildMsg(msgModel);
            msgInfos.add(msgInfo);
        }
        ChatTeamManager.getInstance().sendChatMultiImgMsg(msgInfos);
    }

    @Override
    public void sendMultiVideoMsg(List<MsgModel> msgModels) {
        List<MsgInfo> msgInfos = new ArrayList<>();
        for (MsgModel msgModel : msgModels) {
            MsgInfo msgInfo = buildMsg(msgModel);
            msgInfos.add(msgInfo);
        }
        ChatTeamManager.getInstance().sendChatMultiVideoMsg(msgInfos);
    }

    @Override
    public boolean isBelongToAdmin() {
        // Always false for team chat.
        return false;
    }

    @Override
    public void sendTextMsg(MsgModel msgModel) {
        sendChatMsg(msgModel, false);
    }

    @Override
    public void sendVideoMsg(MsgModel msgModel, boolean isOrg) {
        // As with images, !isOrg is passed as the second argument to sendChatVideoMsg.
        MsgInfo msgInfo = buildMsg(msgModel);
        ChatTeamManager.getInstance().sendChatVideoMsg(msgInfo, !isOrg);
    }
}
