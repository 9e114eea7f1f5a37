/*
 * Abstract base for paged feed adapters: the constructor registers the adapter as both the adapter
 * listener and the comment listener of the shared ContextWrapper, so feed and comment views that
 * hold that wrapper call back into it. Every callback is empty (the comment-like one returns
 * false), so subclasses override only the actions they handle. A wrapper registers one adapter at
 * a time, because building another adapter on the same wrapper replaces both listener fields.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.content.Context;

import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.listener.AdapterListener;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.comment.CommentListener;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;
import com.tencent.gamehelper.view.pagerlistview.PageListAdapter;

public abstract class BasicPageListAdapter<T> extends PageListAdapter<T> implements AdapterListener, CommentListener
{
    /**
     * Wrapper shared with the views; it is kept so subclasses can read the page context the views
     * also see.
     */
    protected ContextWrapper mWrapper;

    @Override
    public void onForwardDelete(CommentItem commentItem)
    {

    }

    @Override
    public void onCommentSetTop(CommentWrapper wrapper, CommentItem item)
    {
    }

    @Override
    public void onCommentAuthorSetTop(CommentWrapper wrapper, CommentItem item)
    {
    }


    /**
     * The wrapper must be non-null, since its listener fields are assigned directly.
     */
    protected BasicPageListAdapter(Context context, ContextWrapper wrapper)
    {
        super(context);
        this.mWrapper = wrapper;
        // These two assignments are what route clicks from views back to this adapter; without
        // them every override below would stay unreachable.
        wrapper.adapterListener = this;
        wrapper.commentListener = this;
    }

    /**
     * Returns false by default; subclasses that handle comment likes override this to return their
     * own result.
     */
    @Override
    public boolean onCommentLikeClick(long feedId, CommentItem commentItem)
    {
        return false;
    }

    @Override
    public void onCommentAtNameClick(long userId)
    {

    }

    @Override
    public void onCommentAdd(long feedId, CommentItem content)
    {

    }

    @Override
    public void onCommentDelete(long feedId, CommentItem content)
    {

    }

    @Override
    public void onCommentMoreClick(int index, long commentId)
    {

    }

    @Override
    public void onCommentMoreReplyClick(long commentId)
    {

    }

    @Override
    public void onFeedSticky(FeedItem item)
    {

    }

    @Override
    public void onFeedSetBottom(ContextWrapper wrapper, FeedItem item)
    {
    }

    @Override
    public void onCommentUserBlack(long commentId)
    {

    }

    @Override
    public void onCommentNameClick(long userId, int roleId)
    {

    }

    @Override
    public void onVideoPlayed(FeedItem item)
    {

    }

    @Override
    public void onFeedActionClick(FeedItem item)
    {

    }

    @Override
    public void onFeedThumbsUpClick(FeedItem item)
    {

    }

    @Override
    public void onFeedLikeClick(FeedItem item)
    {

    }

    @Override
    public void onFeedChiguaClick(FeedItem item)
    {

    }

    @Override
    public void onFeedHugClick(FeedItem item)
    {

    }

    @Override
    public void onFeedRecommendClick(FeedItem item)
    {

    }

    @Override
    public void onFeedLikeTotalClick(FeedItem item) {

    }

    @Override
    public void onFeedAddLibClick(FeedItem item)
    {

    }

    @Override
    public void onFeedDeleteClick(FeedItem item)
    {

    }

    @Override
    public void onFeedRoleNameClick(FeedItem item)
    {

    }

    @Override
    public void onFeedCommentVoteDelete() {
    }
}
