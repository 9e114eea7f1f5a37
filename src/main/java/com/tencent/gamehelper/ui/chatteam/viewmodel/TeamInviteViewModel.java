/*
 * Backs the screen that shows a team invitation. initData takes a ChatTeamInfo, stores its team id
 * and turns it into LiveData: the description text, whether the promotion view shows, the leader,
 * the members and a team status, plus a header image URL read from config. The same conversion
 * runs again after each successful reqTeamInfo, which scheduleRefreshTeamInfo repeats under a
 * timer key until onDestroy cancels it. joinTeam sends a join request for the stored id and
 * reports through progressLiveData and joinRetLiveData. Every update uses postValue, so these can
 * be made from network callbacks on any thread.
 */
package com.tencent.gamehelper.ui.chatteam.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamMember;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamOptionInfo;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamNetUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

public class TeamInviteViewModel extends AndroidViewModel {

    /**
     * Server result code for a team that no longer exists; reqTeamInfo turns it into team status 2
     * instead of showing a toast.
     */
    private static final int CODE_TEAM_NO_EXIST = 22301;

    /**
     * 30 000 ms, the repeat period for reqTeamInfo.
     */
    private static final int REFRESH_INTERVAL = 1000 * 30;
    /**
     * Timer key shared by scheduleRefreshTeamInfo and onDestroy; both must use the same key, or
     * cancel will not stop the refresh.
     */
    private static final String REFRESH_TASK = "refreshTeamTask";

    public MutableLiveData<String> headerBkgLiveData = new MutableLiveData<>();
    public MutableLiveData<String> modeDescLiveData = new MutableLiveData<>();
    public MutableLiveData<Long> teamLeaderLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> promotionLiveData = new MutableLiveData<>();
    public MutableLiveData<List<ChatTeamMember>> memberListLiveData = new MutableLiveData<>();
    /**
     * 0 while the team has room, 1 when four or more members are listed, 2 when the server reports
     * the team gone.
     */
    public MutableLiveData<Integer> teamStatusLiveData = new MutableLiveData<>();
    public MutableLiveData<DataResource<Integer>> joinRetLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> progressLiveData = new MutableLiveData<>();

    private long teamId;

    public TeamInviteViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Adds the mode name and then the map name, each followed by "-", then "四人", and always ends
     * with " 组队中". A mode "A" with map "B" gives "A-B-四人 组队中", and a null optionInfo gives just "
     * 组队中".
     */
    private String getModeDesc(ChatTeamOptionInfo optionInfo) {
        StringBuilder description = new StringBuilder();
        if (optionInfo != null) {
            if (optionInfo.modeCfg != null) {
                description.append(optionInfo.modeCfg.name)
                        .append("-");
            }
            if (optionInfo.mapCfg != null) {
                description.append(optionInfo.mapCfg.name)
                        .append("-");
            }
            description.append("四人");
        }
        description.append(" 组队中");
        return description.toString();
    }

    /**
     * info must be non-null. A null optionInfo gives GONE for the promotion view, and a null
     * memberList gives status 0.
     */
    private void handleGetTeamInfo(ChatTeamInfo info) {
        modeDescLiveData.postValue(getModeDesc(info.optionInfo));
        if (info.optionInfo != null && info.optionInfo.isPromotionMatch) {
            promotionLiveData.postValue(View.VISIBLE);
        } else {
            promotionLiveData.postValue(View.GONE);
        }
        teamLeaderLiveData.postValue(info.leaderUserId);
        memberListLiveData.postValue(info.memberList);
        if (info.memberList != null && info.memberList.size() >= 4) {
            // full
            teamStatusLiveData.postValue(1);
        } else {
            teamStatusLiveData.postValue(0);
        }
    }

    private void setHeaderBkg() {
        String headerBkg = ConfigManager.getInstance().getStringConfig("CHAT_TEAM_HEADER_IMAGE_URL");
        headerBkgLiveData.postValue(headerBkg);
    }

    /**
     * Must run before joinTeam or reqTeamInfo, because they otherwise use the default team id 0.
     */
    public void initData(ChatTeamInfo info) {
        teamId = info.teamId;
        handleGetTeamInfo(info);
        setHeaderBkg();
    }

    public void joinTeam() {
        progressLiveData.postValue(true);
        // Progress is cleared for both success and failure, before the result is posted.
        ChatTeamNetUtil.sendReqJoinTeam(teamId, (code, message, data) -> {
            progressLiveData.postValue(false);
            if (code == 0) {
                // success
                joinRetLiveData.postValue(DataResource.success(0));
            } else {
                joinRetLiveData.postValue(DataResource.error(message, 0));
            }
        });
    }

    public void onDestroy() {
        PGTimer.getInstance().cancel(REFRESH_TASK);
    }

    public void reqTeamInfo() {
        ChatTeamNetUtil.sendReqGetTeamInfo(teamId, (code, message, info) -> {
            if (code == 0) {
                handleGetTeamInfo(info);
            } else if (code == CODE_TEAM_NO_EXIST) {
                // team not exist
                teamStatusLiveData.postValue(2);
            } else {
                TGTToast.showToast(message);
            }
        });
    }

    /**
     * Passes 0 and REFRESH_INTERVAL to the timer under REFRESH_TASK, so reqTeamInfo repeats until
     * onDestroy.
     */
    public void scheduleRefreshTeamInfo() {
        PGTimer.getInstance().schedule(REFRESH_TASK, this::reqTeamInfo, 0, REFRESH_INTERVAL);
    }
}
