/*
 * Shows a pull-to-refresh, paged list of user-made game entries, with a horizontal row of filter
 * tags above it and a bottom wheel picker for sort mode. Creation builds the views, then links a
 * UGCListDataResource to a UGCListMgr: the manager issues requests, the resource holds the item
 * and tag lists, and changes come back through onDataChangeListener. That listener hops to the UI
 * thread, clears the refresh and loading state, and notifies the adapters and the exception
 * layout. Both adapters read straight from the shared mDataResource, while swipe, scroll-near-end,
 * tag clicks and the picker call into mDataMgr. Clicks and item binds are sent through
 * reportCustomData to UGCBatchReport, whose timer and flush follow the activity lifecycle.
 */
package com.tencent.gamehelper.ugc;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.StringParseUtils;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.IntentUtils;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.CircleImageView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.TLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click handler for the back and sort buttons and owns the adapters, the scroll
 * listener and the data callbacks, all of which share the fields below.
 */
public class UGCListActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "UGCListActivityTAG";
    /**
     * The order matters: index 0, 1 and 2 line up with the sort-type values 0, 1 and 2 that the
     * picker sets and reads back as its default position.
     */
    private ArrayList<String> mSortItemList = new ArrayList<>(Arrays.asList("默认", "最热", "最新"));
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mTagsListView;
    private RecyclerView mGameListView;
    private TagListAdapter mTagListAdapter;
    private UGCItemAdapter mUGCItemAdapter;
    private ExceptionLayout mExceptionLayout;
    private UGCOnScrollListener mOnScrollListener;
    private LinearLayoutManager mUGCLinearLayoutManager;
    private ImageView mBackButton;
    private ImageView mSortButton;
    private UGCListDataResource mDataResource;
    private UGCListMgr mDataMgr;
    /**
     * Paging starts once the last visible row is this many positions or fewer from the end of the
     * adapter.
     */
    private int mThresholdCount = 5;
    /**
     * View-type values returned by getItemViewType; only ITEM_TYPE_BOTTOM gets its own layout, so
     * ITEM_TYPE_LOADING rows are built with the normal item holder.
     */
    public static int ITEM_TYPE_NORMAL = 0;
    public static int ITEM_TYPE_LOADING = 1;
    public static int ITEM_TYPE_BOTTOM = 2;
    /**
     * Set when a next page is requested from onScrolled and cleared by each onDataChangeListener
     * callback, so one scroll burst triggers at most one page request.
     */
    private boolean mIsLoading = false;
    private boolean tabIsNew = false;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_video_game_list);
        // initView must run before initData, because startLoadData and the data callbacks use
        // mSwipeRefreshLayout and mExceptionLayout.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> tParam = new HashMap<String, String>();
        tParam.put("source", "2");
        // Starts the stay-length timer; onStop stops it and onPause flushes the queued batch of
        // reports.
        UGCBatchReport.startReportStayLength();
    }

    @Override
    protected void onStop() {
        super.onStop();
        UGCBatchReport.stopReportStayLength();
    }

    @Override
    protected void onPause() {
        super.onPause();
        UGCBatchReport.batchReportExecute();
    }

    /**
     * Finds the views and wires the two lists, the swipe refresh and the button clicks; no data is
     * requested here.
     */
    private void initView() {
        hideInternalActionBar();
        mBackButton = findViewById(R.id.back_btn);
        mSortButton = findViewById(R.id.sort_button);
        mSwipeRefreshLayout = findViewById(R.id.swipe_container);
        mTagsListView = findViewById(R.id.tag_sort_recycler);
        mGameListView = findViewById(R.id.vgame_recycler_view);
        mExceptionLayout = findViewById(R.id.exception_layout);
        // The exception layout wraps the swipe container so it can switch between loading, result,
        // network-error and empty states around it.
        mExceptionLayout.setCustomContentView(mSwipeRefreshLayout);
        // The retry action in the error state reloads the list the same way a pull-to-refresh
        // does.
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                loadAllUGCItems();
            }
        });
        mTagsListView.setLayoutManager(new LinearLayoutManager(UGCListActivity.this, LinearLayoutManager.HORIZONTAL, false));
        mTagListAdapter = new TagListAdapter();
        mTagsListView.setAdapter(mTagListAdapter);
        // Spacing of 8 dp between neighbouring tags; see TagItemDecoration for how it is split.
        mTagsListView.addItemDecoration(new TagItemDecoration(8, UGCListActivity.this));

        mUGCLinearLayoutManager = new LinearLayoutManager(UGCListActivity.this, LinearLayoutManager.VERTICAL, false);
        mGameListView.setLayoutManager(mUGCLinearLayoutManager);
        mUGCItemAdapter = new UGCItemAdapter(UGCListActivity.this);
        mGameListView.setAdapter(mUGCItemAdapter);
        mOnScrollListener = new UGCOnScrollListener();
        // The scroll listener both pauses image loading while the list moves and requests the next
        // page near the end.
        mGameListView.addOnScrollListener(mOnScrollListener);

        // A pull reloads the list from scratch and reports event 200367.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAllUGCItems();
                reportCustomData(200367, 2, null);
            }
        });
        mBackButton.setOnClickListener(this);
        mSortButton.setOnClickListener(this);
    }

    /**
     * Shows the spinner before asking the manager to refresh; the spinner is hidden again by
     * whichever data callback answers.
     */
    private void loadAllUGCItems() {
        mSwipeRefreshLayout.setRefreshing(true);
        if (mDataMgr != null) {
            mDataMgr.refreshUGCList();
        }
    }

    /**
     * Sets the change listener on the resource before building the manager, so no update from the
     * manager can arrive before the listener is attached.
     */
    private void initData() {
        mDataResource = new UGCListDataResource();
        mDataResource.setDataChangeListener(onDataChangeListener);
        mDataMgr = new UGCListMgr(mDataResource);
        boolean tabIsNew = false;
        // The launching intent may carry a JSON string; an empty or missing string keeps tabIsNew
        // false.
        String jsonStr = IntentUtils.getIntentStringExtra(getIntent(),"KEY_HOMEPAGEFUNCTION_PARAM","");
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getBoolean throws JSONException when the key is missing or not a boolean, and
                // that exception is rethrown unchecked, ending creation.
                tabIsNew = jsonObject.getBoolean("tabIsNew");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        // The default sort is fixed on the manager before the first load so the first page already
        // uses it.
        mDataMgr.setDefaultSortType(tabIsNew);
        startLoadData();

        // Reports the page-open event once per creation.
        reportCustomData(500089, 5, null);
    }

    @Override
    public void onClick(View v) {
        // Two separate checks, each matching one of the two views this activity listens to.
        int viewId = v.getId();
        if (viewId == R.id.back_btn) {
            finish();
        }
        if (viewId == R.id.sort_button) {
            showSortView();
        }
    }

    /**
     * Pauses image requests while the list is dragged or settling, resumes them when idle, and
     * pages in more items as the end comes near.
     */
    public class UGCOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    GlideUtil.with(UGCListActivity.this).resumeRequests();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    GlideUtil.with(UGCListActivity.this).pauseRequests();
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    GlideUtil.with(UGCListActivity.this).pauseRequests();
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mIsLoading) {
                return;
            }
            // Only asks for more when the manager reports that more pages exist.
            if (mDataMgr != null && mDataMgr.mHasMore) {
                int lastItemPos = mUGCLinearLayoutManager.findLastVisibleItemPosition();
                int visibleItemV = recyclerView.getChildCount();
                int itemCount = mUGCLinearLayoutManager.getItemCount();
                // Example: 20 items, 6 children on screen, last visible position 16; 20 > 6, 20 >
                // 16, and 20 - 16 = 4 ≤ 5, so the next page is requested. When everything fits on
                // screen, itemCount is not greater than the child count and nothing is requested.
                if (itemCount > visibleItemV && itemCount > lastItemPos && (itemCount - lastItemPos) <= mThresholdCount) {
                    mIsLoading = true;
                    mDataMgr.loadUGCItems();
                }
            }
        }
    }

    /**
     * Binds the item list held by mDataResource, using a null entry or an itemType of
     * ITEM_TYPE_BOTTOM to pick the end-of-list footer layout.
     */
    private class UGCItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context mContext;

        public UGCItemAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getItemCount() {
            // A resource that exists but has no list yet counts as zero rows.
            if (mDataResource != null && mDataResource.getUGCItemList() == null) {
                return 0;
            }
            return mDataResource.getUGCItemList().size();
        }

        @Override
        public int getItemViewType(int position) {
            // A null entry in the list is shown as the footer; any other entry supplies its own
            // itemType.
            UgcItemBean ugcItemBean = mDataResource.getUGCItemList().get(position);
            if (ugcItemBean == null) {
                return ITEM_TYPE_BOTTOM;
            } else {
                return ugcItemBean.itemType;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Returns early on a missing list, a null entry or no context, so no click handler,
            // binding or report happens for such a row.
            if (mDataResource == null || mDataResource.getUGCItemList() == null) {
                return;
            }
            final UgcItemBean itemBean = mDataResource.getUGCItemList().get(position);
            if (itemBean == null) {
                return;
            }
            if (mContext == null) {
                return;
            }
            if (holder instanceof UGCItemHolder) {
                UGCItemHolder ugcItemHolder = (UGCItemHolder) holder;
                View itemView = ugcItemHolder.itemView;
                if (itemView == null) {
                    return;
                }
                // A fresh listener is set on each bind because recycled rows keep the previous
                // item's listener; the click opens the item's clickUrl and reports event 200368
                // with the game and author ids.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TGTUtils.openUrl(mContext, "绿洲启元", null, itemBean.clickUrl, false);
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("ext1", itemBean.gameId);
                        extraMap.put("ext2", itemBean.authorOpenId);
                        reportCustomData(200368, 2, extraMap);
                    }
                });
                // 背景图
                String bgImgUrl = itemBean.bgImgV2;
                // Prefers bgImgV2 and falls back to bgImg when it is empty; the chosen URL is also
                // the one stored on the image view below.
                if (TextUtils.isEmpty(bgImgUrl)) {
                    bgImgUrl = itemBean.bgImg;
                }
                GlideUtil.with(mContext)
                        .load(bgImgUrl)
                        .apply(OptionsUtil.sDefault3x4Options)
                        .into(ugcItemHolder.mImageView);
                // 观看量数量
                ugcItemHolder.mViewNumTxt.setText(itemBean.viewNum);
                // 游戏标题
                ugcItemHolder.mTitleTxt.setText(itemBean.name);
                // 游戏角标
                ugcItemHolder.setGameTagImg(itemBean.gameTag);
                // 评分星级
                ugcItemHolder.mRatingBar.setRating(StringParseUtils.parseFloat(itemBean.stars));
                // 评分描述
                ugcItemHolder.mRatingDescTxt.setText(itemBean.stars);
                // 作者头像
                GlideUtil.with(mContext)
                        .load(itemBean.authorIcon)
                        .apply(OptionsUtil.sAvatarOptions)
                        .into(ugcItemHolder.mAuthorImgView);
                // 作者名称
                ugcItemHolder.mAuthorNameTxt.setText(itemBean.authorName);
                // 缓存图片url
                ugcItemHolder.mImageView.setTag(R.id.img, bgImgUrl);
                // Keeps each loaded URL on its view under an id key, so the URL can be read back
                // from the view later.
                ugcItemHolder.mAuthorImgView.setTag(R.id.avatar, itemBean.authorIcon);

                // 进度显示
                if (itemBean.passNodes > 0 && itemBean.totalNodes > 0) {
                    ugcItemHolder.mProgressContainer.setVisibility(View.VISIBLE);
                    // Integer percentage, rounded down: 3 of 40 nodes gives 300 / 40 = 7, and 30
                    // of 40 gives 75; both counts must be positive, which rules out division by
                    // zero.
                    int progress = itemBean.passNodes * 100 / itemBean.totalNodes;
                    // Below 10% the bar is drawn at 10 so a little progress stays visible, while
                    // the text still shows the real value, e.g. bar 10 with text 7%.
                    if (progress < 10) {
                        // 最小10%
                        ugcItemHolder.mProgressBar.setProgress(10);
                    } else {
                        ugcItemHolder.mProgressBar.setProgress(progress);
                    }
                    ugcItemHolder.mProgressTxt.setText("探索进度: " + progress + "%");
                } else {
                    ugcItemHolder.mProgressContainer.setVisibility(View.GONE);
                }

                // 标签列表
                ugcItemHolder.mTagContainerView.removeAllViews();
                // Tag views are rebuilt on each bind after clearing the container, since a
                // recycled row would otherwise keep the previous item's tags.
                Iterator<UgcItemBean.Tag> tagIterator = itemBean.tagList.iterator();
                while (tagIterator.hasNext()) {
                    UgcItemBean.Tag tag = tagIterator.next();
                    // Null tags and tags without a name are skipped, so an item can show fewer
                    // tags than its list holds.
                    if (tag != null && !TextUtils.isEmpty(tag.name)) {
                        TextView tagView = new ItemTagView(UGCListActivity.this);
                        tagView.setMaxLines(1);
                        tagView.setText(tag.name);
                        // Each tag is a single line, 16 dp high, with a 4 dp left margin.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(UGCListActivity.this, 16));
                        layoutParams.leftMargin = DeviceUtils.dp2px(UGCListActivity.this, 4);
                        ugcItemHolder.mTagContainerView.addView(tagView, layoutParams);
                    }
                }

            } else if (holder instanceof BottomViewHolder){
                // The footer only sets its fixed end-of-list text; it has no click handler.
                BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
                if (bottomViewHolder.mBottomTxt == null) {
                    return;
                }
                // 底部提示文字
                bottomViewHolder.mBottomTxt.setText("暂时没有更多内容了");
            }

            // Exposure event 200369 is reported on every bind that gets this far, for both the
            // normal row and the footer, so one item is reported again each time its row is
            // rebound.
            Map<String, String> extraMap = new HashMap<>();
            extraMap.put("ext1", itemBean.gameId);
            extraMap.put("ext2", itemBean.authorOpenId);
            reportCustomData(200369, 3, extraMap);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Only the footer type gets its own layout; every other view type, loading included,
            // gets the normal item layout.
            if (viewType == ITEM_TYPE_BOTTOM) {
                View bottomView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ugc_list_no_more_view, parent, false);
                return new BottomViewHolder(bottomView);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ugc_list_activity, parent, false);
                return new UGCItemHolder(view);
            }
        }
    }

    /**
     * Caches the child views of one list row so binding does not look them up again.
     */
    private class UGCItemHolder extends RecyclerView.ViewHolder {

        private ImageView mImageView;
        private ImageView mGameTagView;
        private TextView mViewNumTxt;
        private TextView mTitleTxt;
        private LinearLayout mTagContainerView;
        private RatingBar mRatingBar;
        private TextView mRatingDescTxt;
        private CircleImageView mAuthorImgView;
        private TextView mAuthorNameTxt;
        private ProgressBar mProgressBar;
        private TextView mProgressTxt;
        private FrameLayout mProgressContainer;

        public UGCItemHolder(@NonNull View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.img_ugc_item);
            mGameTagView = itemView.findViewById(R.id.ugc_item_game_tag);
            mViewNumTxt = itemView.findViewById(R.id.view_num);
            mTitleTxt = itemView.findViewById(R.id.ugc_item_title);
            mTagContainerView = itemView.findViewById(R.id.item_ugc_tag_container);
            mRatingBar = itemView.findViewById(R.id.ugc_rating_bar);
            mRatingDescTxt = itemView.findViewById(R.id.rating_desc);
            mAuthorImgView = itemView.findViewById(R.id.avatar);
            mAuthorNameTxt = itemView.findViewById(R.id.name);
            mProgressBar = itemView.findViewById(R.id.ugc_item_progress_view);
            mProgressTxt = itemView.findViewById(R.id.item_ugc_progress_text);
            mProgressContainer = itemView.findViewById(R.id.progress_container);
        }

        /**
         * A tag value of 0 hides the badge view; any other value shows it and loads a badge image
         * whose URL is built from the tag number.
         */
        public void setGameTagImg(int gameTag) {
            if (itemView == null || gameTag == 0) {
                mGameTagView.setVisibility(View.GONE);
                return;
            }
            mGameTagView.setVisibility(View.VISIBLE);
            String gameTagImgUrl = String.format("https://imgcdn.example/images/ugc/badge%s.png", gameTag);
            GlideUtil.with(itemView.getContext()).load(gameTagImgUrl)
                    .apply(OptionsUtil.sEmptyOptions)
                    .into(mGameTagView);
        }
    }

    /**
     * Holds the text view of the end-of-list footer.
     */
    private class BottomViewHolder extends RecyclerView.ViewHolder {

        private TextView mBottomTxt;

        public BottomViewHolder(@NonNull View itemView) {
            super(itemView);
            mBottomTxt = itemView.findViewById(R.id.text);
        }
    }

    /**
     * Binds the filter tags held by mDataResource; a click selects a tag through mDataMgr and
     * redraws the whole row so only one chip looks selected.
     */
    private class TagListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private UGCListDataResource.SortTagItem mSelectedSortTagItem = null;

        @Override
        public int getItemCount() {
            if (mDataResource == null) {
                return 0;
            }
            return mDataResource.getSortTagItemList().size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (mDataResource == null) {
                return;
            }
            if (mDataMgr == null) {
                return;
            }
            if (holder instanceof TagItemHolder) {
                TagItemHolder tagItemHolder = (TagItemHolder) holder;
                final UGCListDataResource.SortTagItem sortTagItem = mDataResource.getSortTagItemList().get(position);
                if (sortTagItem != null) {
                    tagItemHolder.mTagTextView.setText(sortTagItem.tagName);
                    // Until the manager has a current tag, position 0 is marked selected on bind,
                    // so a fresh tag list opens with the first tag chosen.
                    if (mDataMgr.mCurSortTagItem == null) {
                        //默认选择第一个元素
                        if (position == 0) {
                            sortTagItem.isSelect = true;
                        }
                    }
                    // The selected chip gets the chosen background, the bold style and a set text
                    // colour; the other chips get the normal background and regular style.
                    if (sortTagItem.isSelect) {
                        tagItemHolder.mTagTextView.setBackgroundResource(R.drawable.tag_item_background_choose);
                        tagItemHolder.mTagTextView.setTextAppearance(UGCListActivity.this, R.style.T14B);
                        tagItemHolder.mTagTextView.setTextColor(UGCListActivity.this.getResources().getColor(R.color.Black_A85));
                    } else {
                        tagItemHolder.mTagTextView.setBackgroundResource(R.drawable.tag_item_background_normal);
                        tagItemHolder.mTagTextView.setTextAppearance(UGCListActivity.this, R.style.T14R);
                    }
                }
                // The click shows the spinner, passes the tag to the manager, then redraws all
                // chips so the old selection is cleared from view.
                tagItemHolder.mTagTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        mDataMgr.selectSortTag(sortTagItem);
                        notifyDataSetChanged();

                        if (sortTagItem != null) {
                            // The sort button shows only while the tag named "全部" is selected and
                            // hides for any other tag.
                            if ("全部".equals(sortTagItem.tagName)) {
                                mSortButton.setVisibility(View.VISIBLE);
                            } else {
                                mSortButton.setVisibility(View.GONE);
                            }
                        }

                        // Reports event 200366 with the tag name under ext3.
                        Map<String, String> extraMap = new HashMap<>();
                        extraMap.put("ext3", sortTagItem.tagName);
                        reportCustomData(200366, 2, extraMap);
                    }
                });
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_game_tag_item, parent, false);
            return new TagItemHolder(view);
        }
    }

    private class TagItemHolder extends RecyclerView.ViewHolder {
        TextView mTagTextView;

        public TagItemHolder(@NonNull View itemView) {
            super(itemView);
            mTagTextView = itemView.findViewById(R.id.video_game_tag_item);
        }
    }
    /**
     * Splits a fixed gap between neighbouring chips: inner edges get half each, and the outer
     * edges of the first and last chips get none.
     */
    private class TagItemDecoration extends RecyclerView.ItemDecoration {

        private int space;
        public TagItemDecoration(int leftAndRightSpacing, Context context) {
            super();
            // With 8 dp passed in, two neighbouring chips each give half of 8 dp, so the gap
            // between them is 8 dp.
            this.space = DeviceUtils.dp2px(context, leftAndRightSpacing);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int itemPos = parent.getChildAdapterPosition(view);
            int lastItemPos = parent.getAdapter().getItemCount() - 1;
            // The first-item branch runs first, so a single chip, which is both first and last,
            // gets left 0 and right half the gap.
            if (itemPos == 0) {
                //为0时
                outRect.left = 0;
                outRect.right = space / 2;
            } else if (itemPos == lastItemPos) {
                //为最后一个item时
                outRect.left = space / 2;
                outRect.right = 0;
            } else {
                outRect.left = space / 2;
                outRect.right = space / 2;
            }
        }
    }

    /**
     * Receives results from mDataResource and applies them on the UI thread; each callback clears
     * mIsLoading and the spinner, so paging and refresh can start again after any outcome.
     */
    private UGCListDataResource.onDataChangeListener onDataChangeListener = new UGCListDataResource.onDataChangeListener() {
        @Override
        public void onUGCItemChange(ArrayList<UgcItemBean> ugcItemList, int startPos) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The whole item list is redrawn, not just the range from startPos; startPos
                    // is only logged.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mIsLoading = false;
                    StringBuilder sb = new StringBuilder();
                    // Builds a log line of each item's name and game id.
                    for (UgcItemBean ugcItemBean : ugcItemList) {
                        sb.append(ugcItemBean.name + "    " + ugcItemBean.gameId);
                    }
                    TLog.log(TAG, "onUGCItemChange, index = %d, list = %s", startPos, sb.toString());
                    if (mUGCItemAdapter != null) {
                        mUGCItemAdapter.notifyDataSetChanged();
                    }
                    if (mExceptionLayout != null) {
                        mExceptionLayout.showResult();
                    }
                }
            });
        }

        @Override
        public void onSortTagListChange(ArrayList<UGCListDataResource.SortTagItem> sortTagItemList) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIsLoading = false;
                    TLog.log(TAG, "onSortTagListChange, list  = %s", Arrays.toString(sortTagItemList.toArray()));
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mTagListAdapter != null) {
                        mTagListAdapter.notifyDataSetChanged();
                    }
                    if (mExceptionLayout != null) {
                        mExceptionLayout.showResult();
                    }
                }
            });
        }

        @Override
        public void onRequestFailed() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIsLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mExceptionLayout != null) {
                        mExceptionLayout.showNetError();
                    }
                }
            });
        }

        @Override
        public void onRequestEmpty() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIsLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (mExceptionLayout != null) {
                        mExceptionLayout.showNothing();
                    }
                }
            });
        }
    };

    /**
     * Builds a one-column picker over mSortItemList whose start position is the manager's current
     * sort type.
     */
    private WheelDataPickerView makePickerView() {
        WheelDataPickerView dateWheelPickerView = new WheelDataPickerView(this);
        dateWheelPickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {

            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public ArrayList<String> getFirstColumnData(int columnIndex) {
                return mSortItemList;
            }

            @Override
            public int getDefaultPos(int columnIndex, String parentValue) {
                if (mDataMgr == null) {
                    return 0;
                }
                // A sort type outside the list's range falls back to position 0.
                if (mDataMgr.mCurSortType < mSortItemList.size()) {
                    return mDataMgr.mCurSortType;
                }
                return 0;
            }
        });
        dateWheelPickerView.setCenterTitle("模式");
        dateWheelPickerView.setLeftTopText("取消");
        dateWheelPickerView.setRightTopText("确定");
        return dateWheelPickerView;
    }

    /**
     * Opens the picker in a bottom dialog; cancel only closes it, confirm applies the chosen sort
     * and then closes it.
     */
    private void showSortView() {
        WheelDataPickerView pickerView = makePickerView();
        BottomDialog bottomDialog = DialogUtil.showBottomPopupWindow(this, pickerView);

        pickerView.setLeftTopBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dissmissDialog(true);
            }
        });
        pickerView.setRightTopBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen label is mapped to a sort type by text: "默认" to 0, "最热" to 1, "最新" to
                // 2; the last two also report events 200365 and 200364.
                String[] resultArr = pickerView.getResultArray();
                if (resultArr != null && resultArr.length > 0) {
                    if (mDataMgr != null) {
                        mSwipeRefreshLayout.setRefreshing(true);
                        if (TextUtils.equals(resultArr[0], "默认")) {
                            mDataMgr.setSortType(0);
                        } else if (TextUtils.equals(resultArr[0], "最新")){
                            mDataMgr.setSortType(2);
                            reportCustomData(200364, 2, null);
                        } else if (TextUtils.equals(resultArr[0], "最热")){
                            mDataMgr.setSortType(1);
                            reportCustomData(200365, 2, null);
                        }
                    }
                }
                // The dialog closes whether or not a result was read.
                bottomDialog.dissmissDialog(true);
            }
        });
    }

    /**
     * First load: shows the spinner and the loading state, then requests a page through
     * loadUGCItems rather than refreshUGCList.
     */
    private void startLoadData() {
        mSwipeRefreshLayout.setRefreshing(true);
        mExceptionLayout.showLoading();
        if (mDataMgr != null) {
            mDataMgr.loadUGCItems();
        }
    }

    /**
     * Every report carries the page id 115001, the event id, the action type and source 2; the
     * extra map's keys are added on top, and a null or empty map adds nothing.
     */
    private void reportCustomData(int eventId, int actionType, Map<String, String> reportMap) {
        Map<String, Object> commonParams = new HashMap<>();
        commonParams.put("page", 115001);
        commonParams.put("eventId", eventId);
        commonParams.put("actionType", actionType);
        commonParams.put("source", 2);
        if (reportMap != null && reportMap.size() != 0) {
            commonParams.putAll(reportMap);
        }
        UGCBatchReport.batchReport(commonParams);
        TLog.log(TAG, "reportCustomData, eventId = %s, actionType = %s", eventId, actionType);
    }
}
