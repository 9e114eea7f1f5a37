/*
 * Shows a feed list through FriendMomentRecyclerAdapter, with an empty-state view and a floating
 * entry for submitting a new post. onCreateView only inflates the layout; onViewCreated then
 * registers event handlers, reads the tag type and topic from the arguments and builds the views.
 * A shared refresh listener switches the empty-state view between no network, nothing to show and
 * results, and posts a page-refresh event when loading completes. eventProc passes feed changes to
 * the adapter or reloads the list, and onDestroyView unregisters the handlers and saves the list
 * state.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.view.FloatSubmitMomentEntryView;
import com.tencent.gamehelper.ui.moment2.bean.FeedTransferBean;
import com.tencent.gamehelper.ui.moment2.recycler.FeedRecyclerView;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.view.pagerlistview.OnRefreshListener;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.HashMap;

import org.json.JSONObject;

public class FriendMomentFragment extends MomentBaseFragment implements IEventHandler, BaseContentFragment.HomeSubtabInterface {
    protected long mTagId;
    private String mTopic;
    protected int mTagType;

    private EventRegProxy mEventRegProxy;

    private FeedRecyclerView mRecyclerView;

    private FriendMomentRecyclerAdapter mAdapter;

    /**
     * Never changed in this file, so pull-to-refresh is enabled whenever initView runs.
     */
    private boolean isListViewRefreshEnable = true;

    /**
     * Remembers a hide request made before initView, so the entry view built later starts hidden.
     */
    private boolean isHideSummitEntry = false;

    private SmartRefreshLayout mRefreshLayout;
    /**
     * One listener instance is shared by the list and by the ON_STG_FEED_ITEM_ADD handler, which
     * calls onEmpty directly.
     */
    private OnRefreshListener mRefreshListener = new OnSimpleRefreshListener() {
        @Override
        public void onEmpty(boolean isEmpty) {
            //确保是在作为fragment添加时调用，才处理空页面显示
            View rootView = getView();
            if (getActivity() == null || rootView == null) {
                return;
            }
            if (isEmpty) {
                // An empty result while offline shows the network error; when connected it shows
                // the plain empty view.
                if (!NetTools.getInstance().isConnected()) {
                    mExceptionLayout.showNetError();
                    return;
                }
                mExceptionLayout.showNothing();
                return;
            }
            mExceptionLayout.showResult();
        }

        @Override
        public void onComplete() {
            // Fires with a null payload after each load completes, so other listeners learn the
            // feed page was refreshed.
            EventCenter.getInstance().postEvent(EventId.ON_FEED_PAGE_REFRESH, null);
        }
    };
    private ExceptionLayout mExceptionLayout;
    private FloatSubmitMomentEntryView mMomentEntryView;

    /**
     * Returns the "empty" object of the TAB_PARAM JSON as a string; for example, a TAB_PARAM of
     * {"empty":{"a":1}} gives {"a":1}. With no arguments, an exception while parsing, or no
     * "empty" object, it returns an empty string.
     */
    private String getEmptyTips() {
        JSONObject empty = null;
        if (getArguments() != null) {
            String tabParam = getArguments().getString("TAB_PARAM");
            try {
                JSONObject jsonObject = new JSONObject(tabParam);
                empty = jsonObject.optJSONObject("empty");
            } catch (Exception e) {
                // 参数无效时不显示提示
            }
        }
        return empty != null ? empty.toString() : "";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moment_mine, null);
    }

    @Override
    public void onRemindedUpdateView() {
        refreshMoment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Events are registered before the views exist; the handlers check the adapter and view
        // for null, so an early event is dropped rather than applied.
        registerEvent();
        initData();
        initView();
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Reports a module view each time the fragment is shown, using fixed report codes.
        DataReportManager.startReportModuleLogData(103002, 500023, 1, 3, 0x1b, null);
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
    }

    @Override
    public void refreshMoment() {
        // Does nothing before initView has created the list; the empty-state retry and
        // onRemindedUpdateView both come here.
        if (mRecyclerView != null) {
            mRecyclerView.refresh();
        }
    }

    private void registerEvent() {
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_FEED_LIKE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_FORWARD_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_VOTE_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_COMMENT_DEL, this);
        mEventRegProxy.reg(EventId.ON_FEED_REFRESH_VISIBLE_PAGE, this);
    }

    private void initData() {
        Bundle arguments = getArguments();
        if(arguments != null) {
            mTagId = arguments.getLong("tagId");
            mTagType = arguments.getInt("tagType");
            mTopic = arguments.getString("topic");
        }
    }

    private void initView() {
        // Built only from onViewCreated, so the layout inflated in onCreateView is already in
        // place.
        mRecyclerView = (FeedRecyclerView) findViewById(R.id.moment_recyclerview);
        mRecyclerView.setActivity(getActivity());
        mRecyclerView.setRefreshEnable(isListViewRefreshEnable);
        // mWrapper is the superclass field; this file never assigns it, and hands it to the
        // adapter as it stands.
        mAdapter = new FriendMomentRecyclerAdapter(getActivity(), mRecyclerView, mWrapper);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout = (SmartRefreshLayout)findViewById(R.id.swipe_container);
        mRecyclerView.setRefreshLayout(mRefreshLayout);

        mRecyclerView.setRefreshListener(mRefreshListener);
        mExceptionLayout = (ExceptionLayout) findViewById(R.id.empty_view);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                FriendMomentFragment.this.refreshMoment();
            }
        });
        // The empty view gets the fixed nothing-to-see text plus the optional tips from TAB_PARAM.
        GalleryMainFragment.initEmptyView(GameTools.getInstance().getContext().getString(R.string.nothing_to_see), getEmptyTips(), mExceptionLayout);
        mMomentEntryView = (FloatSubmitMomentEntryView) findViewById(R.id.float_moment_submit_entry);
        // The tag type and topic from the arguments reach the submit entry; without arguments they
        // stay 0 and null.
        mMomentEntryView.setTagType(mTagType);
        mMomentEntryView.setTopic(mTopic);
        // Applies a hideSummitEntryView call that came before the view existed.
        if (isHideSummitEntry) {
            mMomentEntryView.setVisibility(View.GONE);
        }
    }

     @Override
     public void eventProc(EventId id, Object param) {
         switch (id) {
             case ON_STG_FEED_LIKE_MOD:
                 if (getActivity() != null && mAdapter != null) {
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
                     // Comment events wrap the feed in a HashMap under the "feed" key.
                     FeedItem item = (FeedItem)((HashMap) param).get("feed");
                     mAdapter.updateView(item, 3);
                 }
                 break;
             case ON_STG_FEED_ITEM_ADD:
                 if (getActivity() != null) {
                     // A new feed does not reload the list here; on the UI thread it only switches
                     // the empty-state view to results through the shared listener, which returns
                     // early if the view is gone.
                     getActivity().runOnUiThread(new Runnable() {
                         @Override
                         public void run() {
                             mRefreshListener.onEmpty(false);
                         }
                     });
                 }
                 break;
             case ON_STG_FEED_ITEM_DEL:
                 if (getActivity() != null && mAdapter != null) {
                     // The delete event carries the feed id as a Long.
                     mAdapter.deleteView((Long)param);
                 }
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
                 if (getActivity() != null && mRecyclerView != null && mWrapper != null) {
                     if (!(param instanceof FeedTransferBean)) {
                         return;
                     }
                     FeedTransferBean feedTransferBean = (FeedTransferBean) param;
                     // The page id is matched against the wrapper's reportPageId, and only a shown
                     // fragment reloads.
                     if (isVisible() && feedTransferBean.getPageId() == mWrapper.reportPageId) {
                         mRecyclerView.refresh();
                     }
                 }
             default:
                 break;
         }
     }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerEvent; the list state is then saved while the recycler view is still
        // referenced.
        mEventRegProxy.unRegAll();
        if (mRecyclerView  != null) {
            mRecyclerView.saveState();
        }
    }

    @Override
    public View findScrollableView() {
        // Null until initView has run.
        return mRecyclerView;
    }

    @Override
    public void hideSummitEntryView() {
        super.hideSummitEntryView();
        // The flag covers the case where the entry view is not built yet; if it is, it is hidden
        // right away.
        isHideSummitEntry = true;
        if (mMomentEntryView != null) {
            mMomentEntryView.setVisibility(View.GONE);
        }
    }
}
