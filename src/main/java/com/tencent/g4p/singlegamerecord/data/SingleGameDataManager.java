package com.tencent.g4p.singlegamerecord.data;

import com.tencent.g4p.singlegamerecord.model.SingleGameRecordModel;
import com.tencent.gamehelper.entity.CommandRequest;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.ui.momentvideo.MomTimeResp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Data of the classic single-match page (SingleGameRecordFragment). It loads the record through a
 * RecordDetailModel and hands each section out in the form the page's views take.
 */
public class SingleGameDataManager implements RecordDetailModel.RecordListener {

    public interface DataListener {
        void refreshContent();
    }

    private final RecordDetailModel model;
    private DataListener dataListener = null;
    private boolean loaded = false;

    public SingleGameDataManager(String battleId, String battleMode, long roleId) {
        model = new RecordDetailModel(battleId, battleMode, roleId);
        model.addListener(this);
    }

    /**
     * Holds one listener; each call replaces the previous one.
     */
    public void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    public void loadData() {
        model.loadRecordDetail();
    }

    @Override
    public void onDataChanged() {
        loaded = true;
        if (dataListener != null) {
            dataListener.refreshContent();
        }
    }

    @Override
    public void onGroupInfoChanged() {
    }

    /**
     * True once a load has finished without the minimum content of a record.
     */
    public boolean isLoadFailed() {
        return loaded && model.isDataEmpty();
    }

    public RecordDetailModel.ClassicsRecord getSimpleData() {
        return model.getClassicsRecord();
    }

    /**
     * The personal card: division, score and K/D with this match's change, the match stats, the
     * ability radar and the rating. Null before the hero record is loaded.
     */
    public SingleGameRecordModel.SingleGameData getCardData() {
        RecordDetailModel.HeroRecord hero = model.getHeroRecord();
        if (hero == null) {
            return null;
        }
        SingleGameRecordModel.SingleGameData data = new SingleGameRecordModel.SingleGameData();
        data.levelName = hero.divName;
        data.levelIconUrl = hero.divUrl;
        data.hideRating = hero.funnyMode;
        data.point = hero.scoreText;
        data.pointDelta = hero.scoreValue;
        data.kd = hero.kdText;
        data.kdDelta = hero.kdValue;
        data.killCount = hero.eliminations;
        data.assistCount = hero.assists;
        data.damage = hero.damage;
        data.saveCount = hero.rescues;
        data.gameTimeText = hero.survivalTime;
        data.gameTimeValue = hero.survivalProc;
        data.radarScores.putAll(hero.radarScores);
        data.comment = hero.rating == null ? "" : hero.rating;
        return data;
    }

    /**
     * The match's highlight clips; entries that are not objects are skipped.
     */
    public ArrayList<MomTimeResp.MomTimeData> getMomentList() {
        ArrayList<MomTimeResp.MomTimeData> list = new ArrayList<>();
        JSONArray moments = model.getWonderfulMoments();
        if (moments == null) {
            return list;
        }
        for (int i = 0; i < moments.length(); i++) {
            JSONObject obj = moments.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            MomTimeResp resp = new MomTimeResp();
            MomTimeResp.MomTimeData momTimeData = resp.new MomTimeData();
            momTimeData.setBattleId(obj.optString("battleId"));
            momTimeData.setBgImg(obj.optString("bgImg"));
            momTimeData.setTime(obj.optInt("time"));
            momTimeData.setTitle(obj.optString("title"));
            momTimeData.setUrl(obj.optString("url"));
            momTimeData.setVid(obj.optInt("vid"));
            list.add(momTimeData);
        }
        return list;
    }

    /**
     * The review jump as a routable request, or null when the record has none.
     */
    public CommandRequest getGameRecordRequest() {
        HomePageFunction jump = model.getReviewJump();
        if (jump == null || jump.type == 0 || jump.getJson() == null) {
            return null;
        }
        return new CommandRequest(jump.getJson());
    }

    public String getBackgroundUrl() {
        return model.getBgImage();
    }

    public String getTitle() {
        return model.getPageTitle();
    }

    public RecordDetailModel.CombatStats getDetailData() {
        return model.getCombatStats();
    }

    public ArrayList<RecordDetailModel.RankGroup> getTop5TeamData() {
        ArrayList<RecordDetailModel.RankGroup> groups = model.getRankGroups();
        return groups == null ? new ArrayList<>() : groups;
    }

    public ArrayList<RecordDetailModel.ClassicsPlayer> getMyTeamData() {
        ArrayList<RecordDetailModel.ClassicsPlayer> players = model.getTeamPlayers();
        return players == null ? new ArrayList<>() : players;
    }
}
