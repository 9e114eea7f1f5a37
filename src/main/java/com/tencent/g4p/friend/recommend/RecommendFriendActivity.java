/*
 * Shows a paged list of recommended friends, with a custom action bar that offers a back button
 * and a help dialog. RecommendFriendViewModel supplies the pages through friendsLiveData, and
 * handleResource routes each status to either the ExceptionLayout (loading, empty and error
 * states) or the adapter (replacing rows, appending rows and load-more state). The layout's retry
 * action calls loadFirstPage and the adapter's load-more listener calls loadNextPage. The source
 * and skip values come from the launch intent and are handed to the view model last.
 */
package com.tencent.g4p.friend.recommend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.friend.recommend.model.RecommendFriend;
import com.tencent.g4p.friend.recommend.report.FriendReport;
import com.tencent.g4p.friend.recommend.viewmodel.RecommendFriendViewModel;
import com.tencent.g4p.friend.recommend.widget.RecommendFriendAdapter;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFriendActivity extends BaseActivity {

    private RecommendFriendViewModel viewModel;
    private RecommendFriendAdapter adapter;

    private ExceptionLayout<View> exceptionLayout;

    /**
     * Stores source and skip as int extras. initData reads them back only when the
     * KEY_HOMEPAGEFUNCTION_PARAM extra is empty.
     */
    public static void launch(Context context, int source, int skip) {
        Intent intent = new Intent(context, RecommendFriendActivity.class);
        intent.putExtra("source", source);
        intent.putExtra("skip", skip);
        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle icicle) {
        super.onPgCreate(icicle);
        setContentView(R.layout.activity_recommend_friend);

        // initView must run first because handleResource dereferences exceptionLayout and adapter.
        // initViewModel registers the observer before initData passes setup its values.
        initView();
        initViewModel();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen from another one reports a page show
        // again.
        FriendReport.reportPageShow(106065);
    }

    private void initView() {
        initActionBar();
        exceptionLayout = findViewById(R.id.exception_layout);
        exceptionLayout.setNothingTip(getResources().getString(R.string.nothing_to_see_moment));
        // The retry action on the exception layout reloads from the first page rather than from
        // the current position.
        exceptionLayout.setOperation(() -> viewModel.loadFirstPage());

        RecyclerView rv = findViewById(R.id.content);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommendFriendAdapter(this);
        adapter.setPageId(106065);
        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        loadMoreView.setLoadEndText("没有更多推荐了...");
        adapter.setLoadMoreView(loadMoreView);
        // When the list scrolls near its end, the adapter asks the view model for the next page.
        // handleResource then closes that request with complete, end or fail.
        adapter.setOnLoadMoreListener(() -> viewModel.loadNextPage(), rv);
        rv.setAdapter(adapter);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(RecommendFriendViewModel.class);
        viewModel.friendsLiveData.observe(this, this::handleResource);
    }

    private void initData() {
        int source;
        int skip;
        String param = getIntent().getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM");
        // A non-empty JSON param takes precedence over the int extras. The two paths use different
        // source defaults: 2 when parsing JSON and 4 when reading extras.
        if (TextUtils.isEmpty(param)) {
            source = getIntent().getIntExtra("source", 4);
            skip = getIntent().getIntExtra("skip", 0);
        } else {
            try {
                JSONObject jo = new JSONObject(param);
                // Missing keys fall back to defaults. For example, the param {"skip":1} gives
                // source 2 and skip 1.
                source = jo.optInt("source", 2);
                skip = jo.optInt("skip", 0);
            } catch (JSONException e) {
                // If the param is not valid JSON, the method logs the error and falls back to the
                // same defaults as the extras path (source 4, skip 0).
                source = 4;
                skip = 0;
                com.tencent.tlog.b.g("RecommendFriendActivity", e);
            }
        }
        viewModel.setup(source, skip);
    }

    private void initActionBar() {
        // The view is inflated without a parent, and the action bar then sizes it through the
        // MATCH_PARENT layout params.
        View actionBar = LayoutInflater.from(this).inflate(R.layout.recommend_friend_action_bar, null);
        ActionBar ab = getSupportActionBar();
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL);
        if (ab != null) {
            ab.setCustomView(actionBar, layoutParams);
            ab.setDisplayShowCustomEnabled(true);
        }
        // The click listeners are attached even when there is no support action bar. In that case
        // the inflated view is never shown.
        actionBar.findViewById(R.id.action_bar_back).setOnClickListener(v -> finish());
        actionBar.findViewById(R.id.action_bar_help).setOnClickListener(v -> showHelpDialog());
    }

    private void handleResource(DataResource<List<RecommendFriend>> resource) {
        switch (resource.status) {
            case 10000:
                exceptionLayout.showLoading();
                break;
            case 30000: {
                exceptionLayout.showResult();
                // Status 30000 replaces the whole list, while 20000 below appends to it. Both then
                // mark load-more as complete or ended, depending on isHasMore.
                adapter.setNewData(resource.data);
                if (resource.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            }
            case 20000: {
                // A null page is skipped rather than added, but the load-more state is still
                // updated.
                if (resource.data != null) {
                    adapter.addData(resource.data);
                }
                if (resource.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
                break;
            }
            case 40000: {
                // Status 40000 shows the layout's nothing-only state and toasts the message from
                // the resource.
                exceptionLayout.showNothingOnly();
                TGTToast.showToast(resource.message);
                break;
            }
            case 110000: {
                // Status 110000 only marks the pending load-more as failed and leaves the rows
                // already loaded in place. Any status not listed in this switch is ignored.
                adapter.loadMoreFail();
                break;
            }
            case 50000: {
                exceptionLayout.showNothing();
                break;
            }
        }
    }

    private void showHelpDialog() {
        FriendReport.reportHelpClick(106065);
        RecommendFriendManager.getInstance().showDescriptionDialog(this);
    }

}
