/*
 * Shows a two-column grid of guide articles for one tag, with a horizontal category strip and a
 * drop-down type filter above it. Picking a category or type, a refresh signal from the
 * activity-scoped OasisDetailsModelViewModel, and the retry action of the empty view all go
 * through resetData, which sets OasisGuideViewModel back to page 1 and requests data with the
 * current tag, sort, category and type. Results from getResultData replace the adapter's list,
 * while those from getNextResultData are appended; the loading LiveData switches the exception
 * layout between loading, content and empty. setMainTagId, setModId and setSort only store values,
 * so they must be called before onViewCreated for the first request to use them.
 */
package com.tencent.gamehelper.ui.oasis.details.view;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.InformationItemDecoration;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.information.view.InfoSingleVideoItemView;
import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.ui.oasis.details.adapter.OasisDetailsChooseAdapter;
import com.tencent.gamehelper.ui.oasis.details.model.OasisChooseItemBean;
import com.tencent.gamehelper.ui.oasis.details.viewmodel.OasisDetailsModelViewModel;
import com.tencent.gamehelper.ui.oasis.details.viewmodel.OasisGuideViewModel;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class OasisGuideListFragment extends BaseFragment {
    /**
     * Scoped to this fragment, so it holds paging and filter results for this list only; it is
     * also handed to the category adapter in initUI.
     */
    private OasisGuideViewModel oasisGuideViewModel;

    /**
     * Scoped to the host activity, so its LiveData are shared with other screens of the same
     * activity (refresh, category list, empty flag, drop-down signals).
     */
    private OasisDetailsModelViewModel mainViewModel;

    protected RecyclerView mListView = null;

    protected RecyclerView chooseView = null;

    private View mRootView = null;

    protected OasisInfoListRecyclerAdapter mAdapter = null;

    protected OasisDetailsChooseAdapter chooseAdapter = null;

    private ExceptionLayout mExceptionLayout;

    /**
     * Tag sent with every data request; setMainTagId changes it without reloading.
     */
    protected String mTagId = "";

    /**
     * Sent only in the report data and to the category adapter, not in data requests.
     */
    protected String modId = "";

    /**
     * Sort value passed unchanged to every getData and getNextData call; setSort does not trigger
     * a reload.
     */
    private int sort = 2;

    /**
     * Selected category id; empty until setChoose receives a choice, and setInfoCategory keeps the
     * strip's selection in line with it.
     */
    private String infoCategory = "";

    /**
     * Type filter sent with each request; the drop-down sets it to "2", "1" or back to this
     * starting value "1,2".
     */
    private String infoType = "1,2";

    private View chooseLayout;

    private View chooseAllLayout;

    private TextView chooseText;

    private ImageView chooseImage;

    private View chooseItem1;

    private View chooseItem2;

    private View chooseItem3;

    private ImageView chooseItemclick;

    private ImageView chooseItemclick2;

    /**
     * Must run after both view models are created, since every observer reads from them; observers
     * use the view lifecycle so they stop when the view is destroyed.
     */
    private void bindViewModel() {

        oasisGuideViewModel.getLoading().observe(getViewLifecycleOwner(), e -> {
            loading(e);
        });

        oasisGuideViewModel.getResultData().observe(getViewLifecycleOwner(), e -> {
            setData(e);
        });

        oasisGuideViewModel.getNextResultData().observe(getViewLifecycleOwner(), e -> {
            setNextData(e);
        });

        oasisGuideViewModel.getChooseType().observe(getViewLifecycleOwner(), e -> {
            setChoose(e);
        });

        mainViewModel.getInfoCategoryList().observe(getViewLifecycleOwner(), e -> {
            setInfoCategory(e);
        });

        mainViewModel.getRefresh().observe(getViewLifecycleOwner(), e -> {
            setRefresh(e);
        });

        mainViewModel.getCancelLyoutClick().observe(getViewLifecycleOwner(), e -> {
            getCancelLyoutClick(e);
        });

    }

    /**
     * Closes the drop-down whatever Boolean is posted, so another part of the activity can dismiss
     * it.
     */
    private void getCancelLyoutClick(Boolean e) {
        chooseAllLayout.setVisibility(View.GONE);
        chooseImage.setImageResource(R.drawable.cg_icon_dropdown);
    }

    /**
     * Assumes the view already exists and the view models are set, because the category adapter is
     * given oasisGuideViewModel and the listeners call into both view models.
     */
    private void initUI(){

        chooseView = findViewById(R.id.recyclerView2);

        // Each adapter is created only when the field is still null, so a second call on the same
        // fragment keeps the existing instance.
        if (chooseAdapter == null) {
            chooseAdapter = new OasisDetailsChooseAdapter();
            chooseView.setAdapter(chooseAdapter);
            chooseAdapter.setBagViewModel(oasisGuideViewModel);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            chooseView.setLayoutManager(linearLayoutManager);
        }

        mListView = findViewById(R.id.refreshListView);

        if ( mAdapter == null) {
            mAdapter  = new OasisInfoListRecyclerAdapter();
            mListView.setAdapter(mAdapter);
        }

        PGGridLayoutManager gridLayoutManager = new PGGridLayoutManager(getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // the "no more" footer spans the whole row
                if(!mAdapter.getInfoList().isEmpty()&&position>=0) {

                    // Items whose isEmpty flag is set are the footer and take both spans; others
                    // take one, so normal cards pair two per row; with five cards and a footer the
                    // rows are 2, 2, 1 and then the full-width footer.
                    InformationBean informationBean = mAdapter.getInfoList().get(position);

                    if(informationBean != null) {
                        return informationBean.isEmpty ? 2 : 1;
                    }
                }

                // An empty list or a null entry falls back to a full row.
                return 2;
            }
        });

        mListView.setLayoutManager(gridLayoutManager);
        mListView.addItemDecoration(new InformationItemDecoration(DeviceUtils.dp2px(getContext(), 8)));

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Runs on each scroll state change, not on each scrolled pixel, so the next-page
                // check is made when dragging starts, when settling, and when scrolling stops.
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if(layoutManager == null) {
                    super.onScrollStateChanged(recyclerView, newState);
                    return;
                }

                // load the next page once the last item is visible
                if (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == layoutManager.getItemCount() - 1 && layoutManager.getItemCount() != 0) {
                    // Example: with 20 items, a last visible position of 19 requests the next page
                    // with the current tag, sort, category and type; the zero-count check keeps an
                    // empty list from asking for a page.
                    oasisGuideViewModel.getNextData(mTagId, sort , infoCategory, infoType);
                }

                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Visible-range reporting is only sent once scrolling has stopped.
                    onScrollIdle();
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mExceptionLayout = findViewById(R.id.empty_view);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                // The retry action restarts from page 1 with the current filters rather than
                // asking for the next page.
                resetData();
            }
        });

        chooseLayout = findViewById(R.id.choose_layout);
        chooseAllLayout = findViewById(R.id.choose_all_layout);
        chooseText = findViewById(R.id.choose_text);
        chooseImage = findViewById(R.id.choose_image);
        chooseItem1 = findViewById(R.id.chooseItemLayout);
        chooseItem2 = findViewById(R.id.chooseItemLayout2);
        chooseItem3 = findViewById(R.id.chooseItemLayout3);
        chooseItemclick = findViewById(R.id.chooseItemTick1);
        chooseItemclick2 = findViewById(R.id.chooseItemTick2);

        // Toggles the drop-down; only opening posts to getShowChooseLayout, while closing just
        // hides the panel and swaps the arrow icon.
        chooseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chooseAllLayout.getVisibility() == View.VISIBLE){
                    chooseAllLayout.setVisibility(View.GONE);
                    chooseImage.setImageResource(R.drawable.cg_icon_dropdown);
                }else {
                    mainViewModel.getShowChooseLayout().postValue(true);
                    chooseAllLayout.setVisibility(View.VISIBLE);
                    chooseImage.setImageResource(R.drawable.cg_icon_dropup);
                }
            }
        });

        // Each of the three drop-down options follows the same steps: move the tick, set the
        // label, close the panel, set infoType, reload from page 1, then report the choice with
        // its own source_id (1, 2 or 3) and modId.
        chooseItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseItemclick.setVisibility(View.VISIBLE);
                chooseItemclick2.setVisibility(View.GONE);

                chooseText.setText("视频");
                chooseAllLayout.setVisibility(View.GONE);
                chooseImage.setImageResource(R.drawable.cg_icon_dropdown);

                infoType =  "2";

                // resetData reads infoType, so the field has to be set before this call for the
                // new request to use it.
                resetData();

                HashMap<String, String> expand = new HashMap<>();
                expand.put("ext2", "10");
                expand.put("source_id", "1");
                expand.put("ext10", modId);
                DataReportManager.reportModuleLogData(115006, 200148, 2, 15, 33, expand);
            }
        });

        chooseItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseItemclick.setVisibility(View.GONE);
                chooseItemclick2.setVisibility(View.VISIBLE);

                chooseText.setText("图文");
                chooseAllLayout.setVisibility(View.GONE);
                chooseImage.setImageResource(R.drawable.cg_icon_dropdown);

                infoType =  "1";

                resetData();

                HashMap<String, String> expand = new HashMap<>();
                expand.put("ext2", "10");
                expand.put("source_id", "2");
                expand.put("ext10", modId);
                DataReportManager.reportModuleLogData(115006, 200148, 2, 15, 33, expand);
            }
        });

        chooseItem3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseItemclick.setVisibility(View.GONE);
                // This option clears both ticks and restores the combined type, matching the
                // field's starting value.
                chooseItemclick2.setVisibility(View.GONE);

                chooseText.setText("筛选");

                chooseAllLayout.setVisibility(View.GONE);
                chooseImage.setImageResource(R.drawable.cg_icon_dropdown);

                infoType =  "1,2";

                resetData();

                HashMap<String, String> expand = new HashMap<>();
                expand.put("ext2", "10");
                expand.put("source_id", "3");
                expand.put("ext10", modId);
                DataReportManager.reportModuleLogData(115006, 200148, 2, 15, 33, expand);
            }
        });

    }

    /**
     * Receives the category picked in the strip and reloads from page 1 with it; the type filter
     * is kept.
     */
    private void setChoose(OasisChooseItemBean chooseItem) {
        infoCategory = chooseItem.getId();
        resetData();
    }

    private void setChooseViewShow(Boolean show) {
        chooseAllLayout.setVisibility(View.GONE);
        chooseImage.setImageResource(R.drawable.cg_icon_dropdown);
    }

    /**
     * The adapter takes this list object itself as its backing list, so later appends and clears
     * act on the same list the view model posted.
     */
    private void setData(ArrayList<InformationBean> e) {
        mAdapter.setmLocalInfoList(e);
    }

    private void setInfoCategory(ArrayList<OasisChooseItemBean> resultData) {

        // With no categories the whole category area is hidden; the previously chosen infoCategory
        // is still sent in requests.
        if(resultData.isEmpty()){
            findViewById(R.id.category_layout).setVisibility(View.GONE);
        }else {

            // keep the current category selected
            if(!infoCategory.isEmpty()){
                // Only runs when a category was already chosen: every item is cleared and only the
                // one whose id equals infoCategory is marked; otherwise the click flags arrive
                // unchanged. Example: with infoCategory "5" and ids "3", "5", "7", only "5" stays
                // selected.
                for (int i = 0; i<resultData.size(); i++){
                    resultData.get(i).setClick(false);
                    if(resultData.get(i).getId().equals(infoCategory)){
                        resultData.get(i).setClick(true);
                    }
                }
            }

            findViewById(R.id.category_layout).setVisibility(View.VISIBLE);
            // The modId is passed after the data, so the adapter holds the current modId once this
            // method returns.
            chooseAdapter.setData(resultData);
            chooseAdapter.setModId(modId);
        }

    }

    /**
     * Appends a page; an empty or null page is ignored by addInfoList, so the list and footer stay
     * as they are.
     */
    private void setNextData(ArrayList<InformationBean>  resultData){
        mAdapter.addInfoList(resultData);
    }

    /**
     * The posted value is ignored; any post from the activity reloads from page 1.
     */
    private void setRefresh(Boolean refresh){
        resetData();
    }


    /**
     * First load only; unlike resetData it neither resets the page nor clears the list.
     */
    protected void getData() {
        oasisGuideViewModel.getData(mTagId, sort , infoCategory, infoType);

    }

    /**
     * 0 shows the loading state, 1 shows the list and tells the activity the data is not empty, 2
     * and 3 both show the empty tip and set the empty flag to true; any other value leaves the
     * layout unchanged.
     */
    public void loading(int result){

        switch (result) {
            case 0 :
                mExceptionLayout.showLoading();
                break;
            case 1 :
                mExceptionLayout.showResult();
                mainViewModel.getVideoDataIsEmpty().postValue(false);
                break;
            case 2 :
            case 3 :
                mExceptionLayout.setNothingTip("暂无该玩法相关内容");
                mExceptionLayout.showNothing();
                mainViewModel.getVideoDataIsEmpty().postValue(true);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the root of the layout file are
        // not applied against the container.
        mRootView = inflater.inflate(R.layout.fragment_oasis_guide_info, null);
        return mRootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    protected void onGridTypeScrollIDLE(){

        // Returns early when the list is not set up yet or its layout manager is not a
        // GridLayoutManager, so no event is posted then.
        if(mListView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();
        GridLayoutManager gridLayoutManager = null;

        if(layoutManager instanceof GridLayoutManager) {
            gridLayoutManager = (GridLayoutManager)layoutManager;
        }

        if(gridLayoutManager == null) {
            return;
        }

        int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();

        // Event payload: a leading constant, then the first and last visible positions as read at
        // the moment scrolling stopped.
        Object[] visiblePos = {-10086, firstVisibleItemPosition, lastVisibleItemPosition};

        // The event is posted 300 ms later on the main looper, still carrying the positions
        // captured above.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_SCROLL_IDLE, visiblePos);
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells listeners the tab is hidden when the fragment pauses; onResume posts no matching
        // true event.
        EventCenter.getInstance().postEvent(EventId.ON_INFO_TAB_VISIBLE_CHANGE, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    protected void onScrollIdle() {
        onGridTypeScrollIDLE();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: both view models must exist before bindViewModel and initUI, and getData
        // comes last so the adapter, exception layout and observers are ready when results arrive.
        oasisGuideViewModel = new ViewModelProvider(this).get(OasisGuideViewModel.class);

        // getActivity() is used as the owner, so this returns the same instance other fragments of
        // the activity get.
        mainViewModel = new ViewModelProvider(getActivity()).get(OasisDetailsModelViewModel.class);

        bindViewModel();

        initUI();
        getData();

    }

    /**
     * Backs the grid from a plain list of InformationBean; entries with isEmpty set render as the
     * footer, the rest as cards built by InfoItem, and clicks and first exposures are reported.
     */
    protected class OasisInfoListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerItemExposeHelper.OnItemExposeListener {

        public static final int VIEWTYPE_NORMOL_INFO = 1;

        public static final int VIEWTYPE_NO_MORE = 4;

        public static final int VIEWTYPE_UNKNOWN = -1;
        
        /**
         * Replaced, not copied, by setmLocalInfoList, so this reference changes whenever a first
         * page arrives.
         */
        private ArrayList<InformationBean> mLocalInfoList = new ArrayList<>();

        private InfoWrapper mFakeInfoWrapper = null;

        /**
         * Wraps a FrameLayout and swaps a card view into it, keeping the card across rebinds while
         * the item type stays the same.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {

            private InfoItemView mInfoItemView = null;

            /**
             * Type of the card currently in the holder; compared with the next item's type to
             * decide whether to rebuild.
             */
            private int mInfoType = 0;

            private ViewGroup mParentView = null;

            public ItemViewHolder(View itemView) {
                super(itemView);
                // Only a ViewGroup is kept as parent; onCreateViewHolder always passes a
                // FrameLayout here.
                if(itemView instanceof ViewGroup) {
                    mParentView = (ViewGroup) itemView;
                }
            }

            public void updateView(InformationBean informationBean, int position) {
                // A null bean leaves the holder showing whatever it last displayed.
                if(informationBean == null) {
                    return;
                }

                InfoItem info = new InfoItem();
                info.type = informationBean.f_type;
                info.info = informationBean;
                info.position = position;

                // recreate the card view only when the item type changes
                if(mInfoItemView==null || info.type!=mInfoType) {
                    mInfoItemView = InfoItem.createCardItemView(OasisGuideListFragment.this.getContext(), info.type, "contest",
                            DataReportManager.getPageIdText(115006L));

                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    mParentView.removeAllViews();
                    mParentView.addView(mInfoItemView, layoutParams);
                }

                // Runs on every bind, so the shared wrapper picks up the current list even when
                // the card view is reused.
                mInfoItemView.initView(makeInfoWrapper());
                mInfoItemView.setBackgroundColor(Color.WHITE);
                InfoItemView.putItemTag(mInfoItemView, informationBean, position);
                // The card's own click handler is read after initView and called first inside the
                // new listener, so both the card's action and the click report run.
                View.OnClickListener originListener = mInfoItemView.getOnClickListener();
                mInfoItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(originListener != null) {
                            originListener.onClick(view);
                        }
                        reportInfoClick(position, informationBean);
                    }
                });

                mInfoItemView.updateView(info);

                mInfoType = info.type;

                // Single-video cards have their right-hand function area hidden in this list.
                if (mInfoItemView instanceof InfoSingleVideoItemView)
                    ((InfoSingleVideoItemView) mInfoItemView).hideFunctionRight();
            }
        }

        /**
         * Built once and shared by every card. dataSource follows the current list; other fields,
         * including tagString, keep the values from the first call, so a later setMainTagId does
         * not reach it.
         */
        private InfoWrapper makeInfoWrapper() {
            if(mFakeInfoWrapper == null) {
                mFakeInfoWrapper = new InfoWrapper();
                mFakeInfoWrapper.channel = new Channel();
                mFakeInfoWrapper.isSearchMode = false;
                mFakeInfoWrapper.modId = 0;
                mFakeInfoWrapper.eventId = 0;
                mFakeInfoWrapper.channelPos = 2;
                mFakeInfoWrapper.subChannelPos = 0;
                mFakeInfoWrapper.dataSource = mLocalInfoList;
                mFakeInfoWrapper.entryPoint = "leagues";
                mFakeInfoWrapper.isOasis = true;
                mFakeInfoWrapper.sourceType = 18;
                mFakeInfoWrapper.tagString = mTagId;
            }

            mFakeInfoWrapper.dataSource = mLocalInfoList;
            return mFakeInfoWrapper;
        }

        /**
         * Appends in place and refreshes the whole list; a null or empty page returns before
         * anything changes.
         */
        public void addInfoList(ArrayList<InformationBean> informationBeanList) {
            if(informationBeanList == null || informationBeanList.isEmpty()) {
                return;
            }

            mLocalInfoList.addAll(informationBeanList);
            notifyDataSetChanged();
        }

        /**
         * Returns the live list, not a copy; the span lookup reads it directly.
         */
        public ArrayList<InformationBean> getInfoList() {
            return mLocalInfoList;
        }

        @Override
        public int getItemCount() {
            if(mLocalInfoList == null) {
                return 0;
            }

            return mLocalInfoList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Entries that are null map to the unknown type, which gets an empty placeholder view.
            if(mLocalInfoList == null) {
                return VIEWTYPE_UNKNOWN;
            }

            InformationBean informationBean = mLocalInfoList.get(position);
            if(informationBean == null) {
                return VIEWTYPE_UNKNOWN;
            }

            if(informationBean.isEmpty) {
                return VIEWTYPE_NO_MORE;
            }

            return VIEWTYPE_NORMOL_INFO;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // Dispatches on holder class; card holders skip positions that getItem cannot resolve.
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemViewHolder = (ItemViewHolder)holder;

                InformationBean informationBean = getItem(position);
                if(informationBean == null) {
                    return;
                }

                itemViewHolder.updateView(informationBean, position);
            }
            else if(holder instanceof UnknownViewHolder) {
                UnknownViewHolder unknownViewHolder = (UnknownViewHolder)holder;
            }
            else if(holder instanceof NoMoreViewHolder) {
                NoMoreViewHolder footViewHolder = (NoMoreViewHolder)holder;
                footViewHolder.updateView();
            }

        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder holder = null;

            // Card and unknown types get a bare FrameLayout as placeholder; the no-more type
            // inflates its footer layout attached to the parent's params.
            if(viewType == VIEWTYPE_NORMOL_INFO) {
                FrameLayout placeHolderView = new FrameLayout(parent.getContext());
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                holder = new ItemViewHolder(placeHolderView);
            }
            else if(viewType == VIEWTYPE_UNKNOWN) {
                FrameLayout placeHolderView = new FrameLayout(parent.getContext());
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                holder = new UnknownViewHolder(placeHolderView);
            }
            else if(viewType == VIEWTYPE_NO_MORE) {
                View placeHolderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nomore_foot, parent, false);
                holder = new NoMoreViewHolder(placeHolderView);
            }

            return holder;
        }

        /**
         * Returns null for an empty list or a position outside 0 to size minus one, so callers can
         * bind or report without their own range checks.
         */
        private InformationBean getItem(int position) {

            if(mLocalInfoList == null || mLocalInfoList.isEmpty()) {
                return null;
            }

            if(position < 0 || position >= mLocalInfoList.size()) {
                return null;
            }

            return mLocalInfoList.get(position);
        }

        private class NoMoreViewHolder extends RecyclerView.ViewHolder {
            public NoMoreViewHolder(View itemView) {
                super(itemView);
            }

            public void updateView() {

            }
        }

        private class UnknownViewHolder extends RecyclerView.ViewHolder {

            public UnknownViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Reports a card click; the position is sent one-based, so the first card reports "1".
         */
        private void reportInfoClick(int position, InformationBean informationBean) {

            if(informationBean == null) {
                return;
            }

            DataReportManager.reportModuleLogData(115006, 200435,
                    2, 1, 35,
                    DataReportManager.getCommonParam(Integer.toString(position + 1) , null, null, null, null),
                    DataReportManager.getExtParam(null, "10", informationBean.f_infoType,
                    Long.toString(informationBean.f_infoId), informationBean.f_docid,
                    informationBean.f_infoCreator, null, null, null, modId));
        }

        /**
         * Reports a card exposure; unlike the click report the position is sent zero-based and no
         * modId is passed.
         */
        private void reportInfoShow(int position, InformationBean informationBean) {

            if(informationBean == null) {
                return;
            }

            DataReportManager.reportModuleLogData(115006, 300003,
                    3, 1, 25,
                    DataReportManager.getCommonParam(Integer.toString(position) , null, null, null, null),
                    DataReportManager.getExtParam(null, "1", informationBean.f_infoType,
                    Long.toString(informationBean.f_infoId), informationBean.f_docid,
                    informationBean.f_infoCreator, null, null, null, null));
        }

        @Override
        public boolean onItemExpose(int position, View view) {
            InformationBean informationBean = getItem(position);
            // The isExposed flag is stored on the bean, so each bean is reported once even when it
            // scrolls out and back; the return value says whether a report was sent.
            if(informationBean == null || informationBean.isExposed) return false;

            informationBean.isExposed = true;
            reportInfoShow(position, informationBean);

            return true;
        }

        /**
         * Clears the current list object in place, which also empties the list the view model
         * posted if it is the same object.
         */
        public void resetInfoList() {
            mLocalInfoList.clear();
            notifyDataSetChanged();
        }

        public void setmLocalInfoList(ArrayList<InformationBean> informationBeanList) {
            mLocalInfoList = informationBeanList;
            notifyDataSetChanged();
        }
    }

    /**
     * Order of steps: the page is reset to 1 before requesting so the request starts at the first
     * page, the clear is posted to run on a later main-loop turn after this method returns, and
     * hasMore is set to true after the request is started so paging can resume.
     */
    public void resetData() {
        oasisGuideViewModel.setMPage(1);
        MainLooper.getInstance().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.resetInfoList();
            }
        });

        oasisGuideViewModel.getData(mTagId, sort, infoCategory, infoType);
        oasisGuideViewModel.setHasMore(true);

    }


    /**
     * Only stores the tag; the list reloads with it on the next getData or resetData call.
     */
    public void setMainTagId(String mainTagId) {
        mTagId = mainTagId;
    }

    /**
     * Stored for reporting and for the category adapter; setInfoCategory passes it on when
     * categories arrive.
     */
    public void setModId(String id) {
        modId = id;
    }

    /**
     * Only stores the value; callers need resetData to apply a new sort to the list.
     */
    public void setSort(int s) {
        sort = s;
    }
}
