package com.tencent.gamehelper.ui.moment.listener;

import com.tencent.gamehelper.model.FeedItem;

/**
 * Actions on one feed item that its views hand to the list adapter owning the ContextWrapper.
 */
public interface FeedActionListener extends ViewListener {

    void onAvatarClick(FeedItem item);

    void onReportClick(FeedItem item);

    void onLikeClick(FeedItem item);
}
