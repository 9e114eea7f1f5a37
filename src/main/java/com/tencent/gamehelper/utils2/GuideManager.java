package com.tencent.gamehelper.utils2;

/**
 * First-use guides (ids such as "game_tool_guide"); the rules and stored state are those of
 * com.tencent.g4p.utils.GuideManager.
 */
public class GuideManager {
    private static volatile GuideManager sInstance;

    public static GuideManager getInstance() {
        if (sInstance == null) {
            synchronized (GuideManager.class) {
                if (sInstance == null) {
                    sInstance = new GuideManager();
                }
            }
        }
        return sInstance;
    }

    public boolean shouldShowGuide(String guideId) {
        return com.tencent.g4p.utils.GuideManager.getInstance().shouldShow(guideId);
    }

    public void recordShown(String guideId) {
        com.tencent.g4p.utils.GuideManager.getInstance().markShown(guideId);
    }

    public void markGuideShown(String guideId) {
        recordShown(guideId);
    }

    public void onGuideDismissed(String guideId) {
        com.tencent.g4p.utils.GuideManager.getInstance().markDismissed(guideId);
    }
}
