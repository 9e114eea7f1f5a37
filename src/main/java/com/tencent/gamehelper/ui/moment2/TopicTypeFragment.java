/*
 * Shows a pull-to-refresh list of topics for the tagId in the fragment arguments, using
 * TypeTopicListAdapter on a FeedPageListView. onCreateView reads the arguments, then builds the
 * ContextWrapper, then the views. That order matters because the adapter is constructed with
 * mWrapper. The ExceptionLayout starts in its loading state and switches to nothing or result from
 * the list's onEmpty callback.
 */
package com.tencent.gamehelper.ui.moment2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;

public class TopicTypeFragment extends PGBaseFragment {

    protected ContextWrapper mWrapper;
    protected FeedPageListView mListView;
    protected TypeTopicListAdapter mListAdapter;
    private long mTagId;
    private int mTagType;

    private TypeTopicListAdapter createListAdapter(int type) {
        TypeTopicListAdapter listAdapter = new TypeTopicListAdapter(getActivity(), mListView, mWrapper);
        return listAdapter;
    }

    private void initData() {
        mWrapper = new ContextWrapper();
        mWrapper.init(mTagId, 0, 5);
    }

    private void initView(View rootView) {
        mListView = (FeedPageListView) rootView.findViewById(R.id.moment_listview);
        mListView.setActivity(getActivity());
        mListAdapter = createListAdapter(mTagType);
        mListView.setAdapter(mListAdapter);
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.swipe_container);
        mListView.setRefreshLayout(refreshLayout);
        final ExceptionLayout emptyView = rootView.findViewById(R.id.empty_view);
        // Retry builds a new wrapper and a new adapter rather than reloading the old one, so any
        // paging state held by the old adapter is dropped.
        emptyView.setOperation(() -> {
            initData();
            mListAdapter = createListAdapter(mTagType);
            mListView.setAdapter(mListAdapter);
            emptyView.showLoading();
        });
        mListView.setEmptyView(emptyView);
        emptyView.showLoading();
        mListView.setRefreshListener(new OnSimpleRefreshListener() {
            @Override
            public void onEmpty(boolean isEmpty) {
                if (isEmpty) {
                    emptyView.showNothing();
                } else {
                    emptyView.showResult();
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_moment_topic, null);
        Bundle bundle = getArguments();
        // getArguments must be non-null: a fragment created without a bundle throws
        // NullPointerException here, and a missing tagId reads as 0.
        mTagId = bundle.getLong("tagId");
        mTagType = bundle.getInt("tagType");
        initData();
        initView(rootView);
        return rootView;
    }

    @Override
    public void updateView() {
    }
}
