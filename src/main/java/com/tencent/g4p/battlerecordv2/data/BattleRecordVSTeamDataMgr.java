/*
 * Loads and caches the team-mode record card for a role and season. Public fetches go through
 * fetchDataInternal, which either reports the cached mData at once or sends a
 * BattleRecordVSTeamCardScene. On success formatData sets mNowSeasonId from the response and
 * rebuilds the season table. It then builds a new card from two record entries, a tradition record
 * first and a rank record second, each parsed by its own helper. The single listener then hears
 * onVSTeamDataReady or onVSTeamDataFailed.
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

public class BattleRecordVSTeamDataMgr {
    private long mNowSeasonId = 0;
    private long mNowRoleId = 0;
    private BattleRecordVSTeamData mData = null;
    /**
     * Rebuilt from vsteamSeasons; its HashMap order decides the order of getSeasonList and which
     * id getSeasonIdBySeasonName returns when names repeat.
     */
    private HashMap<Integer, String> mSeasonId2SeasonName = new HashMap<>();
    private IOnVSTeamDataReadyListener mOnDataReadyListener = null;
    public BattleRecordVSTeamDataMgr(long nowRoleId, long nowSeasonId){
        mNowRoleId = nowRoleId;
        mNowSeasonId = nowSeasonId;
    }

    private void fetchDataInternal(long roleId, long seasonId){
        // On a cache hit, onVSTeamDataReady fires synchronously with no request. This method never
        // changes mNowRoleId.
        if (mNowRoleId == roleId
                && mNowSeasonId == seasonId
                && mData != null){ //same data
            if (mOnDataReadyListener != null){
                mOnDataReadyListener.onVSTeamDataReady();
            }
            return;
        }

        BaseNetScene scene = new BattleRecordVSTeamCardScene(roleId, seasonId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errType, int errCode, String s, JSONObject jsonObject, Object o) {
                // Ready is reported even when the body has no data object and formatData leaves
                // mData as it was.
                if (errType == 0 && errCode == 0){
                    formatData(jsonObject);
                    if (mOnDataReadyListener != null){
                        mOnDataReadyListener.onVSTeamDataReady();
                    }
                }else{
                    if (mOnDataReadyListener != null){
                        mOnDataReadyListener.onVSTeamDataFailed();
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
        // Moves the cache key to the season the server answered with, or 0 when the field is
        // absent; the requested seasonId is never stored itself.
        mNowSeasonId = data.optLong("vsteamSeasonId", 0);
        JSONArray seasonsJson = data.optJSONArray("vsteamSeasons");
        // Cleared only when vsteamSeasons is present, so a response without it keeps the old
        // names.
        if (seasonsJson != null){
            mSeasonId2SeasonName.clear();
            for (int ii = 0; ii < seasonsJson.length(); ii++) {
                JSONObject item = seasonsJson.optJSONObject(ii);
                if (item == null) continue;
                int id = item.optInt("id");
                String name = item.optString("name");
                mSeasonId2SeasonName.put(id, name);
            }
        }

        // Built before the record checks, so a short vsteamRecord still yields a card with the
        // season fields set and both records null.
        mData = new BattleRecordVSTeamData();

        // The same field is read again as text, so the card holds the id as a string while
        // mNowSeasonId holds it as a long.
        mData.vsteamSeasonId = data.optString("vsteamSeasonId", "0");
        mData.vsteamSeasonName = data.optString("vsteamSeasonName", "");
        mData.canViewSeasonRecordBrief = data.optBoolean("canViewSeasonRecordBrief", true);
        JSONArray vsteamRecordJson = data.optJSONArray("vsteamRecord");
        // Needs at least two entries: index 0 is the tradition record and index 1 the rank record.
        // Fewer entries leave both null, and a non-object entry leaves only its own record null.
        if (vsteamRecordJson == null || vsteamRecordJson.length() < 2) return;
        JSONObject traditionRecordJson = vsteamRecordJson.optJSONObject(0);
        if (traditionRecordJson != null){
            mData.traditionRecord = parseTraditionRecord(traditionRecordJson);
        }
        JSONObject rankRecordJson = vsteamRecordJson.optJSONObject(1);
        if (rankRecordJson != null){
            mData.rankRecord = parseRankRecord(rankRecordJson);
        }
    }

    /**
     * Copies the rank fields with explicit defaults; the score fields stay strings as sent.
     */
    private RankRecord parseRankRecord(JSONObject record){
        RankRecord result = new RankRecord();
        result.title = record.optString("title", "");
        result.divId = record.optInt("divId", 0);
        result.divName = record.optString("divName", "");
        result.divIcon = record.optString("divIcon", "");
        result.currentScore = record.optString("currentScore", "0");
        result.levelUpScore = record.optString("levelUpScore", "0");
        result.levelProc = record.optInt("levelProc", 0);
        JSONArray proJson = record.optJSONArray("pro");
        if (proJson != null){
            // Entries follow {"k": key, "v": {"v": value}}; a malformed entry throws inside the
            // try, is caught and is skipped. A repeated key overwrites its value in place.
            for (int ii = 0; ii < proJson.length(); ii++) {
                try {
                    JSONObject item = proJson.optJSONObject(ii);
                    String key = item.optString("k");
                    JSONObject value = item.optJSONObject("v");
                    String valueStr = value.optString("v");
                    result.profileMap.put(key, valueStr);
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    /**
     * Same shape as parseRankRecord, with level and experience fields in place of division and
     * score.
     */
    private TraditionRecord parseTraditionRecord(JSONObject record){
        TraditionRecord result = new TraditionRecord();
        result.title = record.optString("title", "");
        result.level = record.optInt("level", 0);
        result.levelName = record.optString("levelName", "");
        result.levelIcon = record.optString("levelIcon", "");
        result.currentExp = record.optString("currentExp", "0");
        result.levelUpExp = record.optString("levelUpExp", "0");
        result.levelProc = record.optInt("levelProc", 0);
        JSONArray proJson = record.optJSONArray("pro");
        if (proJson != null){
            for (int ii = 0; ii < proJson.length(); ii++) {
                try {
                    JSONObject item = proJson.optJSONObject(ii);
                    String key = item.optString("k");
                    JSONObject value = item.optJSONObject("v");
                    String valueStr = value.optString("v");
                    result.profileMap.put(key, valueStr);
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    /**
     * Uses the stored role and season, so it hits the cache whenever a card for them is already
     * held.
     */
    public void fetchVSTeamData(){
        fetchDataInternal(mNowRoleId, mNowSeasonId);
    }

    public long getNowSeasonId(){
        return mNowSeasonId;
    }

    /**
     * First match in HashMap order, or 0 when no name matches.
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

    public BattleRecordVSTeamData getVSTeamData(){
        return mData;
    }

    public void removeDataReadyListener(){
        mOnDataReadyListener = null;
    }

    /**
     * A role change clears mData, so a later fetch for the new role cannot return the old card.
     */
    public void setNowRoleId(long roleId){
        if (mNowRoleId != roleId){
            mData = null;
        }
        mNowRoleId = roleId;
    }

    public void setOnDataReadyListener(IOnVSTeamDataReadyListener listener){
        mOnDataReadyListener = listener;
    }

    /**
     * Same role reset as setNowRoleId; an unknown name gives season 0.
     */
    public void fetchVSTeamData(long roleId, String seasonName){
        if (mNowRoleId != roleId){
            mData = null;
        }
        mNowRoleId = roleId;
        fetchDataInternal(roleId, getSeasonIdBySeasonName(seasonName));
    }

    public interface IOnVSTeamDataReadyListener{
        void onVSTeamDataReady();
        void onVSTeamDataFailed();
    }

    public static class BattleRecordVSTeamData{
        public String vsteamSeasonId = "0";
        public String vsteamSeasonName = "";
        public boolean canViewSeasonRecordBrief = true;
        /**
         * Stays null until formatData finds a valid entry at its index.
         */
        public TraditionRecord traditionRecord = null;
        public RankRecord rankRecord = null;
    }

    public static class TraditionRecord{
        public String title = "";
        public int level = 0;
        public String levelName = "";
        public String levelIcon = "";
        public String currentExp = "0";
        public String levelUpExp = "0";
        public int levelProc = 0;
        public LinkedHashMap<String, String> profileMap = new LinkedHashMap<>();
    }

    public static class RankRecord{
        public String title = "";
        public int divId = 0;
        public String divName = "";
        public String divIcon = "";
        public String currentScore = "0";
        public String levelUpScore = "0";
        public int levelProc = 0;
        public LinkedHashMap<String, String> profileMap = new LinkedHashMap<>();
    }
}
