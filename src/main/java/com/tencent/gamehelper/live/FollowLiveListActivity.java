/*
 * Shows the live entries of followed anchors in a two-column grid. launch packs the channel, two
 * positions, the role ID and the mod ID into the intent. onPgCreate reads them back and hands them
 * to FollowLiveListViewModel along with the current game ID. It then subscribes to the ViewModel's
 * LiveData and starts a network load. Each DataResource status maps to an ExceptionLayout state
 * and ends any pull-to-refresh. Retry and pull-to-refresh both call loadAnchorListFromNet. The
 * span lookup and the item decoration both treat view types 6000 and 9000 as half-width cards.
 */
package com.tencent.gamehelper.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class FollowLiveListActivity extends BaseActivity {

    private FollowLiveListViewModel mViewModel;
    private RecyclerView mRecyclerView;
    private FollowLiveListAdapter mAdapter;
    private ExceptionLayout mExceptionLayout;
    private SmartRefreshLayout mRefreshLayout;

    private Channel mChannel;
    private int mPos1;
    private int mPos2;
    private long mRoleId;
    private int mModId;

    /**
     * This is 8dp in pixels, computed once per instance. Outer card edges get mSpace and inner
     * edges get mHalfSpace. For example, the left card gets 8 left and 4 right, and the right card
     * gets 4 left and 8 right. That leaves an 8dp gap between cards, equal to the margin at each
     * screen edge.
     */
    private final int mSpace = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 8);
    private final int mHalfSpace = mSpace / 2;

    private void subscribeLoadData() {
        // Observing with this activity as owner ties delivery to its lifecycle, so updates stop
        // once it is destroyed.
        mViewModel.getLiveMyFollowAnchorListData().observe(this, new Observer<DataResource<HashMap<Integer, ArrayList<InformationBean>>>>() {
            @Override
            public void onChanged(@Nullable DataResource<HashMap<Integer, ArrayList<InformationBean>>> listDataResource) {
                handleData(listDataResource);
            }
        });
    }


    private void handleData(DataResource<HashMap<Integer, ArrayList<InformationBean>>> resource) {
        // 10000 shows loading, 30000 shows the returned data, 40000 shows a network error and
        // 50000 shows the empty state. Any other status leaves the screen unchanged.
        switch (resource.status) {
            case 10000:
                mExceptionLayout.showLoading();
                break;
            case 30000:
                mRefreshLayout.finishRefresh();
                mExceptionLayout.showResult();
                // The adapter takes the map keyed by integer, and the full notify then redraws
                // every item.
                mAdapter.setData(resource.data);
                mAdapter.notifyDataSetChanged();
                break;
            case 40000:
                // Passing false marks the pull-to-refresh as failed, unlike the other branches.
                mRefreshLayout.finishRefresh(false);
                mExceptionLayout.showNetError();
                break;
            case 50000:
                mRefreshLayout.finishRefresh();
                mExceptionLayout.showNothing();
                break;
        }
    }

    public static void launch(Context context, Channel channel, int pos1, int pos2, long roleId, int modId) {
        Intent intent = new Intent(context, FollowLiveListActivity.class);
        // These keys must match those read in onPgCreate. Channel is read back with
        // getSerializableExtra.
        intent.putExtra("channel", channel);
        intent.putExtra("pos1", pos1);
        intent.putExtra("pos2", pos2);
        intent.putExtra("roleId", roleId);
        intent.putExtra("modId", modId);
        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        this.setContentView(R.layout.activity_follow_live_list);
        mViewModel = new ViewModelProvider(this).get(FollowLiveListViewModel.class);
        Intent intent = getIntent();
        mChannel = (Channel) intent.getSerializableExtra("channel");
        // A missing extra becomes -1, or -1L for the role ID.
        mPos1 = intent.getIntExtra("pos1", -1);
        mPos2 = intent.getIntExtra("pos2", -1);
        mRoleId = intent.getLongExtra("roleId", -1);
        mModId = intent.getIntExtra("modId", -1);
        // The parameters are set before subscribing and before the first load so that every
        // request uses them.
        mViewModel.setParam(mChannel, mPos1, mPos2, AccountMgr.getInstance().getCurrentGameId(), mRoleId);
        subscribeLoadData();

        setTitle(R.string.follow_auchor_title);

        mExceptionLayout = findViewById(R.id.exception_layout);
        mExceptionLayout.setOperation(() -> mViewModel.loadAnchorListFromNet());
        // The screen starts in the result state. The loading view appears only when the ViewModel
        // posts status 10000.
        mExceptionLayout.showResult();

        mRefreshLayout = findViewById(R.id.content);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> mViewModel.loadAnchorListFromNet());

        mAdapter = new FollowLiveListAdapter(this);
        // The grid has two spans per row.
        GridLayoutManager gridLayoutManager = new PGGridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int viewType = mAdapter.getItemViewType(position);
                // Other view types take both spans and fill a whole row. Types 6000 and 9000 take
                // one span, so two of them sit side by side.
                int span = 2;
                // these two item types fill one column each
                if (viewType == 6000 || viewType == 9000) {
                    span = 1;
                }
                return span;
            }
        });
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int dataPosition = parent.getChildAdapterPosition(view);
                int type = mAdapter.getItemViewType(dataPosition);
                // Only half-width cards get offsets, and full-row items keep zero spacing.
                if (type == 6000 || type == 9000) {
                    RecyclerView.LayoutManager lm = parent.getLayoutManager();
                    if (!(lm instanceof GridLayoutManager)) {
                        return;
                    }
                    GridLayoutManager layoutManager = (GridLayoutManager) lm;
                    // Span index 0 means the card is in the left column, and any other index means
                    // the right column.
                    int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(dataPosition,
                            layoutManager.getSpanCount());
                    if (spanIndex == 0) {
                        outRect.left = mSpace;
                        outRect.right = mHalfSpace;
                    } else {
                        outRect.left = mHalfSpace;
                        outRect.right = mSpace;
                    }
                    // Adds 8dp below each card to separate rows.
                    outRect.bottom = mSpace;
                }
            }
        });

        // The first load runs at creation, and retry and pull-to-refresh call the same method
        // later.
        mViewModel.loadAnchorListFromNet();
    }
}
