/*
 * Backs a screen where the user watches a battle and chats privately with one selected teammate,
 * and also handles likes, friend requests, appointments and season-card lookups. init must run
 * first: it stores the user's own contact, role and battle and registers for chat and contact
 * events. setTeammate then resets the chat, resolves a session id asynchronously and loads unread
 * and recent messages. Message events are moved to the UI thread, filtered, and applied to msgList
 * and msgById, which share the same MsgInfo objects. Every change is posted to chatData as a copy
 * of msgList, and asynchronous results are compared with teammateRoleId so that late replies for a
 * previous teammate are dropped.
 */
package com.tencent.g4p.friend.watchbattle.viewmodel;

import android.app.Application;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.friend.AppointmentHandler;
import com.tencent.g4p.friend.scene.FriendAppointScene;
import com.tencent.g4p.friend.scene.SeasonCardScene;
import com.tencent.g4p.friend.watchbattle.control.WatchBattleReport;
import com.tencent.g4p.friend.watchbattle.model.SeasonData;
import com.tencent.g4p.friend.watchbattle.model.WatchBattleTeammateInfo;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.netscene.AddGameFriendScene;
import com.tencent.gamehelper.ui.chat.netscene.GetInterDataMsgScene;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.ui.chat.pgaccess.PGSessionInfoAccess;
import com.tencent.gamehelper.ui.chat.presenter.BaseChatPresenter;
import com.tencent.gamehelper.ui.chat.util.ChatModel;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgModel;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 观赛页面ViewModel
 * <p>
 * 处理观赛场景下的业务逻辑：聊天记录、点赞、加好友、查看赛季等
 */
public class WatchBattleViewModel extends AndroidViewModel implements IEventHandler {

    /**
     * Filled from seasonDataCache or from a season-card reply, and only when that reply's role id
     * still matches the current teammate.
     */
    public final MutableLiveData<SeasonData> seasonData = new MutableLiveData<>();
    /**
     * Set from the teammate's hasSendAddFriend when a non-friend is selected, and set to true once
     * addFriend sends a request.
     */
    public final MutableLiveData<Boolean> addFriendStatus = new MutableLiveData<>();
    /**
     * Holds a contact's f_appointFlag; appointFriend only sends a request when this flag is 1, and
     * posts 0 when no contact is found.
     */
    public final MutableLiveData<Integer> appointStatus = new MutableLiveData<>();
    /**
     * Set to true each time sendLike gets past its five-second throttle.
     */
    public final MutableLiveData<Boolean> likeEvent = new MutableLiveData<>();
    /**
     * 当前是否显示消息
     */
    public final MutableLiveData<Boolean> showMessages = new MutableLiveData<>();
    /**
     * Always receives a new ArrayList copy of msgList, so observers never share the list that
     * later events change.
     */
    public final MutableLiveData<DataResource<List<MsgInfo>>> chatData = new MutableLiveData<>();
    /**
     * Keyed by the role id that comes back in the season-card reply; entries last for the life of
     * this ViewModel.
     */
    private final Map<Long, SeasonData> seasonDataCache = new HashMap<>();
    /**
     * Index by message id over the same objects held in msgList; the two must change together so
     * indexOf and remove find the mapped instance.
     */
    private final Map<Long, MsgInfo> msgById = new HashMap<>();
    /**
     * Kept in ascending f_createTime order by addMessage, with older pages put at the front by
     * loadMoreMsgs.
     */
    private final List<MsgInfo> msgList = new ArrayList<>();
    /**
     * Filled lazily with four string resources on the first like.
     */
    private final List<String> likeMessages = new ArrayList<>();
    private final EventRegProxy eventRegProxy = new EventRegProxy();
    /**
     * Starts true, so messages are shown until the first toggle.
     */
    private boolean showMessagesOn = true;
    private AppContact myAppContact;
    private AppContact teammateAppContact;
    private Contact battleContact;
    private Contact teammateContact;
    private Role myRole;
    /**
     * Set by setTeammate before the chat is reloaded; asynchronous callbacks compare their
     * captured role id with this value to detect that the teammate has changed.
     */
    private long teammateRoleId;
    private WatchBattleTeammateInfo teammate;
    private long myUserId;
    private long myRoleId;
    private long battleId;
    /**
     * Null when the teammate is not a game friend, and empty until the session lookup succeeds;
     * sendMessage does nothing in either case.
     */
    private String sessionId;
    /**
     * Passed to every report call to choose between the watching and non-watching report variants.
     */
    private boolean isWatching;
    /**
     * 上一次点赞的时间，用于防止快速重复操作
     */
    private long lastActionTime;

    public WatchBattleViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 添加消息到列表
     * @return 是否成功
     */
    private boolean addMessage(MsgInfo msg, AppContact myAppContact, Role myRole, AppContact otherAppContact, Contact otherContact) {
        // Messages outside the current conversation, as judged by needHandleMsg, are ignored, and
        // false tells the caller not to repost the list.
        if (!BaseChatPresenter.needHandleMsg(msg, myAppContact, myRole, otherAppContact, otherContact)) {
            return false;
        }
        // A message whose id is already known replaces its map entry and its slot in msgList, and
        // true is still returned so the caller reposts the list.
        if (msgById.containsKey(msg.f_msgId)) {
            MsgInfo oldMsg = msgById.put(msg.f_msgId, msg);
            int pos = msgList.indexOf(oldMsg);
            if (pos >= 0) {
                msgList.set(pos, msg);
            }
            return true;
        }
        // Stays -1 when the list is empty or every message is newer, so the new message is
        // inserted at position 0.
        int index = -1;
        // 逆序查找一下时间
        for (int i = msgList.size() - 1; i >= 0; i--) {
            MsgInfo iMsg = msgList.get(i);
            if (iMsg != null && iMsg.f_createTime <= msg.f_createTime) {
                index = i;
                break;
            }
        }
        msgList.add(index + 1, msg);
        msgById.put(msg.f_msgId, msg);
        return true;
    }

    /**
     * 删除消息
     * @return 是否成功
     */
    private boolean removeMessage(MsgInfo msg, AppContact myAppContact, Role myRole, AppContact otherAppContact, Contact otherContact) {
        if (!BaseChatPresenter.needHandleMsg(msg, myAppContact, myRole, otherAppContact, otherContact)) {
            return false;
        }
        // Unknown ids return false so no repost happens for a deletion that changed nothing.
        if (!msgById.containsKey(msg.f_msgId)) {
            return false;
        }
        MsgInfo realMsg = msgById.remove(msg.f_msgId);
        msgList.remove(realMsg);
        return true;
    }

    /**
     * 修改消息
     * @return 是否成功
     */
    private boolean updateMessage(MsgInfo msg, AppContact myAppContact, Role myRole, AppContact otherAppContact, Contact otherContact) {
        if (!BaseChatPresenter.needHandleMsg(msg, myAppContact, myRole, otherAppContact, otherContact)) {
            return false;
        }
        // Returns true whenever needHandleMsg accepts the message, even when its id is not held
        // and nothing was replaced, so the caller still reposts.
        if (msgById.containsKey(msg.f_msgId)) {
            MsgInfo oldMsg = msgById.put(msg.f_msgId, msg);
            int pos = msgList.indexOf(oldMsg);
            if (pos >= 0) {
                msgList.set(pos, msg);
            }
        }
        return true;
    }

    /**
     * 拉取与当前队友的互动数据
     */
    private void loadInterData(long myRoleId, WatchBattleTeammateInfo curTeammate) {
        // Fire-and-forget request; the result is not handled here.
        GetInterDataMsgScene scene = new GetInterDataMsgScene(myRoleId, curTeammate.appRoleId, curTeammate.userId);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 切换当前会话对象时调用
     */
    private void updateCurChat() {
        // Clears the previous conversation before the new teammate's state is decided. This runs
        // only from setTeammate, after teammate has been set.
        msgById.clear();
        msgList.clear();
        SessionHelper.resetSessionNewMsg(sessionId);
        // 离开之前的chat单聊界面
        SessionHelper.removeActiveSession(this);
        // 未加好友则不加载聊天
        WatchBattleTeammateInfo curTeammate = this.teammate;
        if (curTeammate.isMyGameFriend != 1) {
            teammateContact = null;
            teammateAppContact = null;
            sessionId = null;
            // A non-friend gets an empty chat, and both last-chat config keys are reset to 0.
            chatData.postValue(DataResource.nothing(null));
            ConfigManager.getInstance().putLongConfig("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID", 0);
            ConfigManager.getInstance().putLongConfig("KEY_CHATTING_FRINED_ROLE_ID", 0);
            return;
        }

        // Stub contacts are used when no cached ones exist, so canHandleMsgs passes for friends
        // even without cached contact data.
        teammateContact = getOrCreateContact(curTeammate.appRoleId);
        teammateAppContact = getAppContact(teammate.userId);
        // Reuses the teammate's stored session id if present; an empty value makes getSessionId
        // look it up remotely.
        String oldSessionId = this.sessionId = teammate.sessionId;
        chatData.postValue(DataResource.loading(null));

        WatchBattleTeammateInfo curTeammate2 = this.teammate;
        long userId = curTeammate2.userId;
        long roleId = curTeammate2.appRoleId;
        // 本地记录最后一次会话的标号
        ConfigManager.getInstance().putLongConfig("KEY_CHATTING_PLATFORM_FRINED_ROLE_ID", userId);
        ConfigManager.getInstance().putLongConfig("KEY_CHATTING_FRINED_ROLE_ID", roleId);
        // While this is true, canHandleMsgs drops incoming message events so they cannot mix with
        // the unread load; it is cleared only inside the loadUnreadMsg callback.
        this.teammate.loadingUnreadMsg = true;
        long myUserId = this.myUserId;
        long myRoleId = this.myRoleId;
        getSessionIdAndUpdateUnread(myUserId, myRoleId, userId, roleId, oldSessionId, sessionId -> {
            // roleId was captured when this call started; if setTeammate has since chosen someone
            // else, the result is discarded.
            if (roleId != teammateRoleId) {
                return;
            }
            // An empty id from the lookup ends loading with an error state, and unread loading is
            // never started.
            if (TextUtils.isEmpty(sessionId)) {
                chatData.postValue(DataResource.error(null, null));
                b.b("WatchBattle", "updateCurChat getSessionId fail, roleId: %d", roleId);
                return;
            }
            // Stored on the teammate as well, so reselecting this teammate skips the remote
            // lookup.
            this.teammate.sessionId = sessionId;
            this.sessionId = sessionId;
            b.a("WatchBattle", "Enter session: " + sessionId);
            SessionHelper.loadUnreadMsg(sessionId, haveNewMsg -> {
                // Checked again because the unread load is another asynchronous step during which
                // the teammate may change.
                if (roleId != teammateRoleId) {
                    return;
                }
                // Unread state is reset only after the unread messages have loaded; then the
                // session is marked active, history is read from local storage and interaction
                // data is requested.
                WatchBattleTeammateInfo curTeammate3 = this.teammate;
                curTeammate3.loadingUnreadMsg = false;
                curTeammate3.newMsg = 0;
                // 清空该会话的未读数
                SessionHelper.resetSessionNewMsg(sessionId);
                // 标记为当前活跃会话
                SessionHelper.addActiveSession(this, sessionId);
                // 加载最近的消息
                loadLatestMsgs();
                // 拉取与队友的互动数据
                loadInterData(myRole.f_roleId, this.teammate);
            });
        });
    }

    /**
     * 获取AppContact
     */
    private AppContact getAppContact(long userId) {
        // Returns null for a non-positive id; otherwise the cached contact, or a stub that carries
        // only f_userId.
        if (userId <= 0) {
            return null;
        }
        AppContact contact = AppContactManager.getInstance().getAppContact(userId);
        if (contact == null) {
            contact = new AppContact();
            contact.f_userId = userId;
        }
        return contact;
    }

    /**
     * 获取Contact
     */
    private Contact getOrCreateContact(long f_roleId) {
        // Falls back to a stub holding only f_roleId, so callers never get null and its other
        // fields keep their defaults.
        Contact contact = ContactManager.getInstance().getContact(f_roleId);
        if (contact == null) {
            contact = new Contact();
            contact.f_roleId = f_roleId;
        }
        return contact;
    }

    private String randomLikeMessage() {
        if (likeMessages.isEmpty()) {
            Resources resources = getApplication().getResources();
            likeMessages.add(resources.getString(R.string.watch_battle_like_msg_1));
            likeMessages.add(resources.getString(R.string.watch_battle_like_msg_2));
            likeMessages.add(resources.getString(R.string.watch_battle_like_msg_3));
            likeMessages.add(resources.getString(R.string.watch_battle_like_msg_4));
        }

        // Picks each of the four messages with equal chance, using a new Random on each call.
        int index = new Random().nextInt(likeMessages.size());
        return likeMessages.get(index);
    }

    private void getSessionId(long myUserId, long myRoleId, long otherUserId, long otherRoleId, String sessionId, SessionHelper.GetSessionIdCallback callback) {
        // A known id is returned synchronously through the callback, without any network call.
        if (!TextUtils.isEmpty(sessionId)) {
            callback.onGetSessionId(sessionId);
        } else {
            SessionHelper.getSessionIdOfPersonalChat(myUserId, myRoleId, otherUserId, otherRoleId, callback);
        }
    }

    private void getSessionIdAndUpdateUnread(long myUserId, long myRoleId, long otherUserId, long otherRoleId, String sessionId, SessionHelper.GetSessionIdCallback callback) {
        getSessionId(myUserId, myRoleId, otherUserId, otherRoleId, sessionId, sessionId1 -> {
            // An empty id is passed on as is, so updateCurChat reaches its error branch.
            if (TextUtils.isEmpty(sessionId1)) {
                callback.onGetSessionId(sessionId1);
                return;
            }
            PGSessionInfoAccess access = new PGSessionInfoAccess(sessionId1);
            // After the session info request completes, the unread info is stored against the
            // session type derived from both parties' ids, and only then does the caller get the
            // id.
            access.doSend((errCode, errMsg, result) -> {
                Session session = SessionHelper.getSessionType(myUserId, myRoleId, otherUserId, otherRoleId);
                access.updateSessionUnreadInfo(session.f_sessionType, session.f_roleId, session.f_belongRoleId, result);
                callback.onGetSessionId(sessionId1);
            });
        });
    }

    private void refreshAppointFlag() {
        WatchBattleTeammateInfo curTeammate = this.teammate;
        // Appointment state exists only for friends, so contact changes are ignored for anyone
        // else.
        if (curTeammate == null || curTeammate.isMyGameFriend != 1) {
            return;
        }
        Contact contact = ContactManager.getInstance().getContact(teammateRoleId);
        if (contact == null) {
            return;
        }
        appointStatus.postValue(contact.f_appointFlag);
    }

    /**
     * Handles messages added by the chat event bus, on the UI thread.
     */
    private void onMsgAdded(List<MsgInfo> msgs) {
        if (!canHandleMsgs(msgs)) {
            return;
        }
        boolean changed = false;
        boolean scrollToBottom = false;
        for (MsgInfo msg : msgs) {
            // addMessage is written first so it still runs for every message after changed becomes
            // true; with the operands swapped, || would skip the rest.
            changed = addMessage(msg, myAppContact, myRole, teammateAppContact, teammateContact)
                    || changed;
            // Any message sent by this user, matched by role or user id, asks the view to scroll
            // to the bottom.
            if (msg.f_fromRoleId == myRoleId || msg.f_fromUserId == myUserId) {
                scrollToBottom = true;
            }
        }
        if (changed) {
            chatData.postValue(DataResource.replace(new ArrayList<>(msgList), true, scrollToBottom));
        }
    }

    /**
     * 接收到新消息列表被删除的广播
     *
     * @param msgs 关联的消息列表
     */
    private void onMsgDeleted(List<MsgInfo> msgs) {
        if (!canHandleMsgs(msgs)) {
            return;
        }
        boolean changed = false;
        for (MsgInfo msg : msgs) {
            changed = removeMessage(msg, myAppContact, myRole, teammateAppContact, teammateContact)
                    || changed;
        }
        if (changed) {
            // Deletions and edits post with both flags false, unlike additions, which may request
            // a scroll.
            chatData.postValue(DataResource.replace(new ArrayList<>(msgList), false, false));
        }
    }

    /**
     * 接收到新消息列表被修改的广播
     *
     * @param msgs 关联的消息列表
     */
    private void onMsgModified(List<MsgInfo> msgs) {
        if (!canHandleMsgs(msgs)) {
            return;
        }
        boolean changed = false;
        for (MsgInfo msg : msgs) {
            changed = updateMessage(msg, myAppContact, myRole, teammateAppContact, teammateContact)
                    || changed;
        }
        if (changed) {
            chatData.postValue(DataResource.replace(new ArrayList<>(msgList), false, false));
        }
    }

    /**
     * 检查是否可以处理消息
     * @param msgs 消息列表
     * @return true:可以处理，false:不可以
     */
    private boolean canHandleMsgs(List<MsgInfo> msgs) {
        // Null or empty batches are dropped.
        if (msgs == null || msgs.size() <= 0) {
            return false;
        }
        // Both contacts are null only when no friend is selected, because updateCurChat clears
        // them for non-friends.
        if (teammateAppContact == null && teammateContact == null) {
            return false;
        }
        // 正在加载未读消息时不处理
        if (teammate == null || teammate.loadingUnreadMsg) {
            return false;
        }
        return true;
    }

    /**
     * 加载最新消息
     */
    public void loadLatestMsgs() {
        // Reads the first page of 20 at offset 0 and appends it in reverse, so the last returned
        // item comes first in msgList. msgList is not cleared here; updateCurChat clears it before
        // calling this.
        List<MsgInfo> msgList = ChatModel.getMsgList(myAppContact, myRole, teammateAppContact, teammateContact, 20, 0);
        if (msgList.size() <= 0) {
            chatData.postValue(DataResource.success(new ArrayList<>(this.msgList), false));
            return;
        }
        // A full page of 20 is taken to mean older messages may remain; 19 or fewer means history
        // is exhausted.
        boolean hasMore = msgList.size() >= 20;
        for (int i = msgList.size() - 1; i >= 0; i--) {
            MsgInfo msg = msgList.get(i);
            this.msgById.put(msg.f_msgId, msg);
            this.msgList.add(msg);
        }
        chatData.postValue(DataResource.success(new ArrayList<>(this.msgList), hasMore));
    }

    /**
     * 向前加载更多消息
     */
    public void loadMoreMsgs() {
        // The offset is the number of messages already held. Example: after one page of 20 the
        // next read starts at 20.
        List<MsgInfo> moreMsgs = ChatModel.getMsgList(myAppContact, myRole, teammateAppContact, teammateContact, 20, msgById.size());
        if (moreMsgs.size() <= 0) {
            chatData.postValue(DataResource.moreSucceed(new ArrayList<>(msgList), false, moreMsgs.size()));
            return;
        }
        boolean hasMore = moreMsgs.size() >= 20;
        // Each item is put at index 0 in turn, so the list returned is reversed at the front of
        // msgList.
        for (int i = 0; i < moreMsgs.size(); i++) {
            MsgInfo msg = moreMsgs.get(i);
            msgById.put(msg.f_msgId, msg);
            msgList.add(0, msg);
        }
        // The number of added messages goes with the result so the view can keep its scroll
        // position.
        chatData.postValue(DataResource.moreSucceed(new ArrayList<>(msgList), hasMore, moreMsgs.size()));
    }

    /**
     * 发送点赞消息
     */
    public void sendLike() {
        // Reported before the throttle, so throttled taps are reported too.
        WatchBattleReport.reportTeammateView(isWatching, battleId, teammate);
        long curTime = System.currentTimeMillis();
        // 5秒内重复操作提示
        if (curTime - lastActionTime < 5000) {
            TGTToast.showToast("操作过于频繁，请稍候再试");
            return;
        }
        lastActionTime = curTime;

        likeEvent.postValue(true);
        String message = randomLikeMessage();
        // The message's UTF byte length, not its char count, is passed as the Link length.
        int length = ChatUtil.getUtfByteLength(message);
        List<Link> linkList = new ArrayList<>();
        Link link = new Link(1, length, 2, "qiang");
        linkList.add(link);
        // send message
        sendMessage(message, linkList);
    }

    /**
     * 发送消息
     *
     * @param msgText   消息内容
     * @param linkArray 表情列表
     */
    public void sendMessage(String msgText, List<Link> linkArray) {
        // No session exists for non-friends or before the lookup finishes, so the text is dropped
        // silently.
        if (TextUtils.isEmpty(sessionId)) {
            b.a("WatchBattle", "sendMessage curSessionId is null");
            return;
        }
        // send message
        MsgModel model = new MsgModel();
        model.f_type = 0;
        model.f_originText = msgText;
        model.f_emojiLinks = linkArray;
        model.f_sessionId = sessionId;
        // 上报
        int moduleId = WatchBattleReport.getReportModuleId(isWatching);
        Map params = WatchBattleReport.buildTeammateParams(battleId, teammate);
        PGCallback callback = (errCode, errMsg, result) -> {
            if (errCode == 0) {
                WatchBattleReport.reportRawData(moduleId, params);
            }
        };
        ChatModel.sendPrivateMsg(model, myAppContact, myRole, teammateAppContact, teammateContact, callback);
    }

    /**
     * 设置是否为观赛来源
     *
     * @param isWatching 是否是观赛来源
     */
    public void setWatching(boolean isWatching) {
        this.isWatching = isWatching;
    }

    /**
     * 切换屏蔽/显示消息的状态
     */
    public void toggleShowMessages() {
        // Flips only the local flag; the new value is posted for observers and reported.
        showMessagesOn = !showMessagesOn;
        showMessages.postValue(showMessagesOn);
        // 上报
        WatchBattleReport.reportMuteToggle(isWatching, battleId, showMessagesOn);
    }

    /**
     * 设置当前选中的队友
     */
    public void setTeammate(WatchBattleTeammateInfo teammate) {
        // A null teammate would fail here. teammateRoleId must be set before updateCurChat so its
        // callbacks can detect a switch.
        this.teammate = teammate;
        teammateRoleId = teammate.appRoleId;
        // 初始化状态
        if (teammate.isMyGameFriend == 1) {
            // Uses a stub contact when none is cached, so the stub's default flag is posted.
            Contact contact = getOrCreateContact(teammateRoleId);
            appointStatus.postValue(contact.f_appointFlag);
        } else {
            addFriendStatus.postValue(teammate.hasSendAddFriend);
        }
        // 更新聊天记录
        updateCurChat();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        // 切换到主线程处理
        ThreadPool.getUiHandler().post(() -> {
            switch (id) {
                case ON_STG_MSG_ADD:
                    // The event payload is cast without a check to a message list; event ids not
                    // listed here are ignored.
                    onMsgAdded((List<MsgInfo>) param);
                    break;
                case ON_STG_MSG_MOD:
                    onMsgModified((List<MsgInfo>) param);
                    break;
                case ON_STG_MSG_DEL:
                    onMsgDeleted((List<MsgInfo>) param);
                    break;
                case ON_STG_CONTACT_MOD:
                    refreshAppointFlag();
                    break;
            }
        });
    }

    /**
     * 加好友
     */
    public void addFriend() {
        WatchBattleTeammateInfo curTeammate = this.teammate;
        if (curTeammate == null) {
            b.a("WatchBattle", "addFriend, curTeammate is null");
            return;
        }
        // Prevents a second request for the same teammate; the flag is set further down.
        if (curTeammate.hasSendAddFriend) {
            b.a("WatchBattle", "addFriend hasSendAddFriend");
            return;
        }
        // 上报
        WatchBattleReport.reportWatchSwitch(isWatching, battleId, teammate);
        // The report above is sent even when the network is down.
        if (!NetTools.getInstance().isConnected()) {
            TGTToast.showToast(getApplication().getString(R.string.net_not_work));
            return;
        }
        AddGameFriendScene scene = new AddGameFriendScene(myUserId, myRoleId, teammate.userId, teammate.appRoleId);
        scene.setObject(teammate.appRoleId);
        scene.setCallback((resultCode, errCode, errMsg, request, response) -> {
            if (resultCode == 0 && errCode == 0) {
                TGTToast.showToast(getApplication().getString(R.string.teammate_send_add_friend));
            } else {
                TGTToast.showToast(errMsg);
            }
        });
        SceneCenter.getInstance().doScene(scene);
        // Marked as sent right after dispatch, before the callback runs, so the button state
        // changes immediately whatever the result.
        teammate.hasSendAddFriend = true;
        this.addFriendStatus.postValue(true);
    }

    /**
     * 预约好友
     */
    public void appointFriend() {
        // Reads the cached contact; unlike setTeammate, no stub is created here.
        Contact contact = ContactManager.getInstance().getContact(this.teammateRoleId);
        if (contact == null) {
            b.a("WatchBattle", "appointFriend, contact is null");
            appointStatus.postValue(0);
            return;
        }
        // The local variable hides the LiveData field, which is why the field is written as
        // this.appointStatus.
        int appointStatus = contact.f_appointFlag;
        // Any flag other than 1 is reposted so the view shows the current state, and no request is
        // made.
        if (appointStatus != 1) {
            this.appointStatus.postValue(appointStatus);
            b.b("WatchBattle", "appointFriend, contact.f_appointFlag : %d", contact.f_appointFlag);
            return;
        }
        // 上报
        WatchBattleReport.reportWatchFriendClick(isWatching, battleId, teammate);
        BaseNetScene scene = new FriendAppointScene(contact);
        scene.setCallback((resultCode, errCode, errMsg, request, response) -> {
            if (resultCode == 0 && errCode == 0) {
                TGTToast.showToast(getApplication().getString(R.string.teammate_already_book_game));
                // Passes the raw request and response to AppointmentHandler to record the
                // appointment result.
                AppointmentHandler handler = new AppointmentHandler(null, null, 106036, false);
                handler.onAppointResult(request, response);
                // The view is updated only if the teammate has not changed while the request was
                // in flight.
                if (contact.f_roleId == teammateRoleId) {
                    this.appointStatus.postValue(contact.f_appointFlag);
                }
            } else {
                TGTToast.showToast(errMsg);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 查看赛季数据
     */
    public void loadSeasonData() {
        WatchBattleTeammateInfo curTeammate = this.teammate;
        if (curTeammate == null) {
            b.a("WatchBattle", "getSeasonData, curTeammate is null");
            return;
        }
        // 上报
        WatchBattleReport.reportTeammateAction(isWatching, battleId, teammate);
        // 隐私设置，屏蔽查看赛季数据
        // 0: 不展示
        if (this.teammate.canShowWatchPrivacy == 0) {
            TGTToast.showToast(getApplication().getString(R.string.teammate_hide_season_data));
            return;
        }
        // A cache hit is posted again at once without a network call.
        SeasonData data = this.seasonDataCache.get(teammateRoleId);
        if (data != null) {
            this.seasonData.postValue(data);
            return;
        }
        // battleContact is set by init, which must run before this.
        int gameMode = this.battleContact.f_gameMode;
        int gameSubMode = this.battleContact.f_gameSubMode;
        BaseNetScene scene = new SeasonCardScene(teammateRoleId, gameMode, gameSubMode);
        scene.setCallback((resultCode, errCode, errMsg, request, response) -> {
            if (resultCode == 0 && errCode == 0) {
                //赛季卡信息
                long tempRoleId = ((long) response);
                SeasonData data2 = SeasonData.parse(request.optJSONObject("data"));
                seasonDataCache.put(tempRoleId, data2);
                if (tempRoleId == teammateRoleId) {
                    this.seasonData.postValue(data2);
                }
            } else {
                TGTToast.showToast(errMsg);
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 释放当前页面的数据
     */
    public void onDestroy() {
        // Stops event delivery first, then clears unread counts and the active-session mark for
        // the last session, which may be null for a non-friend.
        eventRegProxy.unRegAll();
        SessionHelper.resetSessionNewMsg(sessionId);
        SessionHelper.removeActiveSession(this);
    }

    /**
     * 初始化数据
     * @param myAppContact 当前app用户的信息
     * @param myRole 当前app用户的游戏角色信息
     * @param battleContact 比赛信息
     */
    public void init(AppContact myAppContact, Role myRole, Contact battleContact) {
        // Every argument is dereferenced, so none may be null; this must run before setTeammate,
        // which relies on these ids.
        this.myAppContact = myAppContact;
        myUserId = myAppContact.f_userId;

        this.myRole = myRole;
        myRoleId = myRole.f_roleId;

        this.battleContact = battleContact;
        battleId = battleContact.f_battleId;
        // 注册事件
        registerEvent();
    }

    /**
     *  注册事件
     */
    public void registerEvent() {
        // These four ids are the only ones eventProc handles.
        eventRegProxy.reg(EventId.ON_STG_MSG_ADD, this);
        eventRegProxy.reg(EventId.ON_STG_MSG_MOD, this);
        eventRegProxy.reg(EventId.ON_STG_MSG_DEL, this);
        eventRegProxy.reg(EventId.ON_STG_CONTACT_MOD, this);
    }

    /**
     * 供UI判断现在的屏蔽状态用
     * @return true:显示消息; false:屏蔽消息
     */
    public boolean isShowMessages() {
        return showMessagesOn;
    }

    /**
     * 是否为好友
     * @return true:为好友; false:不为好友
     */
    public boolean isMyGameFriend() {
        // A game friend is recorded as isMyGameFriend == 1; with no teammate the result is false.
        return teammate != null && teammate.isMyGameFriend == 1;
    }
}
