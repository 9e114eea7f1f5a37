/*
 * Keeps the server's reserved-name list and nickname length limit in one process-wide instance.
 * fetchLimitList sends a UserNameLimitScene through SceneCenter, and its callback overwrites both
 * values on success. The getters read whatever was last stored, so before a successful fetch the
 * list is empty and the limit is 0.
 */
package com.tencent.gamehelper.ui.personhomepage.net;

import android.text.TextUtils;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserNameLimitHelper {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile UserNameLimitHelper sInstance;

    private ArrayList<String> limitList;//禁止名字集合
    private int nickNameMaxLen;//名字长度上限

    private UserNameLimitHelper() {
        limitList = new ArrayList<String>();
        nickNameMaxLen = 0;
    }

    public static UserNameLimitHelper getInstance() {
        if (sInstance == null) {
            synchronized (UserNameLimitHelper.class) {
                if (sInstance == null) {
                    sInstance = new UserNameLimitHelper();
                }
            }
        }
        return sInstance;
    }

    public void fetchLimitList(){
        BaseNetScene scene = new UserNameLimitScene();
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String message, JSONObject responseJson, Object extra) {
                // On any error, or a response without "data", the previous list and limit are
                // kept.
                if (errCode == 0 && errType == 0) {
                    JSONObject obj = responseJson.optJSONObject("data");
                    if (obj == null) {
                        return;
                    }
                    JSONArray array = obj.optJSONArray("nameReservedList");
                    // Cleared only once "data" exists, so a missing "nameReservedList" leaves an
                    // empty list; optInt gives 0 when the limit is absent.
                    limitList.clear();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            String strStr = array.optString(i);
                            limitList.add(strStr);
                        }
                    }
                    nickNameMaxLen = obj.optInt("nickNameMaxLen");
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Returns the live list itself; a later fetch clears and refills it in place.
     */
    public ArrayList<String> getLimitList() {
        return limitList;
    }

    /**
     * Returns every reserved word found anywhere in name, in list order; for example, limits
     * ["gm","admin"] and the name "gm_admin1" give ["gm","admin"]. A null or empty name gives an
     * empty list.
     */
    public ArrayList<String> getMatchLimit(String name) {
        ArrayList<String> resultArrayList = new ArrayList<>();
        if (TextUtils.isEmpty(name)) {
            return resultArrayList;
        }
        for (int j = 0; j < limitList.size(); j++) {
            String limit = limitList.get(j);
            if (name.contains(limit)) {
                resultArrayList.add(limit);
            }
        }
        return resultArrayList;
    }

    public int getNickNameMaxLen() {
        return nickNameMaxLen;
    }
}
