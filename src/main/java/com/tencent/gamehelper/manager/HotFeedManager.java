/*
 * A singleton over HotFeedStorage that selects hot feed items by their f_saveTime column. It can
 * delete all items or those saved at or before a time, and it can collect the ids of items saved
 * strictly after a time, either as a "|"-joined string or as a set. It holds no state besides the
 * instance, so every call goes straight to storage.
 */
package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.model.HotFeedItem;
import com.tencent.gamehelper.storage.HotFeedStorage;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HotFeedManager {
    /**
     * volatile lets the unlocked first null check in getInstance see a fully built instance.
     */
    private static volatile HotFeedManager sInstance;

    private List<HotFeedItem> getFeedBeforeTime(long timestamp) {
        List<HotFeedItem> items = HotFeedStorage.getInstance().
                getSelectItemList("f_saveTime <= ?", new String[]{timestamp + ""}, null, null);
        return items;
    }

    public static HotFeedManager getInstance() {
        if (sInstance == null) {
            synchronized (FeedManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new HotFeedManager();
                }
            }
        }

        return sInstance;
    }

    public void deleteAll() {
        List<HotFeedItem> list = HotFeedStorage.getInstance().getAllItem();
        HotFeedStorage.getInstance().delList(list, false);
    }

    public int deleteBeforeTime(long timestamp) {
        List<HotFeedItem> feedBeforeTime = getFeedBeforeTime(timestamp);
        // Returns whatever delList reports for the items matched by the inclusive time query.
        return HotFeedStorage.getInstance().delList(feedBeforeTime, false);
    }

    /**
     * 最后更新时间之后的feed
     */
    public String getAfterFeedId(long saveTime) {
        String afterFeedIds = "";

        // Strictly greater than, so an item saved exactly at saveTime is left out; this
        // complements the inclusive query used for deletion.
        List<HotFeedItem> items = HotFeedStorage.getInstance().getSelectItemList("f_saveTime > ?", new String[]{"" + saveTime}, null, null);
        if (items == null || items.size() == 0) {
            return "";
        }

        Long[] feedIds = new Long[items.size()];
        for (int i = 0; i < items.size(); i++) {
            feedIds[i] = items.get(i).f_feedId;
        }

        // For stored ids 11, 12 and 15 the result is "11|12|15"; a null or empty query result
        // returns "" early instead.
        afterFeedIds = TextUtils.join("|", feedIds);

        return afterFeedIds;
    }

    /**
     * 最后更新时间之后的feed
     */
    public Set<Long> getAfterFeedIdToSet(long saveTime) {
        Set<Long> hotFeedIds = new HashSet<>();

        List<HotFeedItem> items = HotFeedStorage.getInstance().getSelectItemList("f_saveTime > ?", new String[]{"" + saveTime}, null, null);
        // A null query result gives an empty set, and duplicate ids collapse into one entry.
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                hotFeedIds.add(items.get(i).f_feedId);
            }
        }

        return hotFeedIds;
    }
}
