/*
 * Presenter for the hall chat screen. It turns connection replies and app events into fragment
 * updates, builds outgoing channel messages and tracks which hall the user is in. Messages live in
 * static per-channel caches, capped at 500 each and shared by every instance and by
 * ChannelSession. The inherited messages list the fragment shows is a copy of the current
 * channel's cache, refreshed on entry and by a debounced 500 ms refresh. A join goes through
 * ChannelSession and completes in onEnterChannel, which moves channelId to pendingChannelId. Each
 * cache may hold one LAST_INSERT marker whose index restores the scroll position.
 */
package com.tencent.g4p.chat.presenter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.tencent.base.dialog.DialogHelper;
import com.tencent.common.log.TLog;
import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.floatingbar.ChatManager;
import com.tencent.g4p.chat.hallv2.BaseChatFragmentV2;
import com.tencent.g4p.chat.hallv2.HallChatFragmentV2;
import com.tencent.g4p.chat.hallv2.HallSwitchView;
import com.tencent.g4p.chat.model.EnterChannelModel;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.g4p.chat.record.AudioRecordManager;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.g4p.gangup.GangUpTeamSettingActivity;
import com.tencent.g4p.gangup.model.HallInfo;
import com.tencent.game.utils.GsonUtil;
import com.tencent.gamehelper.event.EventCallback;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.SubscriptionGroup;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.pgconnect.access.ChannelStateReceiver;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class HallChatPresent2 extends BaseSocketChatPresent implements HallSwitchView.HallSwitchListener, EventCallback, ChannelStateReceiver {

    protected long channelId;

    /**
     * Shared by all instances and by ChannelSession; entries are created on first lookup and kept
     * until clearCaches.
     */
    private static List<ChannelCache> channelCaches = new ArrayList<>();

    private List<HallInfo> hallList;
    private HallSwitchView hallSwitchView;

    /**
     * True while hallSwitchView is attached to a parent by toggleHallView.
     */
    private boolean hallViewAdded = false;
    /**
     * Guards scheduleRefresh so at most one refreshRunnable is pending at a time.
     */
    private boolean refreshScheduled = false;

    private static class ChannelCache {
        long channelId = 0;
        /**
         * Position in messages of the LAST_INSERT marker; 0 means there is no marker.
         */
        int markerIndex = 0;
        LinkedList<MsgInfoV2.MsginfoWrapper> messages;
    }

    private SubscriptionGroup subscriptionGroup;

    public HallChatPresent2(BaseChatFragmentV2 fragment) {
        super(fragment);
        registerEvents();
        hallSwitchView = new HallSwitchView(fragment.getContext());
        hallSwitchView.setListener(this);
    }

    /**
     * Replaces the displayed list with a copy of the current channel's cache and redraws it. It
     * runs on mainHandler, then allows the next refresh to be scheduled.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            messages.clear();
            messages.addAll(getChannelCache(channelId).messages);
            if (fragment != null) {
                fragment.updateListView(0, -1, 0);
            }
            refreshScheduled = false;
        }
    };

    /**
     * Debounces refreshes: calls made while one is pending are absorbed. For example, ten
     * notifications arriving within 500 ms cause one redraw, 500 ms after the first.
     */
    private void scheduleRefresh() {
        if (!refreshScheduled) {
            mainHandler.postDelayed(refreshRunnable, 500);
            refreshScheduled = true;
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            try {
                Type type = new TypeToken<List<HallInfo>>() {
                }.getType();
                // An exception during parsing is caught and leaves hallList as it was.
                hallList = GsonUtil.fromJsonType(savedInstanceState.getString("Channels"), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void saveState(Bundle savedInstanceState) {
        if (hallList != null) {
            // Stored as JSON under the key restoreState reads; nothing is written when hallList is
            // null.
            savedInstanceState.putString("Channels", GsonUtil.toJson(hallList));
        }
    }

    private void registerEvents() {
        subscriptionGroup = new SubscriptionGroup();
        subscriptionGroup.register(EventId.ON_CHANNEL_CHAT_NOTIFY, this);
        subscriptionGroup.register(EventId.ON_ENTER_CHANNEL, this);
        subscriptionGroup.register(EventId.ON_STG_MSG_ADD_V2, this);
        subscriptionGroup.register(EventId.ON_STG_MSG_MOD_V2, this);
        subscriptionGroup.register(EventId.NOTIFY_ROOM_SEND_IMG, this);
        subscriptionGroup.register(EventId.ON_GANGUP_TEAM_KICK, this);
        subscriptionGroup.register(EventId.NOTIFY_ROOM_SEND_RECRUIT_MSG, this);
        subscriptionGroup.register(EventId.ON_GANGUP_TEAM_CHANGE, this);
        subscriptionGroup.register(EventId.ON_GANGUP_TEAM_DISMISS, this);
        subscriptionGroup.register(EventId.ON_CLEAR_CHANNEL_MSG, this);
    }

    public void setChannelId(long id) {
        channelId = id;
    }

    public long getChannelId() {
        return channelId;
    }

    @Override
    public void eventProc(final EventId event, final Object data) {
        // Events may come from any thread; all handling is posted to mainHandler. Only
        // ON_STG_MSG_ADD_V2 with a channel message and ON_CHANNEL_CHAT_NOTIFY reach the shared
        // steps after the switch; every other case returns early.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fragment == null) {
                        TLog.e("HallSocketChatPresent", "mChatView is null");
                        return;
                    }
                    switch (event) {
                        case ON_STG_MSG_ADD_V2:
                            if (data instanceof MsgInfoV2.MsginfoWrapper) {
                                MsgInfoV2.MsginfoWrapper wrapper = (MsgInfoV2.MsginfoWrapper) data;
                                // Messages whose channelId is -1 are ignored by this presenter.
                                if (wrapper.msgInfo.channelId != -1) {
                                    if (fragment != null) {
                                        // sending is true for an empty list or when the list is
                                        // already at the bottom for its current length.
                                        int len = getMessages().size();
                                        if (len == 0) {
                                            sending = true;
                                        } else {
                                            sending = fragment.isLieInBottom(0, len);
                                        }
                                    }
                                    // Adds to the cache of the message's own channel; the
                                    // displayed list follows at the next scheduled refresh.
                                    addMessage(wrapper);
                                    break;
                                }
                            }
                            return;
                        case ON_CHANNEL_CHAT_NOTIFY:
                            // ChannelSession has already cached this message; this case only runs
                            // the shared steps below, using whatever value sending already holds.
                            break;
                        case ON_STG_MSG_MOD_V2:
                            fragment.updateListView(0, -1, 0);
                            return;
                        case NOTIFY_ROOM_SEND_IMG:
                            if (data instanceof MsgInfoV2.MsginfoWrapper) {
                                MsgInfoV2.MsginfoWrapper wrapper = (MsgInfoV2.MsginfoWrapper) data;
                                if (wrapper.msgInfo.channelId != -1) {
                                    sendWrapper(wrapper);
                                }
                            }
                            return;
                        case ON_ENTER_CHANNEL:
                            onEnterChannel(data);
                            return;
                        case ON_CLEAR_CHANNEL_MSG:
                            fragment.updateListView(0, -1, 0);
                            return;
                        case ON_GANGUP_TEAM_KICK:
                        case ON_GANGUP_TEAM_DISMISS:
                            AudioRecordManager.getInstance().initEngine(fragment.getActivity());
                            return;
                        case NOTIFY_ROOM_SEND_RECRUIT_MSG:
                            sendTeamInvite();
                            return;
                        case ON_GANGUP_TEAM_CHANGE:
                            ((HallChatFragmentV2) fragment).refreshHallPanel();
                            return;
                        default:
                            return;
                    }
                    // Skipped when sending is true, that is when the list was empty or at the
                    // bottom.
                    if (fragment != null && !sending) {
                        fragment.dealNewMsg(0);
                    }
                    scheduleRefresh();
                    fillSendTime();
                } catch (Exception error) {
                    TLog.e("HallSocketChatPresent", error.getMessage());
                }
            }
        });
    }

    @Override
    public void onHallSelected(int index) {
        // Ignores the selection when hallList is unset or too short for the index.
        if (hallList == null || hallList.size() <= index) {
            return;
        }
        HallInfo hall = hallList.get(index);
        if (fragment instanceof HallChatFragmentV2) {
            ((HallChatFragmentV2) fragment).onHallSelected(hall);
        }
    }

    @Override
    public void onContainerClick() {
        if (fragment instanceof HallChatFragmentV2) {
            ((HallChatFragmentV2) fragment).updateArrowIcon();
        }
    }

    @Override
    public MsgInfoV2.MsginfoWrapper createEmojiWrapper(String content, String detail) {
        // Every builder stamps the current time, uses the current channelId and passes userInfo
        // for both user arguments. They differ only in the form and in which string goes into
        // content or detail.
        return ChatUtils.buildChannelMsg(ChatForm.TEXT, content, channelId, detail, System.currentTimeMillis(), userInfo, userInfo);
    }

    @Override
    public MsgInfoV2.MsginfoWrapper createTextWrapper(String content) {
        return ChatUtils.buildChannelMsg(ChatForm.IMAGE, "", channelId, content, System.currentTimeMillis(), userInfo, userInfo);
    }

    @Override
    public MsgInfoV2.MsginfoWrapper createVoiceWrapper(String text, String voiceId) {
        return ChatUtils.buildChannelMsg(ChatForm.VOICE, voiceId, channelId, text, System.currentTimeMillis(), userInfo, userInfo);
    }

    @Override
    public MsgInfoV2.MsginfoWrapper createBattleWrapper(String detail) {
        return ChatUtils.buildChannelMsg(ChatForm.ABILITY, "", channelId, detail, System.currentTimeMillis(), userInfo, userInfo);
    }

    @Override
    public MsgInfoV2.MsginfoWrapper createInviteWrapper(String detail) {
        return ChatUtils.buildChannelMsg(ChatForm.RECRUIT, "", channelId, detail, System.currentTimeMillis(), userInfo, userInfo);
    }

    @Override
    protected int getSendType() {
        // 2004 is also the reply command routed to onResponse in onReceivePGAccessMessage.
        return 2004;
    }

    //---------------- message cache

    public static boolean isManager = false;

    /**
     * Appends to the message's channel cache and keeps at most 500 entries. The 501st add pops the
     * oldest, and because every index then shifts down by one, a marker index above 0 is
     * decremented too, so 120 becomes 119. Returns false only for a null wrapper.
     */
    public static boolean cacheMessage(MsgInfoV2.MsginfoWrapper wrapper) {
        if (wrapper == null) {
            return false;
        }
        LinkedList<MsgInfoV2.MsginfoWrapper> messages = getChannelCache(wrapper.msgInfo.channelId).messages;
        messages.add(wrapper);
        if (messages.size() > 500) {
            messages.pop();
            int lastIndex = getChannelCache(wrapper.msgInfo.channelId).markerIndex;
            if (lastIndex > 0) {
                getChannelCache(wrapper.msgInfo.channelId).markerIndex = lastIndex - 1;
            }
        }
        return true;
    }

    @Override
    public boolean addMessage(MsgInfoV2.MsginfoWrapper wrapper) {
        return cacheMessage(wrapper);
    }

    @Override
    public List<MsgInfoV2.MsginfoWrapper> getMessages() {
        // This is the displayed copy, not the shared cache.
        return messages;
    }

    public static List<MsgInfoV2.MsginfoWrapper> getChannelMessages(long channelId) {
        // Never null: an unknown id gets a new empty cache.
        return getChannelCache(channelId).messages;
    }

    //---------------- handle hall views

    public boolean toggleHallView(ViewGroup parent) {
        // With no halls known, nothing is added or removed and the current state is returned.
        // Otherwise the switch view is attached, filling the parent, or detached, and the new
        // state is returned.
        if (hallList == null || hallList.size() < 1) {
            return hallViewAdded;
        }
        if (hallViewAdded) {
            parent.removeView(hallSwitchView.getRootView());
        } else {
            FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            parent.addView(hallSwitchView.getRootView(), lParams);
        }
        hallViewAdded = !hallViewAdded;
        return hallViewAdded;
    }

    /**
     * Channel a join is under way for, or 0 when none; set by joinChannel and consumed by
     * onEnterChannel.
     */
    public static long pendingChannelId = 0;

    public void joinChannel(long channelId) {
        // Set before the request so onEnterChannel treats the reply as a channel switch.
        pendingChannelId = channelId;
        ChannelSession.getInstance().requestJoin(channelId);
    }

    public void leaveChannel() {
        // isManager is cleared at once; the leave reply itself is handled by ChannelSession.
        isManager = false;
        ChannelSession.getInstance().requestLeave(channelId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners for 2004, 2007, 2008 and connection state are held only between onResume and
        // onPause. 3004 and 3008 are handled separately by registerChannelListeners and
        // unregisterChannelListeners.
        PGLongConnectionHelper.getInstance().unRegisterStateReceiverListener(this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(2004, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(2007, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(2008, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        PGLongConnectionHelper.getInstance().registerStateReceiverListener(this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(2004, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(2007, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(2008, this);
    }

    public void registerChannelListeners() {
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3004, this);
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3008, this);
    }

    public void unregisterChannelListeners() {
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3004, this);
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3008, this);
    }

    @Override
    public void onStateMessage(ChannelStateReceiver.State state) {
        // Once the connection authorizes again, the current channel is rejoined without user
        // action.
        if (state == ChannelStateReceiver.State.AuthorizeSuccess) {
            ChannelSession.getInstance().requestJoin(channelId);
        }
    }

    @Override
    public void onReceivePGAccessMessage(int cmdId, int seq, byte[] data) {
        // The base class sees every command first and the cases below add this screen's handling.
        // Any exception is logged and not rethrown from the callback.
        super.onReceivePGAccessMessage(cmdId, seq, data);
        try {
            switch (cmdId) {
                case 2004:
                    onResponse(seq, data);
                    break;
                case 3004:
                    handleInviteFailure(data);
                    break;
                case 2007:
                    handleLeaveResponse(data);
                    break;
                case 2008:
                    handleKickResponse(data);
                    break;
                case 3008:
                    handleSimpleResponse(data);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            TLog.e("HallSocketChatPresent", e.getMessage());
        }
    }

    /**
     * Handles the ON_ENTER_CHANNEL payload from ChannelSession, which is null when the reply could
     * not be parsed.
     */
    public void onEnterChannel(Object data) {
        try {
            // Runs first so the switch view reflects the latest hall list even when the join
            // failed.
            updateHallSwitch();
            if (data == null) {
                TGTToast.showToast("进入频道失败");
            } else {
                EnterChannelModel model = (EnterChannelModel) data;
                if (!TextUtils.isEmpty(model.retMsg)) {
                    TGTToast.showToast(model.retMsg);
                }
                // A rejected join discards the pending switch and the manager flag, leaving
                // channelId unchanged.
                if (model.retCode != 0) {
                    pendingChannelId = 0;
                    isManager = false;
                } else {
                    // The marker is inserted while channelId still names the channel being left,
                    // so it marks where the user stopped there; then channelId moves to the new
                    // channel. Example: in channel 11 with 40 cached messages and no marker,
                    // joining 22 puts a marker at index 40 of channel 11 and sets channelId to 22.
                    if (pendingChannelId != 0) {
                        insertLastMarker();
                        channelId = pendingChannelId;
                        pendingChannelId = 0;
                    }
                    GangUpManager.getInstance().setCurrentChannelId(channelId);
                    isManager = model.isManager;
                    setUserInfo(model.selfInfo);
                    if (fragment instanceof HallChatFragmentV2) {
                        ((HallChatFragmentV2) fragment).setHallName(getHallName());
                    }
                    updateHallSwitch();

                    fillSendTime();
                    // Entering a channel resets unread state before the cache is copied into the
                    // displayed list.
                    ChatManager.setUnreadCount(0);
                    ChatManager.setNewMsgFlag(false);
                    messages.clear();

                    messages.addAll(getChannelCache(channelId).messages);
                    fragment.updateListView(0, -1, 0);
                }
            }
        } catch (Exception e) {
            TLog.e("HallSocketChatPresent", e.getMessage());
        }
    }

    /**
     * Prefers GangUpManager's hall list when it is non-empty and stores it in hallList. Returns
     * the name of the hall whose id equals channelId, or the first hall's name when none matches.
     * Example: for ids 11, 22 and 33, channelId 22 gives index 1 and channelId 99 gives index 0.
     * An empty list throws on get(0), which is caught and yields an empty string.
     */
    private String getHallName() {
        String hallName = "";
        try {
            if (hallList == null && GangUpManager.getInstance().getHallList() == null) {
                return "";
            }
            if (GangUpManager.getInstance().getHallList() != null && GangUpManager.getInstance().getHallList().size() != 0) {
                hallList = GangUpManager.getInstance().getHallList();
            }

            if (hallList != null) {
                int index = 0;
                for (int i = 0; i < hallList.size(); i++) {
                    if (hallList.get(i).getId() == channelId) {
                        index = i;
                        break;
                    }
                }
                hallName = hallList.get(index).getHallName();
            }
        } catch (Exception e) {
            TLog.e("HallSocketChatPresent", e.getMessage());
        }
        return hallName;
    }

    /**
     * Same list choice and index search as getHallName, but the list and index go to
     * hallSwitchView; an empty list is passed with index 0.
     */
    private void updateHallSwitch() {
        try {
            if (hallList == null && GangUpManager.getInstance().getHallList() == null) {
                return;
            }
            if (GangUpManager.getInstance().getHallList() != null && GangUpManager.getInstance().getHallList().size() != 0) {
                hallList = GangUpManager.getInstance().getHallList();
            }

            if (hallList != null) {
                int index = 0;
                for (int i = 0; i < hallList.size(); i++) {
                    if (hallList.get(i).getId() == channelId) {
                        index = i;
                        break;
                    }
                }
                hallSwitchView.setHalls(hallList, index);
            }
        } catch (Exception e) {
            TLog.e("HallSocketChatPresent", e.getMessage());
        }
    }

    private void handleInviteFailure(byte[] data) {
        try {
            JSONObject jobj = new JSONObject(new String(data));
            // Both keys are read with getString, so a reply missing either one ends in the catch
            // and shows nothing; retCode is otherwise unused.
            final String msg = jobj.getString("retMsg");
            jobj.getString("retCode");

            // Without a team, the failure becomes an offer to create one for this channel;
            // otherwise the server's message is shown.
            if (GangUpManager.getInstance().getTeamData() == null &&
                    fragment != null && fragment.getContext() != null) {
                DialogHelper.showCustomDialog(fragment.getContext(), null, "你还没有创建队伍无法邀请\n是否创建队伍?", "取消", "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any button other than the negative one starts team creation.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            dialog.dismiss();
                        } else {
                            GangUpTeamSettingActivity.startCreateTeam(fragment.getContext(), getChannelId());
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                if (!TextUtils.isEmpty(msg)) {
                    TGTToast.showToast(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSimpleResponse(byte[] data) {
        try {
            JSONObject jobj = new JSONObject(new String(data));
            String msg = jobj.getString("retMsg");
            if (!TextUtils.isEmpty(msg)) {
                TGTToast.showToast(msg, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleLeaveResponse(byte[] data) {
        try {
            JSONObject jobj = new JSONObject(new String(data));
            String msg = jobj.getString("retMsg");
            if (!TextUtils.isEmpty(msg)) {
                TGTToast.showToast(msg);
            }
            // A success reply with no message still gets a default confirmation toast.
            if (jobj.getInt("retCode") == 0 && TextUtils.isEmpty(msg)) {
                TGTToast.showToast("已请离聊天室");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleKickResponse(byte[] data) {
        try {
            JSONObject jobj = new JSONObject(new String(data));
            // The hall is closed whether or not a reason is given; a null fragment or one of
            // another type ends in the catch.
            String msg = jobj.getString("reason");
            if (!TextUtils.isEmpty(msg)) {
                TGTToast.showToast(msg);
            }

            ((HallChatFragmentV2) fragment).closeHall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //---------------- destroy

    @Override
    public void onDestroy() {
        // The marker is written into the static cache before the fragment is dropped, so a later
        // presenter for this channel can restore the scroll position. The cache outlives this
        // instance; only the displayed copy is cleared.
        insertLastMarker();
        if (subscriptionGroup != null) {
            subscriptionGroup.unregisterAll();
        }
        fragment = null;
        messages.clear();
    }

    //---------------- list scroll position

    public void restoreScrollPosition(ListView listView) {
        // Cache indices match list positions because the displayed list is a copy of the cache.
        // With no marker (index 0) or an empty cache, the position is left alone.
        int lastIndex = getChannelCache(channelId).markerIndex;
        if (getChannelMessages(channelId).size() == 0 || lastIndex == 0) {
            return;
        }
        listView.setSelection(lastIndex);
    }

    void insertLastMarker() {
        // Keeps at most one marker per channel. The old marker is removed, then a LAST_INSERT
        // message with send time 0 is appended through cacheMessage, so the 500 cap applies, and
        // its index is recorded. Example: 12 entries with a marker at 7 drop to 11, and the new
        // marker lands at index 11.
        removeLastMarker();
        MsgInfoV2.MsginfoWrapper wrapper = ChatUtils.buildChannelMsg(ChatForm.LAST_INSERT, "", channelId, "", 0, userInfo, userInfo);
        cacheMessage(wrapper);
        getChannelCache(channelId).markerIndex = getChannelMessages(channelId).size() - 1;
    }

    void removeLastMarker() {
        int lastIndex = getChannelCache(channelId).markerIndex;
        if (lastIndex > 0) {
            // LinkedList.remove(int) shifts later entries down; markerIndex is reset below so no
            // stale index remains.
            getChannelMessages(channelId).remove(lastIndex);
        }
        getChannelCache(channelId).markerIndex = 0;
    }

    void fillSendTime() {
        // The marker index comes from the pending channel while a join is outstanding, but
        // messages are read from channelId. The method returns unless a marker exists and at least
        // one message follows it.
        int lastIndex = getChannelCache(pendingChannelId == 0 ? channelId : pendingChannelId).markerIndex;
        if (lastIndex == 0 || getChannelMessages(channelId).size() <= lastIndex + 1)
            return;
        MsgInfoV2.MsginfoWrapper wrapper = getChannelMessages(channelId).get(lastIndex);
        // Only an empty text is filled, so this happens once. For example, a following message
        // with sendTime 12345 makes the marker text "12345".
        if (TextUtils.isEmpty(wrapper.msgInfo.text)) {
            wrapper.msgInfo.text = "" + getChannelMessages(channelId).get(lastIndex + 1).msgInfo.sendTime;
        }
    }

    /**
     * Linear search over the shared list. An unknown id gets a new empty cache that is stored and
     * returned, so callers never see null.
     */
    static ChannelCache getChannelCache(long channelId) {
        for (ChannelCache cache : channelCaches) {
            if (cache.channelId == channelId) {
                return cache;
            }
        }
        ChannelCache cache = new ChannelCache();
        cache.channelId = channelId;
        cache.messages = new LinkedList<>();
        channelCaches.add(cache);
        return cache;
    }

    public static void clearCaches() {
        // Drops every channel's messages and marker; later lookups start from empty caches.
        channelCaches.clear();
    }
}
