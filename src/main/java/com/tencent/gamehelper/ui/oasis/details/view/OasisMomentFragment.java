/*
 * Shows the moment feed of one oasis module inside a details page, on top of MomentBaseFragment.
 * onCreateView gets the activity-scoped OasisDetailsModelViewModel, registers for feed events and
 * copies the fragment arguments into fields. initData then builds the ContextWrapper from those
 * fields before initView creates the adapter, since the adapter is handed mWrapper. Event
 * callbacks either patch one item in the adapter or reload the whole list, and several ask the
 * view model to recount moments for mOasisModId. resetRefreshLayout and setUserRefresh only take
 * effect if called before onCreateView, because initView is the only reader of their fields.
 */
package com.tencent.gamehelper.ui.oasis.details.view;

import android.app.Activity;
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
import com.tencent.gamehelper.ui.moment.OasisMomentListAdapter;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FocusMomentRecyclerAdapter;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.moment2.bean.FeedTransferBean;
import com.tencent.gamehelper.ui.moment2.recycler.FeedRecyclerView;
import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.ui.oasis.details.viewmodel.OasisDetailsModelViewModel;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.b;

import java.util.HashMap;

public class OasisMomentFragment extends MomentBaseFragment implements IEventHandler, View.OnClickListener, FragmentRefreshListener {
    /**
     * Request code checked in onActivityResult: a RESULT_OK result with this code reloads the
     * list, and only when mTagType is 5.
     */
    public static final int REQUEST_SUBMIT = 1;

    protected EventRegProxy mEventRegProxy;

    protected FeedRecyclerView mRecyclerView;

    protected FocusMomentRecyclerAdapter mAdapter;

    private ExceptionLayout mExceptionLayout;

    protected String mOasisModId;

    /**
     * Sort mode sent to the list: 1 after the new-tag event and 2 after the hot-tag event. It
     * defaults to 2 when the argument is absent and is mirrored into mWrapper.oasisTagType.
     */
    protected int mOasisTagType;

    protected long mTagId;
    protected String mTagIds;
    protected int mTagType;
    protected int mtagIdtag;
    /**
     * When true, initData also copies mTagIds into mWrapper.idScene.
     */
    protected boolean mEnableFromIds;
    protected int mEnableLabels;
    protected int mColumnType = 0;
    protected int mColumnId = 0;
    protected int mSection = 0;
    /**
     * Passed to the adapter and to mWrapper.reportPageId, and compared with the page id of
     * ON_FEED_REFRESH_VISIBLE_PAGE payloads so that only the matching fragment reloads.
     */
    private int mPageId = 0;
    /**
     * Scoped to the host activity, so it is shared with other fragments there. It is assigned in
     * onCreateView before any event registration, which matters because the event handlers
     * dereference it.
     */
    private OasisDetailsModelViewModel mainViewModel;

    protected View mRootView = null;

    /**
     * Type 6 gets OasisMomentListAdapter and any other type gets the plain
     * FocusMomentRecyclerAdapter. Both receive mRecyclerView and mWrapper, so initView must assign
     * the recycler view and initData must build the wrapper before this runs.
     */
    protected FocusMomentRecyclerAdapter createListAdapter(int type) {
        TimeCountUtil.markPoint("focus fragment create adapter");
        FocusMomentRecyclerAdapter adapter;
        if (type != 6) {
            adapter = new FocusMomentRecyclerAdapter(getActivity(), mRecyclerView, mWrapper);
        } else {
            adapter = new OasisMomentListAdapter(getActivity(), mRecyclerView, mWrapper);
        }
        adapter.setPageId(mPageId);
        return adapter;
    }

    /**
     * When non-null at initView time, the layout's own swipe_container is disabled and this
     * external layout drives pull-to-refresh instead.
     */
    protected SmartRefreshLayout customRefreshLayout;
    /**
     * Forwarded to the recycler view only in initView; changing it later has no effect on an
     * existing view.
     */
    private boolean userRefresh = false;
    private String mTopicName = "";
    private boolean mIsShowIp = true;

    @Override
    @SuppressWarnings("unchecked")
    public void eventProc(EventId id, Object param) {

        // Every handled case returns early once the fragment is detached (getActivity is null).
        // Item-level changes call updateView with a distinct code per change kind: 2 for like, 4
        // for forward, 5 for vote and 3 for comments.
        switch (id) {
            case ON_STG_FEED_LIKE_MOD:
                if (getActivity() == null) {
                    return;
                }
                if (mAdapter != null) {
                    mAdapter.updateView((FeedItem) param, 2);
                }
                break;
            case ON_STG_FEED_FORWARD_MOD:
                if (getActivity() == null) {
                    return;
                }
                if (mAdapter != null) {
                    mAdapter.updateView((FeedItem) param, 4);
                }
                break;
            case ON_STG_FEED_VOTE_MOD:
                if (getActivity() == null) {
                    return;
                }
                if (mAdapter != null) {
                    mAdapter.updateView((FeedItem) param, 5);
                }
                break;
            // Comment events carry a map rather than the item itself; the FeedItem is read from
            // its "feed" entry.
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
                if (getActivity() == null) {
                    return;
                }
                if (mAdapter != null) {
                    HashMap<String, Object> maps = (HashMap<String, Object>) param;
                    mAdapter.updateView((FeedItem) maps.get("feed"), 3);
                }
                break;
            // Only a FeedVisibleBean payload is applied, by feed id and secret type; any other
            // payload type is ignored.
            case ON_STG_FEED_ITEM_PRIVACY_UPDATE:
                if (getActivity() == null) {
                    return;
                }
                if (mAdapter != null) {
                    if (param instanceof VisibleRangeDialog.FeedVisibleBean) {
                        VisibleRangeDialog.FeedVisibleBean bean = (VisibleRangeDialog.FeedVisibleBean) param;
                        mAdapter.updateSecretType(bean.getFeedId(), bean.getSecretType());
                    } else {
                        return;
                    }
                }
                break;
            // The payload is the feed id as a Long. After the row is removed, the view model
            // recounts the module's moments so the shown total drops too.
            case ON_STG_FEED_ITEM_DEL:
            case ON_STG_FEED_NOINTRESTING:
                if (getActivity() == null) {
                    return;
                }
                if (mAdapter != null) {
                    mAdapter.deleteView((Long) param);
                    mainViewModel.updateMomentTotalNum(mOasisModId);
                }
                break;
            case ON_SUBMIT_PAGE_BACK:
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // Posting through runOnUiThread makes the reload and recount run on the main
                // thread, whatever thread raised the event.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView == null) {
                            return;
                        }
                        mRecyclerView.refresh();
                        mainViewModel.updateMomentTotalNum(mOasisModId);
                    }
                });
                break;
            case ON_STG_OASIS_MOMENT_TAG_NEW:
                if (getActivity() == null) {
                    return;
                }
                if (mRecyclerView != null) {
                    // The field and the wrapper are switched together so the next initData and the
                    // live list agree. This case also triggers a moment recount.
                    mOasisTagType = 1;
                    mWrapper.oasisTagType = 1;
                    mRecyclerView.refresh();
                    mainViewModel.updateMomentTotalNum(mOasisModId);
                }
                break;
            case ON_STG_OASIS_MOMENT_TAG_HOT:
                if (getActivity() == null) {
                    return;
                }
                if (mRecyclerView != null) {
                    mOasisTagType = 2;
                    mWrapper.oasisTagType = 2;
                    mRecyclerView.refresh();
                }
                break;
            case ON_FEED_REFRESH_VISIBLE_PAGE:
                if (getActivity() == null || mRecyclerView == null) {
                    return;
                }
                if (param instanceof FeedTransferBean) {
                    FeedTransferBean bean = (FeedTransferBean) param;
                    // Several fragments may receive this broadcast. Only the visible one whose
                    // mPageId equals the bean's page id reloads, so for a bean with page id 3 only
                    // the shown fragment created with pageId 3 refreshes.
                    if (isVisible() && bean.getPageId() == mPageId) {
                        mRecyclerView.refresh();
                    }
                } else {
                    return;
                }
                break;
            default:
                break;
        }
    }

    public FeedRecyclerView getRefreshLayout() {
        return mRecyclerView;
    }

    protected void initData() {
        mWrapper = new ContextWrapper();
        // The wrapper is built fresh on each call, so values set on the previous wrapper, such as
        // a topic name, come back from the fields.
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
        mWrapper.topicName = mTopicName;
        // A non-empty module id marks the list with source type 20. A null or empty id leaves the
        // wrapper's own default.
        if (mOasisModId != null && !mOasisModId.isEmpty()) {
            mWrapper.sourceType = 20;
        }
    }


    /**
     * Expects initData to have run, because createListAdapter passes mWrapper. The exception
     * layout shows a small loading state until the refresh listener reports whether data arrived.
     */
    public void initView(View view) {
        mRecyclerView = view.findViewById(R.id.moment_recyclerview);
        mRecyclerView.setActivity(getActivity());
        mAdapter = createListAdapter(mTagType);
        mRecyclerView.setAdapter(mAdapter);
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_container);
        if (customRefreshLayout != null) {
            refreshLayout.setEnabled(false);
            mRecyclerView.setRefreshLayout(customRefreshLayout);
        } else {
            mRecyclerView.setRefreshEnable(isRefreshEnable);
            mRecyclerView.setRefreshLayout(refreshLayout);
        }
        mRecyclerView.setUserRefresh(userRefresh);
        mExceptionLayout = (ExceptionLayout) view.findViewById(R.id.empty_view);
        mExceptionLayout.showLoading(ExceptionLayout.LoadingType.TYPE_SMALL);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                // The retry action in the error view goes through onRefresh, so the adapter is
                // reset before the list reloads.
                onRefresh();
            }
        });
        mRecyclerView.setRefreshListener(new OnSimpleRefreshListener() {
            @Override
            public void onEmpty(boolean isEmpty) {
                if (isEmpty) {
                    // Emptiness is published to the shared view model so the host page can react,
                    // and the "no discussion" tip replaces the list.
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
    public void onActivityResult(final int requesCode, final int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requesCode == REQUEST_SUBMIT) {
            if (mTagType == 5 && mRecyclerView != null) {
                mRecyclerView.refresh();
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Order matters here: arguments must be read before initData copies them into the wrapper, and
     * initData must run before initView builds the adapter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainViewModel = new ViewModelProvider(getActivity()).get(OasisDetailsModelViewModel.class);
        TimeCountUtil.markPoint("focus fragment create fragment");
        // Inflating with a null parent means the layout's root layout params are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.fragment_oasis_moment, null);
        mRootView = view;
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

        Bundle bundle = getArguments();
        if (bundle != null) {
            mOasisModId = bundle.getString("oasisModId");
            // Missing arguments keep their defaults: 2 for the sort mode, 0 for column type,
            // column id and section, an empty topic name, and true for showing the IP.
            mOasisTagType = bundle.getInt("oasisTagType", 2);
            mTagId = bundle.getLong("tagId");
            mTagIds = bundle.getString("tagIds");
            mTagType = bundle.getInt("tagType");
            mtagIdtag = bundle.getInt("tagIdtag");
            mColumnType = bundle.getInt("columnType", 0);
            mColumnId = bundle.getInt("columnid", 0);
            mSection = bundle.getInt("currentSection", 0);
            mEnableFromIds = bundle.getBoolean("tagEnableFromIds");
            mEnableLabels = bundle.getInt("tagEnableLabels");
            mPageId = bundle.getInt("pageId");
            mTopicName = bundle.getString("topicName", "");
            mIsShowIp = bundle.getBoolean("isShowIp", true);
        }

        initData();
        initView(view);

        TimeCountUtil.markPoint("end focus fragment create fragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every registration so no event reaches a fragment without a view. The next
        // onCreateView creates a new proxy and registers again.
        mEventRegProxy.unRegAll();
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        if (mAdapter != null) {
            b.d("voken", "onFragmentShow  mAdapter : " + mAdapter);
            // Lets the adapter resume its items each time the fragment becomes visible again.
            mAdapter.onResume();
        }
    }

    @Override
    public void onRefresh() {
        if (mAdapter != null) {
            mAdapter.onRefresh();
        }
        if (mRecyclerView != null) {
            mRecyclerView.refresh();
        }
    }

    public void resetRefreshLayout(SmartRefreshLayout refreshLayout) {
        this.customRefreshLayout = refreshLayout;
    }

    /**
     * Writes both the field, which the next initData reads, and the current wrapper, so an already
     * built list sees the new name.
     */
    public void setTopicName(String topicName) {
        this.mTopicName = topicName;
        mWrapper.topicName = topicName;
    }

    public void setUserRefresh(boolean userRefresh) {
        this.userRefresh = userRefresh;
    }
}
