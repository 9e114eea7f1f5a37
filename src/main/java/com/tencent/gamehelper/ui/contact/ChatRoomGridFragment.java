/*
 * Shows a paged list of chat rooms for one group, taking the group id and title from the host
 * activity's intent. PageListView loads pages and reports each result through mCallback, which
 * switches BgPageView between content and an error view whose click retries the load.
 * Pull-to-refresh reloads through the list view and stops the spinner when it reports completion.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.ui.adapter.ChatRoomListAdapter;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.view.pagerlistview.PageListView;
import com.tencent.gamehelper.view.pagerlistview.RefreshCompleteListener;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;

import org.json.JSONObject;

public class ChatRoomGridFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static final String GROUP_ID = "GROUP_ID";
    public static final String TITLE = "TITLE";

    private ChatRoomListAdapter mListAdapter;
    private View mFooterView;
    private PageListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout mTipsView;
    private BgPageView mBgPageView;
    private long mGroupId;
    /**
     * Runs on the scene's thread, so the UI work is posted to the activity; a detached fragment
     * ignores the result.
     */
    private INetSceneCallback mCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(final int errCode, final int errorType, String errMsg, JSONObject data, Object extra) {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only errCode 0 together with errorType 0 counts as success; anything else
                    // shows the error view.
                    if (errCode == 0 && errorType == 0) {
                        mBgPageView.showContent();
                    } else {
                        mBgPageView.showLoadException(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Retry puts the page back into loading and reloads the page data;
                                // the same callback reports the outcome again.
                                mBgPageView.showLoading();
                                mListView.updatePageData();
                            }
                        });
                    }
                }
            });
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.layout.chat_room_grid_frgment_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // A missing GROUP_ID extra leaves the group id at 0, which is passed on to the
            // adapter.
            mGroupId = intent.getLongExtra(GROUP_ID, 0);
            String title = intent.getStringExtra(TITLE);
            // The title is only applied when the host is a BaseActivity.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setTitle(title);
            }
        }
        mFooterView = view.findViewById(AppResources.id.footer_view);
        mFooterView.setVisibility(View.GONE);
        mSwipeRefreshLayout = view.findViewById(AppResources.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListView = (PageListView) view.findViewById(AppResources.id.chat_room_list_view);
        mListView.setActivity(getActivity());
        mListView.setSceneCallback(mCallback);
        mListAdapter = new ChatRoomListAdapter(getActivity(), mGroupId);
        mListView.setAdapter(mListAdapter);

        mTipsView = (LinearLayout) view.findViewById(AppResources.id.tips_view);
        // Created last so it can wrap both the tips view and the refresh layout, and starts in the
        // loading state until the first callback.
        mBgPageView = new BgPageView(getActivity(), mTipsView, mSwipeRefreshLayout);
        mBgPageView.showLoading();
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared only through the completion listener.
        mListView.refreshPageData(new RefreshCompleteListener() {
            @Override
            public void onComplete() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
