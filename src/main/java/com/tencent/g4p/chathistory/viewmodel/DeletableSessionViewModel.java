/*
 * Backs a screen that lists the user's backed-up chats from the server and deletes chosen ones.
 * loadData fetches pages of 50 one after another into selectedSessions and publishes the whole
 * list once paging ends. deleteSessions sends the ids of the given beans and, on success,
 * republishes those beans through sessionsLive. The user id is read once at construction and used
 * for every request.
 */
package com.tencent.g4p.chathistory.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.g4p.chathistory.model.SessionBean;
import com.tencent.g4p.chathistory.scene.DeleteBackupScene;
import com.tencent.g4p.chathistory.scene.GetBackupHistoryScene;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeletableSessionViewModel extends AndroidViewModel {
    public MutableLiveData<Integer> statusEvent = new MutableLiveData<>();
    public MutableLiveData<Boolean> selectAllEvent = new MutableLiveData<>();
    public MutableLiveData<List<SessionBean>> sessionsLive = new MutableLiveData<>();
    public MutableLiveData<DataResource<List<SessionBean>>> resultLive = new MutableLiveData<>();

    private long userId;
    private boolean allSelected;
    /**
     * Holds every session fetched by the current loadData run; cleared only when loadData starts.
     */
    private final List<SessionBean> selectedSessions = new ArrayList<>();


    public DeletableSessionViewModel(@NonNull Application application) {
        super(application);
        init();
    }

    private void init() {
        userId = AccountMgr.getInstance().getMyselfUserId();
    }

    /**
     * Ids are sent in the order of sessions. Success needs both codes to be zero; only then does
     * sessionsLive receive the list that was passed in. Any other outcome shows the server's
     * errorMsg as a toast.
     */
    public void deleteSessions(List<SessionBean> sessions) {
        List<String> ids = new ArrayList<>();
        for (SessionBean bean : sessions) {
            ids.add(bean.sessionId);
        }

        BaseNetScene deleteScene = new DeleteBackupScene(userId, ids);
        deleteScene.setCallback((errCode, errorCode, errorMsg, originMap, envMap) -> {
            if (errCode == 0 && errorCode == 0) {
                sessionsLive.postValue(sessions);
                TGTToast.showToast(getApplication().getString(R.string.del_success));
            } else {
                TGTToast.showToast(errorMsg);
            }
        });
        SceneCenter.getInstance().doScene(deleteScene);
    }

    public boolean isAllSelected() {
        return allSelected;
    }

    /**
     * Only flips and publishes the flag; no session is selected or cleared here.
     */
    public void toggleSelectAll() {
        allSelected = !allSelected;
        selectAllEvent.postValue(allSelected);
    }

    public void loadData() {
        selectedSessions.clear();
        loadData(1);
    }

    /**
     * Requests page pageIndex and recurses while totalPage exceeds it and the page had entries:
     * with totalPage 3, pages 1, 2 and 3 are fetched and 3 > 3 ends it. An absent data object
     * gives totalPage 0 and stops at once, and an empty page also stops paging.
     */
    private void loadData(int pageIndex) {
        BaseNetScene requestScene = new GetBackupHistoryScene(userId, pageIndex, 50);
        requestScene.setCallback((errCode, errorCode, errorMsg, originMap, envMap) -> {
            if (errCode == 0 && errorCode == 0) {
                JSONObject data = originMap.optJSONObject("data");
                List<SessionBean> list = SessionBean.parseList(data);
                selectedSessions.addAll(list);
                int totalPage = data == null ? 0 : data.optInt("totalPage");
                boolean haveMore = totalPage > pageIndex;
                if (haveMore && !list.isEmpty()) {
                    loadData(pageIndex + 1);
                } else {
                    if (selectedSessions.isEmpty()) {
                        resultLive.postValue(DataResource.nothing(selectedSessions));
                        // statusEvent uses setValue, which LiveData allows only on the main
                        // thread, so this path relies on the callback arriving there. 8 is set for
                        // an empty result or an error, 0 when sessions exist.
                        statusEvent.setValue(8);
                    } else {
                        resultLive.postValue(DataResource.success(selectedSessions, false));
                        statusEvent.setValue(0);
                    }
                }
            } else {
                resultLive.postValue(DataResource.error(errorMsg, null));
                statusEvent.setValue(8);
            }
        });
        SceneCenter.getInstance().doScene(requestScene);
    }
}
