/*
 * Shows the moment feed for one Oasis work and keeps it in step with feed events raised elsewhere
 * in the app. onCreateView first fetches the activity-scoped view model, then registers for events
 * and reads its arguments. It then calls initData before initView, because the adapter that
 * initView creates takes the wrapper that initData builds. eventProc either patches single items
 * in the adapter or clears and reloads the list when the new or hot tag is chosen. After
 * deletions, a submission or a switch to the new tag, it also asks the view model to recount
 * moments. All registrations are released in onDestroyView.
 */
package com.tencent.gamehelper.ui.oasis.workdetails.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.OasisWorkMomentListAdapter;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FocusMomentRecyclerAdapter;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.moment2.bean.FeedTransferBean;
import com.tencent.gamehelper.ui.moment2.recycler.FeedRecyclerView;
import com.tencent.gamehelper.ui.moment2.recycler.FlatRecyclerView;
import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.ui.oasis.workdetails.viewmodel.WOasisDetailsModelViewModel;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.b;

import java.util.HashMap;

public class WOasisMomentFragment extends MomentBaseFragment implements IEventHandler, View.OnClickListener, FragmentRefreshListener {

    /**
     * Matched in onActivityResult; a result with this code reloads the list only when the tag type
     * is 5.
     */
    public static final int REQUEST_SUBMIT = 1;
    protected FeedRecyclerView mRecyclerView;
    protected SmartRefreshLayout customRefreshLayout;
    /**
     * Stays null until initView runs, which is why eventProc checks it before use.
     */
    protected FocusMomentRecyclerAdapter mAdapter;
    protected EventRegProxy mEventRegProxy;
    private ExceptionLayout mExceptionLayout;
    /**
     * Set from the "pageId" argument. It goes to the adapter and to the wrapper's reportPageId,
     * which ON_FEED_REFRESH_VISIBLE_PAGE compares against.
     */
    private int mPageId = 0;
    private WOasisDetailsModelViewModel mainViewModel;

    protected View mRootView = null;

    protected String mOasisModId;            //社区modId
    /**
     * Set to 1 by the new-tag event and 2 by the hot-tag event; the argument defaults to 2.
     */
    protected int mOasisTagType;        //社区标签type
    protected long mTagId;          //标签
    protected int mtagIdtag;       //标签id
    protected String mTagIds;         //列表标签id
    protected int mTagType;         //列表标签type
    protected boolean mEnableFromIds;   //列表标签是否有默认数据
    protected int mEnableLabels;
    protected int mColumnId;        //板块id
    protected int mColumnType;      //板块类型
    protected int mSection;

    private boolean userRefresh = false;  //触摸滑动更新
    private boolean mIsShowIp = true;

    /**
     * Every listType, including 1, 7 and the default, produces the same
     * OasisWorkMomentListAdapter. It reads mRecyclerView and mWrapper, so it must run after
     * initData and after the recycler is found.
     */
    protected FocusMomentRecyclerAdapter createListAdapter(int listType) {
        TimeCountUtil.markPoint("focus fragment create adapter");
        FocusMomentRecyclerAdapter adapter = null;

        switch (listType) {
            case 1:
                adapter = new OasisWorkMomentListAdapter(getActivity(), mRecyclerView, mWrapper);
                break;
            case 7:
                adapter = new OasisWorkMomentListAdapter(getActivity(), mRecyclerView, mWrapper);
                break;
            default:
                adapter = new OasisWorkMomentListAdapter(getActivity(), mRecyclerView, mWrapper);
                break;
        }
        adapter.setPageId(mPageId);
        return adapter;
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_FEED_NOINTRESTING:
            case ON_STG_FEED_ITEM_DEL: {
                if (getActivity() == null || mAdapter == null) {
                    break;
                }

                // The param must be a boxed feed id. After the row is removed, the view model
                // recounts this mod's moments.
                long feedId = ((Long) param).longValue();
                mAdapter.deleteView(feedId);

                mainViewModel.updateMomentTotalNum(mOasisModId);
                break;
            }
            case ON_STG_FEED_LIKE_MOD: {
                if (getActivity() == null || mAdapter == null)
                    break;

                FeedItem feedItem = (FeedItem) param;
                mAdapter.updateView(feedItem, 2);
                break;
            }
            case ON_STG_FEED_FORWARD_MOD: {
                if (getActivity() == null || mAdapter == null)
                    break;

                FeedItem feedItem = (FeedItem) param;
                mAdapter.updateView(feedItem, 4);
                break;
            }
            case ON_STG_FEED_VOTE_MOD: {
                if (getActivity() == null || mAdapter == null)
                    return;
                FeedItem feedItem = (FeedItem) param;
                mAdapter.updateView(feedItem, 5);
                break;
            }
            // Once its guard passes, COMMENT_ADD falls through into COMMENT_DEL. Both then read
            // the feed from the "feed" key of a HashMap param.
            case ON_STG_FEED_COMMENT_ADD:
                if (getActivity() == null || mAdapter == null)
                    break;
            case ON_STG_FEED_COMMENT_DEL: {
                if (getActivity() == null || mAdapter == null)
                    return;
                HashMap<String, Object> hashMap = (HashMap<String, Object>) param;
                mAdapter.updateView((FeedItem) hashMap.get("feed"), 3, false);
                break;
            }
            case ON_STG_FEED_ITEM_PRIVACY_UPDATE:
                if (getActivity() == null || mAdapter == null) {
                    return;
                }

                // Payloads of any other type are ignored, so the cast below cannot fail.
                if (!(param instanceof VisibleRangeDialog.FeedVisibleBean)) {
                    return;
                }

                VisibleRangeDialog.FeedVisibleBean feedVisibleBean = (VisibleRangeDialog.FeedVisibleBean) param;
                mAdapter.updateSecretType(feedVisibleBean.getFeedId(), feedVisibleBean.getSecretType());
                break;
            case ON_SUBMIT_PAGE_BACK:
                if (getActivity() == null) {
                    return;
                }
                // Moves to the UI thread before touching views. The recycler is copied to a local
                // and checked again inside the runnable, because the field is read only when the
                // runnable runs.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FlatRecyclerView recyclerView = mRecyclerView;
                        if (recyclerView == null) {
                            return;
                        }
                        recyclerView.refresh(false);
                        mainViewModel.updateMomentTotalNum(mOasisModId);
                    }
                });
                break;
            case ON_STG_OASIS_MOMENT_TAG_NEW:
                if (getActivity() == null || mRecyclerView == null) {
                    return;
                }
                // Switching to the new tag clears the items and stores type 1 both in the field
                // and in the wrapper the list loads with. It then reloads and recounts. The
                // hot-tag case below does the same with type 2 but does not recount.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.clearData();
                        mOasisTagType = 1;
                        mWrapper.oasisTagType = mOasisTagType;
                        mRecyclerView.refreshPageData();
                        mainViewModel.updateMomentTotalNum(mOasisModId);
                    }
                });
                break;
            case ON_STG_OASIS_MOMENT_TAG_HOT:
                if (getActivity() == null || mRecyclerView == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.clearData();
                        mOasisTagType = 2;
                        mWrapper.oasisTagType = mOasisTagType;
                        mRecyclerView.refreshPageData();
                    }
                });
                break;
            case ON_FEED_REFRESH_VISIBLE_PAGE:
                if (getActivity() == null || mRecyclerView == null) {
                    return;
                }

                if (mWrapper == null) {
                    return;
                }

                if (!(param instanceof FeedTransferBean)) {
                    return;
                }

                FeedTransferBean feedTransferBean = (FeedTransferBean) param;
                // Refreshes only if this fragment is visible and the bean's page id equals the
                // wrapper's reportPageId, so feeds on other pages ignore the event.
                if (isVisible() && feedTransferBean.getPageId() == mWrapper.reportPageId) {
                    mRecyclerView.refresh();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Returns the feed recycler, which holds whichever refresh layout initView attached; it is
     * null before onCreateView.
     */
    public FeedRecyclerView getRefreshLayout() {
        return mRecyclerView;
    }

    /**
     * Copies the arguments into a fresh ContextWrapper that the adapter and list loads read.
     * idScene is set only when tagEnableFromIds is true, and sourceType only when a non-empty mod
     * id exists.
     */
    protected void initData() {
        mWrapper = new ContextWrapper();
        mWrapper.init(mTagId, 0, 5);
        mWrapper.tagid = mtagIdtag;
        mWrapper.tagids = mTagIds;
        mWrapper.columnType = mColumnType;
        mWrapper.columnId = mColumnId;
        mWrapper.oasisModId = mOasisModId;
        mWrapper.oasisTagType = mOasisTagType;
        mWrapper.section = mSection;
        if (mEnableFromIds) {
            mWrapper.idScene = mTagIds;
        }
        mWrapper.reportPageId = mPageId;
        if (mOasisModId != null && !mOasisModId.isEmpty()) {
            mWrapper.sourceType = 28;
        }
    }

    /**
     * Expects the fragment_oasis_moment root, since it looks up moment_recyclerview,
     * swipe_container and empty_view.
     */
    public void initView(View rootView) {
        mRecyclerView = (FeedRecyclerView) rootView.findViewById(R.id.moment_recyclerview);
        mRecyclerView.setActivity(getActivity());
        // Keeps up to 50 offscreen item views ready to reattach without binding them again.
        mRecyclerView.setItemViewCacheSize(50);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = createListAdapter(mTagType);
        mRecyclerView.setAdapter(mAdapter);
        SmartRefreshLayout refreshLayout = rootView.findViewById(R.id.swipe_container);
        // A refresh layout handed in through resetRefreshLayout beforehand replaces the built-in
        // one, which is then disabled. Otherwise the built-in one is used, and the refreshLayout
        // argument decides whether pull-to-refresh is on.
        if (customRefreshLayout != null) {
            refreshLayout.setEnabled(false);
            mRecyclerView.setRefreshLayout(customRefreshLayout);
        } else {
            mRecyclerView.setRefreshEnable(isRefreshEnable);
            mRecyclerView.setRefreshLayout(refreshLayout);
        }
        mRecyclerView.setUserRefresh(userRefresh);
        mExceptionLayout = rootView.findViewById(R.id.empty_view);
        // The small loader stays until onEmpty, below, shows either the empty tip or the results;
        // the retry action runs onRefresh.
        mExceptionLayout.showLoading(ExceptionLayout.LoadingType.TYPE_SMALL);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                WOasisMomentFragment.this.onRefresh();
            }
        });
        mRecyclerView.setRefreshListener(new OnSimpleRefreshListener() {
            @Override
            public void onEmpty(boolean isEmpty) {
                if (isEmpty) {
                    // Only true is posted here; the non-empty branch leaves the flag as it was.
                    mainViewModel.getMomentDataIsEmpty().postValue(true);
                    mExceptionLayout.setNothingTip("暂无讨论");
                    mExceptionLayout.showNothing();
                } else {
                    mExceptionLayout.showResult();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so only a successful submit reloads, and only for tag type 5.
        if (resultCode == -1 && requestCode == REQUEST_SUBMIT) {
            if (mTagType == 5) {
                if (mRecyclerView != null) {
                    mRecyclerView.refresh(false);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so every fragment in that activity shares this view model. It is
        // fetched first because event handlers and onEmpty use it.
        mainViewModel = new ViewModelProvider(getActivity()).get(WOasisDetailsModelViewModel.class);
        TimeCountUtil.markPoint("focus fragment create fragment");
        // Inflating with a null parent ignores the layout attributes of the XML root.
        View rootView = inflater.inflate(R.layout.fragment_oasis_moment, null);
        mRootView = rootView;
        // Each onCreateView makes a new proxy, and onDestroyView releases everything registered on
        // it.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_VOTE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
        mEventRegProxy.reg(EventId.ON_MOMENT_LIST_STATE, this);
        mEventRegProxy.reg(EventId.ON_SUBMIT_PAGE_BACK, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_NOINTRESTING, this);
        mEventRegProxy.reg(EventId.ON_FEED_REFRESH_VISIBLE_PAGE, this);
        mEventRegProxy.reg(EventId.ON_STG_OASIS_MOMENT_TAG_NEW, this);
        mEventRegProxy.reg(EventId.ON_STG_OASIS_MOMENT_TAG_HOT, this);

        // Without arguments every field keeps its default and mOasisModId stays null, so initData
        // does not set sourceType.
        Bundle args = getArguments();
        if (args != null) {
            mOasisModId = args.getString("oasisModId");
            mOasisTagType = args.getInt("oasisTagType", 2);

            mTagId = args.getLong("tagId");
            mTagIds = args.getString("tagIds");
            mTagType = args.getInt("tagType");
            mtagIdtag = args.getInt("tagIdtag");
            mColumnType = args.getInt("columnType");
            mColumnId = args.getInt("columnid");
            mSection = args.getInt("currentSection");
            mEnableFromIds = args.getBoolean("tagEnableFromIds");
            mEnableLabels = args.getInt("tagEnableLabels");
            mPageId = args.getInt("pageId");
            mIsShowIp = args.getBoolean("isShowIp", true);

            // isRefreshEnable is only read by initView when no custom refresh layout has been
            // supplied.
            isRefreshEnable = args.getBoolean("refreshLayout", true);
        }

        // initData must come before initView, because createListAdapter passes mWrapper to the
        // adapter.
        initData();
        initView(rootView);
        TimeCountUtil.markPoint("end focus fragment create fragment");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mEventRegProxy is created in onCreateView, which always runs before onDestroyView for
        // the same view.
        mEventRegProxy.unRegAll();
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Resumes the adapter each time the fragment is shown, provided initView has already
        // created it.
        if (mAdapter != null) {
            b.d("voken", "onFragmentShow  mAdapter : " + mAdapter);
            mAdapter.onResume();
        }
    }

    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            mAdapter.onRefresh();
        }
        if (mRecyclerView != null) {
            mRecyclerView.refresh(false);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Takes effect only if called before onCreateView, because initView reads customRefreshLayout
     * once.
     */
    public void resetRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.customRefreshLayout = refreshLayout;
    }

    /**
     * Takes effect only if called before initView, which copies userRefresh into the recycler
     * once.
     */
    public void setUserRefresh(boolean refresh) {
        userRefresh = refresh;
    }

}
