/*
 * Flattens per-mode config entries into one ordered list of modes plus three lookups keyed by mode
 * id. Callers list the modes, then fetch the declarations, maps and rank limits for a chosen mode
 * id.
 */
package com.tencent.gamehelper.ui.chatteam.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatTeamConfigModel {

    private final List<ChatTeamModeConfig> modeConfigList;

    private final Map<Integer, List<ChatTeamDeclarationConfig>> declarationMap;

    private final Map<Integer, List<ChatTeamMapConfig>> mapMap;

    private final Map<Integer, List<ChatTeamDivLimitConfig>> divLimitMap;

    public ChatTeamConfigModel(List<ChatTeamConfig> list) {
        modeConfigList = new ArrayList<>();
        declarationMap = new HashMap<>();
        mapMap = new HashMap<>();
        divLimitMap = new HashMap<>();

        // A repeated mode id adds a second mode entry, but the later item's lists replace the
        // earlier ones in all three maps. Each item needs a non-null modeCfg.
        for(ChatTeamConfig item : list) {
            modeConfigList.add(item.modeCfg);
            int modeId = item.modeCfg.getId();
            declarationMap.put(modeId, item.declarationList);
            mapMap.put(modeId, item.mapList);
            divLimitMap.put(modeId, item.divLimitList);
        }
    }

    /**
     * Returns null for a mode id that the constructor did not see.
     */
    public List<ChatTeamDeclarationConfig> getDeclarationConfigList(int modeId) {
        return declarationMap.get(modeId);
    }

    public List<ChatTeamDivLimitConfig> getDivLimitConfigList(int modeId) {
        return divLimitMap.get(modeId);
    }

    public List<ChatTeamMapConfig> getMapConfigList(int modeId) {
        return mapMap.get(modeId);
    }

    public List<ChatTeamModeConfig> getModeConfigList() {
        return modeConfigList;
    }
}
