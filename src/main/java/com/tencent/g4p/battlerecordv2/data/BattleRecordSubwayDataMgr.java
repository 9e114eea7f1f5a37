/*
 * Loads and caches the subway-mode record card for a role and season. Each public fetch ends in
 * fetchDataInternal, which reuses mData when role, season and cached data all match. Otherwise it
 * sends a BattleRecordEscapeRecordScene whose callback runs formatData and then reports success or
 * failure to the single listener. formatData rebuilds the season id-to-name table, replaces mData,
 * and moves mNowSubwaySeasonId to the season the server returned, so the cache key follows the
 * response rather than the request. Fetching by name turns the name back into an id through that
 * table.
 */
package com.tencent.g4p.battlerecordv2.data;

import android.text.TextUtils;

import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BattleRecordSubwayDataMgr {
    public static final int ROLECARD_MODE_SUBWAY = 5;
    public static final String POINT_CAL_MODE_SUBWAY = "地铁逃生";

    private String mPreLoadSubwayModeJsonDataString = "";
    private long mNowSubwaySeasonId = 0;
    private long mNowRoleId = 0;
    private BattleRecordSubwayData mData = null;
    private String mCurrentEscapeSeasonId = "";
    /**
     * Filled from escapeSeasons in the last response; HashMap iteration order, not the server's
     * list order, drives getSeasonList and the name lookup.
     */
    private HashMap<Integer, String> mSeasonId2SeasonName = new HashMap<>();
    private IOnSubwayDataReadyListener mOnDataReadyListener = null;

    public BattleRecordSubwayDataMgr(long nowRoleId, long nowSeasonId){
        mNowRoleId = nowRoleId;
        mNowSubwaySeasonId = nowSeasonId;
    }

    /**
     * On a cache hit, onSubwayDataReady fires synchronously and no request is sent. mNowRoleId is
     * moved only by setNowRoleId and by the fetches that take a role.
     */
    private void fetchDataInternal(long roleId, long seasonId){
        if (mNowRoleId == roleId
                && mNowSubwaySeasonId == seasonId
                && mData != null){ //same data
            if (mOnDataReadyListener != null){
                mOnDataReadyListener.onSubwayDataReady();
            }
            return;
        }

        // The requested season id is not stored before sending; mNowSubwaySeasonId changes only
        // when formatData reads the response.
        BaseNetScene scene = new BattleRecordEscapeRecordScene(roleId, seasonId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String s, JSONObject jsonObject, Object o) {
                // Success is reported even when formatData returns early on a body with no data
                // object, in which case mData keeps its earlier value.
                if (errType == 0 && errCode == 0){
                    formatData(jsonObject);
                    if (mOnDataReadyListener != null){
                        mOnDataReadyListener.onSubwayDataReady();
                    }
                }else{
                    if (mOnDataReadyListener != null){
                        mOnDataReadyListener.onSubwayDataFailed();
                    }
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    private void formatData(JSONObject jsonObject) {
        if (jsonObject == null) return;
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) return;
        mCurrentEscapeSeasonId = data.optString("currentEscapeSeasonId");
        JSONArray escapeSeasonsJson = data.optJSONArray("escapeSeasons");
        // The table is cleared only when the response carries escapeSeasons, so a response without
        // it keeps the old names.
        if (escapeSeasonsJson != null){
            mSeasonId2SeasonName.clear();
            for (int ii = 0; ii < escapeSeasonsJson.length(); ii++) {
                JSONObject item = escapeSeasonsJson.optJSONObject(ii);
                if (item == null) continue;
                int id = item.optInt("id");
                String name = item.optString("name");
                mSeasonId2SeasonName.put(id, name);
            }
        }

        // mData is replaced before the escapeRecord checks, so an empty or missing escapeRecord
        // still leaves a card holding only the season fields and defaults.
        mData = new BattleRecordSubwayData();

        mData.escapeSeasonId = data.optString("escapeSeasonId");
        mData.escapeSeasonName = data.optString("escapeSeasonName");
        String escapeSeasonIdStr = mData.escapeSeasonId;
        // The current season is the fallback: if escapeSeasonId is not a valid long, parsing
        // throws and the cache key stays as it was; a value of "12" moves the key to 12.
        long escapeSeasonIdLong = mNowSubwaySeasonId;
        try {
            escapeSeasonIdLong = Long.parseLong(escapeSeasonIdStr);
        }catch (Exception exception){
            exception.printStackTrace();
        }
        setNowSubwaySeasonId(escapeSeasonIdLong);
        mData.canViewSeasonRecordBrief = data.optBoolean("canViewSeasonRecordBrief");
        JSONArray escapeRecordJson = data.optJSONArray("escapeRecord");
        if (escapeRecordJson == null || escapeRecordJson.length() <= 0) return;
        // Only the first escapeRecord entry is read; later entries are ignored.
        JSONObject firstDivJson = escapeRecordJson.optJSONObject(0);
        if (null == firstDivJson) return;
        mData.title = firstDivJson.optString("title");
        mData.featLevel = firstDivJson.optString("featLevel");
        mData.divName = firstDivJson.optString("divName");
        mData.divIcon = firstDivJson.optString("divIcon");
        mData.currentFeat = firstDivJson.optString("currentFeat");
        mData.levelUpFeat = firstDivJson.optInt("levelUpFeat");
        mData.levelProc = firstDivJson.optInt("levelProc");
        JSONArray divProJson = firstDivJson.optJSONArray("pro");
        if (divProJson != null){
            // Each entry is expected as {"k": key, "v": {"v": value}}; an entry that is not an
            // object or lacks the inner object throws and is skipped. The LinkedHashMap keeps
            // server order, and a repeated key overwrites the value in its first position.
            for (int ii = 0; ii < divProJson.length(); ii++) {
                try {
                    JSONObject item = divProJson.optJSONObject(ii);
                    String key = item.optString("k");
                    JSONObject value = item.optJSONObject("v");
                    String valueStr = value.optString("v");
                    mData.profileMap.put(key, valueStr);
                } catch (Exception e) {

                }
            }
        }
        JSONArray divProJson2 = firstDivJson.optJSONArray("subPro");
        if (divProJson2 != null){
            // Same entry layout and skip rule as the pro loop above, filling subProFileMap
            // instead.
            for (int ii = 0; ii < divProJson2.length(); ii++) {
                try {
                    JSONObject item = divProJson2.optJSONObject(ii);
                    String key = item.optString("k");
                    JSONObject value = item.optJSONObject("v");
                    String valueStr = value.optString("v");
                    mData.subProFileMap.put(key, valueStr);
                } catch (Exception e) {

                }
            }
        }
    }

    public void fetchSubwayData(){
        fetchDataInternal(mNowRoleId, mNowSubwaySeasonId);
    }

    public long getNowSubwaySeasonId(){
        return mNowSubwaySeasonId;
    }

    /**
     * Returns the first id whose name matches, in HashMap order, or 0 when none matches;
     * fetchSubwayData(roleId, seasonName) then sends 0 as the season id.
     */
    public int getSeasonIdBySeasonName(String name) {
        for (Integer key : mSeasonId2SeasonName.keySet()){
            String thisName = mSeasonId2SeasonName.get(key);
            if (TextUtils.equals(thisName, name)){
                return key;
            }
        }
        return 0;
    }

    public ArrayList<String> getSeasonList(){
        ArrayList<String> list = new ArrayList<>();
        for (Integer key : mSeasonId2SeasonName.keySet()){
            String thisName = mSeasonId2SeasonName.get(key);
            list.add(thisName);
        }
        return list;
    }

    public synchronized BattleRecordSubwayData getSubwayRoleCardData(){
        return mData;
    }

    public void removeDataReadyListener(){
        mOnDataReadyListener = null;
    }

    /**
     * Changing the role drops the cached card, so the next fetch cannot return the old role's
     * data.
     */
    public void setNowRoleId(long roleId){
        if (mNowRoleId != roleId){
            mData = null;
        }
        mNowRoleId = roleId;
    }

    /**
     * Does not clear mData; a later fetch misses the cache only because the stored and requested
     * ids differ.
     */
    public void setNowSubwaySeasonId(long seasonId){
        mNowSubwaySeasonId = seasonId;
    }

    public void setOnDataReadyListener(IOnSubwayDataReadyListener listener){
        mOnDataReadyListener = listener;
    }

    public void fetchSubwayData(long roleId){
        setNowRoleId(roleId);
        fetchDataInternal(roleId, mNowSubwaySeasonId);
    }

    /**
     * Same role handling as setNowRoleId; an unknown name maps to season 0, which misses the cache
     * unless the current season is also 0.
     */
    public void fetchSubwayData(long roleId, String seasonName){
        if (mNowRoleId != roleId){
            mData = null;
        }
        mNowRoleId = roleId;
        fetchDataInternal(roleId, getSeasonIdBySeasonName(seasonName));
    }

    public interface IOnSubwayDataReadyListener{
        void onSubwayDataReady();
        void onSubwayDataFailed();
    }

    public static class BattleRecordSubwayData{
        public String escapeSeasonId = "";
        public String escapeSeasonName = "";
        public String title = "";
        public String featLevel = "";
        public String divName = "";
        public String divIcon = "";
        public String currentFeat = "";
        public int levelUpFeat = 0;
        public int levelProc = 0;
        public boolean canViewSeasonRecordBrief = true;
        public LinkedHashMap<String, String> profileMap = new LinkedHashMap<>();
        public LinkedHashMap<String, String> subProFileMap = new LinkedHashMap<>();
    }
}
