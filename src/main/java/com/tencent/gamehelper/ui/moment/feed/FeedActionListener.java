package com.tencent.gamehelper.ui.moment.feed;

import com.tencent.gamehelper.model.FeedItem;

/**
 * Told when an action taken from a comment popup removes a whole feed item.
 */
public interface FeedActionListener {

    void onFeedDelete(FeedItem item);
}
