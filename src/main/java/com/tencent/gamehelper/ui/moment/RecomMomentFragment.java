/*
 * Hosts a recommended moments list. onCreateView inflates the layout, registers this fragment for
 * feed change events and reads tagId and tagType from the arguments. It then calls initData before
 * initView, because the adapter is built from mWrapper and mRecyclerView. eventProc turns each
 * event into an adapter update, passing a different numeric code per kind of change, and skips the
 * work once the fragment has no activity. onDestroyView drops every registration made in
 * onCreateView, and a successful REQUEST_SUBMIT result refreshes the list when the tag type is 5.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.RecomMomentRecyclerAdapter;
import com.tencent.gamehelper.ui.moment2.recycler.FeedRecyclerView;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.HashMap;

/**
 * 推荐动态页面
 */
public class RecomMomentFragment extends MomentBaseFragment implements IEventHandler
{
    /**
     * Request code that onActivityResult matches to refresh the list after a submit.
     */
    public static final int REQUEST_SUBMIT = 1;

    protected FeedRecyclerView mRecyclerView;
    protected RecomMomentRecyclerAdapter mAdapter;
    protected EventRegProxy mEventRegProxy;
    protected long mTagId;
    protected int mTagType;

    private ExceptionLayout mExceptionLayout;

    /**
     * The type argument is not used here, and subclasses can override this to pick another
     * adapter. mRecyclerView and mWrapper must be set before the call.
     */
    protected RecomMomentRecyclerAdapter createListAdapter(int type)
    {
        return new RecomMomentRecyclerAdapter(getActivity(), mRecyclerView, mWrapper);
    }

    @Override
    public void eventProc(EventId eventId, Object obj)
    {
        switch (eventId)
        {
            case ON_STG_FEED_VOTE_MOD:
                // A null activity means the fragment is detached, so the update is skipped.
                if (getActivity() == null)
                {
                    return;
                }

                if (mAdapter != null)
                {
                    FeedItem item = (FeedItem)obj;
                    mAdapter.updateView(item, 5);
                }
                break;
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
                if (getActivity() == null)
                {
                    return;
                }

                if (mAdapter != null)
                {
                    // Comment events carry a map whose "feed" entry holds the changed FeedItem.
                    HashMap<String, Object> map = (HashMap<String, Object>)obj;
                    FeedItem feedItem = (FeedItem)map.get("feed");
                    mAdapter.updateView(feedItem, 3);
                }
                break;
            case ON_STG_FEED_ITEM_MOD:
                // The cast happens before the activity check, and only feeds whose f_userId equals
                // mWrapper.friendUserId update the list.
                FeedItem feed = (FeedItem)obj;
                if (feed.f_userId == mWrapper.friendUserId)
                {
                    if (getActivity() == null)
                    {
                        return;
                    }

                    if (mAdapter != null)
                    {
                        mAdapter.updateView(feed, 1);
                    }
                }
                break;
            case ON_STG_FEED_ITEM_DEL:
                if (getActivity() == null)
                {
                    return;
                }

                if (mAdapter != null)
                {
                    // Deletion events carry only the feed id, as a Long.
                    long feedId = (Long)obj;
                    mAdapter.deleteView(feedId);
                }
                break;
            case ON_STG_FEED_ITEM_PRIVACY_UPDATE:
                if (getActivity() == null)
                {
                    return;
                }

                if (mAdapter != null)
                {
                    // A payload of any other type is ignored.
                    if (!(obj instanceof VisibleRangeDialog.FeedVisibleBean)) {
                        return;
                    }
                    VisibleRangeDialog.FeedVisibleBean bean = (VisibleRangeDialog.FeedVisibleBean) obj;
                    mAdapter.updateSecretType(bean.getFeedId(), bean.getSecretType());
                }
                break;
            case ON_STG_FEED_LIKE_MOD:
                if (getActivity() == null)
                {
                    return;
                }

                if (mAdapter != null)
                {
                    FeedItem feedItem = (FeedItem)obj;
                    mAdapter.updateView(feedItem, 2);
                }
                break;
            case ON_STG_FEED_FORWARD_MOD:
                if (getActivity() == null)
                {
                    return;
                }

                if (mAdapter != null)
                {
                    FeedItem feedItem = (FeedItem)obj;
                    mAdapter.updateView(feedItem, 4);
                }
                break;
            default:
                break;
        }
    }

    protected void initData()
    {
        mWrapper = new ContextWrapper();
        // A fresh wrapper is created on each view creation, keyed by mTagId, so mTagId must be
        // read from the arguments first.
        mWrapper.init(mTagId, 0, 5);
    }

    public void initView(View root)
    {
        mRecyclerView = (FeedRecyclerView)root.findViewById(R.id.moment_recyclerview);
        mRecyclerView.setActivity(getActivity());
        mAdapter = createListAdapter(mTagType);
        mRecyclerView.setAdapter(mAdapter);

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout)root.findViewById(R.id.refresh_layout);
        //设置下swipe-layout
        mRecyclerView.setRefreshLayout(refreshLayout);

        mExceptionLayout = (ExceptionLayout) root.findViewById(R.id.empty_view);
        // The list starts in the small loading state, and onEmpty below later switches it to the
        // empty view or to the results.
        mExceptionLayout.showLoading(ExceptionLayout.LoadingType.TYPE_SMALL);
        mExceptionLayout.showNothingRefreshBtn();
        // The retry action in the empty view re-runs the list refresh.
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                if (mRecyclerView != null) {
                    mRecyclerView.refresh();
                }
            }
        });

        mRecyclerView.setRefreshListener(new OnSimpleRefreshListener() {
            @Override
            public void onEmpty(boolean empty) {
                if (empty) {
                    mExceptionLayout.showNothing();
                } else {
                    mExceptionLayout.showResult();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // All four conditions must hold, so submit results under other tag types are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SUBMIT
                && mTagType == 5 && mRecyclerView != null)
        {
            mRecyclerView.refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_moment_recommend, null);

        // Registrations are collected in the proxy so that onDestroyView can remove them all at
        // once.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_VOTE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
        mEventRegProxy.reg(EventId.ON_MOMENT_LIST_STATE, this);

        Bundle arguments = getArguments();
        // getArguments() must be non-null, and Bundle returns 0 for an absent key.
        mTagId = arguments.getLong("tagId");
        mTagType = arguments.getInt("tagType");
        initData();
        initView(root);
        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // This pairs with the registrations in onCreateView, so no further events are delivered to
        // this fragment after its view is destroyed.
        mEventRegProxy.unRegAll();
    }
}
