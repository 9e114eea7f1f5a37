/*
 * Backs the page that creates a team or changes the options of the user's current team. initData
 * uses the cached ChatTeamConfigModel or fetches it while publishing page status. updateData then
 * publishes the mode list and, when modifying, the team id and current options. changeMode fills
 * the map, division limit and declaration lists for one mode. handleModeSelected keeps edited
 * options per mode in modeOptionMap so switching back restores them, and handleBottomAction sends
 * an update or a create request. Most updates use setValue, so these methods and the config
 * callback must run on the main thread.
 */
package com.tencent.gamehelper.ui.chatteam.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.ui.chatteam.ChatTeamManager;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamConfigModel;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamDeclarationConfig;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamDivLimitConfig;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamMapConfig;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamModeConfig;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamOptionInfo;
import com.tencent.gamehelper.ui.chatteam.util.ChatTeamNetUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamSettingViewModel extends AndroidViewModel {

    /**
     * Set by initData: 30000 once the fetched config arrives, 40000 when the request fails, and
     * left unset when a cached config exists.
     */
    public MutableLiveData<Integer> pageStatusLiveData = new MutableLiveData<>();
    // 模式
    public MutableLiveData<List<ChatTeamModeConfig>> modeListLiveData = new MutableLiveData<>();
    public MutableLiveData<ChatTeamModeConfig> modeSelectLiveData = new MutableLiveData<>();

    // 地图
    public MutableLiveData<List<ChatTeamMapConfig>> mapListLiveData = new MutableLiveData<>();

    // 分级
    public MutableLiveData<List<ChatTeamDivLimitConfig>> divLimitLiveData = new MutableLiveData<>();

    // 组队宣言
    public MutableLiveData<List<ChatTeamDeclarationConfig>> declarationLiveData = new MutableLiveData<>();
    public MutableLiveData<ChatTeamDeclarationConfig> declarationSelectLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> promotionLayoutLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> progressLiveData = new MutableLiveData<>();
    public MutableLiveData<DataResource<Integer>> createRetLiveData = new MutableLiveData<>();
    public MutableLiveData<DataResource<Integer>> modifyRetLiveData = new MutableLiveData<>();
    public MutableLiveData<ChatTeamOptionInfo> optionInfoLiveData = new MutableLiveData<>();

    /**
     * Null until updateData runs; changeMode reads it, so it must not be called before the config
     * is loaded.
     */
    private ChatTeamConfigModel configModel;
    /**
     * Chooses between update and create in handleBottomAction, and decides whether updateData
     * loads the current team.
     */
    private boolean isModifyPage;
    /**
     * Set only in modify mode, from ChatTeamManager; stays 0 for create.
     */
    private long teamId;

    /**
     * Options last edited under each mode id, filled by handleModeSelected. Entries are the
     * caller's objects stored by reference, not copies.
     */
    private final Map<Integer, ChatTeamOptionInfo> modeOptionMap = new HashMap<>();

    public TeamSettingViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Null options are ignored. Otherwise the mode selection is published before the full options.
     */
    private void setTeamOption(ChatTeamOptionInfo optionInfo) {
        if (optionInfo == null) {
            return;
        }
        modeSelectLiveData.setValue(optionInfo.modeCfg);
        optionInfoLiveData.setValue(optionInfo);
    }

    private void updateData(ChatTeamConfigModel data) {
        configModel = data;
        modeListLiveData.setValue(configModel.getModeConfigList());
        // In create mode teamId stays 0 and no preset options are shown.
        if (isModifyPage) {
            teamId = ChatTeamManager.getInstance().getMyTeamId();
            setTeamOption(ChatTeamManager.getInstance().getTeamOptionInfo());
        }
    }

    public void changeMode(ChatTeamModeConfig modeConfig) {
        int modeId = modeConfig.getId();
        mapListLiveData.setValue(configModel.getMapConfigList(modeId));
        divLimitLiveData.setValue(configModel.getDivLimitConfigList(modeId));
        declarationLiveData.setValue(configModel.getDeclarationConfigList(modeId));
        // Always set to true after a mode change, whatever the mode.
        promotionLayoutLiveData.setValue(true);
    }

    public void handleBottomAction(ChatTeamOptionInfo optionInfo) {
        // Progress is cleared in each callback, whatever the result.
        progressLiveData.postValue(true);
        // Modify requests go to the stored team id; create requests send only the options.
        if (isModifyPage) {
            ChatTeamNetUtil.sendReqUpdateTeam(teamId, optionInfo, (code, message, data) -> {
                progressLiveData.postValue(false);
                if (code == 0) {
                    // success
                    modifyRetLiveData.postValue(DataResource.success(0));
                } else {
                    modifyRetLiveData.postValue(DataResource.error(message, 0));
                }
            });
        } else {
            ChatTeamNetUtil.sendReqCreateTeam(optionInfo, (code, message, data) -> {
                progressLiveData.postValue(false);
                if (code == 0) {
                    // success
                    createRetLiveData.postValue(DataResource.success(0));
                } else {
                    // fail
                    createRetLiveData.postValue(DataResource.error(message, 0));
                }
            });
        }
    }

    /**
     * Tags currOptionInfo with lastMode and stores it under lastMode's id so a later switch back
     * can restore it. For example, editing under mode 1 and switching to 2 stores the options
     * under 1. Switching back from 2 then stores 2's options and finds 1's, whose declaration is
     * replaced by the current one before they are published. When nothing is saved for currMode,
     * only the declaration selection carries over.
     */
    public void handleModeSelected(ChatTeamOptionInfo currOptionInfo, ChatTeamModeConfig lastMode, ChatTeamModeConfig currMode) {
        currOptionInfo.modeCfg = lastMode;
        modeOptionMap.put(lastMode.getId(), currOptionInfo);
        changeMode(currMode);
        ChatTeamOptionInfo savedOption = modeOptionMap.get(currMode.getId());
        if (savedOption != null) {
            savedOption.declarationCfg = currOptionInfo.declarationCfg;
            optionInfoLiveData.setValue(savedOption);
        } else {
            declarationSelectLiveData.setValue(currOptionInfo.declarationCfg);
        }
    }

    /**
     * 初始化数据
     * @param isModifyPage 是否是修改组队
     */
    public void initData(boolean isModifyPage) {
        // Stored first, because updateData reads it.
        this.isModifyPage = isModifyPage;
        ChatTeamConfigModel configModel = ChatTeamManager.getInstance().getConfigModel();
        // A cached config skips the request, and page status is never set.
        if (configModel != null) {
            updateData(configModel);
            return;
        }
        // loading
        pageStatusLiveData.setValue(10000);
        ChatTeamNetUtil.sendReqGetTeamConfig((code, message, data) -> {
            if (code == 0) {
                // success
                pageStatusLiveData.setValue(30000);
                // Reads the config from the manager again rather than using the callback's data.
                updateData(ChatTeamManager.getInstance().getConfigModel());
            } else {
                pageStatusLiveData.setValue(40000);
            }
        });
    }
}
