/*
 * Collects the feed ids of played videos in a process-wide singleton and sends them to the server
 * in batches through MomentUpdateVideoViewsScene. onVideoPlayed appends an id and flushes once ten
 * are queued, and uploadVideoPlayed can also be called directly to flush whatever is pending.
 */
package com.tencent.gamehelper.ui.moment2.util;

import android.text.TextUtils;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.MomentUpdateVideoViewsScene;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

public class UpdateVideoViewsManager {
    private List<Long> mVideo = new ArrayList<>();
    private static final int BATCH_SIZE = 10;
    private static volatile UpdateVideoViewsManager sInstance;

    public static UpdateVideoViewsManager getInstance() {
        if (sInstance == null) {
            synchronized (UpdateVideoViewsManager.class) {
                if (sInstance == null) {
                    sInstance = new UpdateVideoViewsManager();
                }
            }
        }
        return sInstance;
    }

    public void onVideoPlayed(FeedItem feedItem) {
        if (feedItem == null) {
            return;
        }

        // Each play is appended even if the id is already queued, so a video played twice appears
        // twice in the batch.
        mVideo.add(feedItem.f_feedId);
        if (mVideo.size() >= BATCH_SIZE) {
            uploadVideoPlayed();
        }
    }

    public void uploadVideoPlayed() {
        if (mVideo != null && mVideo.size() > 0) {
            // Ids are joined with '|', so queued ids 11, 12 and 13 become "11|12|13"; the list is
            // cleared only after the scene is handed to SceneCenter.
            String feeds = TextUtils.join("|", mVideo);
            MomentUpdateVideoViewsScene scene = new MomentUpdateVideoViewsScene(feeds);
            SceneCenter.getInstance().doScene(scene);
            mVideo.clear();
        }
    }

}
