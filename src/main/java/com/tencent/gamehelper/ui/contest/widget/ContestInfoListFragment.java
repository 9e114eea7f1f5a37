/*
 * Shows a list of information items for contest pages in a RecyclerView, backed by a
 * ContestInfoDataMgr that loads the data. Callers use the setters to pass a list type, tag ids, a
 * topics view index and a page source before loading starts. The first onResume posts init after
 * 70 ms, which creates the manager, registers this fragment as its data callback and fetches.
 * onDataReady copies the manager's list into mLocalInfoList on the UI thread, and the adapter
 * reads only that copy. Scrolling to the last item fetches again, the page source picks the ids
 * sent in click and show reports, and each scroll stop posts the visible range as an event.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.Channel;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.contest.data.ContestInfoDataMgr;
import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;
import com.tencent.gamehelper.ui.contest.data.IDataReadyCallback;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.ui.information.InformationItemDecoration;
import com.tencent.gamehelper.ui.information.view.InfoItemView;
import com.tencent.gamehelper.ui.information.view.InfoSingleVideoItemView;
import com.tencent.gamehelper.ui.moment2.recycler.CatchExceptionLinearLayoutManager;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.ArrayList;
import java.util.List;

/*
*   赛事模块资讯列表页面
* */
public class ContestInfoListFragment extends BaseFragment implements IDataReadyCallback {
    /**
     * Page source values for setReportPageSource, counting up from 257, so the team homepage is
     * 258, the topic page 259 and the match page 260. The sub-info source is a separate value, and
     * the report methods and getDataReportPageID compare mPageSource against all five.
     */
    public static final int SOURCE_CONTEST_MAIN = 257;
    public static final int SOURCE_CONTEST_TEAM_HOMEPAGE = SOURCE_CONTEST_MAIN + 1;
    public static final int SOURCE_CONTEST_TOPIC_PAGE = SOURCE_CONTEST_TEAM_HOMEPAGE + 1;
    public static final int SOURCE_CONTEST_MATCH_PAGE = SOURCE_CONTEST_TOPIC_PAGE + 1;
    public static final int SOURCE_CONTEST_TEAM_HOMEPAGE_SUBINFO = 4129;
    /**
     * Created on the first init call and null before that; the adapter returns zero items or an
     * unknown type while it is null.
     */
    private ContestInfoDataMgr mInfoDataMgr = null;
    protected RecyclerView mListView = null;
    private View mRootView = null;
    protected ContestInfoListRecyclerAdapter mAdapter = null;
    /**
     * Compared with "1" and "2" when building reports to pick "article" or "video". When empty,
     * the fetch calls use the fetchData overload that takes no type.
     */
    private String mListType = "";
    /**
     * Extra tag ids, added after mTagId on every init or resetData. addTagList replaces the
     * reference rather than copying it.
     */
    private ArrayList<String> mTeamTagList = new ArrayList<>();
    /**
     * Stays -1 until setContestTopicsViewIndex is called. init and resetData push it to the
     * manager again because resetData clears the manager's state.
     */
    private int mInsertViewIndex = -1;
    protected String mTagId = "";
    private long mChannelId = 0;
    /**
     * Built once by makeInfoWrapper and shared by every item view this adapter binds.
     */
    private InfoWrapper mFakeInfoWrapper = null;
    private ContestSpecialTopicsView.IOnViewScrollListener mOnTopicScrollListener = null;
    private ExceptionLayout mExceptionLayout;
    /**
     * The default 0 matches no SOURCE_ constant, so no click or show report is sent and
     * getDataReportPageID returns "0".
     */
    private int mPageSource = 0;
    private int mBkgColor = Color.WHITE;//资讯 item 背景颜色
    /**
     * Set only after the delayed init has run, so onResume posts init at most until the first load
     * starts.
     */
    protected boolean isInited = false;
    /**
     * Read once in onViewCreated to pick the layout manager and in every bind to pick the item
     * view factory, so a subclass must set it before the view is created.
     */
    protected boolean isGridStyle = false;//资讯列表展示样式

    /**
     * The adapter's only data source. It is refilled on the UI thread in onDataReady and read by
     * getItem, getItemViewType and getItemCount.
     */
    private volatile ArrayList<InformationBean> mLocalInfoList = new ArrayList<InformationBean>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and returned as-is; findViewById in onViewCreated looks up views
        // inside this root.
        mRootView = inflater.inflate(R.layout.fragment_contest_category_info,null);
        return mRootView;
    }

    /**
     * Registers the fragment with the manager again before a fetch, because onDestroyView removes
     * the callback while the fragment instance and its manager can outlive the view.
     */
    private void reAddDataMgrCallback() {
        if (mInfoDataMgr != null) {
            mInfoDataMgr.addDataReadyCallback(this);
        }
    }

    /**
     * May be called off the UI thread, so the list swap is posted with runUITask and skipped when
     * the fragment is no longer attached. The adapter is created on the first delivery. The local
     * copy is cleared and then refilled with the manager's whole getInfoList, so it mirrors the
     * manager and does not append.
     */
    @Override
    public synchronized void onDataReady(IContestDataMgr mgr) {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (isAvailable() && !isDetached() && isAdded()) {
                    if (mAdapter == null) {
                        initAdapter();
                    }
                    mLocalInfoList.clear();
                    mAdapter.notifyDataSetChanged();

                    mLocalInfoList.addAll(mInfoDataMgr.getInfoList());
                    mAdapter.notifyDataSetChanged();
                    showEmpty(false);
                }
            }
        });
        // Runs 300 ms later so it sees the list after the posted swap. For example, if the manager
        // delivers zero items, showEmpty(false) first shows the result view, and this check then
        // replaces it with the nothing-to-see tip.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAvailable() && !isDetached() && isAdded()) {
                    if (mLocalInfoList.isEmpty()) {
                        showEmpty(true, getString(R.string.nothing_to_see), "");
                    }
                }
            }
        }, 300);
    }

    /**
     * Keeps the items already in mLocalInfoList and only refreshes the adapter. It then switches
     * the exception layout to its net-error state through the one-argument showEmpty.
     */
    @Override
    public synchronized void onDataFailed() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        showEmpty(true);
    }

    /**
     * Takes effect on the next fetch, since init, resetData and the scroll listener read mListType
     * each time they fetch.
     */
    public void setListType(String type) {
        mListType = type;
    }

    /**
     * Only used by the next init or resetData; an already running load is not changed.
     */
    public void addTagList(ArrayList<String> list) {
        mTeamTagList = list;
    }

    /**
     * Reports the top when there is no list or layout manager yet. Otherwise it returns true only
     * when position 0 is completely visible, and the cast expects a LinearLayoutManager or a
     * subclass of it.
     */
    public boolean isScrollAtTop() {
        if (mListView == null) {
            return true;
        }

        RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();

        if (layoutManager == null) {
            return true;
        }

        return (((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0);
    }

    /**
     * Always added as the first tag before the team tags in init and resetData.
     */
    public void setMainTagId(String tagId) {
        mTagId = tagId;
    }

    public void setChannelId(long channelId) {
        mChannelId = channelId;
    }

    public void setReportPageSource(int pageSource) {
        mPageSource = pageSource;
    }

    /**
     * Stored for later init and resetData calls, and forwarded at once when the manager already
     * exists.
     */
    public void setContestTopicsViewIndex(final int viewIndex) {
        mInsertViewIndex = viewIndex;

        if (mInfoDataMgr != null) {
            mInfoDataMgr.setTopicsViewIndex(viewIndex);
        }
    }

    /**
     * Only handed to ContestSpecialTopicsView instances created after this call, in
     * onCreateViewHolder.
     */
    public void setOnTopicBtnScrollListener(ContestSpecialTopicsView.IOnViewScrollListener listener) {
        mOnTopicScrollListener = listener;
    }

    /**
     * Does nothing before init has created the manager. Otherwise it resets the manager, puts back
     * the topics index, the main tag and then each team tag in order, and shows the result view.
     * It then registers the callback and fetches with the same list-type rule as init. The
     * exception layout's refresh action calls it.
     */
    public void resetData() {
        if (mInfoDataMgr == null) {
            return;
        }

        mInfoDataMgr.resetData();
        mInfoDataMgr.setTopicsViewIndex(mInsertViewIndex);
        mInfoDataMgr.addTagId(mTagId);

        for (int i = 0 ; i < mTeamTagList.size() ; ++i) {
            mInfoDataMgr.addTagId(mTeamTagList.get(i));
        }

        showEmpty(false);

        reAddDataMgrCallback();
        mInfoDataMgr.setPageSourceId(mPageSource);

        if (!TextUtils.isEmpty(mListType)) {
            mInfoDataMgr.fetchData(mListType,null);
        } else {
            mInfoDataMgr.fetchData(null);
        }
    }

    /**
     * Applied to each item view at bind time, so views bound earlier keep the old color until they
     * are bound again.
     */
    public void setItemBkgColor(int color) {
        mBkgColor = color;
    }

    /**
     * Creates the manager on the first call only. clearTagList runs before the tags are added so
     * that a second init does not pile up duplicate tag ids. The manager is configured with tags,
     * topics index and page source before fetchData, so the request uses these values.
     */
    protected void init() {
        if (mInfoDataMgr == null) {
            mInfoDataMgr = new ContestInfoDataMgr();
            mInfoDataMgr.addDataReadyCallback(this);

        }

        if (mInfoDataMgr != null) {
            mInfoDataMgr.addDataReadyCallback(this);
            mInfoDataMgr.clearTagList();
            mInfoDataMgr.addTagId(mTagId);
            mInfoDataMgr.setTopicsViewIndex(mInsertViewIndex);

            for (int i = 0; i < mTeamTagList.size(); ++i) {
                mInfoDataMgr.addTagId(mTeamTagList.get(i));
            }
            mInfoDataMgr.setPageSourceId(mPageSource);

            if (!TextUtils.isEmpty(mListType)) {
                mInfoDataMgr.fetchData(mListType,null);
            } else {
                mInfoDataMgr.fetchData(null);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first load is delayed by 70 ms, and isInited becomes true only inside the posted
        // runnable, after init has run.
        if (!isInited) {
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    init();
                    isInited = true;
                }
            }, 70);
        }
    }

    /**
     * Removes the callback so the manager stops calling into a destroyed fragment; onDestroyView
     * does the same for the view teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mInfoDataMgr != null) {
            mInfoDataMgr.removeDataReadyCallback(this);
        }
    }


    @Override
    public void onPause() {
        // Posts false to ON_INFO_TAB_VISIBLE_CHANGE on every pause; this class never posts true.
        super.onPause();

        EventCenter.getInstance().postEvent(EventId.ON_INFO_TAB_VISIBLE_CHANGE,false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mInfoDataMgr != null) {
            mInfoDataMgr.removeDataReadyCallback(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout manager is fixed here: a linear list, or a two-column grid with an 8 dp item
        // decoration when isGridStyle is set.
        mListView = (RecyclerView) findViewById(R.id.refreshListView);
        if (!isGridStyle) {
            mListView.setLayoutManager(new CatchExceptionLinearLayoutManager(getContext()));
        } else {
            mListView.setLayoutManager(new PGGridLayoutManager(getContext(), 2));
            mListView.addItemDecoration(new InformationItemDecoration(DeviceUtils.dp2px(getContext(), 8)));
        }
        // Handles load-more and exposure on every scroll state change. When the last visible
        // position equals itemCount - 1 and the list is not empty, it fetches again. For example,
        // with 20 items and item 19 visible, a fetch starts on each state change until new data
        // arrives.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Before init there is no manager, so neither loading nor the idle event happens.
                if (mInfoDataMgr == null) {
                    return;
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    super.onScrollStateChanged(recyclerView, newState);
                    return;
                }

                int lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();

                if (lastVisibleItem == (itemCount - 1)) {
                    if (layoutManager.getItemCount() != 0) {
                        reAddDataMgrCallback();
                        mInfoDataMgr.setPageSourceId(mPageSource);
                        if (!TextUtils.isEmpty(mListType)) {
                            mInfoDataMgr.fetchData(mListType,null);
                        } else {
                            mInfoDataMgr.fetchData(null);
                        }
                    }
                }

                // Only the idle state sends the visible-range event; dragging and settling only
                // take part in the load-more check above.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滑动结束
                    onScrollIdle();
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mExceptionLayout = (ExceptionLayout) findViewById(R.id.empty_view);
        // The retry action of the empty or error view reloads from scratch through resetData.
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                resetData();
            }
        });
    }

    /**
     * Called on the first onDataReady, so the RecyclerView has no adapter until data has arrived
     * once.
     */
    protected void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new ContestInfoListRecyclerAdapter();
            mListView.setAdapter(mAdapter);
        }
    }

    /**
     * true shows the net-error state and false shows the list.
     */
    protected void showEmpty(boolean show) {
        //没做网络判断
        if (show) {
            mExceptionLayout.showNetError();
        } else {
            mExceptionLayout.showResult();
        }
    }

    /**
     * true sets the given tip and shows the nothing state; false shows the list.
     */
    protected void showEmpty(boolean show, String tip, String subTip) {
        if (show) {
            mExceptionLayout.setNothingTip(tip);
            mExceptionLayout.showNothing();
        } else {
            mExceptionLayout.showResult();
        }
    }

    /**
     * Reads mLocalInfoList for its items and gives each position one of three view types. It also
     * acts as the expose listener, sending a show report the first time an item is exposed.
     */
    protected class ContestInfoListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements RecyclerItemExposeHelper.OnItemExposeListener{
        public static final int VIEWTYPE_NORMOL_INFO = 1;
        public static final int VIEWTYPE_HEADER = VIEWTYPE_NORMOL_INFO + 1;     //无使用场景
        public static final int VIEWTYPE_TOPIC = VIEWTYPE_HEADER + 1;//专题轮播
        public static final int VIEWTYPE_UNKNOWN = -1;

        /**
         * Returns null before the manager exists or for a position outside the local list, and
         * onBindViewHolder and onItemExpose skip those cases.
         */
        private InformationBean getItem(int pos) {
            if (mInfoDataMgr == null) {
                return null;
            }

            List<InformationBean> list = mLocalInfoList;

            if (list == null || list.isEmpty()) {
                return null;
            }

            if (pos < 0 || pos >= list.size()) {
                return null;
            }

            return list.get(pos);
        }

        /**
         * Builds the shared wrapper on first use with fixed values: a new Channel, channelPos 2,
         * subChannelPos 0 and entryPoint "leagues". Its dataSource is the list getInfoList
         * returned at that moment. A null manager gets a fresh empty wrapper on each call, which
         * is not cached.
         */
        private InfoWrapper makeInfoWrapper(ContestInfoDataMgr dataMgr) {
            if (dataMgr == null) {
                return new InfoWrapper();
            }

            if (mFakeInfoWrapper == null) {
                mFakeInfoWrapper = new InfoWrapper();
                mFakeInfoWrapper.channel = new Channel();
                mFakeInfoWrapper.isSearchMode = false;
                mFakeInfoWrapper.modId = 0;
                mFakeInfoWrapper.eventId = 0;
                mFakeInfoWrapper.channelPos = 2;
                mFakeInfoWrapper.subChannelPos = 0;
                mFakeInfoWrapper.dataSource = dataMgr.getInfoList();
                mFakeInfoWrapper.entryPoint = "leagues";
            }

            return mFakeInfoWrapper;
        }

        /**
         * Items whose f_type matches the topic marker get the carousel view and every other
         * non-null item gets the normal info view, while a null entry gets an unknown placeholder.
         */
        @Override
        public int getItemViewType(int position) {
            if (mInfoDataMgr == null) {
                return VIEWTYPE_UNKNOWN;
            }

            List<InformationBean> list = mLocalInfoList;

            if (list == null) {
                return VIEWTYPE_UNKNOWN;
            }

            InformationBean info = list.get(position);

            if (info == null) {
                return VIEWTYPE_UNKNOWN;
            } else {
                // 10086 marks the topic carousel entry
                if (info.f_type == 10086) {
                    return VIEWTYPE_TOPIC;
                } else {
                    return VIEWTYPE_NORMOL_INFO;
                }
            }
        }

        /**
         * Maps the page source to a page id string, with 0 for any unmatched value. For example,
         * mPageSource 260 (SOURCE_CONTEST_MATCH_PAGE) gives "102008", and 4129 gives "105001".
         */
        private String getDataReportPageID() {
            return Long.toString(mPageSource == SOURCE_CONTEST_MATCH_PAGE ? 102008 :
                    mPageSource == SOURCE_CONTEST_MAIN ? 102001 :
                            mPageSource == SOURCE_CONTEST_TOPIC_PAGE ? 102007 :
                                    mPageSource == SOURCE_CONTEST_TEAM_HOMEPAGE ? 102003 :
                                            mPageSource == SOURCE_CONTEST_TEAM_HOMEPAGE_SUBINFO ? 105001 : 0);
        }

        /**
         * Normal and unknown items start as empty FrameLayouts; the real item view is added later
         * by ItemViewHolder.updateView. The topics view gets the listener current at creation
         * time.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == VIEWTYPE_NORMOL_INFO) {
                FrameLayout frameLayout = new FrameLayout(getContext());
                return new ItemViewHolder(frameLayout);
            } else if (viewType == VIEWTYPE_UNKNOWN) {
                FrameLayout frameLayout = new FrameLayout(getContext());
                return new UnknownViewHolder(frameLayout);
            } else if (viewType == VIEWTYPE_TOPIC) {
                ContestSpecialTopicsView topicsView = new ContestSpecialTopicsView(getContext());
                topicsView.setOnViewScrollListener(mOnTopicScrollListener);
                return new TopicViewHolder(topicsView);
            }

            return null;
        }

        /**
         * Normal holders bind the item at this position and skip when getItem returns null. Topic
         * holders reload their carousel on each bind.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder titleHolder = (ItemViewHolder) holder;
                InformationBean info = getItem(position);

                if (info == null) {
                    return;
                }

                titleHolder.updateView(info, position);
            } else if (holder instanceof TopicViewHolder) {
                TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
                topicViewHolder.updateView();
            }
        }

        /**
         * Sends a click report for the position and item. The type is "video" for list type "2",
         * "article" for "1" and empty otherwise. Each page source sends the same payload with its
         * own ids, and the sub-info source reuses the team homepage page id with a different
         * second id. A source that matches no constant sends nothing.
         */
        private void reportInfoClick(int position, InformationBean info) {
            if (info == null) {
                return;
            }

            boolean isArticle = TextUtils.equals(mListType, "1");
            String type = "";

            if (TextUtils.equals(mListType, "2")) {
                type = "video";
            } else if (isArticle) {
                type = "article";
            }

            if (mPageSource == SOURCE_CONTEST_MAIN) {
                DataReportManager.reportModuleLogData(
                        102001, 200054, 2, 1, 35,
                        DataReportManager.getCommonParam(
                                Integer.toString(position),
                                null,
                                null,
                                null,
                                null
                        ),
                        DataReportManager.getExtParam(
                                null,
                                "1",
                                type,
                                Long.toString(info.f_infoId),
                                info.f_docid,
                                info.f_infoCreator,
                                null,
                                null,
                                null,
                                null
                        )
                );
            } else if (mPageSource == SOURCE_CONTEST_TEAM_HOMEPAGE) {
                DataReportManager.reportModuleLogData(
                        102003, 200054, 2, 1, 35,
                        DataReportManager.getCommonParam(
                                Integer.toString(position),
                                null,
                                null,
                                null,
                                null
                        ),
                        DataReportManager.getExtParam(
                                null,
                                "1",
                                type,
                                Long.toString(info.f_infoId),
                                info.f_docid,
                                info.f_infoCreator,
                                null,
                                null,
                                null,
                                null
                        )
                );
            } else if (mPageSource == SOURCE_CONTEST_TEAM_HOMEPAGE_SUBINFO) {
                DataReportManager.reportModuleLogData(
                        102003, 200237, 2, 1, 35,
                        DataReportManager.getCommonParam(
                                Integer.toString(position),
                                null,
                                null,
                                null,
                                null
                        ),
                        DataReportManager.getExtParam(
                                null,
                                "1",
                                type,
                                Long.toString(info.f_infoId),
                                info.f_docid,
                                info.f_infoCreator,
                                null,
                                null,
                                null,
                                null
                        )
                );
            } else if (mPageSource == SOURCE_CONTEST_TOPIC_PAGE) {
                DataReportManager.reportModuleLogData(
                        102007, 200054, 2, 1, 35,
                        DataReportManager.getCommonParam(
                                Integer.toString(position),
                                null,
                                null,
                                null,
                                null
                        ),
                        DataReportManager.getExtParam(
                                null,
                                "1",
                                type,
                                Long.toString(info.f_infoId),
                                info.f_docid,
                                info.f_infoCreator,
                                null,
                                null,
                                null,
                                null
                        )
                );
            } else if (mPageSource == SOURCE_CONTEST_MATCH_PAGE) {
                DataReportManager.reportModuleLogData(
                        102008, 200054, 2, 1, 35,
                        DataReportManager.getCommonParam(
                                Integer.toString(position),
                                null,
                                null,
                                null,
                                null
                        ),
                        DataReportManager.getExtParam(
                                null,
                                "1",
                                type,
                                Long.toString(info.f_infoId),
                                info.f_docid,
                                info.f_infoCreator,
                                null,
                                null,
                                null,
                                null
                        )
                );
            }
        }

        /**
         * Sends a show report with the same type rule and payload as reportInfoClick but with
         * different ids. The team homepage and sub-info sources share a single call here.
         */
        private void reportInfoShow(int position, InformationBean info) {
            if (info == null) {
                return;
            }

            boolean isArticle = TextUtils.equals(mListType, "1");
            String type = "";

            if (TextUtils.equals(mListType, "2")) {
                type = "video";
            } else if (isArticle) {
                type = "article";
            }

            if (mPageSource == SOURCE_CONTEST_MAIN) {
                DataReportManager.reportModuleLogData(
                        102001, 300003, 3, 1, 25,
                        DataReportManager.getCommonParam(
                                Integer.toString(position),
                                null,
                                null,
                                null,
                                null
                        ),
                        DataReportManager.getExtParam(
                                null,
                                "1",
                                type,
                                Long.toString(info.f_infoId),
                                info.f_docid,
                                info.f_infoCreator,
                                null,
                                null,
                                null,
                                null
                        )
                );
            } else if (mPageSource == SOURCE_CONTEST_TEAM_HOMEPAGE
                    || mPageSource == SOURCE_CONTEST_TEAM_HOMEPAGE_SUBINFO) {
                DataReportManager.reportModuleLogData(
                        102003, 300003, 3, 1, 25,
                        DataReportManager.getCommonParam(
                                Integer.toString(position),
                                null,
                                null,
                                null,
                                null
                        ),
                        DataReportManager.getExtParam(
                                null,
                                "1",
                                type,
                                Long.toString(info.f_infoId),
                                info.f_docid,
                                info.f_infoCreator,
                                null,
                                null,
                                null,
                                null
                        )
                );
            } else if (mPageSource == SOURCE_CONTEST_TOPIC_PAGE) {
                DataReportManager.reportModuleLogData(
                        102007, 300003, 3, 1, 25,
                        DataReportManager.getCommonParam(
                                Integer.toString(position),
                                null,
                                null,
                                null,
                                null
                        ),
                        DataReportManager.getExtParam(
                                null,
                                "1",
                                type,
                                Long.toString(info.f_infoId),
                                info.f_docid,
                                info.f_infoCreator,
                                null,
                                null,
                                null,
                                null
                        )
                );
            } else if (mPageSource == SOURCE_CONTEST_MATCH_PAGE) {
                DataReportManager.reportModuleLogData(
                        102008, 300003, 3, 1, 25,
                        DataReportManager.getCommonParam(
                                Integer.toString(position),
                                null,
                                null,
                                null,
                                null
                        ),
                        DataReportManager.getExtParam(
                                null,
                                "1",
                                type,
                                Long.toString(info.f_infoId),
                                info.f_docid,
                                info.f_infoCreator,
                                null,
                                null,
                                null,
                                null
                        )
                );
            }
        }

        /**
         * Equals the local copy's size, or 0 before the manager exists, so the list stays empty
         * until onDataReady fills mLocalInfoList.
         */
        @Override
        public int getItemCount() {
            if (mInfoDataMgr == null) {
                return 0;
            }

            if (mLocalInfoList == null) {
                return 0;
            }

            return mLocalInfoList.size();
        }

        /**
         * Reports a bean only once: the isExposed flag lives on the bean, so scrolling it back
         * into view or rebinding it sends nothing. The return value is true only for the first
         * exposure.
         */
        @Override
        public boolean onItemExpose(int i, View view) {
            InformationBean item = getItem(i);
            if (item == null || item.isExposed) {
                return false;
            }
            item.isExposed = true;
            reportInfoShow(i, item);
            return true;
        }

        /**
         * Holds one InfoItemView inside the holder's FrameLayout and replaces it only when the
         * bound item's type changes, so views are reused across items of the same type.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder
        {
            private InfoItemView mInfoItemView = null;
            private int mInfoType = 0;
            /**
             * Set only when the holder's view is a ViewGroup; onCreateViewHolder always passes a
             * FrameLayout.
             */
            private ViewGroup mParentView = null;

            private ItemViewHolder(@NonNull View itemView) {
                super(itemView);
                if (itemView instanceof ViewGroup) {
                    mParentView = (ViewGroup) itemView;
                }
            }

            void updateView(final InformationBean info,
                            final int position) {
                if ((info == null)) {
                    return;
                }

                // A new InfoItem is built on each bind with the bean's type, the bean itself and
                // its position.
                InfoItem infoItem = new InfoItem();
                infoItem.type = info.f_type;
                infoItem.info = info;
                infoItem.position = position;

                // A child view is created on the first bind, when mInfoItemView is still null, or
                // when the type differs. For example, a holder last bound to type 1 and now bound
                // to type 2 drops the old child and adds a new one at full width and wrapped
                // height. The card factory is used for the grid style and the list factory
                // otherwise.
                if (mInfoItemView == null
                        || infoItem.type != mInfoType) {
                    if (!isGridStyle) {
                        mInfoItemView = InfoItem.createItemView(getContext(),
                                infoItem.type, "contest", getDataReportPageID());
                    } else {
                        mInfoItemView = InfoItem.createCardItemView(getContext(),
                                infoItem.type, "contest", getDataReportPageID());
                    }

                    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    mParentView.removeAllViews();
                    mParentView.addView(mInfoItemView, layoutParams);
                }

                // Every item gets the shared wrapper, the configured background color and the tag
                // for this bean and position before its content is updated.
                mInfoItemView.initView(makeInfoWrapper(mInfoDataMgr));
                mInfoItemView.setBackgroundColor(mBkgColor);
                InfoItemView.putItemTag(mInfoItemView, info, position);

                // Keeps the view's own click behavior and runs it first, then sends the click
                // report for this bind's position and bean.
                final View.OnClickListener originListener = mInfoItemView.getOnClickListener();
                mInfoItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (originListener != null) {
                            originListener.onClick(v);
                        }

                        reportInfoClick(position, info);
                    }
                });

                // Single-video items hide their right-side function area in this list.
                if (mInfoItemView instanceof InfoSingleVideoItemView){
                    ((InfoSingleVideoItemView) mInfoItemView).hideFunctionRight();
                }

                mInfoItemView.updateView(infoItem);
                // Remembered so the next bind can tell whether the child view can be reused.
                mInfoType = infoItem.type;
            }
        }

        private class TopicViewHolder extends RecyclerView.ViewHolder {
            private TopicViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            /**
             * Starts a data fetch in the carousel view each time this holder is bound.
             */
            void updateView() {
                if (itemView instanceof ContestSpecialTopicsView) {
                    ((ContestSpecialTopicsView) itemView).fetchData();
                }
            }
        }

        /**
         * Placeholder holder for null items; it is never bound to content.
         */
        private class UnknownViewHolder extends RecyclerView.ViewHolder {
            private UnknownViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Picks the visible-range calculation that matches the layout manager chosen in onViewCreated.
     */
    protected void onScrollIdle() {
        if (isGridStyle) {
            onGridTypeScrollIDLE();
        } else {
            onLinearTypeScrollIDLE();
        }
    }

    /**
     * Uses completely visible positions, so an item that is only partly on screen at either edge
     * is left out of the range.
     */
    protected void onLinearTypeScrollIDLE() {

        if (mListView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();

        if (layoutManager == null) {
            return;
        }

        // The event payload is an Object array of a long marker followed by the first and last
        // completely visible positions. The positions are read now, when scrolling stops, and the
        // event is posted 300 ms later with those values.
        final Object[] visiblePos = new Object[]{
                -10086L,
                ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition(),
                ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition()};
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_SCROLL_IDLE, visiblePos);
            }
        }, 300);
    }

    /**
     * Returns early unless the layout manager is a GridLayoutManager. Unlike the linear case it
     * uses partly visible positions, so edge items that are only partly shown still count.
     */
    protected void onGridTypeScrollIDLE() {
        if (mListView == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();
        GridLayoutManager gridLayoutManager = null;

        if (layoutManager instanceof GridLayoutManager) {
            gridLayoutManager = (GridLayoutManager) layoutManager;
        }

        if (gridLayoutManager == null) {
            return;
        }

        final int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        final int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();

        // Same payload shape as the linear case: a long marker, then the first and last visible
        // positions, posted after 300 ms.
        final Object[] visiblePos = new Object[]{
                -10086L,
                firstVisibleItemPosition,
                lastVisibleItemPosition
        };
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventCenter.getInstance().postEvent(EventId.ON_INFORMATION_SCROLL_IDLE, visiblePos);
            }
        }, 300);
    }
}
