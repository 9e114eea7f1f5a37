package com.tencent.gamehelper.manager;

import android.text.TextUtils;

import com.tencent.gamehelper.model.RecomFeedItem;
import com.tencent.gamehelper.storage.RecommandFeedStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Remembers which recommended feeds the user has seen, so the next request can leave them out.
 */
public class RecommandFeedManager {

    private static volatile RecommandFeedManager sInstance;

    public static RecommandFeedManager getInstance() {
        if (sInstance == null) {
            synchronized (RecommandFeedManager.class) {
                if (sInstance == null) {
                    sInstance = new RecommandFeedManager();
                }
            }
        }
        return sInstance;
    }

    private RecommandFeedManager() {
    }

    public void saveRecommandFeed(RecomFeedItem item) {
        if (item == null) {
            return;
        }
        RecommandFeedStorage.getInstance().addOrUpdate(item);
    }

    /** Ids of the read feeds joined with "|" (e.g. "12|34"); "" when none. */
    public String getHasReadedFeedIds() {
        List<RecomFeedItem> items = RecommandFeedStorage.getInstance().getSelectItemList("f_readed = ?", new String[]{"1"});
        if (items == null || items.isEmpty()) {
            return "";
        }
        List<Long> ids = new ArrayList<>();
        for (RecomFeedItem item : items) {
            ids.add(item.f_feedId);
        }
        return TextUtils.join("|", ids);
    }
}
