/*
 * Base screen for a paged list of new messages with pull-to-refresh and an empty, loading or
 * result view. Subclasses supply the adapter and refresh listener; onPgCreate wires them into the
 * list view, the swipe layout and the network callback. The exception view starts in loading
 * state, and its retry calls updatePageData. After each network reply, the callback decides
 * whether the list or the empty view is shown.
 */
package com.tencent.gamehelper.ui.common;

import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import org.json.JSONObject;

public abstract class BaseNewMsgListActivity extends BaseActivity {
    protected BaseNewMsgListAdapter mListAdapter;
    protected ExceptionLayout mExceptionLayout;
    protected BaseNewMsgListView mListView;
    protected BaseOnRefreshListener mBaseOnRefreshListener;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        setContentView(R.layout.activity_base_new_msg_list);
        setTitle(getString(R.string.feed_new_msg));

        mListView = findViewById(R.id.msg_listview);
        mListView.setActivity(this);
        // Both factory methods run here during onPgCreate, so anything they need must already
        // exist before super.onPgCreate returns.
        mListAdapter = getListAdapter();
        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.msg_swipe_container);
        mBaseOnRefreshListener = getBaseOnRefreshListener();
        mListView.attachRefreshLayout(swipeRefreshLayout, mBaseOnRefreshListener);
        mListView.setSceneCallback(mSceneCallback);
        mListView.setAdapter(mListAdapter);
        mExceptionLayout = findViewById(R.id.empty_view);
        mExceptionLayout.showLoading();
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                mListView.updatePageData();
            }
        });
    }

    protected abstract BaseNewMsgListAdapter getListAdapter();
    protected abstract BaseOnRefreshListener getBaseOnRefreshListener();

    /**
     * This is a field initializer, so the callback already exists when onPgCreate hands it to the
     * list view.
     */
    private INetSceneCallback mSceneCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String msg, JSONObject jsonObj, Object reqObj) {
            BaseNewMsgListAdapter listAdapter = mListAdapter;
            // The list or empty view is switched only while mCurrentIndex is below 2; at higher
            // values the current visibility stays as it is. At 0 or 1 with no items, the list is
            // hidden and showNothing is shown.
            if(listAdapter.mCurrentIndex < 2){
                if(listAdapter.getCount() > 0){
                    mListView.setVisibility(View.VISIBLE);
                    mExceptionLayout.showResult();
                }else {
                    mListView.setVisibility(View.GONE);
                    mExceptionLayout.showNothing();
                }
            }
        }
    };
}
