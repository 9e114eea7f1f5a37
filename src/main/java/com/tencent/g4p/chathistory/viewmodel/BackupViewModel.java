/*
 * Drives the chat backup screen. loadData lists the current role's sessions on a worker thread and
 * keeps those with stored messages, and startBackup runs a ChatBackupTask over the chosen ones.
 * The task's callbacks become LiveData updates: a text message, a WorkState with status 0 for
 * progress, 1 for completion and 2 for lost network, and a summary of failed chats. stopBackup and
 * pauseBackup act on the task from the latest startBackup, so that call must come first; onDestroy
 * alone checks for null. Every update uses postValue, so it may come from any thread.
 */
package com.tencent.g4p.chathistory.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.chathistory.backup.ChatBackupFiles;
import com.tencent.g4p.chathistory.backup.ChatBackupTask;
import com.tencent.g4p.chathistory.model.SessionBean;
import com.tencent.g4p.chathistory.model.WorkState;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;

import java.util.ArrayList;
import java.util.List;

public class BackupViewModel extends AndroidViewModel {
    public MutableLiveData<String> messageLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> closeEvent = new MutableLiveData<>();
    public MutableLiveData<Boolean> inProgress = new MutableLiveData<>();
    public MutableLiveData<Boolean> cancelEvent = new MutableLiveData<>();
    public MutableLiveData<WorkState> workState = new MutableLiveData<>();
    public MutableLiveData<String> resultMessage = new MutableLiveData<>();
    public MutableLiveData<DataResource<List<SessionBean>>> sessionsResult = new MutableLiveData<>();
    /**
     * Replaced on each startBackup; null until the first one.
     */
    private ChatBackupTask worker;

    public BackupViewModel(@NonNull Application application) {
        super(application);
        init();
    }

    private void init() {
    }

    /**
     * Copies the Session fields into a new SessionBean and keeps it only when
     * ChatBackupFiles.countMessages returns more than zero, so chats with nothing to back up never
     * reach the list. Runs on the background thread started by loadData.
     */
    private List<SessionBean> convertToBeans(List<Session> list) {
        List<SessionBean> chats = new ArrayList<>();
        for (Session chat : list) {
            SessionBean bean = new SessionBean();
            bean.sessionId = chat.f_sessionId;
            bean.showName = chat.f_roleName;
            bean.showPhotoUrl = chat.f_roleIcon;
            bean.sessionType = chat.f_sessionType;
            bean.roleId = chat.f_roleId;
            bean.belongRoleId = chat.f_belongRoleId;
            bean.groupId = chat.f_groupId;
            bean.isRoleInValid = chat.f_isRoleInValid;
            int chatCount = ChatBackupFiles.countMessages(bean);
            if (chatCount > 0) {
                chats.add(bean);
            }
        }
        return chats;
    }

    @SuppressLint("DefaultLocale")
    private String buildFailedMessage(List<SessionBean> failed) {
        if (failed == null || failed.isEmpty()) {
            return "";
        }
        StringBuilder names = new StringBuilder();
        int total = failed.size();
        int max = Math.min(3, total);
        for (int i = 0; i < max; i++) {
            names.append(failed.get(i).showName);
            if (i != max - 1) {
                names.append("、");
            }
        }
        if (total <= 3) {
            return String.format("聊天（%s）未能备份成功，请您查看聊天详情后重试", names);
        } else {
            return String.format("（%s）等%d个聊天未能备份成功，请您查看聊天详情后重试", names, total);
        }
    }

    public void startBackup(List<SessionBean> sessions) {
        messageLive.postValue(getApplication().getString(R.string.backup_work));
        inProgress.postValue(true);
        // The listener maps progress, completion and network loss to WorkState status 0, 1 and 2,
        // each carrying the done and total counts it receives.
        worker = new ChatBackupTask(sessions, new ChatBackupTask.TaskListener() {
            @Override
            public void onProgress(int done, int total) {
                workState.postValue(new WorkState(0, done, total));
            }

            @Override
            public void onComplete(int done, int total, List<SessionBean> failed) {
                messageLive.postValue(getApplication().getString(R.string.backup_complete));
                workState.postValue(new WorkState(1, done, total));
                resultMessage.postValue(buildFailedMessage(failed));
            }

            @Override
            public void onNetworkLost(int done, int total) {
                messageLive.postValue(getApplication().getString(R.string.backup_fail));
                workState.postValue(new WorkState(2, done, total));
            }
        });
        worker.restart();
    }

    public void stopBackup() {
        worker.cancel();
    }

    public void showCloseEvent() {
        closeEvent.postValue(true);
    }

    /**
     * Load chat data
     */
    public void loadData() {
        // The loading state is posted before the query so observers can show it at once; the
        // lookup itself runs off the UI thread.
        sessionsResult.postValue(DataResource.loading(null));
        ThreadPool.runOnNonUIThread(() -> {
            Role role = AccountMgr.getInstance().getCurrentRole();
            List<Session> data = SessionMgr.getInstance().getBackupSessionList(role);
            List<SessionBean> chats = convertToBeans(data);
            // An empty result posts nothing with a null payload rather than an empty success.
            if (chats.isEmpty()) {
                sessionsResult.postValue(DataResource.nothing(null));
            } else {
                sessionsResult.postValue(DataResource.success(chats, false));
            }
        });
    }

    public void pauseBackup() {
        worker.retry();
    }

    public void showCancelEvent() {
        cancelEvent.postValue(true);
    }

    /**
     * True only when the last applied WorkState has status 0, the value onProgress posts; false
     * before any state exists. A value just posted may not be visible yet, since postValue applies
     * it later on the main thread.
     */
    public boolean isBackupSuccess() {
        WorkState state = workState.getValue();
        if (state == null) {
            return false;
        }
        return state.status == 0;
    }

    public void onDestroy() {
        if (worker != null) {
            worker.cleanup();
        }
    }
}
