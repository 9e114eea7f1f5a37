/*
 * Caches push notification settings in a static map keyed by official account id. fetchSetting
 * fills the cache with a network request and then runs the caller's callback; getSetting,
 * getSettingList and isSettingExist read the cache afterwards. An entry is created only from a
 * successful response and is never removed here, so once an account has one, fetchSetting makes no
 * further request for it. makeSettingDataList turns the response's data array into PushSettingData
 * items, reusing the account's existing list.
 */
package com.tencent.gamehelper.ui.chat.itemview.official;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GetOfficialSettingScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfficialPushSettingDataMgr {
    private static final String TAG = "OfficialPushSetting";
    private static HashMap<Long, ArrayList<PushSettingData>> mOfficialId2Setting = new HashMap<>();

    /**
     * One setting row. Absent keys leave the empty strings and false, because optString returns ""
     * and optInt returns 0 for a missing key.
     */
    public static class PushSettingData {
        public String id = "";
        public String type = "";
        public String name = "";
        public boolean isNotify = false;
    }

    public static void fetchSetting(final long officialAccountId, final INetSceneCallback callback) {
        Log.i(TAG, "OfficialPushSettingDataMgr  fetchSetting");
        String userId = Long.toString(AccountMgr.getInstance().getMyselfUserId());

        //如果本地已经有数据了，直接返回
        if (mOfficialId2Setting.containsKey(officialAccountId)) {
            // On a cache hit the callback runs at once on the calling thread with zero error codes
            // and null message, response and extra. Callers must therefore read the settings
            // through getSetting or getSettingList rather than from the response.
            if (callback != null) {
                callback.onNetEnd(0, 0, null, null, null);
            }
            return;
        }

        // The request carries the current user id as a decimal string, plus the account id.
        BaseNetScene scene = new GetOfficialSettingScene(userId, officialAccountId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData, Object extraData) {
                // The cache is updated only when both error type and error code are zero and a
                // data array is present. On any failure no entry is made, so the next fetchSetting
                // call requests again. Either way the callback receives the original result.
                if (errType == 0 && errCode == 0) {
                    JSONArray json = responseData.optJSONArray("data");
                    if (json != null) {
                        //创建数据并插入到map
                        makeSettingDataList(officialAccountId, json);
                    }
                }

                //回调
                if (callback != null) {
                    callback.onNetEnd(errType, errCode, errMsg, responseData, extraData);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public static synchronized PushSettingData getSetting(long officialAccountId, String subId) {
        if (mOfficialId2Setting == null) {
            return null;
        }

        // Returns the first item whose id equals subId under TextUtils.equals, or null when the
        // account was never fetched or has no such id.
        ArrayList<PushSettingData> dataList = mOfficialId2Setting.get(officialAccountId);
        if (dataList == null) {
            return null;
        }

        for (int i = 0; i < dataList.size(); i++) {
            PushSettingData data = dataList.get(i);
            if (TextUtils.equals(subId, data.id)) {
                return data;
            }
        }

        return null;
    }

    public static ArrayList<PushSettingData> getSettingList(long officialAccountId) {
        if (mOfficialId2Setting == null) {
            return null;
        }

        // Returns the cached list itself, which makeSettingDataList clears and refills in place on
        // a later refresh.
        return mOfficialId2Setting.get(officialAccountId);
    }

    public static boolean isSettingExist(long officialAccountId) {
        if (mOfficialId2Setting == null) {
            return false;
        }
        return mOfficialId2Setting.containsKey(officialAccountId);
    }

    /**
     * Holds the class lock, as getSetting does, so getSetting never sees this list while it is
     * being cleared and refilled.
     */
    private static synchronized void makeSettingDataList(long officialAccountId, JSONArray json) {
        if (json == null) {
            return;
        }

        //拿到数据结构
        ArrayList<PushSettingData> dataList = mOfficialId2Setting.get(officialAccountId);

        //没有就创建并插入到map
        if (dataList == null) {
            dataList = new ArrayList<>();
            mOfficialId2Setting.put(officialAccountId, dataList);
        } else {
            dataList.clear();
        }

        // Non-object elements are skipped. notify counts as on only when it is exactly 1; for
        // example {"id":"7","name":"News","type":"a","notify":1} gives isNotify true, while notify
        // 2 or a missing notify gives false.
        for (int i = 0; i < json.length(); i++) {
            JSONObject itemJson = json.optJSONObject(i);
            if (itemJson == null) {
                continue;
            }

            boolean isNotify = false;
            int notifyInt = itemJson.optInt("notify");
            if (notifyInt == 1) {
                isNotify = true;
            }
            String id = itemJson.optString("id");
            String name = itemJson.optString("name");
            String type = itemJson.optString("type");

            PushSettingData data = new PushSettingData();
            data.id = id;
            data.isNotify = isNotify;
            data.name = name;
            data.type = type;
            dataList.add(data);
        }

        mOfficialId2Setting.put(officialAccountId, dataList);
    }
}
