/*
 * Base adapter for feed lists that registers itself as the comment listener of the shared
 * ContextWrapper at construction. setListScrollState stores a scroll flag in that wrapper and
 * posts ON_MOMENT_LIST_STATE with the wrapper only when the flag actually changes. The comment
 * callbacks are empty defaults, and the like callback returns true.
 */
package com.tencent.gamehelper.ui.moment2.recycler;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.comment.CommentListener;

public abstract class FeedRecyclerAdapter<T, K extends RecyclerView.ViewHolder>
        extends FlatRecyclerAdapter<T, K>
        implements CommentListener
{

    public int mInitItemCount = 10;

    public int mItemCount;

    protected ContextWrapper mWrapper;

    protected FeedRecyclerAdapter(Activity activity, RecyclerView recyclerView, ContextWrapper w)
    {
        super(activity, recyclerView);
        mWrapper = w;
        // This replaces whatever listener the wrapper held before.
        mWrapper.commentListener = this;
    }

    public void setListScrollState(boolean listScroll){
        if (mWrapper.listScroll != listScroll)
        {
            mWrapper.listScroll = listScroll;
            EventCenter.getInstance().postEvent(EventId.ON_MOMENT_LIST_STATE, mWrapper);
        }

    }

    @Override
    public boolean onCommentLikeClick(long momentId, CommentItem commentItem) {
        return true;
    }

    @Override
    public void onCommentAdd(long momentId, CommentItem commentItem) {

    }

    @Override
    public void onCommentDelete(long momentId, CommentItem commentItem) {

    }
}
