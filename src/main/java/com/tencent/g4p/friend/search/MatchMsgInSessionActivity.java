/*
 * Lists the messages inside one chat session that match a keyword, loading them page by page
 * through a MsgSearchViewModel. The Session and keyword come from the Intent; the first search
 * starts in initData, and later pages come from the adapter's load-more callback. Tapping a row
 * opens that session's chat at the tapped message. Two LiveData streams are observed: the message
 * pages fill the adapter, and the total match count fills the header title and sets loadEndGray,
 * which is passed to loadMoreEnd when a later page turns out to be the last.
 */
package com.tencent.g4p.friend.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.g4p.friend.search.util.SearchHelper;
import com.tencent.g4p.friend.search.util.SearchReporter;
import com.tencent.g4p.friend.search.viewmodel.MsgSearchViewModel;
import com.tencent.g4p.friend.search.widget.MatchMsgAdapter;
import com.tencent.g4p.friend.search.widget.MatchMsgHeaderView;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.widget.CustomLoadMoreView;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

public class MatchMsgInSessionActivity extends BaseActivity {

    /**
     * The session goes in as a Serializable extra and is cast back in initData; it must not be
     * null, because initData reads its fields directly.
     */
    public static void launch(Context context, String keyword, Session session) {
        Intent intent = new Intent(context, MatchMsgInSessionActivity.class);
        intent.putExtra("session", session);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    private ExceptionLayout<View> exceptionLayout;
    private MatchMsgAdapter adapter;
    private MatchMsgHeaderView headerView;
    private MsgSearchViewModel viewModel;
    private String keyword;
    private Session session;

    /**
     * Stays false until the first count arrives, then is true only for totals of at most 1000.
     */
    private boolean loadEndGray;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        // initView must run before initViewModel and initData, since the observers and initData
        // use adapter and headerView.
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_match_msg_in_session);
        initView();
        initViewModel();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SearchReporter.reportExposure(getPageId());
    }

    private void initView() {
        exceptionLayout = findViewById(R.id.exception_layout);
        adapter = new MatchMsgAdapter(this);
        headerView = new MatchMsgHeaderView(this);
        adapter.setHeaderView(headerView);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            long msgId;
            MsgInfo data = this.adapter.getItem(position);
            // A null item gives msgId -1, and the chat still opens for the session.
            msgId = data == null ? -1L : data.f_msgId;
            SearchHelper.openSessionChat(this, session, msgId);
            SearchReporter.reportSessionClick(getPageId(), session);
        });
        RecyclerView content = findViewById(R.id.content);
        content.setLayoutManager(new LinearLayoutManager(this));
        content.setAdapter(adapter);

        CustomLoadMoreView loadMoreView = new CustomLoadMoreView();
        loadMoreView.setLoadEndText(getString(R.string.msg_match_load_end_text));
        adapter.setLoadMoreView(loadMoreView);
        adapter.setOnLoadMoreListener(() -> {
            // Each scroll to the end asks the ViewModel for the next page, handled below as status
            // 20000.
            viewModel.loadNextPage();
        }, content);
    }

    private void initViewModel() {
        viewModel = new ViewModelProvider(this).get(MsgSearchViewModel.class);
        viewModel.msgResult.observe(this, this::updateSearchResult);
        viewModel.msgCount.observe(this, this::updateTitle);
    }

    private void initData() {
        Intent intent = getIntent();
        session = (Session) intent.getSerializableExtra("session");
        keyword = intent.getStringExtra("keyword");
        setTitle(session.f_roleName);

        adapter.setKeyWord(keyword);
        // The first search is scoped to this session's id.
        viewModel.search(session.f_sessionId, keyword);
    }

    private int getPageId() {
        // A fixed id, used both for the exposure report and for the session click report.
        return 106051;
    }

    private void updateSearchResult(DataResource<List<MsgInfo>> ds) {
        switch (ds.status) {
            // loading
            case 10000:
                exceptionLayout.showLoading();
                break;
            // first page loaded
            case 30000:
                exceptionLayout.showResult();
                adapter.setNewData(ds.data);
                if (ds.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    // When the first page is already the last one, loadMoreEnd always gets true,
                    // whatever loadEndGray holds.
                    adapter.loadMoreEnd(true);
                }
                break;
            // nothing found
            case 50000:
                exceptionLayout.showNothing();
                break;
            // next page loaded
            case 20000:
                // A later page with null data still updates the load-more state.
                if (ds.data != null) {
                    adapter.addData(ds.data);
                }
                if (ds.isHasMore) {
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd(loadEndGray);
                }
                break;
            default:
                break;
        }
    }

    private void updateTitle(int total) {
        // set title
        String count = SearchHelper.formatCount(total);
        // The formatted count and the keyword fill msg_match_format; for example, a total of 1500
        // sets loadEndGray to false, while 1000 sets it to true.
        String match = String.format(getString(R.string.msg_match_format), count, keyword);
        headerView.setTitle(match);

        // set loadEndGray
        loadEndGray = total <= 1000;
    }
}
