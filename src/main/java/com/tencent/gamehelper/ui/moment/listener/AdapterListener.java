/*
 * Callbacks a feed adapter gets when the user acts on a feed item, such as likes, reactions,
 * delete, sticky and set-bottom. BasicPageListAdapter implements all of them as no-ops and puts
 * itself into the ContextWrapper's adapterListener field.
 */
package com.tencent.gamehelper.ui.moment.listener;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

public interface AdapterListener extends ViewListener
{
    void onFeedActionClick(FeedItem item);

    void onFeedThumbsUpClick(FeedItem item);

    void onFeedLikeClick(FeedItem item);

    void onFeedChiguaClick(FeedItem item);

    void onFeedHugClick(FeedItem item);

    void onFeedRecommendClick(FeedItem item);

    void onFeedLikeTotalClick(FeedItem item);

    void onVideoPlayed(FeedItem item);

    void onFeedAddLibClick(FeedItem item);

    void onFeedDeleteClick(FeedItem item);

    void onFeedSticky(FeedItem item);

    /**
     * Takes the wrapper as well as the item, so the handler knows which page context the action
     * came from.
     */
    void onFeedSetBottom(ContextWrapper wrapper, FeedItem item);

    void onFeedRoleNameClick(FeedItem item);

    void onFeedCommentVoteDelete();
}
