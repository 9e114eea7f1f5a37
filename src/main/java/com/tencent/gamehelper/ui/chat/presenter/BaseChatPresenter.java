/*
 * Keeps the in-memory list of one chat's messages for the chat screen and turns user actions into
 * outgoing message models. Messages are loaded from storage for three kinds of chat: a role
 * friendship, a user/role pair, or an official account. The list can be paged back to older
 * messages, is padded with time dividers, and absorbs messages that are added, changed or deleted
 * elsewhere. mChatItemList is the ordered view list and mMsgMap indexes the same items by message
 * id; each loader clears both together and each add or delete keeps them in step. Send methods
 * check the network and contact state, build a MsgModel whose type comes from a UI type code, and
 * pass it to protected hooks that are empty here. Several steps run on the main looper through
 * mHandler, and the view is reached through the fragment given to the constructor.
 */
package com.tencent.gamehelper.ui.chat.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.common.media.MediaPickerHelper;
import com.tencent.g4p.chathistory.backup.ChatUploader;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.GameItemManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameFriendSubscribeUpdateScene;
import com.tencent.gamehelper.storage.EscapeExchangeStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.SessionStorage;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.ui.chat.BaseChatFragment;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.interfaces.IChatView;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.model.SeasonCard;
import com.tencent.gamehelper.ui.chat.model.im.EscapeExchangeInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMGetMsgAuditStatusReq;
import com.tencent.gamehelper.ui.chat.model.im.IMGetMsgAuditStatusRsp;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyChatTeamInvite;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEscapeExchangeInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEscapeProfile;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyHomeProfile;
import com.tencent.gamehelper.ui.chat.model.netdata.GetEscapeSeasonProfileReq;
import com.tencent.gamehelper.ui.chat.model.netdata.GetSeasonCardReq;
import com.tencent.gamehelper.ui.chat.pgaccess.PGBaseAccess;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.ui.chat.pgaccess.VideoProcessCallback;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.util.MsgModel;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.TLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement isBelongToAdmin and override the empty hooks sendTextMsg, sendImgMsg,
 * sendVideoMsg, sendMultiImgMsg and sendMultiVideoMsg. Without those overrides the public send
 * methods still validate input and build a model, but the model goes nowhere.
 */
public abstract class BaseChatPresenter {
    /**
     * Page size for loadMore, and the smallest first load in assemblyData. Any page that returns
     * fewer rows than were requested marks the history as fully loaded.
     */
    public static final int MSG_PAGE_COUNT = 15;
    /**
     * Limit in seconds used by hasSendSameContentRecent. The f_createTime values set in this class
     * are milliseconds divided by 1000, so they are seconds.
     */
    public static final int SEND_SAME_CONTENT_INTERVAL = 30;
    /**
     * Gap in seconds beyond which addTimestampItems inserts a divider. Messages at 1000 and 1301
     * differ by 301, which is more than 300, so a divider goes in. Messages at 1000 and 1300
     * differ by exactly 300, so none is added.
     */
    public static final int mTIMESTAMP_FLAG = 5 * 60; // 5分钟
    private static final String TAG = "BaseChatPresenter";

    protected OfficialAccountsItem mAccountItem;
    protected AppContact mAppContact;
    protected AppFriendShip mAppShip;
    protected List<ChatItem> mChatItemList = new ArrayList<>();
    protected Role mChattingRole;
    protected Contact mContact;
    protected IMMsgBodyEscapeProfile mEscapeProfile;
    /**
     * Bound to the main looper, so every posted step that touches mChatItemList runs on the UI
     * thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Items the view can jump to. assemblyData fills it, getLastJumpItem reads its newest entry,
     * and removeInvalidJumpItems trims it.
     */
    protected List<ChatItem> mJumpMsgList = new ArrayList<>();
    // 最后一条聊天记录的时间
    protected long mLastChatItemCreateTime;
    // 自己
    protected AppContact mMySelfContact;
    // 新消息数
    protected int mNewMsgNum;
    /**
     * Message id to list item. Divider items never enter this map, so its size counts real
     * messages only, and loadMore uses that size as the storage offset for the next older page.
     */
    protected HashMap<Long, ChatItem> mMsgMap = new HashMap<>();
    // 用户滑动到了最底部
    protected boolean isSlideToBottom = false;
    /**
     * The view this presenter drives; assigned in the constructor. The list-refresh paths check it
     * for null before calling updateListView.
     */
    protected BaseChatFragment mChatView;
    // 好友关系
    protected RoleFriendShip mShip;
    protected SeasonCard seasonCard;
    // 向上加载新消息数
    protected int mUpNewMsgNum;
    /**
     * The three req flags below are each true while one fetch is in flight. The matching send
     * method then ignores repeat calls until the callback clears the flag.
     */
    private boolean reqGameProfile;
    private boolean reqEscapeProfile;
    private boolean reqTeamInviteData;
    /**
     * Copied into every MsgModel built by getMsgModel except voice models, and it stays set until
     * setQuoteMsgId changes it.
     */
    private long mQuoteMsgId;
    /**
     * Message to scroll to after the first load. assemblyData widens its first page so that this
     * message is included.
     */
    private long mTargetMsgId;
    private int mGameId;
    private String mSessionId;
    /**
     * Starts true; once set false, disallowSend blocks every send and shows the no-authorisation
     * toast.
     */
    private boolean mAcceptedAuth = true;

    /**
     * The fragment and the presenter hold each other from here on. mChatView is read later with
     * null checks only.
     */
    public BaseChatPresenter(BaseChatFragment chatView) {
        mChatView = chatView;
        mChatView.setChatPresenter(this);
    }

    /**
     * Tells whether info belongs to the chat between our side (userApp and/or belongToRole) and
     * the other side (targetUserApp and/or targetRoleApp). It matches f_msgType together with
     * sender and receiver ids in either direction. For example, with both user contacts known,
     * only msgType 1 passes, and only when one of the two user ids is the sender and the other is
     * the receiver.
     */
    public static boolean needHandleMsg(MsgInfo info, AppContact userApp, Role belongToRole, AppContact targetUserApp, Contact targetRoleApp) {
        if (info == null) {
            return false;
        }

        // msgType 2 with f_type 6 is accepted for every pair, before any id is compared.
        if (info.f_msgType == 2 && info.f_type == 6) {
            return true;
        }

        // At least one user contact is missing, so the checks below mix user ids with role ids.
        if (userApp == null || targetUserApp == null) {
            // 类型为6的消息继续按角色判断
            if (userApp != null && targetRoleApp != null && info.f_msgType != 6) {
                if (info.f_msgType == 4 && info.f_fromUserId == userApp.f_userId && info.f_toRoleId == targetRoleApp.f_roleId) {
                    return true;
                }
                return info.f_msgType == 5 && info.f_fromRoleId == targetRoleApp.f_roleId && info.f_toUserId == userApp.f_userId;
            }
            // Their user and our role are known: the same 4 and 5 rules apply with the sides
            // swapped.
            if (belongToRole != null && targetUserApp != null) {
                if (info.f_msgType == 4 && info.f_fromUserId == targetUserApp.f_userId && info.f_toRoleId == belongToRole.f_roleId) {
                    return true;
                }
                if (info.f_msgType == 5 && info.f_fromRoleId == belongToRole.f_roleId && info.f_toUserId == targetUserApp.f_userId) {
                    return true;
                }
            } else if (belongToRole != null && targetRoleApp != null) {
                if ((info.f_msgType == 0 || info.f_msgType == 6) && info.f_fromRoleId == belongToRole.f_roleId && info.f_toRoleId == targetRoleApp.f_roleId) {
                    return true;
                }
                return (info.f_msgType == 0 || info.f_msgType == 6) && info.f_fromRoleId == targetRoleApp.f_roleId && info.f_toRoleId == belongToRole.f_roleId;
            }
        } else {
            if (info.f_msgType == 1 && info.f_fromUserId == userApp.f_userId && info.f_toUserId == targetUserApp.f_userId) {
                return true;
            }
            return info.f_msgType == 1 && info.f_fromUserId == targetUserApp.f_userId && info.f_toUserId == userApp.f_userId;
        }
        return false;
    }

    /**
     * Writes a local welcome message from the official account into MsgStorage; it is not added to
     * mChatItemList here. The text is the account's f_welcome, or a default built from its name
     * when that is empty.
     */
    private void addOfficialAccountWelcomeMsg(AppContact contact, OfficialAccountsItem accountsItem) {
        MsgInfo newInfo = new MsgInfo();
        newInfo.f_type = 0;
        newInfo.f_status = 0;
        newInfo.f_from = 2;

        newInfo.f_content = TextUtils.isEmpty(accountsItem.f_welcome) ? ("欢迎进入" + accountsItem.f_name) : accountsItem.f_welcome;
        Session session = SessionMgr.getInstance().getSession(getSessionId());
        // When the session's last content already equals this welcome, the session's last update
        // time is reused. The welcome then gets the same timestamp as that earlier message, and a
        // new current time is not produced.
        if (session != null && newInfo.f_content.equals(session.f_msgContent)) {
            newInfo.f_createTime = session.f_lastMsgUpdateTime;
        } else {
            // long_time_stamp is an offset in milliseconds added to the local clock before
            // converting to seconds. With a local time of 5,000,000 ms and an offset of 3,000, the
            // stored time is 5,003 seconds.
            long diff = ConfigManager.getInstance().getLongConfig("long_time_stamp");// 时间戳
            newInfo.f_createTime = (System.currentTimeMillis() + diff) / 1000L;
        }

        // For official accounts the user id and account id travel in the role id fields.
        // needHandleMsg(MsgInfo, OfficialAccountsItem) reads them back from the same fields.
        newInfo.f_fromRoleId = accountsItem.f_accountId;
        newInfo.f_toRoleId = contact.f_userId;
        newInfo.f_fromUserIcon = accountsItem.f_icon;
        newInfo.f_fromRoleName = accountsItem.f_name;
        newInfo.f_msgType = 3;
        newInfo.isIgnoreNew = true;
        MsgStorage.getInstance().add(newInfo);
    }

    /**
     * Sends the current user and role ids as JSON through PGBaseAccess with command 4103. The
     * reply goes to pgCallback; sendEscapeProfileMsg reads its "profile" object.
     */
    private void fetchEscapeProfileData(PGCallback pgCallback) {
        GetEscapeSeasonProfileReq req = new GetEscapeSeasonProfileReq();
        req.userId = AccountMgr.getInstance().getMyselfUserId();
        req.roleId = AccountMgr.getInstance().getCurrentRoleId();
        String data = JsonUtils.toJson(req);
        PGBaseAccess pgAccess = new PGBaseAccess(4103, pgCallback);
        pgAccess.sendMessage(data);
    }

    /**
     * Scrolls to targetItem 120 ms later, so the list refresh that assemblyData has just requested
     * can run first. The list is searched again at that point, so if the item has gone in the
     * meantime, indexOf gives -1 and the view is asked for position 0.
     */
    private void jumpToTargetItem(final ChatItem targetItem) {
        if (targetItem == null) {
            return;
        }
        mHandler.postDelayed(() -> {
            if (mChatView == null) {
                return;
            }
            int position = mChatItemList.indexOf(targetItem);
            // The list index plus one is the position the view expects; removeInvalidJumpItems
            // uses the same +1.
            mChatView.jumpToPosition(position + 1, true);
        }, 120L);
    }

    /**
     * Orders links by ascending start offset, in place. Collections.sort is stable, so links that
     * share a start keep their relative order.
     */
    public static void sortEmojiLinks(List<Link> links) {
        Collections.sort(links, new Comparator<Link>() {

            @Override
            public int compare(Link lhs, Link rhs) {
                int x = Integer.valueOf(lhs.start);
                int y = Integer.valueOf(rhs.start);
                return x < y ? -1 : ((x == y) ? 0 : 1);
            }
        });
    }

    /**
     * Appends a tip telling the user the message came from the game and they can switch roles to
     * reply. The work is posted to the main thread and the tip is kept in memory only, never
     * written to MsgStorage.
     */
    public void addChangeRoleTip(final long fromUserId, final long toUserId) {
        mHandler.post(() -> {
            MsgInfo newInfo = new MsgInfo();
            newInfo.f_content = "消息来自游戏内，点击切换角色进行回复";
            newInfo.f_type = 58;
            long diff = ConfigManager.getInstance().getLongConfig("long_time_stamp");// 时间戳
            newInfo.f_createTime = (System.currentTimeMillis() + diff) / 1000L;
            newInfo.f_fromUserId = fromUserId;
            newInfo.f_toUserId = toUserId;
            ChatItem chatItem = new ChatItem(newInfo, 0L);
            mChatItemList.add(chatItem);
            IChatView chatView = mChatView;
            if (chatView != null) {
                chatView.updateListView(0, -1, 0);
            }
        });
    }

    /**
     * Builds a system message, stores it with MsgStorage.add(info, false) and appends it to the
     * list on the caller's thread. Unlike the tip methods, nothing here is posted to mHandler.
     */
    public void addSystemMsg(long fromUserId, long fromRoleId, long toUserId, long toRoleId, String content, String emojiLinks) {
        MsgInfo newInfo = new MsgInfo();
        newInfo.f_content = content;
        newInfo.f_emojiLinks = emojiLinks;
        newInfo.f_type = 56;
        newInfo.f_sessionId = getSessionId();
        long diff = ConfigManager.getInstance().getLongConfig("long_time_stamp");// 时间戳
        newInfo.f_createTime = (System.currentTimeMillis() + diff) / 1000L;
        newInfo.f_fromUserId = fromUserId;
        newInfo.f_fromRoleId = fromRoleId;
        newInfo.f_toRoleId = toRoleId;
        newInfo.f_toUserId = toUserId;
        newInfo.f_gameId = 20004;
        // parsePrivateMsgType reads the ids set just above, so this call must come after all four
        // ids are filled in.
        newInfo.f_msgType = MsgHelper.parsePrivateMsgType(newInfo);
        MsgStorage.getInstance().add(newInfo, false);
        ChatItem chatItem = new ChatItem(newInfo, fromRoleId);
        mChatItemList.add(chatItem);
        IChatView chatView = mChatView;
        if (chatView != null) {
            chatView.updateListView(0, -1, 0);
        }
    }

    /**
     * Inserts time dividers wherever two neighbouring messages are more than five minutes apart.
     * It returns how many dividers it counted. Pairs that touch an existing divider, or an item
     * without a message, are skipped, so running it again does not add dividers twice.
     */
    protected int addTimestampItems() {
        int timestampCount = 0;
        // Large lists of 500 or more items are not rebuilt. Only the last ten neighbouring pairs
        // are scanned, at most one divider is inserted, and the returned count stays 0.
        if (mChatItemList.size() >= 500) {
            // 消息过多时只检查最后10条
            for (int i = mChatItemList.size() - 1; i > mChatItemList.size() - 11; i--) {
                ChatItem pre = mChatItemList.get(i);
                ChatItem cur = mChatItemList.get(i - 1);
                if (!pre.isTypeTime() && !cur.isTypeTime() && pre.getMsg() != null && cur.getMsg() != null) {
                    long preMsgTime = cur.getMsg().f_createTime;
                    long marginMsgTime = pre.getMsg().f_createTime;
                    if (marginMsgTime - preMsgTime > mTIMESTAMP_FLAG) {
                        ChatItem timeFlag = new ChatItem(marginMsgTime);
                        // Inserting at i places the divider between i-1 and i. The loop stops here
                        // because every later index has just shifted by one.
                        mChatItemList.add(i, timeFlag);
                        break;
                    }
                }
            }
        } else {
            // Smaller lists are rebuilt in full into tempList, so a divider can be placed before
            // any message.
            List<ChatItem> tempList = new ArrayList<>();
            int size = mChatItemList.size();
            if (size <= 0) {
                return 0;
            }
            // The first message always gets a divider carrying its own time, unless the first item
            // already is a divider.
            ChatItem first = mChatItemList.get(0);
            if (!first.isTypeTime() && first.getMsg() != null) {
                ChatItem timeFlag = new ChatItem(first.getMsg().f_createTime);
                tempList.add(timeFlag);
                timestampCount++;
            }
            tempList.add(first);
            // Example: messages at times 100, 200 and 600 become [T100, m100, m200, T600, m600],
            // and the method returns 2. The 100-to-200 gap is under 300; the 200-to-600 gap is
            // 400.
            for (int i = 0; i < size - 1; i++) {
                ChatItem pre = mChatItemList.get(i);
                ChatItem cur = mChatItemList.get(i + 1);
                if (!pre.isTypeTime() && !cur.isTypeTime() && pre.getMsg() != null && cur.getMsg() != null) {
                    long preMsgTime = pre.getMsg().f_createTime;
                    long marginMsgTime = cur.getMsg().f_createTime;
                    if (marginMsgTime - preMsgTime > mTIMESTAMP_FLAG) {
                        ChatItem timeFlag = new ChatItem(marginMsgTime);
                        tempList.add(timeFlag);
                        timestampCount++;
                    }
                }
                tempList.add(cur);
            }
            // The list is refilled in place rather than replaced, because getChatList hands out
            // this same list object.
            mChatItemList.clear();
            mChatItemList.addAll(tempList);
        }
        return timestampCount;
    }

    public void addTipMessage(String tip, long roleId) {
        addTipMessage(tip, null, roleId);
    }

    /**
     * First load for a role friendship chat. The previous list and map are replaced by up to
     * msgCount stored messages, dividers are added, the view is refreshed, and it then scrolls to
     * the target message if one is set. Nothing happens unless all three arguments are non-null,
     * and the callback is not called in that case.
     */
    public void assemblyData(final LoadMoreCallback callback, Role belongToRole, RoleFriendShip ship, Contact chatContact) {
        if (belongToRole != null && ship != null && chatContact != null) {
            int upNewMsgNum = getUpNewMsgNum();
            // The page is large enough to cover the unread count and the target message. With 40
            // unread and the target at position 25, 40 messages are read; with 5 unread and no
            // target, 15 are read.
            int msgCount = Math.max(MSG_PAGE_COUNT, upNewMsgNum);
            int targetMsgPosition = ChatModel.getMsgPosition(ship, getTargetMsgId());
            msgCount = Math.max(msgCount, targetMsgPosition);
            List<MsgInfo> msgList = ChatModel.getMsgList(ship, msgCount, 0);
            reqUpdateMsgAuditStatus(msgList);
            // Fewer rows than requested means storage holds no older messages.
            boolean isLoadedAll = msgList.size() < msgCount;
            mChatItemList.clear();
            mMsgMap.clear();

            ChatItem targetItem = null;
            int len = msgList.size();
            // msgList is walked from its end to its start, so msgList[0] ends up as the bottom
            // item on screen.
            for (int i = len - 1; i >= 0; i--) {
                MsgInfo msg = msgList.get(i);
                ChatItem chatItem = new ChatItem(msg, ship.f_belongToRoleId);
                mChatItemList.add(chatItem);
                mMsgMap.put(msg.f_msgId, chatItem);
                // The message at index upNewMsgNum-1 becomes a jump target, as does any message
                // below that index that mentions us (f_beAt). With 3 unread, index 2 is added,
                // along with an @ message at index 0 or 1.
                if (upNewMsgNum > 0 && (i == upNewMsgNum - 1 || (msg.f_beAt && i < upNewMsgNum))) {
                    mJumpMsgList.add(chatItem);
                }
                // targetMsgPosition above 0 means the target lies within the loaded range, so it
                // is looked up by id.
                if (targetMsgPosition > 0 && msg.f_msgId == getTargetMsgId()) {
                    targetItem = chatItem;
                }
            }

            //消息数量变化后更新时间戳
            addTimestampItems();
            IChatView chatView = mChatView;
            if (chatView != null) {
                chatView.updateListView(0, mChatItemList.size() - 1, 0);
            }

            // 加载完消息是空的，按关系类型加一条提示
            if (mChatItemList.isEmpty()) {
                if (ship.f_type == 0 || ship.f_type == 4 || ship.f_type == 18) {
                    addTipMessage("现在可以开始聊天了。", ship.f_belongToRoleId);
                }
            }

            // Runs after the refresh so the target item already has its final index in
            // mChatItemList.
            jumpToTargetItem(targetItem);
            if (callback != null) {
                callback.done(isLoadedAll);
            }
            TLogger.log("BaseChatPresenter", "assemblyData " + getSessionId());
        }
    }

    /**
     * Chat teams are enabled only when the CHAT_TEAM_SWITCH_V2 config equals exactly 1.
     */
    public boolean canShowChatTeam() {
        return ConfigManager.getInstance().getIntConfig("CHAT_TEAM_SWITCH_V2") == 1;
    }

    /**
     * Pairs with markActiveSession; it unregisters this presenter from SessionHelper.
     */
    public void detachView() {
        SessionHelper.removeActiveSession(this);
    }

    /**
     * Returns true when sending must be blocked. The checks run in order: no view (silent), no
     * network (toast), contact not authorised (toast). Only the first failing check shows its
     * toast.
     */
    public boolean disallowSend() {
        if (mChatView == null) {
            return true;
        }
        if (!NetTools.getInstance().isConnected()) {
            TGTToast.showToast("网络不可用，请检查网络");
            return true;
        }
        if (!mAcceptedAuth) {
            TGTToast.showToast(R.string.chat_send_fail_contact_no_auth);
            return true;
        }
        return false;
    }

    /**
     * Requests the season card with command 4101. sendGameProfileMsg and
     * sendCrossServerTeamInviteMsg both cache the resulting card in seasonCard.
     */
    public void fetchSeasonCardData(PGCallback pgCallback) {
        GetSeasonCardReq req = new GetSeasonCardReq();
        req.userId = AccountMgr.getInstance().getMyselfUserId();
        req.roleId = AccountMgr.getInstance().getCurrentRoleId();
        String data = JsonUtils.toJson(req);
        PGBaseAccess pgAccess = new PGBaseAccess(4101, pgCallback);
        pgAccess.sendMessage(data);
    }

    public AppContact getAppContact() {
        return mAppContact;
    }

    public AppFriendShip getAppShip() {
        return mAppShip;
    }

    /**
     * Returns the live list, not a copy, so callers that change it change the presenter's state.
     */
    public List<ChatItem> getChatList() {
        if (mChatItemList == null) {
            List<ChatItem> chatItemList = new ArrayList<>();
            return chatItemList;
        }

        return mChatItemList;
    }

    public Role getChattingRole() {
        return mChattingRole;
    }

    public Contact getContact() {
        return mContact;
    }

    public int getGameId() {
        return mGameId;
    }

    /**
     * The newest entry added to mJumpMsgList, or null when it is empty.
     */
    public ChatItem getLastJumpItem() {
        if (mJumpMsgList.isEmpty()) {
            return null;
        }
        return mJumpMsgList.get(mJumpMsgList.size() - 1);
    }

    /**
     * Wraps jsonData in a single Link and builds a model with empty text. With msgType 1 the empty
     * text would be rejected and null returned.
     */
    public MsgModel getMsgModel( int msgType, int imgW, int imgH, final String jsonData) {
        Link emojiLink = new Link(msgType, imgW, imgH, jsonData);
        List<Link> links = new ArrayList<>();
        links.add(emojiLink);
        MsgModel msgModel = getMsgModel("", links, msgType);
        return msgModel;
    }

    /**
     * Maps a UI type code to the model's f_type and attaches the links. Only type 1 (plain text)
     * is validated: blank text, or more than 200 characters from a non-admin, shows a toast and
     * returns null. For example, 201 characters from a non-admin is rejected, while an admin has
     * no length limit. Type codes not listed leave f_type untouched.
     */
    public MsgModel getMsgModel( String originText, List<Link> links, int type) {
        MsgModel msgModel = new MsgModel();
        // 私聊文本
        if (type == 1) {
            if (TextUtils.isEmpty(originText.trim())) {
                TGTToast.showToast(GameTools.getInstance().getContext(), "不能发送空白消息", 0);
                return null;
            }
            boolean belongToAdmin = isBelongToAdmin();
            if (!belongToAdmin && originText.length() > 200) {
                TGTToast.showToast(GameTools.getInstance().getContext(), "发送内容超过200个字符", 0);
                return null;
            }
            // Links are sorted only when there are two or more, so they end up in text order.
            if (links != null && links.size() > 1) {
                sortEmojiLinks(links);
            }
            msgModel.f_originText = originText;
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 0;
        } else if (type == 2) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 2;
        } else if (type == 3) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 4;
        }
        // 处理图片
        else if (type == 7) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 11;
        } else if (type == 8) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 8;
        }
        // 处理骰子
        else if (type == 13) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 36;
        }
        // 处理个人信息
        else if (type == 22) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 55;
        }
        // 处理语音
        else if (type == 23) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 59;
        } else if (type == 24) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 61;
        } else if (type == 25) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 63;
        } else if (type == 26) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 64;
        } else if (type == 27) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 65;
        } else if (type == 29) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 67;
        } else if (type == 31) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 69;
        } else if (type == 32) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 70;
        } else if (type == 34) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 71;
        } else if (type == 35) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 72;
        } else if (type == 36) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 73;
        }
        // 处理短视频
        else if (type == 39) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 76;
        }
        // 处理装备感谢
        else if (type == 40) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 77;
        } else if (type == 42) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 79;
        } else if (type == 43) {
            msgModel.f_emojiLinks = links;
            msgModel.f_type = 80;
        }

        // Every model gets the session id. The quote id is skipped only for f_type 59, which type
        // 23 (voice) maps to.
        msgModel.f_sessionId = getSessionId();
        if (msgModel.f_type != 59) {
            // 引用消息msgid
            msgModel.f_quoteMsgId = getQuoteMsgId();
        }

        return msgModel;
    }

    public AppContact getMyselfContact() {
        return mMySelfContact;
    }

    public int getNewMsgNum() {
        return mNewMsgNum;
    }

    public OfficialAccountsItem getOfficialAccount() {
        return mAccountItem;
    }

    public long getQuoteMsgId() {
        return mQuoteMsgId;
    }

    /**
     * 获取当前会话 id
     */
    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Unread count of the stored session for this chat, or 0 when no session exists.
     */
    public int getSessionNewMsg() {
        Session session = SessionMgr.getInstance().getSession(getSessionId());
        return session == null ? 0 : session.f_newMsg;
    }

    public RoleFriendShip getShip() {
        return mShip;
    }

    public long getTargetMsgId() {
        return mTargetMsgId;
    }

    public int getUpNewMsgNum() {
        return mUpNewMsgNum;
    }

    /**
     * The default hooks below return false; subclasses override them to enable features or to
     * block operations.
     */
    public boolean hasNewFunctionMore() {
        return false;
    }

    public abstract boolean isBelongToAdmin();

    protected boolean isContactInvalid() {
        return false;
    }

    public boolean isOperationDisallow() {
        return false;
    }

    // 数据本地持久化过，发送重复内容本地拦截
    public boolean hasSendSameContentRecent(MsgModel msgModel) {
        if (msgModel.f_type != 0) {
            return false;
        }
        MsgInfo info = ChatModel.msgModel2MsgInfo(msgModel);
        info.f_fromUserId = AccountMgr.getInstance().getMyselfUserId();
        MsgInfo lastMatchContentMsg = MsgStorage.getInstance().getLastMatchContentMsg(info);
        if (lastMatchContentMsg == null) {
            return false;
        }
        long diff = info.f_createTime - lastMatchContentMsg.f_createTime;
        return diff <= SEND_SAME_CONTENT_INTERVAL;
    }

    /**
     * Loads the next older page for a role friendship chat, 500 ms later on the main thread,
     * starting at offset mMsgMap.size(). lastIndex is not read. When an argument is missing,
     * done(false) is called at once.
     */
    public void loadMore(LoadMoreCallback callback, int lastIndex, Role chatRole, RoleFriendShip ship, final Contact contact) {
        if (chatRole != null && ship != null && contact != null) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    List<MsgInfo> msgList = ChatModel.getMsgList(ship, MSG_PAGE_COUNT, mMsgMap.size());
                    boolean isLoadedAll = true;
                    if (msgList != null && msgList.size() > 0) {
                        reqUpdateMsgAuditStatus(msgList);
                        int selectionTop = 0;
                        BaseChatFragment chatFragment = mChatView;
                        if (chatFragment != null) {
                            // The scroll offset is captured before the list changes and passed
                            // back in updateListView, so the view can keep its place.
                            selectionTop = chatFragment.getSelectionTop();
                        }
                        int size = msgList.size();
                        isLoadedAll = size < BaseChatPresenter.MSG_PAGE_COUNT;
                        // The old head divider is dropped because addTimestampItems gives the new
                        // first message its own head divider.
                        if (mChatItemList.size() > 0 && mChatItemList.get(0).isTypeTime()) {
                            mChatItemList.remove(0);
                        }
                        for (int i = 0; i < msgList.size(); ++i) {
                            MsgInfo msg = msgList.get(i);
                            ChatItem chatItem = new ChatItem(msg, ship.f_belongToRoleId);
                            // Each message is inserted at index 0, so msgList's first element ends
                            // up lowest among the new rows, matching the order assemblyData
                            // builds.
                            mChatItemList.add(0, chatItem);
                            mMsgMap.put(msg.f_msgId, chatItem);
                        }

                        int timestampCount = addTimestampItems();
                        IChatView chatView = mChatView;
                        if (chatView != null) {
                            // Passes the number of loaded messages plus the dividers counted by
                            // the full rebuild.
                            chatView.updateListView(0, size + timestampCount, selectionTop);
                        }
                        if (callback != null) {
                            callback.done(isLoadedAll);
                        }
                    } else {
                        // An empty page ends paging with done(true). The no-more toast is only
                        // shown when older items are already on screen.
                        if (mChatItemList != null && mChatItemList.size() > 0) {
                            TGTToast.showToast(GameTools.getInstance().getContext(), "没有更多的消息", 0);
                        }
                        if (callback != null) {
                            callback.done(true);
                        }
                    }
                }
            }, 500L);
        } else {
            if (callback != null) {
                callback.done(false);
            }
        }
    }

    /**
     * Same paging flow as the ship variant, for an official account. Rows come from
     * getOfficialMsgList and are owned by userApp.f_userId.
     */
    public void loadMore(LoadMoreCallback callback, int lastIndex, AppContact userApp, OfficialAccountsItem targetUserApp) {
        if (userApp != null && targetUserApp != null) {
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    List<MsgInfo> msgList = ChatModel.getOfficialMsgList(targetUserApp, MSG_PAGE_COUNT, mMsgMap.size());
                    boolean isLoadedAll = true;
                    if (msgList != null && msgList.size() > 0) {

                        reqUpdateMsgAuditStatus(msgList);
                        int selectionTop = 0;
                        BaseChatFragment chatFragment = mChatView;
                        if (chatFragment != null) {
                            selectionTop = chatFragment.getSelectionTop();
                        }
                        int size = msgList.size();
                        isLoadedAll = size < BaseChatPresenter.MSG_PAGE_COUNT;
                        if (mChatItemList.size() > 0 && mChatItemList.get(0).isTypeTime()) {
                            mChatItemList.remove(0);
                        }
                        for (int i = 0; i < msgList.size(); ++i) {
                            MsgInfo msg = msgList.get(i);
                            ChatItem chatItem = new ChatItem(msg, userApp.f_userId);
                            mChatItemList.add(0, chatItem);
                            mMsgMap.put(msg.f_msgId, chatItem);
                        }

                        int timestampCount = addTimestampItems();
                        IChatView chatView = mChatView;
                        if (chatView != null) {
                            chatView.updateListView(0, size + timestampCount, selectionTop);
                        }
                        if (callback != null) {
                            callback.done(isLoadedAll);
                        }
                    } else {
                        if (mChatItemList != null && mChatItemList.size() > 0) {
                            TGTToast.showToast(GameTools.getInstance().getContext(), "没有更多的消息", 0);
                        }
                        if (callback != null) {
                            callback.done(true);
                        }
                    }
                }
            }, 500L);
        } else {
            if (callback != null) {
                callback.done(false);
            }
        }
    }

    /**
     * Registers this presenter under mSessionId, so setSessionId must come first. detachView
     * undoes it.
     */
    public void markActiveSession() {
        SessionHelper.addActiveSession(this, mSessionId);
    }

    /**
     * Group chat check: true only for msgType 0 whose positive f_groupId equals contact.f_roleId,
     * so a group id of 0 never matches.
     */
    public boolean needHandleMsg(MsgInfo info, Contact contact) {
        if (contact == null) {
            return false;
        }

        if (info.f_msgType == 0 && info.f_groupId > 0 && info.f_groupId == contact.f_roleId) {
            return true;
        }
        return false;
    }

    /**
     * Merges one incoming message into a role friendship chat and returns true when it belongs
     * here. A known id updates the existing item in place. Otherwise the message is inserted by
     * time. Neither dividers nor the view are refreshed here; the caller has to do that.
     */
    public boolean onMsgAdd(MsgInfo msgInfo, Role myselfRole, RoleFriendShip targetShip, Contact contact) {
        if (myselfRole == null || targetShip == null || contact == null) {
            return false;
        }
        if (!needHandleMsg(msgInfo, contact)) {
            return false;
        }

        if (mMsgMap.containsKey(msgInfo.f_msgId)) {
            mMsgMap.get(msgInfo.f_msgId).setMsgInfo(msgInfo, targetShip.f_belongToRoleId);
            return true;
        }

        // 向下插入
        int msgInsertPos = -1;
        // 查找最后一条create_time不大于插入消息的消息并记录在msgInsertPos
        for (int i = mChatItemList.size() - 1; i >= 0; i--) {
            MsgInfo item = mChatItemList.get(i).mMsg;
            if (item != null && item.f_createTime <= msgInfo.f_createTime) {
                msgInsertPos = i;
                break;
            }
        }

        ChatItem newItem = new ChatItem(msgInfo, targetShip.f_belongToRoleId);
        // 我插入的新消息不增加消息数
        if (msgInfo.f_createTime >= mLastChatItemCreateTime && msgInfo.f_fromRoleId != myselfRole.f_roleId && !isSlideToBottom) {
            mNewMsgNum++;
        }
        mChatItemList.add(msgInsertPos + 1, newItem);
        mMsgMap.put(msgInfo.f_msgId, newItem);
        return true;
    }

    /**
     * Removes a loaded message and tidies the dividers around it. Returns false for null or
     * unknown ids. Example: deleting m2 from [T, m1, T, m2] leaves [T, m1, T]; the trailing
     * divider is then dropped, giving [T, m1].
     */
    public boolean onMsgDel(MsgInfo info) {
        if (info == null) {
            return false;
        }
        if (!mMsgMap.containsKey(info.f_msgId)) {
            return false;
        }
        int postion = -1;
        // Searched from the end, so the newest item with this id is the one removed; the map entry
        // goes with it.
        for (int i = mChatItemList.size() - 1; i >= 0; i--) {
            MsgInfo obj = mChatItemList.get(i).mMsg;
            if (obj != null && obj.f_msgId == info.f_msgId) {
                postion = i;
                break;
            }
        }

        if (postion >= 0) {
            mChatItemList.remove(postion);
            mMsgMap.remove(info.f_msgId);
        }

        // 本地重复时间戳过滤：连续两个时间戳会删掉前一个
        int timeTagIndex = -1;
        // Only the latest pair of adjacent dividers is fixed. Deleting m1 from [T, m1, T, m2]
        // gives [T, T, m2], and removing the earlier divider leaves [T, m2].
        for (int i = mChatItemList.size() - 1; i >= 1; i--) {
            ChatItem first = mChatItemList.get(i);
            ChatItem second = mChatItemList.get(i - 1);
            if (first.mType == 1 && second.mType == 1) {
                timeTagIndex = i - 1;
                break;
            }
        }
        if (timeTagIndex >= 0) {
            mChatItemList.remove(timeTagIndex);
        }
        // 本地重复时间戳过滤：最后一条是时间戳会删掉
        if (mChatItemList.size() > 0) {
            ChatItem lastChatItem = mChatItemList.get(mChatItemList.size() - 1);
            if (lastChatItem.mType == 1) {
                mChatItemList.remove(mChatItemList.size() - 1);
            }
        }
        return true;
    }

    /**
     * Refreshes an already loaded message in place. It still returns true for messages of this
     * chat that are not loaded, and does not insert them.
     */
    public boolean onMsgMod(MsgInfo msgInfo, RoleFriendShip targetShip, Contact contact) {
        if (targetShip == null || contact == null) {
            return false;
        }
        if (!needHandleMsg(msgInfo, contact)) {
            return false;
        }
        if (mMsgMap.containsKey(msgInfo.f_msgId)) {
            mMsgMap.get(msgInfo.f_msgId).setMsgInfo(msgInfo, targetShip.f_belongToRoleId);
        }
        return true;
    }

    public void openPhotoStore(Fragment fragment) {
        MediaPickerHelper.pickImagesWithOriginal(fragment, 1000, 9, false, false, true);
    }

    /**
     * Reads a local video's first frame and metadata on a new thread, uploads the frame, and
     * reports a MediaUri or an error. Every result except the missing-context error is posted to
     * the main thread. The retriever is released in finally on every path.
     */
    public void processVideoInfo(String videoPath, VideoProcessCallback callback) {
        Context context = GameTools.getInstance().getContext();
        if (context == null) {
            if (callback != null) {
                callback.onError("Context为空");
            }
            return;
        }

        // 在后台线程中执行视频处理
        new Thread(() -> {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // 1. 设置视频的数据源
                retriever.setDataSource(videoPath);

                // 2. 获取视频的第一帧
                Bitmap firstFrame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

                // 3. 保存第一帧到本地文件
                String firstFramePath = null;
                if (firstFrame != null) {
                    // 创建缓存目录
                    File cacheDir = new File(context.getCacheDir(), "video_frames");
                    if (!cacheDir.exists()) {
                        cacheDir.mkdirs();
                    }

                    // 创建文件名
                    String fileName = "frame_" + System.currentTimeMillis() + ".jpg";
                    File frameFile = new File(cacheDir, fileName);

                    // 保存bitmap到文件
                    try (FileOutputStream fos = new FileOutputStream(frameFile)) {
                        // Saved as JPEG at quality 80. The bitmap is recycled in finally whether
                        // or not the write succeeded, and the path stays null on failure.
                        firstFrame.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                        firstFramePath = frameFile.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // 释放bitmap内存
                        if (firstFrame != null) {
                            firstFrame.recycle();
                        }
                    }
                }

                // 4. 解析视频参数
                // 视频宽高
                String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                int width = 0, height = 0;
                try {
                    // Missing values count as "0". A parse failure leaves that dimension and any
                    // later one at 0, and processing goes on.
                    width = Integer.parseInt(widthStr != null ? widthStr : "0");
                    height = Integer.parseInt(heightStr != null ? heightStr : "0");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // 视频时长
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                long duration = 0;
                try {
                    duration = Long.parseLong(durationStr != null ? durationStr : "0");
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // 视频大小 (单位：字节)
                // 通过视频长度*码率/8得到
                String bitrateStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                long size = 0;
                // Bitrate is in bits per second and duration in milliseconds, so bitrate ×
                // duration / 8000 gives bytes. Example: 2,000,000 × 10,000 / 8000 = 2,500,000
                // bytes. A missing value gives 0.
                if (bitrateStr == null || durationStr == null) {
                    size = 0;
                } else {
                    try {
                        size = Long.parseLong(bitrateStr) * duration / 8000;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // Values are copied to finals so the upload callback, running later, can capture
                // them.
                if (firstFramePath != null) {
                    // 上传第一帧图片
                    final int finalWidth = width;
                    final int finalHeight = height;
                    final long finalDuration = duration;
                    final long finalSize = size;
                    final String finalFirstFramePath = firstFramePath;

                    ChatUploader.uploadFile(firstFramePath, new ChatUploader.UploadCallback() {
                        @Override
                        public void onHandle(boolean success, String fileUrl) {
                            // 在主线程中回调结果
                            Handler handler = new Handler(Looper.getMainLooper());
                            // The cached frame file is deleted right after onSuccess or onError
                            // returns, so a receiver must not keep relying on coverPath existing
                            // locally.
                            handler.post(() -> {
                                if (success && !TextUtils.isEmpty(fileUrl)) {
                                    // 创建MediaUri对象
                                    MediaUri mediaUri = new MediaUri(videoPath);
                                    mediaUri.image = fileUrl;
                                    mediaUri.width = finalWidth;
                                    mediaUri.height = finalHeight;
                                    mediaUri.duration = finalDuration;
                                    mediaUri.size = finalSize;
                                    mediaUri.isVideo = true;
                                    mediaUri.coverPath = finalFirstFramePath;

                                    if (callback != null) {
                                        callback.onSuccess(mediaUri);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError("视频处理失败");
                                    }
                                }

                                // 清理临时文件
                                if (new File(finalFirstFramePath).exists()) {
                                    new File(finalFirstFramePath).delete();
                                }
                            });
                        }
                    });
                } else {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> {
                        if (callback != null) {
                            callback.onError("获取视频第一帧失败");
                        }
                    });
                }

            } catch (Exception e) {
                e.printStackTrace();
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> {
                    if (callback != null) {
                        callback.onError("视频处理异常: " + e.getMessage());
                    }
                });
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Drops jump targets whose position (list index + 1) is at or beyond index. Example: an item
     * at list index 9 has position 10, so it is removed for index 8 and kept for index 12. Items
     * no longer in the list get position 0 and are kept unless index is 0 or less.
     */
    public void removeInvalidJumpItems(int index) {
        if (mJumpMsgList.isEmpty()) {
            return;
        }
        List<ChatItem> invalidItems = new ArrayList<>();
        for (ChatItem item : mJumpMsgList) {
            if (getChatList().indexOf(item) + 1 >= index) {
                invalidItems.add(item);
            }
        }
        if (!invalidItems.isEmpty()) {
            mJumpMsgList.removeAll(invalidItems);
        }
    }

    /**
     * Asks the server for the audit state of the given messages. Only those with an f_auditTaskId
     * are sent, and nothing is sent when none have one. A reply with retCode 0 is handed to
     * MsgHelper.updateAuditStatus; other codes are dropped without notice, and the view is not
     * refreshed here.
     */
    public void reqUpdateMsgAuditStatus(List<MsgInfo> auditMsgList) {
        if (auditMsgList == null || auditMsgList.isEmpty()) {
            return;
        }

        List<String> auditTaskIds = new ArrayList<>();
        for (MsgInfo auditMsg : auditMsgList) {
            if (!TextUtils.isEmpty(auditMsg.f_auditTaskId)) {
                auditTaskIds.add(auditMsg.f_auditTaskId);
            }
        }

        if (auditTaskIds.isEmpty()) {
            return;
        }

        IMGetMsgAuditStatusReq req = new IMGetMsgAuditStatusReq();
        AccountMgr.PlatformAccountInfo myChatInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // The platform account's user id is text and is converted with DataUtil.optLong; its token
        // goes along unchanged.
        req.userId = DataUtil.optLong(myChatInfo.userId);
        req.token = myChatInfo.token;
        req.auditTaskIds = auditTaskIds;

        PGBaseAccess access = new PGBaseAccess(4019, (retCode, retMsg, obj) -> {
            if (retCode != 0) {
                return;
            }
            IMGetMsgAuditStatusRsp rsp = JsonUtils.fromJson(obj.toString(), IMGetMsgAuditStatusRsp.class);

            MsgHelper.updateAuditStatus(rsp.items);
        });
        access.sendMessage(JsonUtils.toJson(req));
    }

    /**
     * Empty default; subclasses call the three-argument form with their own session keys.
     */
    protected void resetSessionNewMsg() {
    }

    protected void resetSessionNewMsg(int sessionType, long contactId, long ownerId) {
        Session session = SessionMgr.getInstance().getSession(sessionType, contactId, ownerId);
        // The write is skipped when nothing is unread, so an already read session is not written
        // again.
        if (session != null && (session.f_newMsg > 0 || session.f_unreadGroupApplyCnt > 0)) {
            session.f_newMsg = 0;
            session.f_newAtMsg = 0;
            session.f_unreadGroupApplyCnt = 0;
            // Marks the newest known message as read: max(120, 118) gives 120. The long result is
            // narrowed to int.
            session.f_lastReadSessionMsgId = (int) Math.max(session.f_maxSessionMsgId, session.f_msgId);
            SessionStorage.getInstance().update(session);
        }
    }

    /**
     * @param inviteInfo ChatTeamInfo
     */
    public void sendChatTeamInviteMsg(ChatTeamInfo inviteInfo) {
        if (disallowSend()) {
            return;
        }

        if (inviteInfo == null) {
            return;
        }

        IMMsgBodyChatTeamInvite msg = new IMMsgBodyChatTeamInvite();
        msg.teamId = inviteInfo.teamId;
        msg.leaderUserId = inviteInfo.leaderUserId;
        msg.memberList = inviteInfo.memberList;
        msg.userType = inviteInfo.userType;
        msg.optionInfo = inviteInfo.optionInfo;

        this.sendTextMsg(getMsgModel(32, 0, 0, JsonUtils.toJson(msg)));
    }

    /**
     * Sends the cached season card as a type 25 message. With no card yet, it fetches the card
     * once and then calls itself again; the second run takes the cached path and repeats the send
     * checks. Errors show retMsg; a reply without a "card" object ends silently.
     */
    public void sendCrossServerTeamInviteMsg() {
        if (disallowSend()) {
            return;
        }

        if (seasonCard != null) {
            sendTextMsg(getMsgModel(25, 0, 0, JsonUtils.toJson(seasonCard)));
            return;
        }

        // reqTeamInviteData is separate from reqGameProfile, so both may fetch at once; whichever
        // finishes last leaves its card in seasonCard.
        if (reqTeamInviteData) {
            return;
        }

        reqTeamInviteData = true;
        fetchSeasonCardData((retCode, retMsg, obj) -> {
            // The flag is cleared before the result is checked, so a failed fetch allows another
            // try.
            reqTeamInviteData = false;
            if (retCode == 0) {
                JSONObject cardObj = obj.optJSONObject("card");
                if (cardObj == null) {
                    return;
                }

                seasonCard = JsonUtils.fromJson(cardObj.toString(), SeasonCard.class);
                sendCrossServerTeamInviteMsg();
                return;
            }
            TGTToast.showToast(retMsg);
        });
    }

    /**
     * Puts the value from DataUtil.getDice under "diceValue" in one link and sends it as type 13,
     * which maps to f_type 36.
     */
    public void sendDiceMessage() {
        if (disallowSend()) {
            return;
        }

        List<Link> linkList = new ArrayList<>();
        Map<String, Object> jsonDataObject = new HashMap<>();
        jsonDataObject.put("diceValue", DataUtil.getDice());
        Link linkInfo = ChatUtil.generateLink(13, 0, 2, jsonDataObject);
        linkList.add(linkInfo);

        MsgModel msgModel = getMsgModel("", linkList, 13);
        sendTextMsg(msgModel);
    }

    /**
     * A null payload is dropped without notice; otherwise the JSON is sent as type 40 (f_type 77).
     */
    public void sendEquipThankMsg(String jsonData) {
        if (disallowSend()) {
            return;
        }

        if (jsonData == null) {
            return;
        }

        sendTextMsg(getMsgModel(40, 0, 0, jsonData));
    }

    /**
     * Same as sendEquipThankMsg but type 36 (f_type 73).
     */
    public void sendEscapeEquipThankMsg(String jsonData) {
        if (disallowSend()) {
            return;
        }

        if (jsonData == null) {
            return;
        }

        sendTextMsg(getMsgModel(36, 0, 0, jsonData));
    }

    /**
     * Copies the exchange fields into a message body and sends it as type 31 (f_type 69).
     */
    public void sendEscapeExchangeMsg(EscapeExchangeInfo info) {
        if (disallowSend()) {
            return;
        }

        if (info == null) {
            return;
        }

        IMMsgBodyEscapeExchangeInfo msg = new IMMsgBodyEscapeExchangeInfo();
        msg.id = info.id;
        msg.userId = info.userInfo.userID;
        msg.appRoleId = info.userInfo.appRoleID;
        msg.createAt = info.createAt;
        msg.endAt = info.endAt;
        msg.text = info.text;
        msg.itemInfo = info.itemInfo;

        sendTextMsg(getMsgModel(31, 0, 0, JsonUtils.toJson(msg)));

        // The id is recorded in EscapeExchangeStorage right after the hand-off; the void
        // sendTextMsg hook reports no result back.
        EscapeExchangeStorage.getInstance().addExchangeItem(msg.id);
    }

    /**
     * Same cache-then-fetch pattern as the season card: mEscapeProfile holds the profile,
     * reqEscapeProfile blocks parallel fetches, and success resends through this method. The
     * message is type 29 (f_type 67).
     */
    public void sendEscapeProfileMsg() {
        if (disallowSend()) {
            return;
        }

        if (mEscapeProfile != null) {
            sendTextMsg(getMsgModel(29, 0, 0, JsonUtils.toJson(mEscapeProfile)));
            return;
        }

        if (reqEscapeProfile) {
            return;
        }

        reqEscapeProfile = true;
        fetchEscapeProfileData((retCode, retMsg, obj) -> {
            reqEscapeProfile = false;
            if (retCode == 0) {
                JSONObject profileData = obj.optJSONObject("profile");
                if (profileData == null) {
                    TLogger.log(TAG, "fetchEscapeProfileData, profileData = null");
                    return;
                }
                mEscapeProfile = JsonUtils.fromJson(profileData.toString(), IMMsgBodyEscapeProfile.class);
                sendEscapeProfileMsg();
                return;
            }
            TGTToast.showToast(retMsg);
        });
    }

    /**
     * Sends the season card as type 22 (f_type 55), fetching and caching it first when needed,
     * with reqGameProfile blocking parallel fetches.
     */
    public void sendGameProfileMsg() {
        if (disallowSend()) {
            return;
        }

        if (seasonCard != null) {
            sendTextMsg(getMsgModel(22, 0, 0, JsonUtils.toJson(seasonCard)));
            return;
        }

        if (reqGameProfile) {
            return;
        }

        reqGameProfile = true;
        fetchSeasonCardData((retCode, retMsg, obj) -> {
            reqGameProfile = false;
            if (retCode == 0) {
                JSONObject cardObj = obj.optJSONObject("card");
                if (cardObj == null) {
                    return;
                }

                seasonCard = JsonUtils.fromJson(cardObj.toString(), SeasonCard.class);
                sendGameProfileMsg();
                return;
            }
            TGTToast.showToast(retMsg);
        });
    }

    /**
     * Sends the given home profile as type 24 (f_type 61); null is ignored.
     */
    public void sendHomeProfileMsg(IMMsgBodyHomeProfile profileInfo) {
        if (disallowSend()) {
            return;
        }

        if (profileInfo == null) {
            return;
        }

        sendTextMsg(this.getMsgModel(24, 0, 0, JsonUtils.toJson(profileInfo)));
    }

    /**
     * Sends a local picture. The file must exist before the contact and send checks run. False
     * means nothing was handed on. The model is type 7 (f_type 11) and carries the
     * original-quality and camera flags from uri.
     */
    public boolean sendImgMessage(MediaUri uri) {
        if (TextUtils.isEmpty(uri.path) || !FileUtil.isFileExist(uri.path)) {
            return false;
        }

        if (isContactInvalid() || disallowSend()) {
            return false;
        }

        List<Link> linkList = new ArrayList<>();
        linkList.add(ChatUtil.generateImgMsgLink(uri));
        // Null text is allowed because getMsgModel reads originText only for type 1.
        MsgModel msgModel = getMsgModel(null, linkList, 7);
        msgModel.imgPath = uri.path;
        msgModel.isOriginal = uri.isOriginal;
        msgModel.fromCamera = uri.fromCamera;
        sendImgMsg(msgModel, false);
        return true;
    }

    /**
     * Same as the MediaUri form, for a bare path, without the original-quality and camera flags.
     */
    public boolean sendImgMessage(String imgPath) {
        if (TextUtils.isEmpty(imgPath) || !FileUtil.isFileExist(imgPath)) {
            return false;
        }

        if (isContactInvalid() || disallowSend()) {
            return false;
        }

        List<Link> linkList = new ArrayList<>();
        linkList.add(ChatUtil.generateImgMsgLink(imgPath));
        MsgModel msgModel = getMsgModel(null, linkList, 7);
        msgModel.imgPath = imgPath;
        sendImgMsg(msgModel, false);
        return true;
    }

    public void sendImgMsg(final String recommendId, final String imgUrl, final int[] imgSize, final String gameIcon) {
        sendImgMsg(recommendId, imgUrl, imgSize, gameIcon, null);
    }

    /**
     * Sends an image that is already online, identified by recommendId, with enableMock true,
     * unlike the local-file paths, which pass false.
     */
    public void sendImgMsg(final String recommendId, final String imgUrl, final int[] imgSize, final String gameIcon, PGCallback pgCallback) {
        if (TextUtils.isEmpty(recommendId) || disallowSend()) {
            return;
        }

        List<Link> linkList = new ArrayList<>();
        linkList.add(ChatUtil.generateNetImgMsgLink(recommendId, imgUrl, imgSize, gameIcon));
        MsgModel msgModel = getMsgModel(null, linkList, 7);
        msgModel.pgCallback = pgCallback;
        sendImgMsg(msgModel, true);
    }

    protected void sendImgMsg(final MsgModel msgModel, boolean enableMock) {
    }

    /**
     * Routes by uri.isVideo to the video or the picture path; both return false when the file
     * checks fail.
     */
    public boolean sendMediaMessage(MediaUri uri) {
        // 判断是否为视频类型
        if (uri.isVideo) {
            // 视频消息发送
            return sendVideoMsg(uri);
        } else {
            // 图片消息发送
            return sendImgMessage(uri);
        }
    }

    /**
     * Builds one type 7 model per path and hands them all to sendMultiImgMsg in one batch. It
     * returns true once the contact and send checks pass.
     */
    public boolean sendMultiImgMessage(List<String> imgPaths) {
        if (imgPaths == null || imgPaths.isEmpty()) {
            return false;
        }

        if (isContactInvalid() || disallowSend()) {
            return false;
        }

        List<MsgModel> msgModelList = new ArrayList<>();
        for (String path : imgPaths) {
            List<Link> linkList = new ArrayList<>();
            linkList.add(ChatUtil.generateImgMsgLink(path));
            MsgModel msgModel = getMsgModel(null, linkList, 7);
            msgModel.imgPath = path;
            msgModelList.add(msgModel);
        }
        sendMultiImgMsg(msgModelList);
        return true;
    }

    protected void sendMultiImgMsg(List<MsgModel> msgModelList) {

    }

    /**
     * Network image shared from a game. The link is built with an empty game icon; gameIcon goes
     * into shareDataFromGame instead. recommendId is stored as imgPath and specialFlag is set to
     * 4.
     */
    public boolean sendOutImgMessage(final String recommendId, final String imgUrl, final int[] imgSize, final String gameIcon, final PGCallback pgCallback) {
        if (TextUtils.isEmpty(recommendId)) {
            return false;
        }

        if (isContactInvalid() || disallowSend()) {
            return false;
        }

        List<Link> linkList = new ArrayList<>();
        linkList.add(ChatUtil.generateNetImgMsgLink(recommendId, imgUrl, imgSize, ""));

        MsgModel msgModel = getMsgModel(null, linkList, 7);
        msgModel.shareDataFromGame = gameIcon;
        msgModel.imgPath = recommendId;
        msgModel.specialFlag = 4;
        msgModel.pgCallback = pgCallback;
        sendImgMsg(msgModel, true);
        return true;
    }

    /**
     * Shared content sent through getMsgModel with jsonData as the text. For type 1 the blank and
     * 200-character checks therefore apply to jsonData.
     */
    public boolean sendShareTextMsg( String jsonData, List<Link> linkList,
                                    int type, final String gameIcon, PGCallback pgCallback) {
        if (isContactInvalid() || disallowSend()) {
            return false;
        }
        MsgModel msgModel = getMsgModel( jsonData, linkList, type);
        if (msgModel == null) {
            return false;
        }
        msgModel.pgCallback = pgCallback;
        msgModel.specialFlag = 4;
        msgModel.shareDataFromGame = gameIcon;
        sendTextMsg(msgModel);
        return true;
    }

    /**
     * 发送文本信息
     * @param originText 原始文本
     * @param pgCallback 回调
     * @param linkList 表情列表
     * @param type 消息类型
     * @return 是否发送成功，发送成功则上面消息列表会有显示
     */
    public boolean sendTextMsg( String originText, List<Link> linkList,
                               int type, PGCallback pgCallback) {
        if (isContactInvalid() || disallowSend()) {
            return false;
        }
        MsgModel msgModel = getMsgModel( originText, linkList, type);
        if (msgModel == null) {
            return false;
        }
        msgModel.pgCallback = pgCallback;
        sendTextMsg(msgModel);
        return true;
    }

    protected void sendTextMsg(MsgModel msgModel) {
    }

    /** Sends msgModel in the chat of role, ship and contact, which become this presenter's chat. */
    public void sendTextMsg(MsgModel msgModel, Role role, RoleFriendShip ship, Contact contact) {
        mChattingRole = role;
        mShip = ship;
        mContact = contact;
        sendTextMsg(msgModel);
    }

    /** Sends the local picture imgPath in the chat of role, ship and contact (see sendTextMsg). */
    public boolean sendImgMsg(String imgPath, Role role, RoleFriendShip ship, Contact contact) {
        mChattingRole = role;
        mShip = ship;
        mContact = contact;
        return sendImgMessage(imgPath);
    }

    /**
     * Sends a local video. Both the video file and its cover image must exist. imgPath carries the
     * cover and videoPath the video; the type is 39 (f_type 76).
     */
    public boolean sendVideoMsg(MediaUri uri) {
        if (uri == null || isContactInvalid() || disallowSend() ||
                !uri.isVideo || TextUtils.isEmpty(uri.path) ||
                TextUtils.isEmpty(uri.coverPath) ||
                !FileUtil.isFileExist(uri.path) ||
                !FileUtil.isFileExist(uri.coverPath)) {
            return false;
        }
        List<Link> list = new ArrayList<>();
        list.add(ChatUtil.generateVideoMsgLink(uri));
        MsgModel msgModel = getMsgModel( null, list, 39);
        msgModel.imgPath = uri.coverPath;
        msgModel.videoPath = uri.path;
        msgModel.isOriginal = uri.isOriginal;
        msgModel.fromCamera = uri.fromCamera;
        sendVideoMsg(msgModel, false);
        return true;
    }

    /**
     * Video shared by URL: paths need only be non-empty, not present on disk, and the model goes
     * out with enableMock true.
     */
    public boolean sendVideoUrlMsg( final MediaUri videoUri, final String gameIcon, PGCallback pgCallback) {
        if (videoUri == null || isContactInvalid() || disallowSend() ||
                !videoUri.isVideo || TextUtils.isEmpty(videoUri.path) ||
                TextUtils.isEmpty(videoUri.coverPath)) {
            return false;
        }

        List<Link> list = new ArrayList<>();
        list.add(ChatUtil.generateVideoUrlMsgLink(videoUri));
        MsgModel msgModel = getMsgModel( null, list, 39);
        msgModel.shareDataFromGame = gameIcon;
        msgModel.specialFlag = 4;
        msgModel.pgCallback = pgCallback;
        sendVideoMsg(msgModel, true);
        return true;
    }

    protected void sendVideoMsg(MsgModel msgModel, boolean enableMock) {
    }

    protected void sendMultiVideoMsg(List<MsgModel> msgModelList) {

    }

    public boolean sendVoiceMsg(Float seconds, String path, String key) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (isContactInvalid() || disallowSend()) {
            return false;
        }
        // The view is told of a type 5 send before the length cap and model are built.
        mChatView.reportSendMessage(5, null);
        // Voice length is capped at 60 seconds, so 75.5 is sent as 60. Type 23 maps to f_type 59,
        // which never carries a quote id.
        if (seconds > 60) {
            seconds = 60f;
        }
        List<Link> linkList = new ArrayList<>();
        linkList.add(ChatUtil.generateVoiceMsgLink(seconds, path, key));
        MsgModel msgModel = getMsgModel(null, linkList, 23);
        sendTextMsg(msgModel);
        return true;
    }

    /**
     * Cleared or set by the subclass or the view; disallowSend reads it before every send.
     */
    public void setAcceptedAuth(boolean acceptedAuth) {
        mAcceptedAuth = acceptedAuth;
    }

    /**
     * 提醒列表: messages of this chat that @ the chatting role, oldest first, filled from the new
     * message batches the chat room receives.
     */
    protected final List<MsgInfo> mNotifyMsgList = new ArrayList<>();

    public List<MsgInfo> getNotifyMsgList() {
        return mNotifyMsgList;
    }

    /**
     * Appends messages from the batch that @ the chatting role, in batch order. The role's own
     * messages are skipped, and when a ship is set, messages whose f_groupId differs from the
     * ship's role id are skipped too.
     */
    protected void updateNotifyMsgListFromNewMsg(List<MsgInfo> msgInfoList) {
        if (msgInfoList == null || mChattingRole == null) {
            return;
        }
        for (MsgInfo msgInfo : msgInfoList) {
            if (msgInfo == null || msgInfo.f_fromRoleId == mChattingRole.f_roleId) {
                continue;
            }
            if (mShip != null && msgInfo.f_groupId != mShip.f_roleId) {
                continue;
            }
            // f_atInfo is preferred; the emoji links are searched for @ entries only when it is
            // empty.
            String atLinks = !TextUtils.isEmpty(msgInfo.f_atInfo) ? msgInfo.f_atInfo : msgInfo.f_emojiLinks;
            if (com.tencent.gamehelper.ui.chat.emoji.EmojiUtil.isAtListContainsRole(mChattingRole.f_roleId, atLinks)) {
                mNotifyMsgList.add(msgInfo);
            }
        }
    }

    /**
     * 聊天室内切换了账号: the chat goes on as the new current role when it differs from the
     * chatting role.
     */
    protected void attributeChatRoomRoleChange() {
        Role newRole = AccountMgr.getInstance().getCurrentRole();
        // A role with the same id leaves everything unchanged, so repeat calls with the current
        // role do nothing.
        if (newRole != null && (mChattingRole == null || mChattingRole.f_roleId != newRole.f_roleId)) {
            roleChange(newRole);
        }
    }

    /**
     * Makes newRole the chatting role: the ship becomes newRole's stored ship with the same
     * contact (or the current one, moved to newRole), and the @ reminders of the old role go.
     */
    protected void roleChange(Role newRole) {
        if (newRole == null) {
            return;
        }
        mChattingRole = newRole;
        if (mShip != null) {
            RoleFriendShip ship = com.tencent.gamehelper.manager.RoleFriendShipManager.getInstance()
                    .getShipByRoleContact(newRole.f_roleId, mShip.f_roleId);
            if (ship != null) {
                mShip = ship;
            } else {
                // With no stored ship, the existing ship object is changed in place, so every
                // holder of that object sees the new owner id.
                mShip.f_belongToRoleId = newRole.f_roleId;
            }
        }
        mNotifyMsgList.clear();
    }

    public void setChattingRole(Role chattingRole) {
        mChattingRole = chattingRole;
    }

    public void setContact(Contact contact) {
        mContact = contact;
    }

    public void setContact(AppContact appContact) {
        mAppContact = appContact;
    }

    public void setGameId(int gameId) {
        mGameId = gameId;
    }

    public void setMyselfContact(AppContact myselfContact) {
        mMySelfContact = myselfContact;
    }

    public void setNewMsgNum(int newMsgNum) {
        mNewMsgNum = newMsgNum;
    }

    public void setOfficialAccount(OfficialAccountsItem accountItem) {
        mAccountItem = accountItem;
    }

    /**
     * The value stays in effect: every model built afterwards, voice excepted, carries it until it
     * is set again.
     */
    public void setQuoteMsgId(long mQuoteMsgId) {
        this.mQuoteMsgId = mQuoteMsgId;
    }

    /**
     * Must be set before markActiveSession and before messages are built, since both read it.
     */
    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public void setShip(RoleFriendShip mine) {
        this.mShip = mine;
    }

    public void setShip(AppFriendShip appShip) {
        this.mAppShip = appShip;
    }

    /**
     * Read by the next assemblyData call to size the first page and pick the scroll target.
     */
    public void setTargetMsgId(long msgId) {
        mTargetMsgId = msgId;
    }

    /**
     * Used by the next assemblyData to enlarge the first page and pick jump targets.
     */
    public void setUpNewMsgNum(int upNewMsgNum) {
        mUpNewMsgNum = upNewMsgNum;
    }

    /**
     * Opens the system camera writing into a new temporary file; the picture comes back with
     * request code 10001, to the fragment when isFragment. Returns the file's path, or null when
     * there is no camera app or no file could be made.
     */
    public String takePicture(Activity activity, Fragment fragment, boolean isFragment) {
        if (activity == null) {
            return null;
        }
        android.content.Intent intent = new android.content.Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // Without a camera app, null is returned before any temporary file is made.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return null;
        }
        java.io.File file;
        try {
            file = FileUtil.createTmpFile(activity);
        } catch (java.io.IOException e) {
            return null;
        }
        if (file == null) {
            return null;
        }
        // The camera writes straight to the temporary file through the URI from FileUtil. The
        // returned path is where the picture will be once the result comes back.
        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, FileUtil.getUriFromFile(activity, file));
        if (isFragment && fragment != null) {
            fragment.startActivityForResult(intent, 10001);
        } else {
            activity.startActivityForResult(intent, 10001);
        }
        return file.getAbsolutePath();
    }

    /**
     * Fills data with the paths of the device's newest pictures (at most 20, newest first) and
     * refreshes adapter with no picture selected.
     */
    public void showRecentPicturePreview(android.content.Context context, List<String> data,
                                         com.tencent.gamehelper.ui.adapter.RecentPicsAdapter adapter) {
        // data is cleared first, so after a failed query it stays empty while the adapter is still
        // refreshed.
        data.clear();
        android.database.Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null,
                    android.provider.MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // Stops once 20 paths are kept. Rows whose file is missing on disk are skipped and do
            // not count toward the 20.
            while (cursor != null && cursor.moveToNext() && data.size() < 20) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && FileUtil.isFileExist(path)) {
                    data.add(path);
                }
            }
        } catch (Exception e) {
            TLogger.e(TAG, "showRecentPicturePreview: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (adapter != null) {
            adapter.clearSelection();
            adapter.notifyDataSetChanged();
        }
    }

    public void takeShoot(Activity activity, Fragment fragment, boolean check) {
        MediaPickerHelper.openCamera(activity, fragment, check);
    }

    /**
     * Appends a tip item 50 ms later on the main thread. The tip lives only in mChatItemList, is
     * never stored, and lands after anything appended synchronously in the meantime.
     */
    public void addTipMessage(final String tip, final String emojiJson, final long roleId) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MsgInfo newInfo = new MsgInfo();
                newInfo.f_content = tip;
                newInfo.f_emojiLinks = emojiJson;
                newInfo.f_type = 6;
                long diff = ConfigManager.getInstance().getLongConfig("long_time_stamp");// 时间戳
                newInfo.f_createTime = (System.currentTimeMillis() + diff) / 1000L;
                ChatItem chatItem = new ChatItem(newInfo, roleId);
                mChatItemList.add(chatItem);
                IChatView chatView = mChatView;
                if (chatView != null) {
                    chatView.updateListView(0, -1, 0);
                }
            }
        }, 50L);
    }

    /**
     * First load for a chat between a user or role and another user or role. At least one side of
     * each party must be given, or the method returns without calling back. For role friends it
     * also adds tips and refreshes the match-end subscription flag over the network.
     */
    public void assemblyData(LoadMoreCallback callback, AppContact userApp, Role belongToRole, AppContact targetUserApp, Contact targetRoleApp) {
        if ((userApp == null && belongToRole == null) || (targetUserApp == null && targetRoleApp == null)) {
            return;
        }

        int upNewMsgNum = getUpNewMsgNum();

        int msgCount = Math.max(MSG_PAGE_COUNT, upNewMsgNum);
        int targetMsgPosition = ChatModel.getMsgPosition(userApp, belongToRole, targetUserApp, targetRoleApp, getTargetMsgId());
        msgCount = Math.max(msgCount, targetMsgPosition);
        List<MsgInfo> msgList = ChatModel.getMsgList(userApp, belongToRole, targetUserApp, targetRoleApp, msgCount, 0);
        reqUpdateMsgAuditStatus(msgList);
        boolean isLoadedAll;
        isLoadedAll = msgList.size() < msgCount;
        mChatItemList.clear();
        mMsgMap.clear();
        ChatItem targetItem = null;
        int len = msgList.size();
        for (int i = len - 1; i >= 0; i--) {
            MsgInfo msg = msgList.get(i);
            // Items are owned by our user id when known, otherwise by our role id. onMsgAdd and
            // onMsgMod make the same choice.
            ChatItem chatItem = new ChatItem(msg, userApp != null ? userApp.f_userId : belongToRole.f_roleId);
            mChatItemList.add(chatItem);
            mMsgMap.put(msg.f_msgId, chatItem);
            // Only the message at index upNewMsgNum-1 becomes a jump target here; @ messages are
            // not added as in the ship variant.
            if (upNewMsgNum > 0 && i == upNewMsgNum - 1) {
                mJumpMsgList.add(chatItem);
            }
            if (targetMsgPosition > 0 && msg.f_msgId == getTargetMsgId()) {
                targetItem = chatItem;
            }
        }

        //消息数量变化后更新时间戳
        addTimestampItems();

        IChatView chatView = mChatView;
        if (chatView != null) {
            chatView.updateListView(0, mChatItemList.size() - 1, 0);
        }

        if (mChatItemList.size() == 0) {
            addTipMessage("现在可以开始聊天了。", 0);
        }
        if (belongToRole != null && targetRoleApp != null && FriendRelationUtil.isRoleFriend(belongToRole.f_roleId, targetRoleApp.f_roleId)) {
            try {
                // The tip is shown only when the game's f_param JSON has changeRole equal to 1.
                // The other side's f_onlineStatus of 3 or 4 picks the online text; any other value
                // picks the offline text.
                if (new JSONObject(GameItemManager.getGameItem().f_param).optInt("changeRole") == 1) {
                    // 按对方在线状态给出提示
                    addTipMessage(targetRoleApp.f_onlineStatus != 3 && targetRoleApp.f_onlineStatus != 4 ? "对方角色游戏不在线，给Ta留个言吧" : "对方角色游戏在线，跟游戏内的Ta对话吧", 0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Role myselfRole = AccountMgr.getInstance().getCurrentRole();
            if (myselfRole != null) {
                final long tarRoleId = targetRoleApp.f_roleId;
                final long roleId = myselfRole.f_roleId;
                BaseNetScene baseNetScene = new GameFriendSubscribeUpdateScene(roleId, tarRoleId);
                baseNetScene.setCallback(new INetSceneCallback() {

                    @Override
                    public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject responseData, Object extra) {
                        if (errCode == 0 && errSubCode == 0) {
                            JSONArray array = responseData.optJSONArray("data");
                            if (array == null || array.length() == 0) {
                                return;
                            }
                            for (int i = 0; i < array.length(); ++i) {
                                JSONObject obj = array.optJSONObject(i);
                                if (obj == null) {
                                    continue;
                                }
                                String targetRoleId = obj.optString("roleId");
                                // Only the entry whose roleId matches the target is used. Its
                                // subFlag is saved to the contact, and a value of 2 adds the
                                // match-end reminder tip. The loop returns after the first match.
                                if (!TextUtils.isEmpty(targetRoleId) && DataUtil.optLong(targetRoleId) == tarRoleId) {
                                    Contact contact = ContactManager.getInstance().getContact(tarRoleId);
                                    if (contact != null) {
                                        contact.f_subFlag = obj.optInt("subFlag");
                                        ContactModel.Companion.get().addOrUpdate(contact);
                                        if (contact.f_subFlag == 2) {
                                            addTipMessage("已设置对局结束提醒，好友结束这局战斗会自动通知您哦", tarRoleId);
                                        }
                                    }
                                    return;
                                }
                            }
                        }
                    }
                });
                SceneCenter.getInstance().doScene(baseNetScene);
            }
        }
        // The jump and the callback run at once, without waiting for the subscription reply.
        jumpToTargetItem(targetItem);
        if (callback != null) {
            callback.done(isLoadedAll);
        }
        TLogger.log(TAG, "assemblyData " + getSessionId());
    }

    /**
     * First load for an official account. The page is max(target position, 15) messages, with no
     * unread handling. When storage is empty, a welcome is written to MsgStorage; it is not part
     * of msgList, so it is not added to mChatItemList here.
     */
    public void assemblyData(LoadMoreCallback callback, AppContact userApp, OfficialAccountsItem accountInfo) {
        if (userApp == null || accountInfo == null) {
            return;
        }
        int targetMsgPosition = ChatModel.getMsgPosition(accountInfo, getTargetMsgId());
        List<MsgInfo> msgList = ChatModel.getOfficialMsgList(accountInfo, Math.max(targetMsgPosition, MSG_PAGE_COUNT), 0);
        reqUpdateMsgAuditStatus(msgList);
        if (msgList.isEmpty()) {
            addOfficialAccountWelcomeMsg(userApp, accountInfo);
        }
        boolean isLoadedAll = msgList.size() < Math.max(targetMsgPosition, MSG_PAGE_COUNT);
        mChatItemList.clear();
        mMsgMap.clear();
        ChatItem targetItem = null;
        int len = msgList.size();
        for (int i = len - 1; i >= 0; i--) {
            MsgInfo msg = msgList.get(i);
            ChatItem chatItem = new ChatItem(msg, userApp.f_userId);
            mChatItemList.add(chatItem);
            mMsgMap.put(msg.f_msgId, chatItem);
            if (targetMsgPosition > 0 && msg.f_msgId == getTargetMsgId()) {
                targetItem = chatItem;
            }
        }

        //消息数量变化后更新时间戳
        addTimestampItems();

        IChatView chatView = mChatView;
        if (chatView != null) {
            chatView.updateListView(0, mChatItemList.size() - 1, 0);
        }
        jumpToTargetItem(targetItem);
        if (callback != null) {
            callback.done(isLoadedAll);
        }
        TLogger.log(TAG, "assemblyData " + getSessionId());
    }

    /**
     * Official account version of onMsgAdd. The unread check compares f_fromRoleId with our user
     * id, because official messages keep user ids in the role fields.
     */
    public boolean onMsgAdd(MsgInfo msgInfo, AppContact userApp, OfficialAccountsItem targetUserApp) {
        if (userApp == null || targetUserApp == null) {
            return false;
        }
        if (!needHandleMsg(msgInfo, targetUserApp)) {
            return false;
        }

        if (mMsgMap.containsKey(msgInfo.f_msgId)) {
            mMsgMap.get(msgInfo.f_msgId).setMsgInfo(msgInfo, userApp.f_userId);
            return true;
        }

        // 向下插入
        int msgInsertPos = -1;
        // 查找最后一条create_time不大于插入消息的消息并记录在msgInsertPos
        for (int i = mChatItemList.size() - 1; i >= 0; i--) {
            MsgInfo item = mChatItemList.get(i).mMsg;
            if (item != null && item.f_createTime <= msgInfo.f_createTime) {
                msgInsertPos = i;
                break;
            }
        }

        ChatItem newItem = new ChatItem(msgInfo, userApp.f_userId);
        // 我插入的新消息不增加消息数
        if (msgInfo.f_createTime >= mLastChatItemCreateTime && msgInfo.f_fromRoleId != userApp.f_userId && !isSlideToBottom) {
            mNewMsgNum++;
        }
        mChatItemList.add(msgInsertPos + 1, newItem);
        mMsgMap.put(msgInfo.f_msgId, newItem);
        return true;
    }

    /**
     * Uses the global myself contact rather than a passed one, and returns false when there is
     * none.
     */
    public boolean onMsgMod(MsgInfo msgInfo, OfficialAccountsItem targetUserApp) {
        if (targetUserApp == null) {
            return false;
        }
        if (!needHandleMsg(msgInfo, targetUserApp)) {
            return false;
        }
        AppContact myselfContact = AppContactManager.getInstance().getMySelfContact();
        if (myselfContact == null) {
            return false;
        }
        if (mMsgMap.containsKey(msgInfo.f_msgId)) {
            mMsgMap.get(msgInfo.f_msgId).setMsgInfo(msgInfo, myselfContact.f_userId);
        }
        return true;
    }

    /**
     * Pair-chat version of onMsgAdd. Types 1 and 4 count as unread when not sent by our user id,
     * and types 0, 5 and 6 when not sent by our role id. Every other type is inserted without
     * being counted.
     */
    public boolean onMsgAdd(MsgInfo msgInfo, AppContact userApp, Role belongToRole, AppContact targetUserApp, Contact targetRoleApp) {
        if (msgInfo == null || (userApp == null && belongToRole == null) || (targetUserApp == null && targetRoleApp == null)) {
            return false;
        }
        if (!needHandleMsg(msgInfo, userApp, belongToRole, targetUserApp, targetRoleApp)) {
            return false;
        }

        if (mMsgMap.containsKey(msgInfo.f_msgId)) {
            mMsgMap.get(msgInfo.f_msgId).setMsgInfo(msgInfo, userApp != null ? userApp.f_userId : belongToRole.f_roleId);
            return true;
        }

        // 向下插入
        int msgInsertPos = -1;
        // 查找最后一条create_time不大于插入消息的消息并记录在msgInsertPos
        for (int i = mChatItemList.size() - 1; i >= 0; i--) {
            MsgInfo item = mChatItemList.get(i).mMsg;
            if (item != null && item.f_createTime <= msgInfo.f_createTime) {
                msgInsertPos = i;
                break;
            }
        }

        ChatItem newItem = new ChatItem(msgInfo, userApp != null ? userApp.f_userId : belongToRole.f_roleId);
        // 我插入的新消息不增加消息数
        if (msgInfo.f_createTime >= mLastChatItemCreateTime && !isSlideToBottom) {
            if ((msgInfo.f_msgType == 1 || msgInfo.f_msgType == 4) && userApp != null && msgInfo.f_fromUserId != userApp.f_userId) {
                mNewMsgNum++;
            } else if ((msgInfo.f_msgType == 0 || msgInfo.f_msgType == 5 || msgInfo.f_msgType == 6) && belongToRole != null
                    && msgInfo.f_fromRoleId != belongToRole.f_roleId) {
                mNewMsgNum++;
            }
        }
        mChatItemList.add(msgInsertPos + 1, newItem);
        mMsgMap.put(msgInfo.f_msgId, newItem);
        return true;
    }

    /**
     * Pair-chat version of onMsgMod: it updates a loaded item in place and returns true for every
     * message that belongs to this chat.
     */
    public boolean onMsgMod(MsgInfo msgInfo, AppContact userApp, Role belongToRole, AppContact targetUserApp, Contact targetRoleApp) {
        if (msgInfo == null || (userApp == null && belongToRole == null) || (targetUserApp == null && targetRoleApp == null)) {
            return false;
        }
        if (!needHandleMsg(msgInfo, userApp, belongToRole, targetUserApp, targetRoleApp)) {
            return false;
        }
        if (mMsgMap.containsKey(msgInfo.f_msgId)) {
            mMsgMap.get(msgInfo.f_msgId).setMsgInfo(msgInfo, userApp != null ? userApp.f_userId : belongToRole.f_roleId);
        }
        return true;
    }

    /**
     * Only msgType 3 is considered. The current user's id must appear in one role field and the
     * account id in the other, in either direction.
     */
    public boolean needHandleMsg(MsgInfo msgInfo, OfficialAccountsItem targetAppInfo) {
        if (targetAppInfo == null) {
            return false;
        }
        if (msgInfo.f_msgType != 3) {
            return false;
        }

        AppContact myselfContact = AppContactManager.getInstance().getMySelfContact();

        if (myselfContact == null) {
            return false;
        }
        if (msgInfo.f_fromRoleId == myselfContact.f_userId && msgInfo.f_toRoleId == targetAppInfo.f_accountId) {
            return true;
        }

        if (msgInfo.f_toRoleId == myselfContact.f_userId && msgInfo.f_fromRoleId == targetAppInfo.f_accountId) {
            return true;
        }
        return false;
    }

    /**
     * Splits a mixed selection into picture and video models. Items that fail the file checks are
     * skipped without notice, and true is returned even if all were skipped. Pictures are handed
     * on before videos, so the picked order is not kept across the two kinds.
     */
    public boolean sendMediaMessage(List<MediaUri> mediaList) {
        if (mediaList == null || mediaList.isEmpty()) {
            return false;
        }

        if (isContactInvalid() || disallowSend()) {
            return false;
        }

        List<MsgModel> imgMsgList = new ArrayList<>();
        List<MsgModel> videoMsgList = new ArrayList<>();

        for (MediaUri uri : mediaList) {
            if (uri.isVideo) {
                // 视频消息处理
                if (TextUtils.isEmpty(uri.path) || TextUtils.isEmpty(uri.coverPath) ||
                        !FileUtil.isFileExist(uri.path) || !FileUtil.isFileExist(uri.coverPath)) {
                    continue; // 跳过无效视频
                }
                List<Link> list = new ArrayList<>();
                list.add(ChatUtil.generateVideoMsgLink(uri));
                MsgModel msgModel = getMsgModel( null, list, 39);
                msgModel.imgPath = uri.coverPath;
                msgModel.videoPath = uri.path;
                msgModel.isOriginal = uri.isOriginal;
                msgModel.fromCamera = uri.fromCamera;
                videoMsgList.add(msgModel);
            } else {
                // 图片消息处理
                if (TextUtils.isEmpty(uri.path) || !FileUtil.isFileExist(uri.path)) {
                    continue; // 跳过无效图片
                }
                List<Link> linkList = new ArrayList<>();
                linkList.add(ChatUtil.generateImgMsgLink(uri));
                MsgModel msgModel = getMsgModel(null, linkList, 7);
                msgModel.imgPath = uri.path;
                msgModel.isOriginal = uri.isOriginal;
                msgModel.fromCamera = uri.fromCamera;
                imgMsgList.add(msgModel);
            }
        }

        // 分别批量发送图片和视频
        if (!imgMsgList.isEmpty()) {
            sendMultiImgMsg(imgMsgList);
        }
        if (!videoMsgList.isEmpty()) {
            sendMultiVideoMsg(videoMsgList);
        }

        return true;
    }

    /**
     * done(true) means no older messages remain; the loaders pass false when their arguments were
     * missing.
     */
    public interface LoadMoreCallback {
        void done(boolean isLoadedAll);
    }
}
