/*
 * Collects exposure ids for articles and videos and sends them in batches, and sends single
 * reports for article reads, video plays and play ends. Each report builds a map with an id field
 * plus a JSON action string from PenguinReportParamBuilder, wraps it in a PenguinReportScene and
 * passes it to SceneCenter. Exposed ids queue until ten new ones gather, then go out together,
 * while mReportedIds keeps an id from being queued again until clear(), which flushes both queues
 * and resets all state. channelId, set by setChannelId, is read into every action's sub source.
 */
package com.tencent.gamehelper.statistics;

import android.util.Log;

import com.tencent.gamehelper.statistics.app.PenguinReportScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PenguinReportHelper {
    /**
     * Batch size: the tenth new id in either queue triggers a send.
     */
    private final int MAX_CATCHED_INFOS = 10;
    private int mExposeInfoCounts = 0;
    private int mExposeVideoCounts = 0;
    private long channelId = 0;
    private Map<Long, Long> mExposeInfoIds;
    private Map<Long, Long> mExposeVideoIds;
    /**
     * Every id queued since the last clear(), shared by both kinds, so an id already queued as an
     * article is not queued as a video and the reverse.
     */
    private Map<Long, Long> mReportedIds;

    public PenguinReportHelper() {
        mExposeInfoIds = new ConcurrentHashMap<>();
        mExposeVideoIds = new ConcurrentHashMap<>();
        mReportedIds = new ConcurrentHashMap<>();
    }

    private void reportInfoExpose() {
        HashMap<String, Object> infoWrapper = new HashMap<>();
        Set<Long> keys = mExposeInfoIds.keySet();
        // An empty queue sends nothing, so clear() with nothing pending makes no request.
        if (keys != null && keys.size() > 0) {
            String ids = "";
            for(long id : keys) {
                // Ids join as comma-terminated text in map iteration order, e.g. keys 5 and 9 give
                // "5,9,".
                ids+= id + ",";
            }
            infoWrapper.put("iInfoIds", ids);
            infoWrapper.put("infoAction", PenguinReportParamBuilder.builder().userAction(PenguinReportParamBuilder.ARTICLE_EXPOSE).subSource(channelId).build().toString());
            PenguinReportScene scene = new PenguinReportScene(infoWrapper);
            SceneCenter.getInstance().doScene(scene);
        }
    }

    private void reportVideoExpose() {
        HashMap<String, Object> infoWrapper = new HashMap<>();
        Set<Long> keys = mExposeVideoIds.keySet();
        if (keys != null && keys.size() > 0) {
            String ids = "";
            for(long id : keys) {
                ids+= id + ",";
            }
            infoWrapper.put("iInfoIds", ids);
            infoWrapper.put("infoAction", PenguinReportParamBuilder.builder().userAction(PenguinReportParamBuilder.VIDEO_EXPOSE).subSource(channelId).build().toString());
            PenguinReportScene scene = new PenguinReportScene(infoWrapper);
            SceneCenter.getInstance().doScene(scene);
        }
    }

    public void addExposeInfoId(long id) {
        // Zero and negative ids are ignored.
        if(id <= 0) {
            return;
        }
        if (!mExposeInfoIds.containsKey(id) && !mReportedIds.containsKey(id)) {
            Log.i("PenguinReportHelper", "addExposeInfoId:  " + id);
            mExposeInfoIds.put(id, id);
            mReportedIds.put(id, id);
            ++mExposeInfoCounts;
        }
        if(mExposeInfoCounts >= MAX_CATCHED_INFOS) {
            reportInfoExpose();
            // The queue and counter reset after the send; the ids stay in mReportedIds.
            mExposeInfoIds.clear();
            mExposeInfoCounts = 0;
            mReportedIds.putAll(mExposeInfoIds);
        }
    }

    public void addExposeVideoId(long id) {
        if(id <= 0) {
            return;
        }
        if (!mExposeVideoIds.containsKey(id) && !mReportedIds.containsKey(id)) {
            mExposeVideoIds.put(id, id);
            mReportedIds.put(id, id);
            ++mExposeVideoCounts;
        }
        if(mExposeVideoCounts >= MAX_CATCHED_INFOS) {
            reportVideoExpose();
            mExposeVideoIds.clear();
            mExposeVideoCounts = 0;
            mReportedIds.putAll(mExposeVideoIds);
        }
    }

    /**
     * Flushes any partial batches before dropping all state, so afterwards the same ids can be
     * exposed and reported again.
     */
    public void clear() {
        reportInfoExpose();
        reportVideoExpose();
        mExposeInfoIds.clear();
        mExposeInfoCounts = 0;
        mExposeVideoIds.clear();
        mExposeVideoCounts = 0;
        mReportedIds.clear();
    }

    /**
     * Sends one read report at once; complete is encoded as 2 when true and 1 when false, and
     * subCh goes beside channelId as sub source.
     */
    public void reportArticleRead(long id, int subCh, long time, int contentHeight, int readHeight, boolean hasScroll, boolean complete) {
        if(id <= 0) {
            return;
        }
        HashMap<String, Object> infoWrapper = new HashMap<>();
        infoWrapper.put("iInfoIds", id);
        infoWrapper.put("infoAction", PenguinReportParamBuilder.builder().userAction(PenguinReportParamBuilder.ARTICLE_SHOW).subSource(channelId).stayTimeLong(time).contentHeight(contentHeight).maxReadHeight(readHeight).hasScrolled(hasScroll).complete(complete ? 2 : 1).subCh(subCh).build().toString());
        PenguinReportScene scene = new PenguinReportScene(infoWrapper);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * playType goes to play_action, where the builder's constants give 0 for auto and 1 for manual
     * play.
     */
    public void reportVideoPlay(long videoId, int playType, int subCh) {
        if (videoId <= 0) {
            return;
        }
        HashMap<String, Object> infoWrapper = new HashMap<>();
        infoWrapper.put("iInfoIds", videoId);
        infoWrapper.put("infoAction", PenguinReportParamBuilder.builder().userAction(PenguinReportParamBuilder.VIDEO_PLAY).playActionType(playType).subSource(channelId).subCh(subCh).build().toString());
        PenguinReportScene scene = new PenguinReportScene(infoWrapper);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * playTime goes into the time_long field; complete encodes as 2 or 1 as in reportArticleRead.
     */
    public void reportVideoPlayEnd(long videoId, int subCh, long playTime, boolean complete) {
        if (videoId <= 0) {
            return;
        }
        HashMap<String, Object> infoWrapper = new HashMap<>();
        infoWrapper.put("iInfoIds", videoId);
        infoWrapper.put("infoAction", PenguinReportParamBuilder.builder().userAction(PenguinReportParamBuilder.VIDEO_PLAY_END).subSource(channelId).stayTimeLong(playTime).complete(complete? 2 : 1).subCh(subCh).build().toString());
        PenguinReportScene scene = new PenguinReportScene(infoWrapper);
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Exposure batches use the channel set when they are sent, not when their ids were added.
     */
    public void setChannelId(long id) {
        channelId = id;
    }
}
