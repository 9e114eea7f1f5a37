/*
 * Records feed IDs with a save time and a scene tag in FeedIDStorage. It answers which IDs were
 * saved after a given time, and it deletes the rows saved at or before it. Every query pairs
 * either "f_scene_type = ?" or "f_scene_type != ?" with ID_SCENE, so video-scene rows and all
 * other rows are read and deleted as two separate groups. addNormalFeedItem writes one row for the
 * caller's scene, and for feeds of type 3 it writes a second row in the video group with the same
 * ID and time. getAfterFeedIdToSet merges both groups into one set.
 */
package com.tencent.gamehelper.manager;

import com.tencent.gamehelper.model.FeedIDItem;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.storage.FeedIDStorage;
import com.tencent.tlog.LogUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FeedIDManager {
    /**
     * 172800000 ms = 48 h × 3600000 ms, which is the two days the trailing comment mentions.
     */
    public static final long SURVIVAL_TIME = 172800000;//默认为两天
    /**
     * Caps how many rows of each query go into a set. The non-video and video queries are capped
     * separately, so getAfterFeedIdToSet can hold up to 20000 IDs before duplicates collapse.
     */
    static int MAX_NUM = 10000;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile FeedIDManager sInstance;

    public static FeedIDManager getInstance() {
        if (sInstance == null) {
            synchronized (FeedIDManager.class) {
                if (sInstance == null) {
                    sInstance = new FeedIDManager();
                }
            }
        }
        return sInstance;
    }

    public static final String ID_SCENE = "videoFlow";

    public void addFeedItem(FeedIDItem item) {
        FeedIDStorage.getInstance().addOrUpdate(item, false);
    }

    public void addFeedItems(List<FeedIDItem> feedItemList) {
        FeedIDStorage.getInstance().addOrUpdateList(feedItemList);
    }

    public void addVideoItem(FeedIDItem item) {
        // Overwrites any scene the caller set, so the row always lands in the video group that the
        // ID_SCENE queries select.
        item.f_extralInfo = "video";
        item.f_scene_type = ID_SCENE;
        FeedIDStorage.getInstance().addOrUpdate(item, false);
    }

    public void addNormalFeedItem(FeedItem feedItem, String scene_type) {
        long currentTime = System.currentTimeMillis();
        // Both rows take the same currentTime, so the same cutoff passed to deleteBeforeTime and
        // deleteBeforeTimeVideo removes them alike.
        FeedIDItem feedIDItem = FeedIDItem.initFromObject(feedItem.f_feedId, currentTime);
        feedIDItem.f_scene_type = scene_type;
        getInstance().addFeedItem(feedIDItem);

        //视频类型的feed，同样以视频流场景再存一条
        if (feedItem.f_type == 3) {
            FeedIDItem videoItem = FeedIDItem.initFromObject(feedItem.f_feedId, currentTime);
            getInstance().addVideoItem(videoItem);
        }
    }

    public int deleteBeforeTime(final long time) {
        // The cutoff is inclusive here (<=) and exclusive in the "after" queries (>), so each row
        // falls on exactly one side of a given time.
        List<FeedIDItem> totalfilterList = getFeedBeforeTime(time);
        return FeedIDStorage.getInstance().delList(totalfilterList, false);
    }

    public int deleteBeforeTimeVideo(final long time) {
        List<FeedIDItem> totalfilterList = getBeforeTimeVideo(time);
        return FeedIDStorage.getInstance().delList(totalfilterList, false);
    }

    private List<FeedIDItem> getBeforeTimeVideo(long time) {
        // The time is bound as a decimal string argument, for example 1000 becomes "1000".
        return FeedIDStorage.getInstance().getSelectItemList("f_scene_type = ? AND f_saveTime <= ?",
                new String[]{ID_SCENE, "" + time}, null, null);
    }

    private List<FeedIDItem> getFeedBeforeTime(long time) {
        return FeedIDStorage.getInstance().getSelectItemList("f_scene_type != ? AND f_saveTime <= ?",
                new String[]{ID_SCENE, "" + time}, null, null);
    }

    public Set<Long> getAfterFeedIdToSet(final long time) {
        Set<Long> idList = new HashSet<>();
        List<FeedIDItem> datas = FeedIDStorage.getInstance().getSelectItemList("f_scene_type != ? AND f_saveTime > ?",
                new String[]{ID_SCENE, "" + time}, null, null);

        if (datas != null) {
            // A null result from storage leaves the set empty; otherwise the loop stops at the
            // list size or MAX_NUM, whichever comes first.
            for (int i = 0; i < datas.size() && i < MAX_NUM; i++) {
                idList.add(datas.get(i).f_feedId);
            }
        }
        // Set union: a type-3 feed stored under both scenes appears once.
        idList.addAll(getAfterVideoIdToSet(time));
        return idList;
    }

    public Set<Long> getAfterVideoIdToSet(final long time) {
        LogUtil.log("voken", "getAfterVideoIdToSet time = " + time);
        Set<Long> videoFeedIdList = new HashSet<>();
        List<FeedIDItem> videoDatas = FeedIDStorage.getInstance().getSelectItemList("f_scene_type = ? AND f_saveTime > ?",
                new String[]{ID_SCENE, "" + time}, null, null);
        if (videoDatas != null) {
            for (int i = 0; i < videoDatas.size() && i < MAX_NUM; i++) {
                videoFeedIdList.add(videoDatas.get(i).f_feedId);
            }
        }
        return videoFeedIdList;
    }

    public void deleteAllVideo() {
        // Selects video rows with no time filter, so every video-scene row is removed regardless
        // of age.
        List<FeedIDItem> datas = FeedIDStorage.getInstance().getSelectItemList("f_scene_type = ?",
                new String[]{ID_SCENE}, null, null);
        FeedIDStorage.getInstance().delList(datas, false);
    }

    public void deleteAll() {
        FeedIDStorage.getInstance().delAll();
    }
}
