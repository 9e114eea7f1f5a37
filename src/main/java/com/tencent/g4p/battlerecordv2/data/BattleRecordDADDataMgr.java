/*
 * Fetches and caches one role's lost-tomb season record. Every fetch goes through
 * fetchDataInternal, which either reuses mData or sends a BattleRecordDADRecordScene through
 * SceneCenter and parses the reply in formatData. The parsed result, the role and season it
 * belongs to, and a season id-to-name map are shared state. The map is only filled from a reply,
 * so getSeasonList and name-based fetches need one successful fetch first. Changing the role
 * clears mData, which forces the next fetch onto the network, and a single listener receives the
 * ready or failed callback.
 */
package com.tencent.g4p.battlerecordv2.data;

import android.text.TextUtils;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BattleRecordDADDataMgr {

    /**
     * Last parsed reply, replaced as a whole by each parse; null before the first successful parse
     * and after a role change.
     */
    private BattleRecordDADData mData = null;
    /**
     * Role and season used by the no-argument fetch; the constructor and setters write them, the
     * fetch overloads do not.
     */
    private long mNowRoleId;
    private long mNowSeasonId;
    /**
     * Role and season that mData was parsed for; they form the cache key and are written only when
     * a reply actually replaced mData.
     */
    private long mDataRoleId;
    private long mDataSeasonId;

    /**
     * Season id to season name, rebuilt from the losttombSeasons array of each reply that carries
     * one and kept as it is when a reply lacks it.
     */
    private final HashMap<Integer, String> mSeasonId2SeasonName = new HashMap<>();
    private IOnDADDataReadyListener mOnDataReadyListener = null;

    public BattleRecordDADDataMgr(long roleId, long seasonId) {
        mNowRoleId = roleId;
        mNowSeasonId = seasonId;
    }

    private void fetchDataInternal(long roleId, long seasonId) {
        // A cache hit needs a parsed result for the same role and the same season. On a hit the
        // listener is called at once and no request is sent.
        if (mDataRoleId == roleId
                && mDataSeasonId == seasonId
                && mData != null) {
            if (mOnDataReadyListener != null) {
                mOnDataReadyListener.onDADDataReady();
            }
            return;
        }
        BaseNetScene task = new BattleRecordDADRecordScene(roleId, seasonId);
        // The callback captures this request's roleId and seasonId, so a later call with other ids
        // does not change the keys this reply is stored under.
        task.setCallback((errCode, errSubCode, errMsg, data, attachData) -> {
            if (errCode == 0 && errSubCode == 0) {
                // formatData assigns a new mData only when the reply and its data object both
                // exist, so the reference comparison tells whether this reply was parsed; if not,
                // the old cache keys stay and onDADDataReady still fires with the old mData.
                BattleRecordDADData previous = mData;
                formatData(data);
                if (mData != previous) {
                    mDataRoleId = roleId;
                    mDataSeasonId = seasonId;
                }
                if (mOnDataReadyListener != null) {
                    mOnDataReadyListener.onDADDataReady();
                }
            } else {
                if (mOnDataReadyListener != null) {
                    mOnDataReadyListener.onDADDataFailed();
                }
            }
        });
        SceneCenter.getInstance().doScene(task);
    }

    public void fetchDADData() {
        fetchDataInternal(mNowRoleId, mNowSeasonId);
    }

    /**
     * Uses roleId for this request only and keeps the current season; mNowRoleId and mData are
     * left unchanged, so this overload does not clear the cache on a role switch.
     */
    public void fetchDADData(long roleId) {
        fetchDataInternal(roleId, mNowSeasonId);
    }

    public void fetchDADData(long roleId, String selectedSeasonName) {
        // Clearing mData when the role differs forces a request; mNowRoleId itself is not updated
        // here.
        if (mNowRoleId != roleId) {
            mData = null;
        }
        // The season id is looked up by name in the map from the last reply, e.g. map {3:"S3"}
        // with name "S3" gives 3, while an unknown name gives 0.
        fetchDataInternal(roleId, getSeasonIdBySeasonName(selectedSeasonName));
    }

    /**
     * 设置当前的角色的ID
     */
    public void setNowRoleId(long roleId) {
        if (mNowRoleId != roleId) {
            mData = null;
        }
        mNowRoleId = roleId;
    }

    private void formatData(JSONObject data) {
        if (data == null) {
            return;
        }
        JSONObject mainData = data.optJSONObject("data");
        if (mainData == null) {
            return;
        }
        JSONArray seasonList = mainData.optJSONArray("losttombSeasons");
        if (seasonList != null) {
            mSeasonId2SeasonName.clear();
            for (int i = 0; i < seasonList.length(); ++i) {
                JSONObject seasonObj = seasonList.optJSONObject(i);
                if (seasonObj == null) {
                    continue;
                }
                int seasonId = seasonObj.optInt("id");
                String seasonName = seasonObj.optString("name");
                mSeasonId2SeasonName.put(seasonId, seasonName);
            }
        }

        // mData is replaced here even when the record array below is empty, so such a reply yields
        // season fields with default texts and empty lists; optBoolean gives false for a missing
        // key, overriding the class default of true.
        mData = new BattleRecordDADData();
        mData.losttombSeasonId = mainData.optString("losttombSeasonId");
        mData.losttombSeasonName = mainData.optString("losttombSeasonName");
        mData.canViewSeasonRecordBrief = mainData.optBoolean("canViewSeasonRecordBrief");
        JSONArray recordArr = mainData.optJSONArray("losttombRecord");
        if (recordArr == null || recordArr.length() <= 0) {
            return;
        }
        // Only the first record is read; later entries are ignored.
        JSONObject recordObj = recordArr.optJSONObject(0);
        if (recordObj == null) {
            return;
        }
        mData.title = recordObj.optString("title");
        mData.maxIncomeId = recordObj.optInt("maxIncomeId");
        mData.maxIncomeName = recordObj.optString("maxIncomeName");
        mData.maxIncomeIcon = recordObj.optString("maxIncomeIcon");

        JSONArray proArray = recordObj.optJSONArray("pro");
        // Each new mData starts with empty lists, so appending here cannot duplicate entries from
        // an earlier reply.
        parseProList(mData.proList, proArray);

        JSONArray subProArray = recordObj.optJSONArray("subPro");
        parseProList(mData.subProList, subProArray);

        JSONArray profProArray = recordObj.optJSONArray("profPro");
        parseProList(mData.profProList, profProArray);
    }

    /**
     * Appends one entry per item shaped like {"k": name, "v": {"v": value, "bi": icon}}; items
     * that are not objects or lack a "v" object are skipped, and icon stays null when "bi" is
     * absent.
     */
    private void parseProList(ArrayList<BattleRecordKVData> out, JSONArray array) {
        if (array == null) {
            return;
        }
        int arrayLength = array.length();
        for (int i = 0; i < arrayLength; ++i) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String key = item.optString("k");
            JSONObject valueObj = item.optJSONObject("v");
            if (valueObj == null) {
                continue;
            }
            String val = valueObj.optString("v");
            BattleRecordKVData kvData = new BattleRecordKVData(key, val);
            if (valueObj.has("bi")) {
                kvData.icon = valueObj.optString("bi");
            }
            out.add(kvData);
        }
    }

    /**
     * Linear scan of the map; with duplicate names the first match in HashMap iteration order
     * wins, and no match returns 0.
     */
    private int getSeasonIdBySeasonName(String seasonName) {
        for (Integer seasonId : mSeasonId2SeasonName.keySet()) {
            String name = mSeasonId2SeasonName.get(seasonId);
            if (TextUtils.equals(name, seasonName)) {
                return seasonId;
            }
        }
        return 0;
    }

    public synchronized BattleRecordDADData getRoleCardData() {
        return mData;
    }

    /**
     * Names come out in HashMap iteration order, not in the order of the reply's array, and the
     * list is empty until a reply with seasons has been parsed.
     */
    public ArrayList<String> getSeasonList() {
        ArrayList<String> ret = new ArrayList<>();
        for (Integer seasonId : mSeasonId2SeasonName.keySet()) {
            String val = mSeasonId2SeasonName.get(seasonId);
            ret.add(val);
        }
        return ret;
    }

    /**
     * Only one listener is held: setting replaces it, and after removal replies still update the
     * cache but notify no one.
     */
    public void setOnDataReadyListener(IOnDADDataReadyListener onDataReadyListener) {
        mOnDataReadyListener = onDataReadyListener;
    }

    public void removeDataReadyListener() {
        mOnDataReadyListener = null;
    }

    public void setNowSeasonId(long seasonId) {
        mNowSeasonId = seasonId;
    }

    public interface IOnDADDataReadyListener {
        void onDADDataReady();

        void onDADDataFailed();
    }

    /**
     * Defaults stand in for any field the reply lacks; the three lists hold the parsed pro, subPro
     * and profPro entries in reply order.
     */
    public static class BattleRecordDADData {
        public String losttombSeasonId = "";
        public String losttombSeasonName = "";
        public String title = "";

        public int maxIncomeId = 0;
        public String maxIncomeName = "";
        public String maxIncomeIcon = "";
        public boolean canViewSeasonRecordBrief = true;

        public ArrayList<BattleRecordKVData> proList = new ArrayList<>();
        public ArrayList<BattleRecordKVData> subProList = new ArrayList<>();
        public ArrayList<BattleRecordKVData> profProList = new ArrayList<>();
    }
}
