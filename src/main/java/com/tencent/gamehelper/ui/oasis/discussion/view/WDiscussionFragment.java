/*
 * Shows a feed list for one discussion section, using a FeedRecyclerView backed by an
 * OasisDiscussionListAdapter. onCreateView first registers for feed events, then copies the
 * fragment arguments into fields, then runs initData to build the query wrapper and initView to
 * build the adapter and wire the refresh and empty-state views. Feed events patch or remove single
 * items in the adapter, or trigger a reload. Callers can swap the sort and reload through
 * setTagAndRefresh. All event registrations are dropped in onDestroyView.
 */
package com.tencent.gamehelper.ui.oasis.discussion.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment.MomentBaseFragment;
import com.tencent.gamehelper.ui.moment.OasisDiscussionListAdapter;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FocusMomentRecyclerAdapter;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.moment2.bean.FeedTransferBean;
import com.tencent.gamehelper.ui.moment2.recycler.FeedRecyclerView;
import com.tencent.gamehelper.ui.oasis.R;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.b;

import java.util.HashMap;

public class WDiscussionFragment extends MomentBaseFragment implements IEventHandler, View.OnClickListener, FragmentRefreshListener {

    /**
     * These argument fields are filled from the bundle in onCreateView and then copied into
     * mWrapper by initData, so changing them later has no effect on an existing wrapper.
     */
    protected int mColumnType;
    protected int mColumnId;
    protected int mTagType;
    protected long mTagId;
    protected int mtagIdtag;
    protected String mTagIds;
    protected int mSection;
    protected int mEnableLabels;
    protected boolean mEnableFromIds;
    protected FeedRecyclerView mRecyclerView;
    protected FocusMomentRecyclerAdapter mAdapter;
    protected EventRegProxy mEventRegProxy;
    /**
     * Comes from the "pageId" argument and is given to the adapter and to mWrapper.reportPageId,
     * which ON_FEED_REFRESH_VISIBLE_PAGE events are matched against.
     */
    private int mPageId = 0;
    private ExceptionLayout mExceptionLayout;

    /**
     * Set through resetRefreshLayout and read only in initView, so it must be set before the view
     * is created to take effect.
     */
    protected SmartRefreshLayout customRefreshLayout;
    protected String zoneName = "";
    protected String zoneKey = "";
    protected int topicId;
    protected int canTop = 0;
    /**
     * The default of 1 holds only without arguments: with a bundle present, getInt("sort") yields
     * 0 when the key is missing.
     */
    protected int sort = 1;

    protected View mRootView = null;
    public static final int REQUEST_SUBMIT = 0x01;

    /**
     * Applied to the list only in initView, so setUserRefresh must be called before the view is
     * created.
     */
    private boolean userRefresh = false;
    private String mTopicName = "";
    private boolean mIsShowIp = true;
    /**
     * Returns an OasisDiscussionListAdapter for every type, tagged with mPageId; it is handed
     * mWrapper, so initData must already have run.
     */
    protected FocusMomentRecyclerAdapter createListAdapter(int type) {
        FocusMomentRecyclerAdapter adapter;
        TimeCountUtil.markPoint("focus fragment create adapter");
        if (type != 10) {
            adapter = new OasisDiscussionListAdapter(getActivity(), mRecyclerView, mWrapper);
        } else {
            adapter = new OasisDiscussionListAdapter(getActivity(), mRecyclerView, mWrapper);
        }
        adapter.setPageId(mPageId);
        return adapter;
    }

    @Override
    public void eventProc(EventId eventId, Object param) {
        // Each item case does nothing once the fragment is detached (no activity) or before
        // initView has made the adapter.
        switch (eventId) {
            case ON_STG_FEED_LIKE_MOD:
                if (getActivity() != null) {
                    if (mAdapter != null) {
                        FeedItem item = (FeedItem) param;
                        mAdapter.updateView(item, 2);
                    }
                }
                break;
            case ON_STG_FEED_FORWARD_MOD:
                if (getActivity() != null) {
                    if (mAdapter != null) {
                        FeedItem item = (FeedItem) param;
                        mAdapter.updateView(item, 4);
                    }
                }
                break;
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
                if (getActivity() != null) {
                    if (mAdapter != null) {
                        // Comment events carry a map whose "feed" entry holds the item, whereas
                        // like, forward and vote events pass the FeedItem itself.
                        HashMap<String, Object> map = (HashMap<String, Object>) param;
                        FeedItem item = (FeedItem) map.get("feed");
                        mAdapter.updateView(item, 3, false);
                    }
                }
                break;
            case ON_STG_FEED_ITEM_DEL:
                if (getActivity() != null) {
                    if (mAdapter != null) {
                        // Deletion and "not interesting" both pass the feed id as a Long and
                        // remove that item from the list.
                        Long id = (Long) param;
                        mAdapter.deleteView(id);
                    }
                }
                break;
            case ON_STG_FEED_VOTE_MOD:
                if (getActivity() != null) {
                    if (mAdapter != null) {
                        FeedItem item = (FeedItem) param;
                        mAdapter.updateView(item, 5);
                    }
                }
                break;
            case ON_STG_FEED_NOINTRESTING:
                if (getActivity() != null) {
                    if (mAdapter != null) {
                        Long id = (Long) param;
                        mAdapter.deleteView(id);
                    }
                }
                break;

            case ON_SUBMIT_PAGE_BACK:
                if (getActivity() == null) {
                    return;
                }
                // Posts the reload to the UI thread and checks the list again inside, because the
                // view may be gone by the time the runnable runs.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mRecyclerView == null) {
                            return;
                        }
                        mRecyclerView.refresh();
                    }
                });
                break;
            case ON_STG_FEED_ITEM_PRIVACY_UPDATE:
                if (getActivity() != null) {
                    if (mAdapter != null) {
                        // The type check guards the cast, so an unexpected payload is ignored
                        // instead of throwing ClassCastException.
                        if (!(param instanceof VisibleRangeDialog.FeedVisibleBean)) {
                            return;
                        }
                        VisibleRangeDialog.FeedVisibleBean feedVisibleBean = (VisibleRangeDialog.FeedVisibleBean) param;
                        mAdapter.updateSecretType(feedVisibleBean.getFeedId(), feedVisibleBean.getSecretType());
                    }
                }
                break;
            case ON_FEED_REFRESH_VISIBLE_PAGE:
                if (getActivity() != null) {
                    if (mRecyclerView == null || mWrapper == null) {
                        return;
                    }
                    if (!(param instanceof FeedTransferBean)) {
                        return;
                    }
                    FeedTransferBean reportPageId = (FeedTransferBean) param;
                    // Only the visible fragment whose page id matches reloads: an event with page
                    // id 3 refreshes only a fragment created with "pageId" 3.
                    if (isVisible() && reportPageId.getPageId() == mWrapper.reportPageId) {
                        mRecyclerView.refresh();
                    }
                }
                break;
        }
    }

    public FeedRecyclerView getRefreshLayout() {
        return mRecyclerView;
    }

    /**
     * Builds a fresh wrapper each call from the argument fields; topicId keeps only the low 32
     * bits of mTagId because of the int cast.
     */
    protected void initData() {
        // initWrapper
        mWrapper = new ContextWrapper();
        mWrapper.init(mTagId, 0, 5);
        mWrapper.tagid = mtagIdtag;
        mWrapper.tagids = mTagIds;
        mWrapper.columnType = mColumnType;
        mWrapper.columnId = mColumnId;
        mWrapper.topicId = (int)mTagId;
        mWrapper.section = mSection;
        mWrapper.zoneKey = zoneKey;
        mWrapper.sort = sort;
        // idScene is set only when the "tagEnableFromIds" argument is true; otherwise it keeps the
        // wrapper's own value.
        if (mEnableFromIds) {
            mWrapper.idScene = mTagIds;
        }
        mWrapper.reportPageId = mPageId;
        mWrapper.topicName = mTopicName;
    }

    /**
     * Expects a layout containing moment_recyclerview, swipe_container and empty_view, as
     * fragment_moment_focus supplies.
     */
    public void initView(View view) {
        // init recyclerview
        mRecyclerView = (FeedRecyclerView) view.findViewById(R.id.moment_recyclerview);
        mRecyclerView.setActivity(getActivity());
        // Keeps up to 50 off-screen item views before recycling them.
        mRecyclerView.setItemViewCacheSize(50);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = createListAdapter(mTagType);
        mRecyclerView.setAdapter(mAdapter);
        SmartRefreshLayout swipeLayout = (SmartRefreshLayout) view.findViewById(R.id.swipe_container);
        // With a custom refresh layout the fragment's own swipe layout is disabled, so only one of
        // them drives pull-to-refresh; isRefreshEnable, inherited from the base class, applies
        // only to the fragment's own layout.
        if (customRefreshLayout != null) {
            swipeLayout.setEnabled(false);
            mRecyclerView.setRefreshLayout(customRefreshLayout);
        } else {
            mRecyclerView.setRefreshLayout(swipeLayout);
            mRecyclerView.setRefreshEnable(isRefreshEnable);
        }
        mRecyclerView.setUserRefresh(userRefresh);
        if (mColumnId != 0) {
            mRecyclerView.setSlidingConflict(false);
        }
        mExceptionLayout = view.findViewById(R.id.empty_view);
        // The small loading indicator stays until the list reports through onEmpty whether to show
        // the empty state or the results.
        mExceptionLayout.showLoading(ExceptionLayout.LoadingType.TYPE_SMALL);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation(){
            @Override
            public void refresh() {
                // Retry from the error view runs the same full reset and reload as onRefresh.
                onRefresh();
            }
        });
        mRecyclerView.setRefreshListener(new OnSimpleRefreshListener(){
            @Override
            public void onEmpty(boolean isEmpty) {
                if(isEmpty) {
                    mExceptionLayout.showNothing();
                } else {
                    mExceptionLayout.showResult();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful REQUEST_SUBMIT result reloads the list, and only for tag type 5.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SUBMIT:
                    if (mTagType == 5) {
                        if (mRecyclerView != null) {
                            mRecyclerView.refresh();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TimeCountUtil.markPoint("focus fragment create fragment");
        // With a null parent, the root's layout_ attributes from the XML are ignored and the
        // container decides the size.
        View view = inflater.inflate(R.layout.fragment_moment_focus, null);
        mRootView = view;

        // add eventreg
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_VOTE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
        mEventRegProxy.reg(EventId.ON_MOMENT_LIST_STATE, this);
        mEventRegProxy.reg(EventId.ON_SUBMIT_PAGE_BACK, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_NOINTRESTING, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);
        mEventRegProxy.reg(EventId.ON_FEED_REFRESH_VISIBLE_PAGE, this);

        // get argument
        Bundle bundle = getArguments();
        // Keys read without a default yield 0, false or null when missing, so mTagIds may be null;
        // topicName, zoneName and zoneKey fall back to "" and isShowIp to true.
        if (bundle != null) {
            mTagId = bundle.getLong("tagId");
            mTagIds = bundle.getString("tagIds");
            mTagType = bundle.getInt("tagType");
            mtagIdtag = bundle.getInt("tagIdtag");
            mColumnType = bundle.getInt("columnType");
            mColumnId = bundle.getInt("columnid");
            mSection = bundle.getInt("currentSection");
            mEnableFromIds = bundle.getBoolean("tagEnableFromIds");
            mEnableLabels = bundle.getInt("tagEnableLabels");
            mPageId = bundle.getInt("pageId");
            mTopicName = bundle.getString("topicName", "");
            mIsShowIp = bundle.getBoolean("isShowIp", true);
            zoneName = bundle.getString("zoneName", "");
            zoneKey = bundle.getString("zoneKey", "");
            canTop = bundle.getInt("canTop");
            sort = bundle.getInt("sort");

        }

        // initData must come before initView, because createListAdapter passes mWrapper to the
        // adapter.
        initData();
        initView(view);
        TimeCountUtil.markPoint("end focus fragment create fragment");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops events from reaching this fragment after its views are gone, since the handlers
        // touch mAdapter and mRecyclerView.
        mEventRegProxy.unRegAll();
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();

        // Resumes the adapter each time the fragment becomes shown, if the view has been built.
        if (mAdapter != null) {
            b.d("voken", "onFragmentShow  mAdapter : " + mAdapter);
            mAdapter.onResume();
        }
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onRefresh() {
        // Clears the adapter's state first, then reloads the list from the start.
        if (mAdapter != null) {
            mAdapter.onRefresh();
        }
        if (mRecyclerView != null) {
            mRecyclerView.refresh();
        }
    }

    public void resetRefreshLayout(SmartRefreshLayout refreshLayout) {
        customRefreshLayout = refreshLayout;
    }

    /**
     * Stores the sort both in the field and in the live wrapper, so the next load and any later
     * initData use it; the adapter is reset before the reload.
     */
    public void setTagAndRefresh(int sort) {
        this.sort = sort;
        if(mWrapper != null){
            mWrapper.sort = sort;
        }
        if(mAdapter != null && mAdapter instanceof OasisDiscussionListAdapter){
            ((OasisDiscussionListAdapter)mAdapter).reset();
        }
        if(mAdapter != null){
            mAdapter.onRefresh();
        }
        if (mRecyclerView != null) {
            mRecyclerView.refresh(false);
        }
    }

    public void setTopicName(String topicName){
        mTopicName = topicName;
        // mWrapper is used without a null check, so this must not be called before onCreateView
        // has run initData.
        mWrapper.topicName = topicName;
    }

    public void setUserRefresh(boolean refresh){
        userRefresh = refresh;
    }

}
