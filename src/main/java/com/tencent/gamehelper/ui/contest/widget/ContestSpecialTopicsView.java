/*
 * Shows a horizontal strip of hot-discussion cards under a title. It loads its data through a
 * ContestHotDiscussDataMgr created during construction and refreshes the list when that manager
 * reports ready. The inner adapter puts a fixed-width spacer before and after the manager's items,
 * and each card is given the adapter's total item count when it is bound. The strip is hidden when
 * loading fails and shown again on success. Callbacks are dropped on detach, so fetchData must be
 * called to register and load again. Touch-down and scroll events tell an optional
 * IOnViewScrollListener whether the strip can still scroll horizontally.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.contest.data.ContestHotDiscussDataMgr;
import com.tencent.gamehelper.ui.contest.data.ContestHotDiscussDataMgr.HotDiscussData;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;

public class ContestSpecialTopicsView extends LinearLayout implements IDataReadyCallback
{
    private TextView mTitleView = null;
    /**
     * Horizontal list of cards; its edge checks drive every onCanScroll report.
     */
    private RecyclerView mTopicBtnListView = null;

    private TopicBtnRecyclerAdapter mBtnListAdapter = null;

    /**
     * Created once in init and never replaced; the adapter reads counts and items straight from it
     * rather than holding its own copy.
     */
    private ContestHotDiscussDataMgr mDataMgr = null;
    /**
     * Optional; every report path checks it for null first, so it can be set at any time.
     */
    private IOnViewScrollListener mOnViewScrollListener = null;

    public ContestSpecialTopicsView(Context context) {
        super(context);
        init();
    }

    public ContestSpecialTopicsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestSpecialTopicsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. The manager is created and asked to fetch before the
     * adapter exists; this works because onDataReady defers the refresh with post.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_contest_special_topic, this, true);
        mTitleView = findViewById(R.id.view_title);
        mTopicBtnListView = findViewById(R.id.contest_topic_btn_list);
        mTopicBtnListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getContext().getResources().getColor(R.color.Black_Bg));

        mDataMgr = new ContestHotDiscussDataMgr();
        mDataMgr.addDataReadyCallback(this);
        mDataMgr.fetchHotDiscussData();

        mBtnListAdapter = new TopicBtnRecyclerAdapter();
        mTopicBtnListView.setAdapter(mBtnListAdapter);

        mTopicBtnListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reports false once the list stops or starts a fling after a drag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (mOnViewScrollListener != null) {
                        mOnViewScrollListener.onCanScroll(false);
                    }
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mTopicBtnListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mOnViewScrollListener == null) {
                    return;
                }

                // At the left edge reports false; anywhere else, including the right edge, reports
                // true.
                if (!canScrollHorizontalStart()) {
                    mOnViewScrollListener.onCanScroll(false);
                }
                else if (!canScrollHorizontalEnd()) {
                    mOnViewScrollListener.onCanScroll(true);
                }
                else {
                    mOnViewScrollListener.onCanScroll(true);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Refreshes the whole list from the manager, but skips it when the hosting activity is
     * finishing or destroyed, so no redraw is queued for a screen that is going away.
     */
    private void updateView() {
        if (mDataMgr == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        mBtnListAdapter.notifyDataSetChanged();
    }

    public boolean canScrollHorizontalEnd() {
        if (mTopicBtnListView != null) {
            return mTopicBtnListView.canScrollHorizontally(1);
        }
        return false;
    }

    public boolean canScrollHorizontalStart() {
        if (mTopicBtnListView != null) {
            return mTopicBtnListView.canScrollHorizontally(-1);
        }
        return false;
    }

    /**
     * onDetachedFromWindow clears all callbacks, so this registers again before fetching; call it
     * after the view is re-attached to receive updates.
     */
    public void fetchData() {
        if (mDataMgr == null) {
            return;
        }
        mDataMgr.addDataReadyCallback(this);
        mDataMgr.fetchHotDiscussData();
    }

    @Override
    public void onDataFailed() {
        // Hides the whole strip, title included; a later successful load makes it visible again.
        setVisibility(GONE);
    }

    @Override
    public void onDataReady(IContestDataMgr iContestDataMgr) {
        // post queues the update on the view's main-thread message queue, so the manager may call
        // back from any thread; by the time it runs, init has already set the adapter.
        post(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
                updateView();
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops every callback on the manager, so a load that finishes later no longer touches
        // this view.
        if (mDataMgr != null) {
            mDataMgr.removeAllDataCallback();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mOnViewScrollListener != null) {
                boolean start = canScrollHorizontalStart();
                boolean end = canScrollHorizontalEnd();
                if (!start) {
                    mOnViewScrollListener.onCanScroll(true);
                }
                else if (!end) {
                    mOnViewScrollListener.onCanScroll(false);
                }
                else {
                    mOnViewScrollListener.onCanScroll(true);
                }
            }
        }

        return false;
    }

    public void setOnViewScrollListener(IOnViewScrollListener onViewScrollListener) {
        this.mOnViewScrollListener = onViewScrollListener;
    }

    private class TopicBtnRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private static final int TYPE_HEADER = 0x01;
        private static final int TYPE_FOOTER = 0x03;
        private static final int TYPE_DATA   = 0x02;

        @Override
        public int getItemCount() {
            // Two extra slots hold the spacers. For example, 3 discussions give 5 items: position
            // 0 is the header, 1 to 3 are data for indices 0 to 2, and 4 is the footer. With no
            // discussions only the two spacers remain.
            if (mDataMgr == null) {
                return 0;
            }
            return mDataMgr.getHotDiscussCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            // Checked after the header, so with 2 items position 1 is the footer and there is no
            // data slot.
            if (position == getItemCount() - 1) {
                return TYPE_FOOTER;
            }
            return TYPE_DATA;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TopicBtnViewHolder) {
                int viewType = getItemViewType(position);
                if (viewType == TYPE_DATA) {
                    // Shifts past the header, so position 1 reads discussion index 0.
                    int index = position - 1;
                    if (index >= 0) {
                        HotDiscussData data = mDataMgr.getHotDiscussData(index);
                        ((TopicBtnViewHolder)holder).updateView(data, position);
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_DATA) {
                ContestDiscussCardView topicBtnView = new ContestDiscussCardView(getContext());
                return new TopicBtnViewHolder(topicBtnView);
            }
            else if (viewType == TYPE_HEADER) {
                View header = new View(getContext());
                // Leading spacer, 16dp wide and as tall as the list.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DeviceUtils.dp2px(getContext(), 16), ViewGroup.LayoutParams.MATCH_PARENT);
                header.setLayoutParams(layoutParams);
                return new TopicBtnViewHolder(header);
            }
            else if (viewType == TYPE_FOOTER) {
                View header = new View(getContext());
                // Trailing spacer, 8dp wide, half the leading width.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(DeviceUtils.dp2px(getContext(), 8), ViewGroup.LayoutParams.MATCH_PARENT);
                header.setLayoutParams(layoutParams);
                return new TopicBtnViewHolder(header);
            }
            else {
                return null;
            }
        }
    }

    /**
     * One holder type serves both cards and spacers; updateView acts only when the item view is a
     * card, so spacers never bind data.
     */
    private class TopicBtnViewHolder extends RecyclerView.ViewHolder
    {
        public TopicBtnViewHolder(View itemView) {
            super(itemView);
        }

        public void updateView(HotDiscussData data, int position) {
            if (data == null) {
                return;
            }
            if (itemView instanceof ContestDiscussCardView) {
                ContestDiscussCardView discussCardView = (ContestDiscussCardView)itemView;
                // Passes the adapter's total count, which includes the two spacers.
                discussCardView.calculateWidth(mBtnListAdapter.getItemCount());
                discussCardView.setData(data);

            }
        }
    }

    /**
     * Target for the strip's scroll reports; onCanScroll can fire several times in one gesture,
     * from touch-down, scrolling and scroll-state changes.
     */
    public interface IOnViewScrollListener{
        void onCanScroll(boolean ifCanScroll);
    }
}
