/*
 * Decides whether each onboarding guide should appear. A guide appears only if its persisted seen
 * count is below its required version, none of its dependencies still needs to be shown, and it
 * has not been dismissed in this instance. markShown increments the persisted count, which hides
 * the guide for good once it reaches the required version.
 */
package com.tencent.g4p.utils;

import com.tencent.gamehelper.global.GlobalConfig;

import java.util.ArrayList;
import java.util.HashMap;

public class GuideManager {

    private static GuideManager instance;

    /**
     * Maps each registered guide id to its required version and the ids it waits for; shouldShow
     * is false for ids not registered here.
     */
    private HashMap<String, GuideItem> guides = new HashMap<>();
    /**
     * Lives only in memory, so a dismissal lasts until markShown or until this object is gone.
     */
    private HashMap<String, Boolean> dismissed = new HashMap<>();

    public GuideManager(){
        setRequiredVersion("chat_guide", 1);
        setRequiredVersion("notice_guide", 1);
        setRequiredVersion("mine_guide", 1);
        setRequiredVersion("game_tool_guide", 1);

        // chat_guide waits for both mine_guide and game_tool_guide, and game_tool_guide waits for
        // mine_guide, so mine_guide is offered first.
        addDependency("chat_guide", "mine_guide");
        addDependency("chat_guide", "game_tool_guide");

        addDependency("game_tool_guide", "mine_guide");
    }

    private void setRequiredVersion(String guideId, int minVersion){
        GuideItem item = getOrCreateGuide(guideId);
        item.minVersion = minVersion;
    }

    private void addDependency(String guideId, String dep){
        GuideItem item = getOrCreateGuide(guideId);
        if(item.dependencies == null)
            item.dependencies = new ArrayList<>();
        item.dependencies.add(dep);
    }

    private GuideItem getOrCreateGuide(String guideId){
        GuideItem item;
        if(guides.containsKey(guideId)){
            item = guides.get(guideId);
        }
        else{
            item = new GuideItem();
            item.id = guideId;
            guides.put(guideId, item);
        }
        return item;
    }

    public synchronized static GuideManager getInstance() {
        if (instance == null) {
            synchronized (GuideManager.class) {
                if (instance == null) {
                    instance = new GuideManager();
                }
            }
        }

        return instance;
    }

    // A guide waits until none of its dependencies still has to be shown.
    private boolean dependenciesMet(String guideId){
        if(!guides.containsKey(guideId))
            return false;

        // dependencies is never null here, because the field initializer creates an empty list, so
        // a guide with no dependencies passes.
        for(String depId : guides.get(guideId).dependencies){
            if(versionMet(depId))
                return false;
        }
        return true;
    }

    private boolean versionMet(String guideId){
        if(!guides.containsKey(guideId))
            return false;

        GuideItem item = guides.get(guideId);
        String configKey = configKey(guideId);
        int lastSeen = GlobalConfig.getInstance().getInt(configKey, 0);
        // With minVersion 1, a stored count of 0 means the guide is still due; after one markShown
        // the stored value is 1 and it is no longer due.
        return lastSeen < item.minVersion;
    }

    public boolean shouldShow(String guideId){
        return dependenciesMet(guideId) && versionMet(guideId) && !dismissed.containsKey(guideId);
    }

    public void markDismissed(String guideId){
        dismissed.put(guideId, true);
    }

    public void markShown(String guideId){
        // Clears any in-memory dismissal before bumping the persisted count.
        if(dismissed.containsKey(guideId)){
            dismissed.remove(guideId);
        }

        String configKey = configKey(guideId);
        int newVersion = GlobalConfig.getInstance().getInt(configKey);
        GlobalConfig.getInstance().putInt(configKey, ++newVersion);
    }

    private String configKey(String guideId){
        return String.format("GUIDE_CONFIG_%s", guideId);
    }

    private class GuideItem{
        String id;
        ArrayList<String> dependencies = new ArrayList<>();
        int minVersion;
    }
}
