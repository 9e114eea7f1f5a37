package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.model.LevelAuthorityItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.LevelAuthorityScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Level-gated privileges of the signed-in user ("ADD_FRIEND", "EDIT_MOMENT", ...), loaded from
 * /user/getprivilegeinfo. A privilege the server did not send counts as granted.
 */
public class LevelAuthorityManager {

    private static volatile LevelAuthorityManager sInstance;

    /** Privilege name -> item, in server order. */
    private final Map<String, LevelAuthorityItem> mAuthorityMap = new LinkedHashMap<>();

    public static LevelAuthorityManager getInstance() {
        if (sInstance == null) {
            synchronized (LevelAuthorityManager.class) {
                if (sInstance == null) {
                    sInstance = new LevelAuthorityManager();
                }
            }
        }
        return sInstance;
    }

    private LevelAuthorityManager() {
    }

    public void GetAllLevelAuthorityInfo() {
        GetAllLevelAuthorityInfo(null);
    }

    /**
     * Requests every privilege; the callback runs after the local list is replaced (or on failure
     * with the list unchanged).
     */
    public void GetAllLevelAuthorityInfo(final INetSceneCallback callback) {
        LevelAuthorityScene scene;
        try {
            scene = new LevelAuthorityScene();
        } catch (RuntimeException e) {
            // No signed-in account (user id not a number): nothing to ask for.
            if (callback != null) {
                callback.onNetEnd(-1, -1, e.getMessage(), null, null);
            }
            return;
        }
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject response, Object obj) {
                if (errType == 0 && errCode == 0 && response != null) {
                    parse(response.opt("data"));
                }
                if (callback != null) {
                    callback.onNetEnd(errType, errCode, errMsg, response, obj);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * data is either an object keyed by privilege name, or an array whose entries carry the name
     * in "privilegeName".
     */
    private void parse(Object data) {
        Map<String, LevelAuthorityItem> map = new LinkedHashMap<>();
        if (data instanceof JSONObject) {
            JSONObject obj = (JSONObject) data;
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject itemJson = obj.optJSONObject(key);
                if (itemJson != null) {
                    map.put(key, new LevelAuthorityItem(itemJson));
                }
            }
        } else if (data instanceof JSONArray) {
            JSONArray array = (JSONArray) data;
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemJson = array.optJSONObject(i);
                if (itemJson == null) {
                    continue;
                }
                String key = itemJson.optString("privilegeName");
                if (!TextUtils.isEmpty(key)) {
                    map.put(key, new LevelAuthorityItem(itemJson));
                }
            }
        } else {
            return;
        }
        synchronized (mAuthorityMap) {
            mAuthorityMap.clear();
            mAuthorityMap.putAll(map);
        }
    }

    /** A copy of the loaded items; empty until the first successful request. */
    public List<LevelAuthorityItem> getDataList() {
        synchronized (mAuthorityMap) {
            return new ArrayList<>(mAuthorityMap.values());
        }
    }

    public LevelAuthorityItem getAuthorityItem(String key) {
        if (key == null) {
            return null;
        }
        synchronized (mAuthorityMap) {
            return mAuthorityMap.get(key);
        }
    }

    /**
     * True when the user holds the privilege. When not, and showTips is set, the item's tips (or
     * its brief description) is shown as a toast.
     */
    public boolean checkAuthority(LevelAuthorityItem item, boolean showTips) {
        if (item == null || item.status || item.white == 1) {
            return true;
        }
        showTips(item, showTips);
        return false;
    }

    public boolean checkAuth(String key, boolean showTips) {
        return checkAuthority(getAuthorityItem(key), showTips);
    }

    /**
     * Checks the privilege against one game role: its level must reach requiredLevel and its
     * highest segment requiredHisMaxSegmentLvl.
     */
    public boolean checkAuth(String key, Role role, boolean showTips) {
        LevelAuthorityItem item = getAuthorityItem(key);
        if (item == null || item.white == 1) {
            return true;
        }
        if (role == null) {
            return checkAuthority(item, showTips);
        }
        boolean levelOk = parseLevel(role.f_stringLevel) >= item.requiredLevel;
        boolean segmentOk = role.f_hisMaxSegmentLevel >= item.requiredHisMaxSegmentLvl;
        if (levelOk && segmentOk) {
            return true;
        }
        showTips(item, showTips);
        return false;
    }

    private static int parseLevel(String level) {
        if (TextUtils.isEmpty(level)) {
            return 0;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < level.length(); i++) {
            char c = level.charAt(i);
            if (Character.isDigit(c)) {
                digits.append(c);
            } else if (digits.length() > 0) {
                break;
            }
        }
        try {
            return digits.length() == 0 ? 0 : Integer.parseInt(digits.toString());
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    private static void showTips(LevelAuthorityItem item, boolean showTips) {
        if (!showTips) {
            return;
        }
        String tips = !TextUtils.isEmpty(item.tips) ? item.tips : item.briefDesc;
        if (!TextUtils.isEmpty(tips)) {
            TGTToast.showToast(tips);
        }
    }
}
