/*
 * Shows one user's feed in a pull-to-refresh list, with an empty or loading layout and, on one
 * page type, a live-room header that carries a room announcement. onViewCreated registers events
 * first, then initData reads the arguments (pageType, floatVisible, anchor info that may set
 * mWrapper.friendUserId), then initView builds the views from those values. Later storage events
 * for likes, forwards, votes, comments, deletions and privacy go to the adapter so shown items
 * change in place. The anchor-info event refreshes the announcement and reloads the feed for the
 * anchor's uid. onDestroyView removes all the registrations through the proxy.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.g4p.normallive.NormalLiveRoomViewPageFragment;
import com.tencent.g4p.normallive.model.AnchorInfoInfoData;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment2.bean.FeedTransferBean;
import com.tencent.gamehelper.ui.moment2.recycler.FeedRecyclerView;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 联系人朋友圈
*/
public class ContactMomentFragment extends MomentBaseFragment implements IEventHandler, BaseContentFragment.HomeSubtabInterface {

    /**
     * Argument key read by initData; when the flag is false or absent, initView hides the float
     * submit entry.
     */
    public static final String FLOAT_VISIBLE = "float_visible";
    private FeedRecyclerView mRecyclerView;
    private ContactMomentRecyclerAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private ExceptionLayout mExceptionLayout;
    /**
     * Remembered so that a value set before the views exist is applied in initView, and restored
     * when the list stops being empty.
     */
    private boolean isListViewRefreshEnable = true;
    private View mMomentEntryView;
    private boolean floatVisible;

    /**
     * Kept so that a hide request made before initView still hides the entry once it is built.
     */
    private boolean isHideSummitEntry = false;
    private View mLiveDynamicHeader;
    private View mLiveAnnouncementFrame;
    private TextView mLiveAnnouncementContent;
    /**
     * Read from the arguments; the value 17 selects the live header layout in initView and gates
     * updateAnnouncement.
     */
    private int pageType;
    private AnchorInfoInfoData mAnchorInfoInfoData;


    private EventRegProxy mEventRegProxy;

    public ContactMomentFragment() {
    }

    /**
     * Parses the TAB_PARAM argument as JSON and returns its "empty" object as a string; for
     * example {"empty":{"a":1}} gives {"a":1}. With no arguments, no "empty" key or any parse
     * exception (which is swallowed), the result is "".
     */
    private String getEmptyTips() {
        Bundle arguments = getArguments();
        JSONObject emptyObj = null;
        if (arguments != null) {
            String tab_param = arguments.getString("TAB_PARAM");
            try {
                JSONObject jsonObject = new JSONObject(tab_param);
                emptyObj = jsonObject.optJSONObject("empty");
            } catch (Exception e) {
            }
        }
        return emptyObj != null ? emptyObj.toString() : "";
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageType = arguments.getInt(NormalLiveRoomViewPageFragment.viewPageType);
            floatVisible = arguments.getBoolean(FLOAT_VISIBLE);
            // The pager hands on the anchor info that came before this page was built.
            if (arguments.get(NormalLiveActivity.ANCHOR_INFO_DATA_KEY) instanceof AnchorInfoInfoData) {
                mAnchorInfoInfoData = (AnchorInfoInfoData) arguments.get(NormalLiveActivity.ANCHOR_INFO_DATA_KEY);
                // Only a positive uid replaces the wrapper's friend id, so a zero or negative uid
                // keeps the existing one.
                if (mAnchorInfoInfoData.mUid > 0) mWrapper.friendUserId = mAnchorInfoInfoData.mUid;
            }
        }
    }

    /**
     * Order matters here: the wrapper must exist before the adapter is built, and the exception
     * layout's state depends on friendUserId set by initData.
     */
    private void initView() {
        mRecyclerView = (FeedRecyclerView) findViewById(R.id.moment_recyclerview);
        mRecyclerView.setSkipFirstItemDivider(true);
        mRecyclerView.setActivity(getActivity());
        mRecyclerView.setRefreshEnable(isListViewRefreshEnable);

        if (mWrapper == null) mWrapper = createContextWrapper();
        mAdapter = new ContactMomentRecyclerAdapter(getActivity(), mRecyclerView, mWrapper);
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mRecyclerView.setRefreshLayout(mRefreshLayout);
        // The list reports whether it is empty, and this callback switches between the empty state
        // and the results.
        mRecyclerView.setRefreshListener(new OnSimpleRefreshListener() {

            @Override
            public void onEmpty(boolean isEmpty) {
                // When empty, the running refresh is stopped and pull-to-refresh is turned off so
                // the empty layout stays put; on the live page it is padded down by the header's
                // measured height so it sits below the header.
                if (isEmpty) {
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.setEnabled(false);
                    mExceptionLayout.showNothing();
                    if (mLiveDynamicHeader != null) mExceptionLayout.setPadding(0, mLiveDynamicHeader.getMeasuredHeight(), 0, 0);
                } else {
                    // Restores the remembered flag rather than true, so a caller's earlier disable
                    // still holds.
                    mRefreshLayout.setEnabled(isListViewRefreshEnable);
                    mExceptionLayout.showResult();
                }
            }
        });

        // Assigned after the listener is attached; the listener reads the field only when it is
        // called, not when it is created.
        mExceptionLayout = (ExceptionLayout) findViewById(R.id.empty_view);
        mExceptionLayout.setNothingTip("已经没有更多的内容了哦");
        // The retry action on the exception layout reloads the list.
        mExceptionLayout.setOperation(() -> {
            refreshMoment();
        });
        String emptyTip = GameTools.getInstance().getContext().getString(R.string.self_no_moment);
        GalleryMainFragment.initEmptyView(emptyTip, getEmptyTips(), mExceptionLayout);
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mExceptionLayout.getLayoutParams();
        // Shifts the layout up by mFloatHeight; for example a top margin of 100 with a float
        // height of 40 leaves 60.
        marginLayoutParams.topMargin -= mFloatHeight;
        mExceptionLayout.setLayoutParams(marginLayoutParams);
        // With no positive user id the adapter builds no request and loads no local data, so the
        // empty state is shown at once instead of a spinner that would never end.
        if (mWrapper.friendUserId <= 0) {
            mExceptionLayout.showNothing();
        } else {
            mExceptionLayout.showLoading(ExceptionLayout.LoadingType.TYPE_SMALL);
        }

        mMomentEntryView = findViewById(R.id.float_moment_submit_entry);
        if (isHideSummitEntry || !floatVisible) {
            mMomentEntryView.setVisibility(View.GONE);
        }

        // 直播间动态Layout
        if (pageType == 17) {
            // Inflated with attachToRoot false because the adapter, not the RecyclerView, places
            // the header.
            mLiveDynamicHeader = LayoutInflater.from(mContext).inflate(R.layout.header_normal_live_dynamic, mRecyclerView, false);
            mLiveAnnouncementFrame = mLiveDynamicHeader.findViewById(R.id.live_room_announcement_frame);
            mLiveAnnouncementContent = mLiveDynamicHeader.findViewById(R.id.live_room_announcement_content);
            mAdapter.setHeaderView(mLiveDynamicHeader);
            // Fills the announcement from anchor info passed in the arguments, if any.
            updateAnnouncement();
            // Pull-to-refresh stays off on this page until the anchor-info event brings a positive
            // uid and turns it back on.
            mRefreshLayout.setEnabled(false);
            mExceptionLayout.setBackgroundColor(getResources().getColor(R.color.Transparent));
            mMomentEntryView.setVisibility(View.GONE);
        }
    }

    /**
     * Every event listed here is handled by eventProc; keeping them in one proxy lets
     * onDestroyView drop them all with a single call.
     */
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
        mEventRegProxy.reg(EventId.ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS, this);
        mEventRegProxy.reg(EventId.ON_FEED_REFRESH_VISIBLE_PAGE, this);
    }

    private void updateAnnouncement() {
        // Returns unless this is the live page and its header views exist; otherwise the frame is
        // hidden when there is no announcement text and shown with the text when there is.
        if (pageType != 17 || mLiveAnnouncementFrame == null || mLiveAnnouncementContent == null)
            return;
        if (mAnchorInfoInfoData == null || TextUtils.isEmpty(mAnchorInfoInfoData.mRoomAnnouncement)) {
            mLiveAnnouncementFrame.setVisibility(View.GONE);
        } else {
            mLiveAnnouncementContent.setText(mAnchorInfoInfoData.mRoomAnnouncement);
            mLiveAnnouncementFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshMoment() {
        // Does nothing before initView has created the list.
        if (mRecyclerView != null) mRecyclerView.refresh(false);
    }

    /**
     * May be called before or after the views exist; the flag is stored either way and applied to
     * whichever views are already built.
     */
    public void setListViewRefreshEnable(boolean isEnable) {
        isListViewRefreshEnable = isEnable;
        if (mRecyclerView != null) mRecyclerView.setRefreshEnable(isEnable);
        if (mRefreshLayout != null) mRefreshLayout.setEnabled(isEnable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moment_mine, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerEvent();
        initData();
        initView();
    }

    @Override
    public void eventProc(EventId eventId, Object args) {
        // Most cases skip when the fragment is detached or the adapter is not built yet; the
        // number passed to updateView tells the adapter which part of the item changed.
        switch (eventId) {
            case ON_STG_FEED_LIKE_MOD: {
                if (getActivity() == null || mAdapter == null) break;
                FeedItem feedItem = (FeedItem)args;
                mAdapter.updateView(feedItem, 2);
                break;
            }
            case ON_STG_FEED_FORWARD_MOD: {
                if (getActivity() == null || mAdapter == null) break;
                mAdapter.updateView((FeedItem)args, 4);
                break;
            }
            case ON_STG_FEED_VOTE_MOD: {
                if (getActivity() == null || mAdapter == null) break;
                mAdapter.updateView((FeedItem)args, 5);
                break;
            }
            case ON_STG_FEED_COMMENT_ADD:
            case ON_STG_FEED_COMMENT_DEL: {
                if (getActivity() == null || mAdapter == null) break;
                // Comment events carry a map whose "feed" entry holds the changed item.
                HashMap params = (HashMap)args;
                FeedItem feedItem = (FeedItem)params.get("feed");
                mAdapter.updateView(feedItem, 3);
                break;
            }
            case ON_STG_FEED_ITEM_DEL: {
                if (getActivity() == null || mAdapter == null) break;
                // The deletion event carries the feed id as a boxed Long.
                mAdapter.deleteView((Long)args);
                break;
            }
            case ON_STG_FEED_ITEM_PRIVACY_UPDATE: {
                if (this.getActivity() == null || this.mAdapter == null) break;
                // Payloads of any other type are ignored.
                if (!(args instanceof VisibleRangeDialog.FeedVisibleBean)) break;
                mAdapter.updateSecretType(((VisibleRangeDialog.FeedVisibleBean)args).getFeedId(), ((VisibleRangeDialog.FeedVisibleBean)args).getSecretType());
                break;
            }
            // 直播动态
            case ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS: {
                if (!(args instanceof Bundle)) break;
                // The incoming bundle is copied before the anchor info is read from it.
                Bundle bundle = new Bundle((Bundle)args);
                mAnchorInfoInfoData = (AnchorInfoInfoData)bundle.get(NormalLiveActivity.ANCHOR_INFO_DATA_KEY);
                // Returns instead of breaking; either way eventProc ends, because nothing follows
                // the switch.
                if (mAnchorInfoInfoData == null) return;
                // View changes are posted through ThreadPool.runUITask, while the wrapper id and
                // page reload below run on the calling thread.
                ThreadPool.runUITask(() -> {
                    updateAnnouncement();
                });
                // Only a positive uid switches the feed to the anchor and reloads it, which also
                // turns pull-to-refresh back on.
                if (mAnchorInfoInfoData.mUid > 0) {
                    ThreadPool.runUITask(() -> mRefreshLayout.setEnabled(true));
                    mWrapper.friendUserId = mAnchorInfoInfoData.mUid;
                    mRecyclerView.updatePageData();
                }
                break;
            }
            case ON_FEED_REFRESH_VISIBLE_PAGE: {
                if (getActivity() == null || mRecyclerView == null || mWrapper == null) break;
                if (!(args instanceof FeedTransferBean)) break;
                FeedTransferBean feedTransferBean = (FeedTransferBean)args;
                // Refreshes only while this fragment is visible and the event names its report
                // page id, so other pages ignore the event.
                if (isVisible() && feedTransferBean.getPageId() == mWrapper.reportPageId) {
                    mRecyclerView.refresh();
                }
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onFragmentHide() {
        super.onFragmentHide();
    }

    @Override
    protected void onFragmentShow() {
        super.onFragmentShow();
        // Posts ON_FRAGMENT_SHOW with no payload each time the fragment is shown.
        EventCenter.getInstance().postEvent(EventId.ON_FRAGMENT_SHOW,null);
    }

    @Override
    public View findScrollableView() {
        // Exposes the list as the fragment's scroll target; it is null before initView runs.
        return mRecyclerView;
    }

    @Override
    public void hideSummitEntryView() {
        super.hideSummitEntryView();
        // The flag covers the case where the entry view is not built yet; initView reads it later.
        isHideSummitEntry = true;
        if (mMomentEntryView != null) mMomentEntryView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters all events first, then lets the list save its state while the view is being
        // torn down.
        mEventRegProxy.unRegAll();
        if (mRecyclerView != null) mRecyclerView.saveState();
    }
}
