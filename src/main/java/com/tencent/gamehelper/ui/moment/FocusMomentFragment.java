/*
 * Shows a feed list whose content and adapter depend on tag, column, section and topic values read
 * from the fragment arguments, and keeps it in sync with feed changes reported through the event
 * system. onCreateView registers the event handlers, reads the arguments, fills a ContextWrapper
 * in initData and then builds the list in initView, in that order, because the adapter is built
 * from the wrapper. eventProc passes like, forward, vote, comment, delete and privacy changes to
 * the adapter, or reloads the list. The host can replace the refresh layout or set the
 * user-refresh flag, but only before initView runs.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.FocusMomentRecyclerAdapter;
import com.tencent.gamehelper.ui.moment2.FragmentRefreshListener;
import com.tencent.gamehelper.ui.moment2.bean.FeedTransferBean;
import com.tencent.gamehelper.ui.moment2.recycler.FeedRecyclerView;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.tlog.b;

import java.util.HashMap;

public class FocusMomentFragment extends MomentBaseFragment implements IEventHandler, View.OnClickListener, FragmentRefreshListener {
    /**
     * Request code checked in onActivityResult; a successful result reloads the list only when the
     * page was opened with tagType 5.
     */
    public static final int REQUEST_SUBMIT = 1;

    protected long mTagId;
    protected int mTagType;
    protected int mtagIdtag;
    protected String mTagIds;

    protected int mColumnType;
    protected int mColumnId;
    protected int mSection;

    protected int mEnableLabels;

    /**
     * When true, tag types 2 to 4 use the from-IDs adapter, and initData also copies mTagIds into
     * the wrapper's idScene.
     */
    protected boolean mEnableFromIds;

    protected EventRegProxy mEventRegProxy;

    protected FeedRecyclerView mRecyclerView;

    protected FocusMomentRecyclerAdapter mAdapter;

    /**
     * Stays 0 when the arguments carry no pageId; it is passed to the adapter and matched against
     * ON_FEED_REFRESH_VISIBLE_PAGE events.
     */
    protected int mPageId = 0;

    protected View mRootView = null;

    /**
     * Read only once, in initView, so setUserRefresh must be called before the view is created to
     * take effect.
     */
    private boolean userRefresh = false;

    /**
     * Set through resetRefreshLayout; when non-null at initView time it drives the list in place
     * of the layout's own swipe container.
     */
    protected SmartRefreshLayout customRefreshLayout;
    private String mTopicName = "";
    private boolean mIsShowIp = true;

    /*选题id*/
    protected int topicId;

    private ExceptionLayout mExceptionLayout;

    /*是否底部留80dp区域*/
    private boolean showBottom = false;

    @Override
    public void onClick(View v) {

    }
    /**
     * 最底部留出80dp
     */
    private void addBottomPading() {
        if (showBottom) {
            // Keeps the other paddings and sets the bottom to 80dp in pixels; turning clipping off
            // lets rows draw and scroll into that padded area instead of being cut at it.
            mRecyclerView.setPadding(mRecyclerView.getPaddingLeft(), mRecyclerView.getPaddingTop(), mRecyclerView.getPaddingRight(),
                    DeviceUtils.dp2px(getActivity(), 80.0F));
            mRecyclerView.setClipToPadding(false);
            mRecyclerView.setClipChildren(false);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TimeCountUtil.markPoint("focus fragment create fragment");
        // Inflating with a null parent means the root's layout params are not resolved against the
        // container.
        mRootView = inflater.inflate(R.layout.fragment_moment_focus, null);
        mEventRegProxy = new EventRegProxy();
        // Each registration here is undone by unRegAll in onDestroyView, so a re-created view
        // registers again without leaving duplicates.
        mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_VOTE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
        mEventRegProxy.reg(EventId.ON_MOMENT_LIST_STATE, this);
        mEventRegProxy.reg(EventId.ON_SUBMIT_PAGE_BACK, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_NOINTRESTING, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);
        mEventRegProxy.reg(EventId.ON_FEED_REFRESH_VISIBLE_PAGE, this);

        // Without arguments every field keeps its default: zeros, false, an empty topic name and
        // mIsShowIp true.
        Bundle arguments = getArguments();
        if(arguments != null) {
           mTagId = arguments.getLong("tagId");
           mTagIds = arguments.getString("tagIds");
           mTagType = arguments.getInt("tagType");
           mtagIdtag = arguments.getInt("tagIdtag");
           mColumnType = arguments.getInt("columnType");
           mColumnId = arguments.getInt("columnid");
           mSection = arguments.getInt("currentSection");
           mEnableFromIds = arguments.getBoolean("tagEnableFromIds");
           mEnableLabels = arguments.getInt("tagEnableLabels");
           mPageId = arguments.getInt("pageId");
           mTopicName = arguments.getString("topicName", "");
           mIsShowIp = arguments.getBoolean("isShowIp", true);
            showBottom = arguments.getBoolean("showBottom", false);
        }
        // initData must come first because createListAdapter, called from initView, hands mWrapper
        // to the adapter.
        initData();
        initView(mRootView);
        TimeCountUtil.markPoint("end focus fragment create fragment");
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mEventRegProxy.unRegAll();
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Lets the adapter resume its rows each time the fragment is shown again; before initView
        // has run there is no adapter and nothing happens.
        if (mAdapter != null) {
            b.d("voken","onFragmentShow  mAdapter : "+mAdapter);
            mAdapter.onResume();
        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_FEED_LIKE_MOD:
                if (getActivity() != null && mAdapter != null) {
                    // Like, forward, vote and comment changes reach updateView with codes 2, 4, 5
                    // and 3 respectively; the guards skip the work once the fragment is detached
                    // or before the adapter exists.
                    mAdapter.updateView((FeedItem) param, 2);
                }
                break;
            case ON_STG_FEED_FORWARD_MOD:
                if (getActivity() != null && mAdapter != null) {
                    mAdapter.updateView((FeedItem) param, 4);
                }
                break;
            case ON_STG_FEED_VOTE_MOD:
                if (getActivity() != null && mAdapter != null) {
                    mAdapter.updateView((FeedItem) param, 5);
                }
                break;
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL:
                if (getActivity() != null && mAdapter != null) {
                    // Comment events carry a HashMap, and the changed feed sits under the "feed"
                    // key rather than being the parameter itself.
                    FeedItem item = (FeedItem)((HashMap) param).get("feed");
                    mAdapter.updateView(item, 3);
                }
                break;
            case ON_STG_FEED_ITEM_DEL:
            case ON_STG_FEED_NOINTRESTING:
                if (getActivity() != null && mAdapter != null) {
                    // Delete and not-interested events both carry the feed id as a Long, and both
                    // remove that row.
                    mAdapter.deleteView((Long)param);
                }
                break;
            case ON_SUBMIT_PAGE_BACK:
                if (getActivity() == null) {
                    return;
                }
                // Reloading is posted to the UI thread so the list work runs there whatever thread
                // delivered the event.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null == mRecyclerView) {
                            return;
                        }
                        mRecyclerView.refreshPageData();
                    }
                });
                break;

            case ON_STG_FEED_ITEM_PRIVACY_UPDATE:
                if (getActivity() != null && mAdapter != null) {
                    // Any other parameter type ends the handler without changing the list.
                    if (!(param instanceof VisibleRangeDialog.FeedVisibleBean)) {
                        return;
                    }
                    VisibleRangeDialog.FeedVisibleBean bean = (VisibleRangeDialog.FeedVisibleBean) param;
                    mAdapter.updateSecretType(bean.getFeedId(), bean.getSecretType());
                }
                break;
            case ON_FEED_REFRESH_VISIBLE_PAGE:
                if (getActivity() != null && mRecyclerView != null) {
                    if (!(param instanceof FeedTransferBean)) {
                        return;
                    }
                    FeedTransferBean feedTransferBean = (FeedTransferBean) param;
                    // Only the shown fragment whose page id matches reloads; for example, a bean
                    // with page id 3 reloads this list only if mPageId is also 3.
                    if (isVisible() && feedTransferBean.getPageId() == mPageId) {
                        mRecyclerView.refresh();
                    }
                }
            default:
                break;
        }
    }


    /**
     * 各种Fragment覆写该方法创建对应类型的适配器
     */
    protected FocusMomentRecyclerAdapter createListAdapter(int tagType) {
        FocusMomentRecyclerAdapter adapter;
        TimeCountUtil.markPoint("focus fragment create adapter");
        // Chooses the adapter from the tag type: 1 gives the hot list, 2 to 4 give the from-IDs
        // adapter when mEnableFromIds is set and the plain one otherwise, 5 the topic list, 9 the
        // multi-topic list, and any other value the plain adapter. For example, tagType 3 with
        // mEnableFromIds true yields FromIDFocusMomentListAdapter. mRecyclerView must already be
        // set, since every adapter is built with it.
        switch (tagType) {
            case 1: {
                adapter = new HotFocusMomentListAdapter(getActivity(), mRecyclerView, mWrapper);
            } break;
            case 2:
            case 3:
            case 4: {
                if (mEnableFromIds) {
                    adapter = new FromIDFocusMomentListAdapter(getActivity(), mRecyclerView, mWrapper);
                } else {
                    adapter = new FocusMomentRecyclerAdapter(getActivity(), mRecyclerView, mWrapper);
                }
            } break;
            case 5: {
                adapter = new TopicFocusMomentListAdapter(getActivity(), mRecyclerView, mWrapper);
            }break;
            case 9: {
                adapter = new MultiTopicFocusMomentListAdapter(getActivity(), mRecyclerView, mWrapper);
            }break;
            default: {
                adapter = new FocusMomentRecyclerAdapter(getActivity(), mRecyclerView, mWrapper);
            } break;
        }

        // Every branch gets the same page id, so the event page-id matching works whatever adapter
        // was chosen.
        adapter.setPageId(mPageId);
        return adapter;
    }

    protected void initData() {
        mWrapper = new ContextWrapper();
        // mWrapper is not declared here; it is the superclass field that this method replaces with
        // a new wrapper on each view creation.
        mWrapper.init(mTagId, 0, 5);
        mWrapper.tagid = mtagIdtag;
        mWrapper.tagids = mTagIds;
        mWrapper.enableLabels = mEnableLabels;
        mWrapper.columnType = mColumnType;
        mWrapper.columnId = mColumnId;
        // The long tag id is narrowed to int, so only its low 32 bits become the topic id.
        mWrapper.topicId = (int) mTagId;
        mWrapper.section = mSection;
        if (mEnableFromIds) {
            mWrapper.idScene = mTagIds;
        }
        mWrapper.topicName = mTopicName;
    }

    public void initView(View parent) {
        // Padding is applied before the adapter is set, and the recycler view has to exist before
        // createListAdapter runs.
        mRecyclerView = (FeedRecyclerView) parent.findViewById(R.id.moment_recyclerview);
        mRecyclerView.setActivity(getActivity());
        addBottomPading();
        mAdapter = createListAdapter(mTagType);
        mRecyclerView.setAdapter(mAdapter);

        SmartRefreshLayout swipeContainer =  (SmartRefreshLayout)parent.findViewById(R.id.swipe_container);
        // With a custom layout the built-in swipe container is disabled so two refresh layouts do
        // not both react; isRefreshEnable is applied only in the built-in case.
        if(customRefreshLayout != null){
            swipeContainer.setEnabled(false);
            mRecyclerView.setRefreshLayout(customRefreshLayout);
        }else {
            mRecyclerView.setRefreshLayout(swipeContainer);
            mRecyclerView.setRefreshEnable(isRefreshEnable);
        }

        mRecyclerView.setUserRefresh(userRefresh);

        //栏目内取消横竖滑动锁
        if (mColumnId != 0){
            mRecyclerView.setSlidingConflict(false);
        }

        mExceptionLayout = (ExceptionLayout) parent.findViewById(R.id.empty_view);
        // The small loading state shows until the list's onEmpty callback switches it to the empty
        // or the result view; the retry action runs onRefresh.
        mExceptionLayout.showLoading(ExceptionLayout.LoadingType.TYPE_SMALL);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                FocusMomentFragment.this.onRefresh();
            }
        });
        mRecyclerView.setRefreshListener(new OnSimpleRefreshListener() {
            @Override
            public void onEmpty(boolean isEmpty) {
                if (isEmpty) {
                    mExceptionLayout.showNothing();
                } else {
                    mExceptionLayout.showResult();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Both checks let the method be called safely before initView has run, in which case it
        // does nothing.
        if (mAdapter != null) {
            mAdapter.onRefresh();
        }
        if (mRecyclerView != null) {
            mRecyclerView.refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three conditions must hold; any other result or request code, or a different tag
        // type, leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SUBMIT && mTagType == 5) {
            if (mRecyclerView != null) {
                mRecyclerView.refreshPageData();
            }
        }
    }

    public void setUserRefresh(boolean userRefresh) {
        this.userRefresh = userRefresh;
    }

    /**
     * 重新设置刷新组件
     */
    public void resetRefreshLayout(SmartRefreshLayout refreshLayout){
        // Takes effect only if set before initView, which reads customRefreshLayout once.
        customRefreshLayout = refreshLayout;
    }

    public FeedRecyclerView getRefreshLayout() {
        // Returns the recycler view itself, not a refresh layout, and null before initView has
        // run.
        return mRecyclerView;
    }


    public void setTopicName(String topicName) {
        // Updates the wrapper too, because adapters receive the wrapper rather than this field; it
        // therefore relies on initData having created mWrapper.
        this.mTopicName = topicName;
        mWrapper.topicName = topicName;
    }
}
