/*
 * Decides whether a red badge should show for a given button and red point id, and reports the
 * answer to registered listeners. queryRedPoint branches on redId. Some ids are answered at once
 * from values saved in ConfigManager. Others send a network scene through SceneCenter and answer
 * in its callback, mostly by comparing a server version or timestamp with the stored one.
 * recordRedPoint marks an id as seen, for several ids storing the version and telling listeners to
 * clear. Answers go to one static listener list shared by every request (0 none, 1 show, 2 the
 * follow page's special case), while checkMineRedPoint posts through EventCenter instead.
 */
package com.tencent.gamehelper.redpoint;

import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.netscene.GetButtonRedScene;
import com.tencent.gamehelper.netscene.GetRedPointScene;
import com.tencent.gamehelper.netscene.GetTredVersion;
import com.tencent.gamehelper.netscene.OfficialGetTagScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class RedPointManager {

    public static final String TAG = "RedPointManager";

    /**
     * 一次性的红点提示
     */
    public static final int TYPE_REDPOINT_NET_ONETIME = 0;
    /**
     * 福利中心的红点提示
     */
    public static final int TYPE_REDPOINT_NET_FULI = 1;
    /**
     * 时装库
     */
    public static final int TYPE_REDPOINT_NET_SHIZHUANKU = 2;
    /**
     * 官方频道
     */
    public static final int TYPE_REDPOINT_NET_GUANGFANG = 3;
    /**
     * focus一次性
     */
    public static final int TYPE_FOCUS_NET_ONETIME = 4;
    /**
     * 动态红点更新
     */
    public static final int TYPE_AOSIS_NET_UPDATE = 5;

    public static final int TYPE_SELF_BUTTON_ID = -1;
    /**
     * 官方频道固定版本号
     */
    public static final int TYPE_REDPOINT_SELF_GUANGFANG_VERSION = -3;

    /**
     * Shared by every request and every button id. Each listener receives results for all ids, so
     * only the buttonId and redId passed to onRedPointResult tell them apart.
     */
    private static ArrayList<IRedPointListener> mRedPointListenerList = new ArrayList<>();

    /**
     * Asks the server for the "mine" and "bindingact" flags in one scene and posts a list naming
     * those that are true through EventCenter. For example, mine true and bindingact false posts
     * ["mine"]. If both are false, an empty list is still posted. A failed request or a missing
     * data object posts nothing.
     */
    public static void checkMineRedPoint() {
        GetRedPointScene getRedPointScene = new GetRedPointScene("mine|bindingact");
        getRedPointScene.setCallback((errType, errCode, errMsg, jsonResp, extra) -> {
            if (errType == 0 && errCode == 0) {
                JSONObject dataResults = jsonResp.optJSONObject("data");
                if (null != dataResults) {
                    ArrayList<String> readRedPointList = new ArrayList<>();
                    boolean mine = dataResults.optBoolean("mine");
                    if (mine) {
                        readRedPointList.add("mine");
                    }
                    boolean bindingact = dataResults.optBoolean("bindingact");
                    if (bindingact) {
                        readRedPointList.add("bindingact");
                    }
                    EventCenter.getInstance().postEvent(EventId.ON_MINE_RED_POINT_CHANGE, readRedPointList);
                }
            }
        });
        SceneCenter.getInstance().doScene(getRedPointScene);
    }


    /**
     * Used by the ids decided locally and by recordRedPoint. It iterates by index over the shared
     * list and skips null entries. A null data object sends nothing at all.
     */
    private static void onRePointResponse(RedPointData redPointData, int result) {
        if (redPointData == null) {
            return;
        }

        for (int i = 0; i < mRedPointListenerList.size(); i++) {
            IRedPointListener listener = mRedPointListenerList.get(i);
            if (listener != null) {
                listener.onRedPointResult(redPointData.buttonId, redPointData.redId, result);
            }
        }
    }

    /**
     * Base for ids that need a network round trip. Subclasses send a scene in request and, once it
     * succeeds, report through onRePointResponse using the ids captured at construction. When the
     * scene fails, no listener is called, so a badge keeps whatever state it had.
     */
    public static abstract class RedPointRequest {

        protected int redId = -1;
        protected int buttonId = -1;
        protected long redVersion = 0;

        public RedPointRequest(int buttonId, int redId, long redVersion) {
            this.buttonId = buttonId;
            this.redId = redId;
            this.redVersion = redVersion;
        }

        public abstract void request(HashMap<String, Object> params);

        /**
         * Same delivery as the outer static method, but it reports this request's own buttonId and
         * redId instead of reading them from a RedPointData.
         */
        protected void onRePointResponse(int result) {
            for (int i = 0; i < mRedPointListenerList.size(); i++) {
                IRedPointListener listener = mRedPointListenerList.get(i);
                if (listener != null) {
                    listener.onRedPointResult(buttonId, redId, result);
                }
            }
        }
    }

    /**
     * 需要重新刷新红点状态的通用请求
     */
    public static class DoNotNeedRecordRedPointRequest extends RedPointRequest {

        public DoNotNeedRecordRedPointRequest(int buttonId, int redId, long redVersion) {
            super(buttonId, redId, redVersion);
        }

        @Override
        public void request(HashMap<String, Object> params) {
            // Sends the id wrapped in brackets, so redId 1 gives "[1]". The reply is read from
            // data.redPoint keyed by the id as text. For example, redPoint {"1": true} yields 1,
            // while a missing key, a false value or a missing object yields 0.
            String idstr = String.format("[%s]", redId);
            GetButtonRedScene buttonRedScene = new GetButtonRedScene(idstr);
            buttonRedScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(final int errType, final int errCode, final String message, final JSONObject jsonResp, final Object extra) {
                    // Unlike the missing-object cases below, a non-zero errType or errCode reports
                    // nothing at all.
                    if (errType == 0 && errCode == 0) {
                        JSONObject data = jsonResp.optJSONObject("data");
                        if (data == null) {
                            onRePointResponse(0);
                            return;
                        }
                        JSONObject redPointObj = data.optJSONObject("redPoint");
                        if (redPointObj == null) {
                            onRePointResponse(0);
                            return;
                        }
                        String redKey = Integer.toString(redId);
                        boolean needUpdate = redPointObj.has(redKey) && redPointObj.optBoolean(redKey);
                        if (needUpdate) {
                            onRePointResponse(1);
                        } else {
                            onRePointResponse(0);
                        }
                    }
                }
            });
            SceneCenter.getInstance().doScene(buttonRedScene);
        }
    }

    /**
     * 官方频道红点请求
     */
    public static class GuanFangRedPointRequest extends RedPointRequest {

        public GuanFangRedPointRequest(int buttonId, int redId, long redVersion) {
            super(buttonId, redId, redVersion);
        }

        @Override
        public void request(HashMap<String, Object> params) {
            OfficialGetTagScene officialGetTagScene = new OfficialGetTagScene();
            officialGetTagScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(final int errType, final int errCode, final String message, final JSONObject jsonResp, final Object extra) {
                    if (errType == 0 && errCode == 0) {
                        JSONObject data = jsonResp.optJSONObject("data");
                        if (data != null) {
                            // versionId becomes the RedPointData's redVersion, so needUpdate first
                            // compares it with the stored OFFICIAL_CHANNEL_VERSIONID. fashionTs is
                            // passed as a parameter for the second comparison. A field missing
                            // from the reply reads as 0, which fails both > 0 checks.
                            int version = data.optInt("versionId");
                            long tsVersion = data.optLong("fashionTs");
                            RedPointData redPointData = new RedPointData(buttonId, redId, version);
                            redPointData.setRedPointParam("OFFICIAL_CHANNEL_VERSIONID", version);
                            redPointData.setRedPointParam("OFFICIAL_CHANNEL_FASHIONTS", tsVersion);
                            if (redPointData.needUpdate()) {
                                onRePointResponse(1);
                            } else {
                                onRePointResponse(0);
                            }
                        }
                    }
                }
            });
            SceneCenter.getInstance().doScene(officialGetTagScene);
        }
    }

    /**
     * 时装库红点请求
     */
    public static class ShiZhuangKuRedPointRequest extends RedPointRequest {

        public ShiZhuangKuRedPointRequest(int buttonId, int redId, long redVersion) {
            super(buttonId, redId, redVersion);
        }

        @Override
        public void request(HashMap<String, Object> params) {
            OfficialGetTagScene officialGetTagScene = new OfficialGetTagScene();
            officialGetTagScene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(final int errType, final int errCode, final String message, final JSONObject jsonResp, final Object extra) {
                    if (errType == 0 && errCode == 0) {
                        JSONObject data = jsonResp.optJSONObject("data");
                        if (data != null) {
                            // Only fashionTs matters here. needUpdate compares it with the stored
                            // OFFICIAL_CHANNEL_FASHIONTS, so a fetched 200 against a stored 150
                            // reports 1, and equal values report 0.
                            long fashionTs = data.optLong("fashionTs");
                            RedPointData redPointData = new RedPointData(buttonId, redId);
                            redPointData.setRedPointParam("OFFICIAL_CHANNEL_FASHIONTS", fashionTs);
                            if (redPointData.needUpdate()) {
                                onRePointResponse(1);
                            } else {
                                onRePointResponse(0);
                            }
                        }
                    }
                }
            });
            SceneCenter.getInstance().doScene(officialGetTagScene);
        }
    }

    /**
     * ID对应的红点信息封装
     */
    public static class RedPointData {

        public int buttonId = -1;
        public int redId = -1;
        public long redVersion = 0;

        // 一些参数需要设置的，key为参数名
        public HashMap<String, Object> redPointParams = new HashMap<>();

        public RedPointData(int buttonId, int redId) {
            this.buttonId = buttonId;
            this.redId = redId;
        }

        public RedPointData(int buttonId, int redId, long redVersion) {
            this.buttonId = buttonId;
            this.redId = redId;
            this.redVersion = redVersion;
        }

        /**
         * Key under which record stores redVersion and the one-time check reads it back. For
         * example, buttonId 12 with redId 0 gives "12_0".
         */
        public String getKey() {
            return buttonId + "_" + redId;
        }

        /**
         * Only redIds 0, 2 and 3 are decided here; every other id returns false.
         */
        public boolean needUpdate() {
            switch (redId) {
                case TYPE_REDPOINT_NET_ONETIME: {
                    String key = getKey();
                    // The -1 default makes a never-recorded key compare below any redVersion of 0
                    // or more. With nothing saved, redVersion 5 gives true; after record stores 5,
                    // the same call gives false. A saved 7 against redVersion 5 also gives false,
                    // because only a newer version counts.
                    long savedRedVersion = ConfigManager.getInstance().getLongConfig(key, -1);
                    Log.i(TAG, "check, key->" + key + " redVersion->" + savedRedVersion);
                    if (savedRedVersion == redVersion) {
                        Log.i(TAG, "check, btnId->" + buttonId + " redId->" + redId + " need->" + false);
                        return false;
                    }
                    Log.i(TAG, "check, btnId->" + buttonId + " redId->" + redId + " need->" + (savedRedVersion < redVersion));
                    return savedRedVersion < redVersion;
                }
                case TYPE_REDPOINT_NET_GUANGFANG: {
                    if (redPointParams == null) {
                        return false;
                    }
                    // The server versionId is checked first, so redVersion 10 against a stored 8
                    // returns true without looking at the timestamp. A redVersion of 0 or below
                    // never takes this branch.
                    long savedVersionId = ConfigManager.getInstance().getLongConfig("OFFICIAL_CHANNEL_VERSIONID", -1);
                    if (redVersion > 0 && redVersion > savedVersionId) {
                        return true;
                    }
                    try {
                        Object value = redPointParams.get("OFFICIAL_CHANNEL_FASHIONTS");
                        // Unboxing the Object throws if the parameter is absent (null) or is not a
                        // Long, for example an Integer. The catch turns both cases into false.
                        long lastTsVersion = (long) value;
                        long oldTsVersion = ConfigManager.getInstance().getLongConfig("OFFICIAL_CHANNEL_FASHIONTS");
                        if (lastTsVersion > 0 && lastTsVersion > oldTsVersion) {
                            return true;
                        }
                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                case TYPE_REDPOINT_NET_SHIZHUANKU: {
                    if (redPointParams == null) {
                        return false;
                    }

                    Object value = redPointParams.get("OFFICIAL_CHANNEL_FASHIONTS");
                    try {
                        // Same unboxing as the official-channel case, but with no > 0 guard, so
                        // any fetched value above the stored one shows the badge.
                        long lastTsVersion = (long) value;
                        long oldTsVersion = ConfigManager.getInstance().getLongConfig("OFFICIAL_CHANNEL_FASHIONTS");
                        if (lastTsVersion > oldTsVersion) {
                            return true;
                        }

                        return false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                default:
                    return false;
            }
        }

        /**
         * The map starts non-null, so this check only matters if a caller has replaced the public
         * field with null.
         */
        public void setRedPointParam(String name, Object value) {
            if (redPointParams == null) {
                return;
            }
            redPointParams.put(name, value);
        }

        /**
         * Persists redVersion under getKey(), then copies each parameter into ConfigManager under
         * its own name. The typed setter is chosen by the value's runtime type. Empty names are
         * skipped, and so are values of other types, including null.
         */
        public void record() {

            Log.i(TAG, "record, btnId->" + buttonId + " redId->" + redId);
            String key = getKey();
            Log.i(TAG, "record, key->" + key + " redVersion->" + redVersion);
            ConfigManager.getInstance().putLongConfig(key, redVersion);

            Set<String> keys = redPointParams.keySet();
            for (String tempKey : keys) {
                if (TextUtils.isEmpty(tempKey)) {
                    continue;
                }

                Object saveData = redPointParams.get(tempKey);
                if (saveData instanceof Integer) {
                    ConfigManager.getInstance().putIntConfig(tempKey, (Integer) saveData);
                } else if (saveData instanceof Long) {
                    ConfigManager.getInstance().putLongConfig(tempKey, (Long) saveData);

                } else if (saveData instanceof String) {
                    ConfigManager.getInstance().putStringConfig(tempKey, (String) saveData);

                } else if (saveData instanceof Boolean) {
                    ConfigManager.getInstance().putBooleanConfig(tempKey, (Boolean) saveData);
                }
            }
        }
    }

    /**
     * Entry point for a check. Results for redIds 0 and -3 reach listeners before this returns.
     * Results for 1 through 5 arrive later from a scene callback. Any other redId does nothing.
     */
    public static void queryRedPoint(int buttonId, int redId, long redVersion, HashMap<String, Object> params) {
        Log.i(TAG, "query, btnId->" + buttonId + " redId->" + redId);
        RedPointData redPointData = new RedPointData(buttonId, redId, redVersion);
        switch (redId) {
            case TYPE_REDPOINT_NET_ONETIME: {
                if (redPointData.needUpdate()) {
                    onRePointResponse(redPointData, 1);
                } else {
                    onRePointResponse(redPointData, 0);
                }
                break;
            }
            case TYPE_REDPOINT_NET_FULI:
                // Fuli state is fetched from the server on every query, and nothing is stored for
                // it because recordRedPoint has no case for redId 1.
                new DoNotNeedRecordRedPointRequest(buttonId, redId, redVersion).request(params);
                break;
            case TYPE_REDPOINT_SELF_GUANGFANG_VERSION: {
                // Compares redVersion with the timestamp under OFFICIAL_CHANNEL_FASHIONTS, the key
                // that recordRedPoint writes for this id and that the fashion library check reads.
                // For example, redVersion 300 against a stored 250 reports 1.
                long savedVersionId = ConfigManager.getInstance().getLongConfig("OFFICIAL_CHANNEL_FASHIONTS");
                if (redVersion > savedVersionId) {
                    onRePointResponse(redPointData, 1);
                } else {
                    onRePointResponse(redPointData, 0);
                }
                break;
            }
            case TYPE_REDPOINT_NET_SHIZHUANKU:
                new ShiZhuangKuRedPointRequest(buttonId, redId, redVersion).request(params);
                break;
            case TYPE_REDPOINT_NET_GUANGFANG:
                new GuanFangRedPointRequest(buttonId, redId, redVersion).request(params);
                break;
            case TYPE_FOCUS_NET_ONETIME: {
                GetRedPointScene getRedPointScene = new GetRedPointScene("followpage|followpagespecial");
                getRedPointScene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(final int errType, final int errCode, final String message, final JSONObject jsonResp, final Object extra) {
                        if (errType == 0 && errCode == 0) {
                            // data is read as text and then parsed. A parse failure is caught, so
                            // no listener is told in that case, nor when data is empty.
                            String dataResult = jsonResp.optString("data");
                            if (!TextUtils.isEmpty(dataResult)) {
                                try {
                                    JSONObject dataJsonObj = new JSONObject(dataResult);
                                    boolean followPageRedPoint = dataJsonObj.optBoolean("followpage");
                                    boolean followSpecialPageRedPoint = dataJsonObj.optBoolean("followpagespecial");
                                    // The special flag takes precedence: special true reports 2
                                    // whether or not followpage is set, followpage alone reports
                                    // 1, and neither reports 0.
                                    boolean needShowRedPoint = followPageRedPoint || followSpecialPageRedPoint;
                                    RedPointData redPointData = new RedPointData(buttonId, redId);
                                    if (needShowRedPoint) {
                                        if (followSpecialPageRedPoint) {
                                            onRePointResponse(redPointData, 2);
                                        } else {
                                            onRePointResponse(redPointData, 1);
                                        }
                                    } else {
                                        onRePointResponse(redPointData, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                SceneCenter.getInstance().doScene(getRedPointScene);
                break;
            }
            case TYPE_AOSIS_NET_UPDATE: {
                GetTredVersion getTredVersion = new GetTredVersion();
                getTredVersion.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int errType, int errCode, String message, JSONObject jsonResp, Object extra) {
                        if (errType == 0 && errCode == 0) {
                            JSONObject data = jsonResp.optJSONObject("data");
                            if (data != null) {
                                try {
                                    // getJSONArray throws when list is missing, and the catch then
                                    // skips reporting entirely.
                                    JSONArray datas = data.getJSONArray("list");
                                    boolean riskChanged = false;
                                    boolean unziRiskChanged = false;
                                    // Only the first two entries are examined. Each redEnd is
                                    // compared with the long stored under
                                    // FUNCTION_BUTTON_RED_CLICK_TIME_ plus that entry's buttonId,
                                    // default 0. Any inequality counts as a change, whether newer
                                    // or older: stored 0 with redEnd 40 is a change, stored 40
                                    // with redEnd 40 is not.
                                    if (datas != null && datas.length() > 0) {
                                        JSONObject resData = datas.optJSONObject(0);
                                        if (resData != null) {
                                            // These buttonId locals shadow the outer parameter
                                            // only inside this block. They choose the stored key,
                                            // not the id reported to listeners.
                                            int buttonId = resData.optInt("buttonId", 0);
                                            int redEnd = resData.optInt("redEnd", 0);
                                            String key = "FUNCTION_BUTTON_RED_CLICK_TIME_" + buttonId;
                                            long oldVersion = ConfigManager.getInstance().getLongConfig(key, 0);
                                            riskChanged = oldVersion != redEnd;
                                        }
                                        JSONObject unzidata = datas.optJSONObject(1);
                                        if (unzidata != null) {
                                            int buttonId = unzidata.optInt("buttonId", 0);
                                            int redEnd = unzidata.optInt("redEnd", 0);
                                            String key = "FUNCTION_BUTTON_RED_CLICK_TIME_" + buttonId;
                                            long oldVersion = ConfigManager.getInstance().getLongConfig(key, 0);
                                            unziRiskChanged = oldVersion != redEnd;
                                        }
                                    }
                                    // Here buttonId is again the queried parameter, so the result
                                    // is reported for the button that asked, even when the list
                                    // entries name other buttons.
                                    RedPointData redPointData = new RedPointData(buttonId, redId);
                                    if (riskChanged || unziRiskChanged) {
                                        onRePointResponse(redPointData, 1);
                                    } else {
                                        onRePointResponse(redPointData, 0);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                SceneCenter.getInstance().doScene(getTredVersion);
                break;
            }
        }
    }

    /**
     * Marks a red point as seen. Only the listed redIds are passed on, and redId 3 (official
     * channel) is not among them, so recording it does nothing. redId 1 passes this filter but has
     * no case in the private switch, so it also has no effect.
     */
    public static void recordRedPoint(int buttonId, int redId, long redVersion) {
        if (redId == TYPE_REDPOINT_SELF_GUANGFANG_VERSION || redId == TYPE_FOCUS_NET_ONETIME || redId == TYPE_REDPOINT_NET_ONETIME ||
                redId == TYPE_REDPOINT_NET_FULI || redId == TYPE_REDPOINT_NET_SHIZHUANKU || redId == TYPE_AOSIS_NET_UPDATE) {
            recordRedPoint(new RedPointData(buttonId, redId, redVersion));
        }
    }

    /**
     * Effect of recording by id: 0 and 2 persist redVersion under buttonId_redId and tell
     * listeners to clear. -3 stores redVersion as the official-channel timestamp without notifying
     * anyone. 4 and 5 store nothing and only notify 0.
     */
    private static void recordRedPoint(RedPointData redPointData) {

        if (redPointData == null) {
            return;
        }

        switch (redPointData.redId) {
            case TYPE_REDPOINT_NET_ONETIME:
            case TYPE_REDPOINT_NET_SHIZHUANKU: {
                // The RedPointData here is built fresh, so its parameter map is empty. record
                // therefore writes only the buttonId_redId key, not OFFICIAL_CHANNEL_FASHIONTS.
                redPointData.record();

                // Because the version is stored before listeners are told, a listener that queries
                // again from this callback already finds the new version saved.
                onRePointResponse(redPointData, 0);
                break;
            }
            case TYPE_REDPOINT_SELF_GUANGFANG_VERSION: {
                ConfigManager.getInstance().putLongConfig("OFFICIAL_CHANNEL_FASHIONTS", redPointData.redVersion);
                break;
            }
            case TYPE_FOCUS_NET_ONETIME: {
                onRePointResponse(redPointData, 0);
                break;
            }
            case TYPE_AOSIS_NET_UPDATE:
                onRePointResponse(redPointData, 0);
                break;
        }
    }

    /**
     * Recreates the list if it was null, then ignores null and already-registered listeners, so
     * each listener receives each result once.
     */
    public static void registerListner(IRedPointListener listner) {
        if (mRedPointListenerList == null) {
            mRedPointListenerList = new ArrayList<>();
        }

        if (listner == null) {
            return;
        }

        if (mRedPointListenerList.contains(listner)) {
            return;
        }

        mRedPointListenerList.add(listner);
    }

    /**
     * Mirrors registration: null or unregistered listeners are ignored, and remove(Object) drops
     * the single matching entry.
     */
    public static void unRegisterListener(IRedPointListener listner) {
        if (mRedPointListenerList == null) {
            mRedPointListenerList = new ArrayList<>();
        }

        if (listner == null) {
            return;
        }

        if (!mRedPointListenerList.contains(listner)) {
            return;
        }

        mRedPointListenerList.remove(listner);
    }
}
