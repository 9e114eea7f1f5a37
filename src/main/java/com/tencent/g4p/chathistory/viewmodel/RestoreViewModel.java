/*
 * Backs the chat restore screen. It pages through the user's server-side backup list into
 * sessions, publishes it through sessionsResult, then runs a ChatRestoreTask over chosen sessions
 * and turns the task's callbacks into LiveData. Restore progress, completion and failure become
 * WorkState status 0, 1 and 2 with the done and total counts, alongside a message string and a
 * failed-chat summary. pauseRestore and resumeRestore call cancel and retryPending on the task
 * from the latest startRestore, so that call must come first.
 */
package com.tencent.g4p.chathistory.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.chathistory.backup.ChatRestoreTask;
import com.tencent.g4p.chathistory.model.SessionBean;
import com.tencent.g4p.chathistory.model.WorkState;
import com.tencent.g4p.chathistory.scene.GetBackupHistoryScene;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RestoreViewModel extends AndroidViewModel {
    public MutableLiveData<String> messageLive = new MutableLiveData<>();
    public MutableLiveData<Boolean> closeEvent = new MutableLiveData<>();
    public MutableLiveData<Boolean> inProgress = new MutableLiveData<>();
    public MutableLiveData<Boolean> cancelEvent = new MutableLiveData<>();
    public MutableLiveData<WorkState> workState = new MutableLiveData<>();
    public MutableLiveData<String> resultMessage = new MutableLiveData<>();
    public MutableLiveData<DataResource<List<SessionBean>>> sessionsResult = new MutableLiveData<>();

    private long userId;
    private ChatRestoreTask worker;
    /**
     * Accumulates every page of the current loadData run; cleared only when loadData starts.
     */
    private final List<SessionBean> sessions = new ArrayList<>();

    public RestoreViewModel(@NonNull Application application) {
        super(application);
        init();
    }

    @SuppressLint("DefaultLocale")
    private String buildRestoreFailedMessage(List<SessionBean> failed) {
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
            return String.format("聊天（%s）未能恢复成功，请您稍后重试", names);
        } else {
            return String.format("（%s）等%d个聊天未能恢复成功，请您稍后重试", names, total);
        }
    }


    private void init() {
        userId = AccountMgr.getInstance().getMyselfUserId();
    }

    public void pauseRestore() {
        worker.cancel();
    }

    public void showCloseEvent() {
        closeEvent.postValue(true);
    }

    public void resumeRestore() {
        worker.retryPending();
    }

    /**
     * Posts to cancelEvent; closeEvent is set only by showCloseEvent.
     */
    public void showFinishEvent() {
        cancelEvent.postValue(true);
    }


    public void loadData() {
        sessions.clear();
        loadData(1);
    }

    /**
     * Fetches page pageIndex of 50 and recurses while totalPage exceeds the page just read and
     * that page had entries; for example, totalPage 2 fetches pages 1 and 2 and then posts. An
     * absent data object reads as totalPage 0. Any non-zero errCode or errorCode posts an error
     * with errorMsg and ends paging, leaving the earlier pages in sessions.
     */
    private void loadData(int pageIndex) {
        BaseNetScene requestScene = new GetBackupHistoryScene(userId, pageIndex, 50);
        requestScene.setCallback((errCode, errorCode, errorMsg, originMap, envMap) -> {
            if (errCode == 0 && errorCode == 0) {
                JSONObject data = originMap.optJSONObject("data");
                List<SessionBean> list = SessionBean.parseList(data);
                sessions.addAll(list);
                int totalPage = data == null ? 0 : data.optInt("totalPage");
                boolean haveMore = totalPage > pageIndex;
                if (haveMore && !list.isEmpty()) {
                    loadData(pageIndex + 1);
                } else {
                    if (sessions.isEmpty()) {
                        sessionsResult.postValue(DataResource.nothing(sessions));
                    } else {
                        sessionsResult.postValue(DataResource.success(sessions, false));
                    }
                }
            } else {
                sessionsResult.postValue(DataResource.error(errorMsg, null));
            }
        });
        SceneCenter.getInstance().doScene(requestScene);
    }

    /**
     * True only when the latest applied WorkState has status 0, as posted by onRestoreProgress;
     * before any state exists it gives false.
     */
    public boolean isRestoreSuccess() {
        WorkState state = workState.getValue();
        if (state == null) {
            return false;
        }
        return state.status == 0;
    }

    /**
     * The sessions parameter shadows the field, so the task runs on the caller's list, not
     * necessarily the one loadData built. Each call replaces worker with a new task.
     */
    public void startRestore(List<SessionBean> sessions) {
        messageLive.postValue(getApplication().getString(R.string.restore_work));
        inProgress.postValue(true);
        worker = new ChatRestoreTask(sessions, new ChatRestoreTask.RestoreProgressListener() {
            @Override
            public void onRestoreProgress(int done, int total) {
                workState.postValue(new WorkState(0, done, total));

            }

            @Override
            public void onRestoreCompleted(int done, int total, List<SessionBean> failed) {
                messageLive.postValue(getApplication().getString(R.string.restore_complete));
                workState.postValue(new WorkState(1, done, total));
                resultMessage.postValue(buildRestoreFailedMessage(failed));
            }

            @Override
            public void onRestoreFailed(int done, int total) {
                messageLive.postValue(getApplication().getString(R.string.restore_fail));
                workState.postValue(new WorkState(2, done, total));
            }
        });
        worker.start();
    }

    /**
     * worker stays null until startRestore, hence the check before cleanupRestoreDir.
     */
    public void onDestroy() {
        if (worker != null) {
            worker.cleanupRestoreDir();
        }
    }
}
