/*
 * Base list adapter for a paged moment feed: it holds the activity, the list view, a shared
 * ContextWrapper and the rows in mData. The constructor registers the adapter as the wrapper's
 * comment listener and adapter listener, so callbacks routed through the wrapper arrive here. The
 * feed and comment callbacks are empty in this class, for subclasses to override. The list-scroll
 * flag lives on the wrapper rather than the adapter, and each change is broadcast through
 * EventCenter. Subclasses supply the paging steps: the network scene, parsing a response into
 * rows, detecting the end, load-row handling and saving and restoring state.
 */
package com.tencent.gamehelper.ui.moment.feed;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.ui.moment.listener.AdapterListener;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.comment.CommentListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class FeedPageListAdapter<T> extends BaseAdapter implements CommentListener, AdapterListener {

    protected Activity mActivity;
    protected ListView mListView;
    protected ContextWrapper mWrapper;

    /**
     * Shared click listener that does nothing; the field is protected and non-final, so subclasses
     * can replace it.
     */
    protected View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Rows behind the adapter; in this class only clearData and addData change this list.
     */
    protected List<T> mData = new ArrayList<T>();
    public boolean mScrollOver = false;

    public boolean mLoadingPage = false;
    public int mInitItemCount = 10;
    public int mItemCount;
    public int mPosition;
    public int mDistance;
    public long mUpdateId;
    public long mLeaveTime;

    /**
     * The wrapper must be non-null; both listener slots on it are overwritten, so the last adapter
     * built with a given wrapper receives its callbacks.
     */
    protected FeedPageListAdapter(Activity activity, ListView listView, ContextWrapper wrapper) {
        mActivity = activity;
        mListView = listView;
        mWrapper = wrapper;
        mWrapper.commentListener = this;
        mWrapper.adapterListener = this;
    }

    // Feed callbacks: empty here, subclasses override those they handle.
    @Override
    public void onFeedActionClick(FeedItem item) {
    }

    @Override
    public void onFeedThumbsUpClick(FeedItem item) {
    }

    @Override
    public void onFeedLikeClick(FeedItem item) {
    }

    @Override
    public void onFeedChiguaClick(FeedItem item) {
    }

    @Override
    public void onFeedHugClick(FeedItem item) {
    }

    @Override
    public void onFeedRecommendClick(FeedItem item) {
    }

    @Override
    public void onFeedLikeTotalClick(FeedItem item) {
    }

    @Override
    public void onVideoPlayed(FeedItem item) {
    }

    @Override
    public void onFeedAddLibClick(FeedItem item) {
    }

    @Override
    public void onFeedDeleteClick(FeedItem item) {
    }

    @Override
    public void onFeedSticky(FeedItem item) {
    }

    @Override
    public void onFeedSetBottom(ContextWrapper wrapper, FeedItem item) {
    }

    @Override
    public void onFeedRoleNameClick(FeedItem item) {
    }

    @Override
    public void onFeedCommentVoteDelete() {
    }

    @Override
    public void onCommentAdd(long momentId, CommentItem item) {

    }

    @Override
    public void onCommentDelete(long momentId, CommentItem item) {

    }

    /**
     * Default returns true and changes nothing.
     */
    @Override
    public boolean onCommentLikeClick(long momentId, CommentItem item) {

        return true;
    }

    public void saveFirstPageData(JSONObject jsonObject, Object object) {

    }

    public void initData() {

    }

    /**
     * Reads the flag from the shared wrapper; the argument is not used.
     */
    public boolean getListScrollState(boolean scroll) {

        return mWrapper.listScroll;
    }

    /**
     * Posts ON_MOMENT_LIST_STATE with the wrapper only when the flag actually changes, e.g. false
     * then true posts once, and a second true posts nothing.
     */
    public void setListScrollState(boolean scroll) {
        if(mWrapper.listScroll != scroll) {
            mWrapper.listScroll = scroll;
            EventCenter.getInstance().postEvent(EventId.ON_MOMENT_LIST_STATE, mWrapper);
        }
    }

    public void locateCenterView(int position, int top) {

    }

    /**
     * Paging steps left to subclasses; this class itself calls none of them.
     */
    public abstract void updatePageParams();

    public abstract List<T> resolveDataList(JSONObject jsonObject);

    public abstract boolean isScrollOver(List<T> list, JSONObject jsonObject);

    public abstract BaseNetScene getScene();

    public abstract void addLoadItem();

    public abstract void removeLoadItem();

    public abstract void saveState(ListView listView);

    public abstract void restoreState();


    public void clearData() {
        mData.clear();
    }

    /**
     * Appends after the existing rows in the given order and keeps duplicates; no change
     * notification is sent here.
     */
    public void addData(List<T> data) {
        mData.addAll(data);
    }
}
