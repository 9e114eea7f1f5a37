/*
 * Runs the group-chat screen. It gates sending (session id, base-class checks, then a comment
 * check) and hands each text, image or video send to ChatModel together with the cached contact,
 * ship and chatting role. It reacts to storage, account and join-request events by posting their
 * handling onto mHandler, where it updates mChatItemList and redraws the view. The constructor
 * registers the non-message events; regMsgEvent must be called separately for message add, modify
 * and delete, and detachView unregisters everything through the same proxy. getSessionInfo fills
 * the join time and forbidden state that isOperationDisallow and needShowGreetPopup read later.
 */
package com.tencent.gamehelper.ui.chat.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupAdminShipManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.model.im.IMGetGroupAdminInfoReq;
import com.tencent.gamehelper.ui.chat.model.im.IMGetGroupAdminInfoRsp;
import com.tencent.gamehelper.ui.chat.model.im.IMGetSessionInfoRsp;
import com.tencent.gamehelper.ui.chat.pgaccess.PGBaseAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGGetChatterInfoAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSessionInfoAccess;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.MsgModel;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.util.List;

public class GameChatPresenter extends BaseChatPresenter implements IEventHandler{
    private static final String TAG = "GameChatPresenter";
    /**
     * Join time from the session-info response, compared against seconds since the epoch. It stays
     * 0 until getSessionInfo succeeds, and 0 suppresses the greeting popup.
     */
    private long mJoinSessionTime;
    /**
     * Set only by getSessionInfo, true when the response's forbiddenFlag equals 30001;
     * isOperationDisallow reads it.
     */
    private boolean isGroupForbidden;
    private String groupForbiddenTip;
    /**
     * Created in the constructor and released in detachView; regMsgEvent registers through this
     * same proxy.
     */
    private EventRegProxy mEventRegProxy;
    /**
     * Unread apply-join count taken from the admin-info response; it is only rendered through
     * getApplyJoinCountText.
     */
    private int mApplyJoinCount;

    public GameChatPresenter(BaseChatFragment viewer) {
        super(viewer);
        // Registers only the non-message events; message events wait until regMsgEvent is called.
        regEventProxy();
    }

    @Override
    public void detachView()
    {
        super.detachView();
        // Clearing the view lets posted runnables and network callbacks, which check mChatView for
        // null, skip their view updates after detach.
        if(mChatView != null) {
            mChatView = null;
        }
        if (mEventRegProxy != null) {
            // unRegAll also drops the message events added by regMsgEvent, so nothing reaches
            // eventProc after detach.
            mEventRegProxy.unRegAll();
        }
        // Clears this session's new-message count when the screen is left.
        resetSessionNewMsg();
    }

    @Override
    public boolean disallowSend() {
        // The session id is checked first, so the base and comment checks never run without a
        // session.
        if (TextUtils.isEmpty(getSessionId())) {
            b.a(TAG, "disallowSend, mSessionId is empty");
            return true;
        }

        if (super.disallowSend()) {
            return true;
        }

        // Needs mChatView non-null for its context. A false result from the check blocks the send.
        if (!CommentCheckManager.getInstance().beforeClickCommentCheck(mChatView.getContext(), true, "GROUP_CHAT")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isOperationDisallow() {
        // A missing ship or a ship type other than 7 counts as having left the group; the
        // forbidden flag is only consulted once membership passes.
        if (mShip == null || mShip.f_type != 7) {
            TGTToast.showToast("你已不在群聊中");
            return true;
        } else if (isGroupForbidden) {
            TGTToast.showToast("该群已被封禁");
            return true;
        }
        return false;
    }

    public String getGroupForbiddenTip() {
        return groupForbiddenTip;
    }

    @Override
    public boolean hasNewFunctionMore() {
        // Reads a config flag that defaults to true when unset.
        return isPromptFunctionGroupRank();
    }

    @Override
    public boolean isBelongToAdmin()
    {
        return mContact != null && mContact.f_belongToAdmin > 0;
    }

    @Override
    public boolean isContactInvalid()
    {
        // ChatModel needs all three, so each send method returns silently when any one is null.
        return mContact == null || mShip == null || mChattingRole == null;
    }

    @Override
    public void resetSessionNewMsg() {
        if (mContact != null) {
            // The same 10 and 20004 pair is passed to updateSessionUnreadInfo in getSessionInfo.
            resetSessionNewMsg(10, mContact.f_roleId, 20004);
        }
    }

    @Override
    public void sendMultiImgMsg(List<MsgModel> params)
    {
        if(isContactInvalid())
        {
            return;
        }

        ChatModel.sendMultiImgMsg(params, mContact, mShip, mChattingRole);
    }

    @Override
    public void sendImgMsg(MsgModel params, boolean isOriginal)
    {
        if(isContactInvalid())
        {
            return;
        }

        ChatModel.sendImgMsg(params, mContact, mShip, mChattingRole, isOriginal);
    }

    @Override
    public void sendMultiVideoMsg(List<MsgModel> params)
    {
        if (isContactInvalid())
        {
            return;
        }

        ChatModel.sendMultiVideoMsg(params, mContact, mShip, mChattingRole);
    }

    @Override
    public void sendVideoMsg(MsgModel params, boolean isOriginal)
    {
        if (isContactInvalid())
        {
            return;
        }

        ChatModel.sendVideoMsg(params, mContact, mShip, mChattingRole, isOriginal);
    }

    @Override
    public void sendTextMsg(MsgModel params)
    {
        if (isContactInvalid())
        {
            return;
        }

        // Text alone is throttled: a repeat of recently sent content is refused with a "too
        // frequent" toast and never reaches ChatModel.
        if (hasSendSameContentRecent(params))
        {
            TGTToast.showToast("发言过于频繁，请歇歇再试");
            return;
        }

        ChatModel.sendMsg(params, mContact, mShip, mChattingRole);
    }

    @Override
    public void eventProc(final EventId id, final Object param) {
        // All handling runs inside a runnable on mHandler, so a return inside run only abandons
        // this one event.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean bUpdate = false;
                switch (id)
                {
                    case ON_STG_MSG_ADD:
                    {
                        // Unchecked cast; a null or empty list ends the event before any scroll
                        // state changes.
                        final List<MsgInfo> newMsgList = (List<MsgInfo>)param;
                        if (newMsgList == null)
                        {
                            return;
                        }

                        int size = newMsgList.size();
                        if(size <= 0)
                        {
                            return;
                        }

                        if (mChatView != null)
                        {
                            // isSlideToBottom is decided before the new messages are added. An
                            // empty list always scrolls; otherwise, if the view is not at the
                            // bottom, it scrolls only when one of the new messages was sent by
                            // mChattingRole. Example: the user has scrolled up and another member
                            // posts, so the list stays put and dealNewMsg(0) is called instead.
                            int count = mChatItemList.size();
                            if(count == 0){
                                isSlideToBottom = true;
                            }else{
                                ChatItem curChatItem = mChatItemList.get(mChatItemList.size() - 1);
                                // Records the create time of the last item that existed before
                                // these messages into the base-class field.
                                mLastChatItemCreateTime = curChatItem.mMsg.f_createTime;
                                //如果不在列表底部并且消息不是自己发的，则不滑动listview
                                if(!mChatView.isLieInBottom(0, count)){
                                    isSlideToBottom = false;
                                    for(MsgInfo info : newMsgList){
                                        // Reads mChattingRole without a null check, so this path
                                        // expects it to be set.
                                        if(info.f_fromRoleId == mChattingRole.f_roleId){
                                            isSlideToBottom = true;
                                            break;
                                        }
                                    }
                                }else{
                                    isSlideToBottom = true;
                                }
                            }
                        }

                        boolean isNeedUpdate = false;
                        for(MsgInfo msgInfo: newMsgList)
                        {
                            // Every message goes through onMsgAdd; one true result is enough to
                            // mark the list for redraw.
                            if(onMsgAdd(msgInfo, mChattingRole, mShip, mContact))
                            {
                                isNeedUpdate = true;
                            }
                        }
                        // Only taken when the list will not auto-scroll.
                        if (mChatView != null && isNeedUpdate && !isSlideToBottom) {
                            mChatView.dealNewMsg(0);
                        }
                        bUpdate = isNeedUpdate;
                        break;
                    }
                    case ON_STG_MSG_MOD:
                    {
                        final List<MsgInfo> msgInfoArrayList = (List<MsgInfo>)param;
                        if (msgInfoArrayList == null || msgInfoArrayList.size() <= 0)
                        {
                            return;
                        }

                        for(MsgInfo msgInfo: msgInfoArrayList)
                        {
                            // Any message whose modification changes the list triggers a redraw.
                            if(onMsgMod(msgInfo, mShip, mContact))
                            {
                                bUpdate = true;
                            }
                        }

                        break;
                    }
                    case ON_STG_MSG_DEL:
                    {
                        final List<MsgInfo> msgInfoArrayList = (List<MsgInfo>)param;
                        if (msgInfoArrayList == null || msgInfoArrayList.size() == 0)
                        {
                            return;
                        }

                        for(MsgInfo msgInfo: msgInfoArrayList)
                        {
                            // Any message onMsgDel reports as removed triggers a redraw.
                            if(onMsgDel(msgInfo))
                            {
                                bUpdate = true;
                            }
                        }
                        break;
                    }
                    case ON_STG_CONTACT_MOD:
                    {
                        // Replaces the cached contact with a fresh copy from ContactManager,
                        // keeping the old one when the lookup returns null. bUpdate stays false,
                        // so the list is not redrawn.
                        if (mContact != null) {
                            Contact contact = ContactManager.getInstance().getContact(mContact.f_roleId);
                            if (contact != null) {
                                mContact = contact;
                            }
                        }
                        break;
                    }
                    case ON_STG_UNREAD_SESSION_LOAD:
                    {
                        String sessionId = getSessionId();
                        // Loads this session's unread messages; a list redraw is explicitly not
                        // requested here.
                        SessionHelper.loadUnreadMsg(sessionId);
                        bUpdate = false;
                        break;
                    }
                    case ON_STG_USER_REMARK_MOD:
                    case ON_STG_USER_REMARK_ADD:
                    case ON_STG_USER_REMARK_DEL:
                    case ON_STG_ROLE_REMARK_MOD:
                    case ON_STG_ROLE_REMARK_ADD:
                    case ON_STG_ROLE_REMARK_DEL:
                    {
                        // All six remark events only refresh the title text.
                        if (mChatView != null) {
                            mChatView.updateTitleRemark();
                        }
                        break;
                    }
                    // Closes the screen when the account's current role no longer matches the role
                    // this chat was opened with. It is skipped when the view, activity or ship is
                    // missing, or when either role is null.
                    case ON_CURRENT_ROLE_SWITCH: {
                        if (mChatView == null) {
                            break;
                        }
                        Activity activity = mChatView.getActivity();
                        Role currentRole = AccountMgr.getInstance().getCurrentRole();
                        if (activity == null) {
                            break;
                        }
                        if (mShip == null) {
                            break;
                        }
                        if (mChattingRole != null && currentRole != null && mChattingRole.f_roleId != currentRole.f_roleId) {
                            activity.finish();
                        }
                    }
                    // This break ends the role-switch case, whichever inner break was taken.
                    break;
                    case ON_APPLY_JOIN_GROUP_NOTIFY_MOD: {
                        // Only acts when param is a String equal to this session's id; notices for
                        // other groups are ignored.
                        if (param instanceof String && TextUtils.equals((String) param, getSessionId())) {
                            getGroupAdminInfo(false);
                        }
                        break;
                    }
                    case ON_REVIEW_APPLY_JOIN_GROUP: {
                        // Reloads both chatter info and admin info, never showing the complete-tag
                        // dialog.
                        if (param instanceof String && TextUtils.equals((String) param, getSessionId())) {
                            getGroupInfo(false);
                        }
                        break;
                    }
                    default:
                        break;
                }

                if (bUpdate)
                {
                    // Timestamp items are added before any redraw so they appear in the same pass.
                    addTimestampItems();

                    if (mChatView != null) {
                        // Scrolls to the last item only for add events while not refreshing and
                        // when isSlideToBottom holds; every other case redraws with position -1.
                        if (id == EventId.ON_STG_MSG_ADD && !mChatView.isRefreshing(0) && isSlideToBottom) {
                            mChatView.updateListView(0, mChatItemList.size() - 1, 0);
                        } else {
                            mChatView.updateListView(0, -1, 0);
                        }
                    }
                }
            }
        });
    }

    public void regMsgEvent() {
        // Must be called after construction for new, changed or deleted messages to reach
        // eventProc.
        mEventRegProxy.reg(EventId.ON_STG_MSG_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_MSG_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_MSG_DEL, this);
    }

    public void getSessionInfo(final String sessionId, final long roleId, final SessionHelper.GetSessionIdCallback callback) {
        // An empty resolved id goes straight to the callback and no session-info request is sent.
        SessionHelper.getSessionIdOfGroup(sessionId, roleId, new SessionHelper.GetSessionIdCallback() {
            @Override
            public void onGetSessionId(final String sessionId) {
                if (TextUtils.isEmpty(sessionId)) {
                    callback.onGetSessionId(sessionId);
                    return;
                }
                final PGSessionInfoAccess sessionInfoAccess = new PGSessionInfoAccess(sessionId);
                // The callback runs for any error code, and the response object is parsed in every
                // case.
                sessionInfoAccess.doSend((errCode, errMsg, object) -> {
                    long currentRoleId = AccountMgr.getInstance().getCurrentRoleId();
                    RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(currentRoleId, roleId);
                    // The ship is changed only for the user's own group. Error code 0 sets type 7
                    // and -1017 sets type 8; each writes through RoleFriendShipModel only when the
                    // type actually changes, and other errors leave it alone.
                    if (RoleFriendShip.isSelfGroup(ship)) {
                        if (errCode == 0 && ship.f_type != 7) {
                            ship.f_type = 7;
                            RoleFriendShipModel.Companion.get().addOrUpdate(ship);
                        } else if (errCode == -1017 && ship.f_type != 8) {
                            ship.f_type = 8;
                            RoleFriendShipModel.Companion.get().addOrUpdate(ship);
                        }
                    }
                    IMGetSessionInfoRsp result = JsonUtils.fromJson(object.toString(), IMGetSessionInfoRsp.class);
                    // 更新session信息 isGroupForbidden
                    if (result != null && result.sessionInfo != null) {
                        mJoinSessionTime = result.sessionInfo.joinSessionTime;
                        // Reads group from sessionInfo without a null check.
                        isGroupForbidden = result.sessionInfo.group.forbiddenFlag == 30001;
                        groupForbiddenTip = result.sessionInfo.group.forbiddenTip;
                    }
                    sessionInfoAccess.updateSessionUnreadInfo(10, roleId, 20004, object);
                    // Fires after the fields above are updated, so callers can read
                    // isGroupForbidden or call needShowGreetPopup right away.
                    callback.onGetSessionId(sessionId);
                });
            }
        });
    }

    public boolean isOwner() {
        Contact contact = getContact();
        long userId = AccountMgr.getInstance().getMyselfUserId();
        // Ownership compares the contact's owner field with the signed-in user's id.
        return contact != null && contact.f_owner == userId;
    }

    public boolean isAdmin() {
        Contact contact = getContact();
        long userId = AccountMgr.getInstance().getMyselfUserId();
        return contact != null && GroupAdminShipManager.getInstance().isGroupAdmin(contact.f_roleId, userId);
    }

    public boolean needShowGreetPopup() {
        // Owners never see the popup, and neither does anyone while the join time is still 0.
        if (isOwner() || mJoinSessionTime == 0) {
            return false;
        }

        String userId = AccountMgr.getUserId();
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        // One key per session and user, storing the join time for which the popup was last shown.
        String key = String.format("ChatGreet_%s_%s", getSessionId(), userId);
        long value = ConfigManager.getInstance().getLongConfig(key);
        // Already shown for this join. A rejoin brings a new join time, which passes this check
        // again.
        if (value == mJoinSessionTime) {
            return false;
        }

        long now = System.currentTimeMillis() / 1000;
        // Both sides are in seconds and the window is 604800 seconds, seven days; a join time in
        // the future is rejected. Example: joined three days ago gives 259200, which is under
        // 604800, so the popup shows.
        if (now - mJoinSessionTime > 60 * 60 * 24 * 7 || now < mJoinSessionTime) {
            return false;
        }

        // Stored before returning true, so each join time shows the popup at most once.
        ConfigManager.getInstance().putLongConfig(key, mJoinSessionTime);
        return true;
    }

    public void getGroupInfo(boolean bShowCompleteTagTip) {
        // Chatter info is requested first and admin info second; the two callbacks are independent
        // and may arrive in either order.
        getGroupChatterInfo();
        getGroupAdminInfo(bShowCompleteTagTip);
    }

    public void getGroupAdminInfo(final boolean bShowCompleteTagTip) {
        // Only owners and admins ask for admin info; everyone else keeps the current apply count.
        if (!isOwner() && !isAdmin()) {
            return;
        }

        IMGetGroupAdminInfoReq req = new IMGetGroupAdminInfoReq();
        req.sessionId = getSessionId();
        req.userId = AccountMgr.getUserId();
        String reqData = JsonUtils.toJson(req);
        // Any non-zero error code is dropped silently and nothing changes.
        PGBaseAccess access = new PGBaseAccess(4044, (errCode, errMsg, object) -> {
            if (errCode == 0) {
                String json = object.toString();
                IMGetGroupAdminInfoRsp rsp = JsonUtils.fromJson(json, IMGetGroupAdminInfoRsp.class);
                // The count is stored before the view check, so it is updated even after detach.
                setApplyJoinCount(rsp.unreadGroupApplyCnt);

                if (mChatView == null) {
                    return;
                }

                mChatView.updateTitleRemark();

                // The dialog opens only when the caller asked for it and the response says tags
                // need completing.
                if (bShowCompleteTagTip && rsp.needComplete) {
                    mChatView.showCompleteTagDialog(getSessionId(), rsp.gameModeList, rsp.themeList);
                }
            }
        });
        access.sendMessage(reqData);
    }

    public void getGroupChatterInfo() {
        PGGetChatterInfoAccess access = new PGGetChatterInfoAccess(getSessionId());
        access.doSend((errCode, errMsg, object) -> {
            if (errCode == 0) {
                if (mChatView != null) {
                    mChatView.updateTitleRemark();
                    // Redraws without scrolling so refreshed chatter details show in existing
                    // rows.
                    mChatView.updateListView(0, -1,0);
                }
            } else {
                // Failures show the server's error message as a toast.
                TGTToast.showToast(errMsg);
            }
        });
    }

    private void regEventProxy() {
        mEventRegProxy = new EventRegProxy();

        // Message add, modify and delete are left to regMsgEvent.
        mEventRegProxy.reg(EventId.ON_STG_CONTACT_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_USER_REMARK_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_USER_REMARK_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_USER_REMARK_DEL, this);
        mEventRegProxy.reg(EventId.ON_STG_ROLE_REMARK_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_ROLE_REMARK_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_ROLE_REMARK_DEL, this);
        mEventRegProxy.reg(EventId.ON_CURRENT_ROLE_SWITCH, this);
        mEventRegProxy.reg(EventId.ON_STG_UNREAD_SESSION_LOAD, this);
        mEventRegProxy.reg(EventId.ON_APPLY_JOIN_GROUP_NOTIFY_MOD, this);
        mEventRegProxy.reg(EventId.ON_REVIEW_APPLY_JOIN_GROUP, this);

    }

    public boolean isGroupForbidden() {
        return isGroupForbidden;
    }

    public String getApplyJoinCountText() {
        // Example: 5 gives "5", 150 gives "99+", and 0 or a negative count gives an empty string.
        if (mApplyJoinCount > 0 && mApplyJoinCount < 100) {
            return String.valueOf(mApplyJoinCount);
        } else if (mApplyJoinCount >= 100) {
            return "99+";
        }
        return "";
    }

    public void setApplyJoinCount(int count) {
        mApplyJoinCount = count;
    }

    public boolean isPromptFunctionGroupRank() {
        // Defaults to true when the key has never been written.
        return ConfigManager.getInstance().getBooleanConfig("PROMPT_FUNCTION_GROUP_RANK", true);
    }
}
