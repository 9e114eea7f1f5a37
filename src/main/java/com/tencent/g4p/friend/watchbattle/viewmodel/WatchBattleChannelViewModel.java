package com.tencent.g4p.friend.watchbattle.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.friend.watchbattle.control.WatchBattleController;
import com.tencent.g4p.friend.watchbattle.control.WatchBattleOverlayManager;
import com.tencent.g4p.friend.watchbattle.model.SeiDataNtf;
import com.tencent.g4p.friend.watchbattle.model.WatchBattleTeammateInfo;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 观战页面ViewModel：加入观战频道、拉流、切换观战队友、全屏观战状态。
 * <p>
 * The channel is a WatchBattleController. Its callbacks may come from any thread, so every
 * LiveData they touch is updated with postValue.
 */
public class WatchBattleChannelViewModel extends AndroidViewModel implements WatchBattleController.WatchBattleListener {

    public final MutableLiveData<CharSequence> title = new MutableLiveData<>();
    /** Page load: loading, success, or error carrying the error code. */
    public final MutableLiveData<DataResource<Integer>> pageLoadState = new MutableLiveData<>();
    public final MutableLiveData<String> streamUrl = new MutableLiveData<>();
    /** Posts true when the battle has ended. */
    public final MutableLiveData<Boolean> reconnecting = new MutableLiveData<>();
    public final MutableLiveData<Boolean> watchStarted = new MutableLiveData<>();
    public final MutableLiveData<WatchBattleTeammateInfo> selectedTeammate = new MutableLiveData<>();
    /** Switching to another teammate's view: loading, success or error. */
    public final MutableLiveData<DataResource<Integer>> switchState = new MutableLiveData<>();
    public final MutableLiveData<List<WatchBattleTeammateInfo>> teammateList = new MutableLiveData<>();
    public final MutableLiveData<WatchBattleTeammateInfo> currentTeammate = new MutableLiveData<>();

    private WatchBattleController channel;
    private AppContact myAppContact;
    private Role myRole;
    private Contact battleContact;
    private List<WatchBattleTeammateInfo> teammates = new ArrayList<>();
    private WatchBattleTeammateInfo current;
    private long requestRoleId;
    private boolean switching;
    private boolean pageError;
    private boolean watching;

    public WatchBattleChannelViewModel(@NonNull Application application) {
        super(application);
    }

    public void init(AppContact myAppContact, Role myRole, Contact battleContact) {
        this.myAppContact = myAppContact;
        this.myRole = myRole;
        this.battleContact = battleContact;
        title.setValue(battleContact == null ? "" : battleContact.f_roleName);
    }

    /**
     * Joins the battle of the friend given to init. roleId 0 watches the friend's own role. A
     * matching controller still held by the floating window is taken over instead of joining again.
     */
    public void openChannel(long roleId) {
        if (battleContact == null) {
            return;
        }
        long frdRoleId = battleContact.f_roleId;
        requestRoleId = roleId != 0 ? roleId : frdRoleId;
        pageError = false;
        pageLoadState.setValue(DataResource.loading(0));
        WatchBattleController active = WatchBattleOverlayManager.getInstance()
                .findActiveController(battleContact.f_battleId, frdRoleId, requestRoleId);
        if (active != null) {
            channel = active;
            channel.addListener(this);
            if (active.getTeammates() != null) {
                onJoinSuccess(active.getTeammates());
            }
            onStreamReady(active.getStreamUrl());
            return;
        }
        channel = new WatchBattleController(battleContact.f_battleId, frdRoleId);
        channel.addListener(this);
        channel.requestJoin(requestRoleId);
    }

    public WatchBattleController getChannel() {
        return channel;
    }

    public boolean isPageLoading() {
        DataResource<Integer> state = pageLoadState.getValue();
        return state != null && state.status == DataResource.LOADING;
    }

    public boolean hasPageError() {
        return pageError;
    }

    public boolean isWatching() {
        return watching;
    }

    public void startWatch() {
        watching = true;
        watchStarted.setValue(true);
    }

    public void stopWatch() {
        watching = false;
        watchStarted.setValue(false);
    }

    /**
     * Asks for the stream of another teammate. Ignored while a switch is pending, for the teammate
     * already shown, and for a teammate who cannot be watched (the reason is shown instead).
     */
    public void switchRole(WatchBattleTeammateInfo info) {
        if (info == null || channel == null || switching) {
            return;
        }
        if (current != null && current.appRoleId == info.appRoleId) {
            return;
        }
        if (info.canBeWatched == 0) {
            if (!TextUtils.isEmpty(info.unwatchableReason)) {
                TGTToast.showToast(info.unwatchableReason);
            }
            return;
        }
        switching = true;
        requestRoleId = info.appRoleId;
        switchState.setValue(DataResource.loading(0));
        channel.requestJoin(info.appRoleId);
    }

    public List<WatchBattleTeammateInfo> getTeammates() {
        return teammates;
    }

    /** Index of the teammate being watched in getTeammates(), 0 when unknown. */
    public int findCurrentIndex() {
        if (current == null) {
            return 0;
        }
        for (int i = 0; i < teammates.size(); i++) {
            if (teammates.get(i).appRoleId == current.appRoleId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * A switch-view SEI from the stream means the stream now shows another player; the teammate
     * whose user id is newUid becomes the current one.
     */
    public void onSeiData(SeiDataNtf ntf) {
        if (ntf == null || ntf.type != SeiDataNtf.TYPE_SWITCH_VIEW || ntf.data == null) {
            return;
        }
        for (WatchBattleTeammateInfo info : teammates) {
            if (info.userId == ntf.data.newUid || info.gameRoleId == ntf.data.newUid) {
                setCurrent(info);
                return;
            }
        }
    }

    public void onDestroy() {
        releaseChannel();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        releaseChannel();
    }

    /** The controller is released unless the floating window has taken it over. */
    private void releaseChannel() {
        WatchBattleController c = channel;
        if (c == null) {
            return;
        }
        channel = null;
        c.removeListener(this);
        WatchBattleController active = WatchBattleOverlayManager.getInstance()
                .findActiveController(c.getBattleId(), c.getFrdAppRoleId(), c.getStreamRoleId());
        if (active != c) {
            c.release(true);
        }
    }

    private void setCurrent(WatchBattleTeammateInfo info) {
        current = info;
        currentTeammate.postValue(info);
        selectedTeammate.postValue(info);
    }

    private WatchBattleTeammateInfo findByRole(long appRoleId) {
        for (WatchBattleTeammateInfo info : teammates) {
            if (info.appRoleId == appRoleId) {
                return info;
            }
        }
        return null;
    }

    @Override
    public void onStreamReady(String url) {
        streamUrl.postValue(url);
        WatchBattleTeammateInfo info = findByRole(requestRoleId);
        if (info != null) {
            setCurrent(info);
        }
        if (switching) {
            switching = false;
            switchState.postValue(DataResource.success(0));
        } else {
            pageError = false;
            pageLoadState.postValue(DataResource.success(0));
        }
    }

    @Override
    public void onJoinError(String errMsg, int errCode) {
        TLog.i("WatchBattleChannelViewModel", "join error " + errCode + " " + errMsg);
        if (switching) {
            switching = false;
            switchState.postValue(DataResource.error(errMsg, errCode));
        } else {
            pageError = true;
            pageLoadState.postValue(DataResource.error(errMsg, errCode));
        }
    }

    @Override
    public void onJoinSuccess(List<WatchBattleTeammateInfo> list) {
        onTeamUpdated(list);
    }

    @Override
    public void onTeamUpdated(List<WatchBattleTeammateInfo> list) {
        teammates = list == null ? new ArrayList<>() : new ArrayList<>(list);
        teammateList.postValue(teammates);
        long roleId = current != null ? current.appRoleId : requestRoleId;
        WatchBattleTeammateInfo info = findByRole(roleId);
        if (info != null) {
            setCurrent(info);
        }
    }

    @Override
    public void onBattleEnded() {
        reconnecting.postValue(true);
    }

    @Override
    public void onWaitTimeout(int waitTimeout) {
        TLog.i("WatchBattleChannelViewModel", "wait timeout " + waitTimeout);
    }
}
