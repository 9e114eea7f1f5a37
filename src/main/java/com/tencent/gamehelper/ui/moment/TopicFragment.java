/*
 * Shows a list of topics for a tag passed in the fragment arguments. onCreateView reads tagId and
 * tagType, builds a ContextWrapper from the tag id, then wires the list view, its adapter and the
 * pull-to-refresh layout. The order matters because the adapter is created with both the wrapper
 * and the list view. Type 1008 gets a HotTopicListAdapter; every other type gets the plain
 * TopicListAdapter.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.widget.ExceptionLayout;

public class TopicFragment extends PGBaseFragment {
    private static final String TAG = TopicFragment.class.getSimpleName();
    private long mTagId;
    private int mTagType;
    private ExceptionLayout mExceptionLayout;
    protected ContextWrapper mWrapper;
    protected FeedPageListView mListView;
    protected TopicListAdapter mListAdapter;

    /**
     * Only 1008 selects a different adapter. Both 1009 and any unknown value fall back to
     * TopicListAdapter.
     */
    private TopicListAdapter createListAdapter(int tagType) {
        switch (tagType) {
            case 1009:
                return new TopicListAdapter(getActivity(), mListView, mWrapper);
            case 1008:
                return new HotTopicListAdapter(getActivity(), mListView, mWrapper);
            default:
                return new TopicListAdapter(getActivity(), mListView, mWrapper);
        }
    }

    private void initData() {
        mWrapper = new ContextWrapper();
        mWrapper.init(mTagId, 0, 5);
    }

    private void initView(View view) {
        // The list view must be found before createListAdapter runs, because the adapter is
        // constructed with it.
        mListView = view.findViewById(R.id.moment_listview);
        mListView.setActivity(getActivity());
        mListAdapter = createListAdapter(mTagType);
        mListView.setAdapter(mListAdapter);
        SmartRefreshLayout refreshLayout = view.findViewById(R.id.swipe_container);
        mListView.setRefreshLayout(refreshLayout);
        mExceptionLayout = view.findViewById(R.id.empty_view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moment_topic, null);
        Bundle args = getArguments();
        // The action bar is hidden unless the caller passes showTitleBar as true. A missing key
        // counts as false.
        if (!args.getBoolean("showTitleBar", false)) {
            ((BaseActivity) getActivity()).getSupportActionBar().hide();
        }
        // A missing tagId or tagType reads as 0, and a 0 tag type picks the default adapter.
        mTagId = args.getLong("tagId");
        mTagType = args.getInt("tagType");
        // initData must run before initView, since createListAdapter hands mWrapper to the new
        // adapter.
        initData();
        initView(view);
        return view;
    }

    @Override
    public void updateView() {

    }
}
