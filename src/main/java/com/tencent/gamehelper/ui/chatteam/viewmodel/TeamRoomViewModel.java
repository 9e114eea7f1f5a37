/*
 * Drives the room screen for the user's own team as held by ChatTeamManager. initData loads that
 * team and publishes its title, leader and members, and shows the settings entry when the current
 * account is the leader. It may post an invite parameter built from an incoming chat bundle, then
 * registers for team change, kick-out and disband events and starts a 15-second refresh timer.
 * eventProc keeps the LiveData in step with later changes and posts finishLiveData when the team
 * is gone, replaced or disbanded, or the user is kicked out. onDestroy unregisters the events,
 * resets the manager's unread count and cancels the timer.
 */
package com.tencent.gamehelper.ui.chatteam.viewmodel;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.chatteam.ChatTeamManager;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInviteParam;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamMember;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamNetUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.b;

import java.util.List;

public class TeamRoomViewModel extends AndroidViewModel implements IEventHandler {

    private static final String TAG = "TeamRoomViewModel";

    /**
     * 15 000 ms between refresh requests.
     */
    private static final int UPDATE_INTERVAL = 1000 * 15;
    /**
     * Key shared by the schedule call in initData and the cancel call in onDestroy.
     */
    private static final String UPDATE_TIMER_KEY = "TeamRoomUpdate";

    public MutableLiveData<ChatTeamInviteParam> inviteLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> settingLiveData = new MutableLiveData<>();
    public MutableLiveData<String> titleLiveData = new MutableLiveData<>();
    public MutableLiveData<Long> teamLeaderLiveData = new MutableLiveData<>();
    public MutableLiveData<List<ChatTeamMember>> memberListLiveData = new MutableLiveData<>();

    private final EventRegProxy eventRegProxy = new EventRegProxy();

    /**
     * Latest team snapshot, written only by updateTeamInfo; handleChatBundle and getTeamInfo read
     * it.
     */
    private ChatTeamInfo teamInfo;
    private long teamId;
    /**
     * True when the current account is the team leader; recomputed on each updateTeamInfo.
     */
    private boolean isOwner;

    public TeamRoomViewModel(@NonNull Application application) {
        super(application);

    }

    /**
     * Posts an invite only when the intent has a "chatBundle" with a positive groupId or userId.
     * getLong yields 0 for a missing key, so groupId 0 with userId 5 still goes ahead, while both
     * 0 returns early. The share bundle carries teamInfo, so updateTeamInfo must have run first.
     */
    private void handleChatBundle(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle chatBundle = intent.getBundleExtra("chatBundle");
        if (chatBundle == null) {
            return;
        }
        long groupId = chatBundle.getLong("groupId");
        long userId = chatBundle.getLong("userId");
        if (groupId <= 0 && userId <= 0) {
            return;
        }
        Bundle data = new Bundle();
        data.putInt("KEY_SHARE_DATA_TYPE", 6);
        data.putSerializable("KEY_SHARE_TEAM_INFO", teamInfo);
        ChatTeamInviteParam param = new ChatTeamInviteParam();
        param.groupId = groupId;
        param.userId = userId;
        param.shareBundle = data;
        inviteLiveData.postValue(param);
    }

    private void registerEvent() {
        eventRegProxy.reg(EventId.ON_CHAT_TEAM_CHANGE, this);
        eventRegProxy.reg(EventId.ON_CHAT_TEAM_KICK_OUT, this);
        eventRegProxy.reg(EventId.ON_CHAT_TEAM_DISBAND, this);
    }

    /**
     * Reads optionInfo.declarationCfg.text, so every caller first checks that optionInfo is
     * non-null.
     */
    private void updateTeamInfo(ChatTeamInfo info) {
        teamInfo = info;
        isOwner = AccountMgr.getInstance().isMyself(teamInfo.leaderUserId);
        settingLiveData.postValue(isOwner ? View.VISIBLE : View.GONE);
        titleLiveData.postValue(teamInfo.optionInfo.declarationCfg.text);
        teamLeaderLiveData.postValue(teamInfo.leaderUserId);
        memberListLiveData.postValue(teamInfo.memberList);
    }

    @Override
    public void eventProc(EventId eventId, Object o) {
        // Events other than the three registered ones fall through and are ignored.
        switch (eventId) {
            case ON_CHAT_TEAM_CHANGE:
                ChatTeamInfo info = ChatTeamManager.getInstance().getMyTeamInfo();
                // A null team or a different team id means the user is no longer in this room, so
                // the screen finishes. The same team without optionInfo is skipped.
                if (info != null && info.teamId == teamId) {
                    if (info.optionInfo != null) {
                        // updateTeamInfo writes the teamInfo and isOwner fields, so it is moved to
                        // the main thread rather than run wherever the event arrives.
                        MainLooper.runOnUiThread(() -> updateTeamInfo(info));
                    }
                } else {
                    finishLiveData.postValue(true);
                }
                break;
            case ON_CHAT_TEAM_KICK_OUT:
            case ON_CHAT_TEAM_DISBAND:
                finishLiveData.postValue(true);
                break;
        }
    }

    public ChatTeamInfo getTeamInfo() {
        return teamInfo;
    }

    public void handleExitTeam() {
        // The screen finishes only on success. On failure the server message is shown and the user
        // stays in the room.
        ChatTeamNetUtil.sendReqLeaveTeam(teamId, (code, message, data) -> {
            if (code == 0) {
                finishLiveData.postValue(true);
            } else {
                TGTToast.showToast(message);
            }
        });
    }

    public void handleKickOutTeam(long userId) {
        // Success posts nothing here; in this class the member list only changes when a later team
        // change event runs updateTeamInfo.
        ChatTeamNetUtil.sendReqKickOutTeam(teamId, userId, (code, message, data) -> {
            if (code != 0) {
                TGTToast.showToast(message);
            }
        });
    }

    public void initData(Intent intent) {
        ChatTeamInfo info = ChatTeamManager.getInstance().getMyTeamInfo();
        // With no team or no options there is nothing to show, so the screen finishes before any
        // event is registered or the timer starts.
        if (info == null || info.optionInfo == null) {
            b.a(TAG, "initData, info == null");
            finishLiveData.postValue(true);
            return;
        }
        teamId = info.teamId;
        updateTeamInfo(info);

        // Runs after updateTeamInfo so the share bundle holds the team just loaded.
        handleChatBundle(intent);

        registerEvent();
        // The refresh request takes no callback; this class only sees new data through
        // ON_CHAT_TEAM_CHANGE in eventProc.
        PGTimer.getInstance().schedule(UPDATE_TIMER_KEY, () -> ChatTeamNetUtil.sendReqRefreshTeam(teamId), 0, UPDATE_INTERVAL);
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void onDestroy() {
        eventRegProxy.unRegAll();
        ChatTeamManager.getInstance().resetUnreadCount();
        PGTimer.getInstance().cancel(UPDATE_TIMER_KEY);
    }
}
