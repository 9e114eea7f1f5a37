/*
 * Shows a user's gallery feed in a FeedPageListView inside a SmartRefreshLayout, using an
 * ExceptionLayout for the loading, empty and network-error states. onCreateView runs initData
 * before initView, because the adapter built in initView takes mWrapper and showTips, and the
 * custom empty tip reads mEmptyTip and mEmptyUrl, all of which initData sets. Feed add, modify,
 * delete and privacy-change events are registered through an EventRegProxy and passed to the
 * adapter until onDestroyView unregisters them. The nested DataHolder enum hands a feed list from
 * one caller to another through a single static slot.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.window.VisibleRangeDialog;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;

import java.util.List;

public class GalleryFragment extends PGBaseFragment implements BaseContentFragment.HomeSubtabInterface, IEventHandler {
    public View mEmptyView;
    protected SmartRefreshLayout mRefreshLayout;
    public FeedPageListView mListView;
    private GalleryDynamicPicAdapter mListAdapter;
    public ContextWrapper mWrapper;
    public String showTips;
    public ExceptionLayout mExceptionLayout;
    /**
     * Set through setFloatHeight, and it only matters if set before onCreateView, since initView
     * reads it once when it shifts the exception layout's top margin.
     */
    private int mFloatHeight;
    private EventRegProxy mEventRegProxy;
    /**
     * When false, onResume skips the automatic refreshPage call.
     */
    public boolean canRefreshPage = true;

    private String mEmptyTip;
    private String mEmptyUrl;

    private View rootView;

    protected void initView(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.swipe_container);
        mListView = rootView.findViewById(R.id.gallery_list);

        mListView.setActivity(getActivity());
        mListView.setBackgroundColor(getResources().getColor(R.color.c6));
        // getAdapter can be overridden, and setAdapter at the end of initView attaches whatever it
        // returned.
        mListAdapter = getAdapter();

        mListView.setRefreshLayout(mRefreshLayout);
        mEmptyView = rootView.findViewById(R.id.empty_view);

        mExceptionLayout = mEmptyView.findViewById(R.id.layout_exception);

        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                mListView.refreshPageData();
            }
        });

        //初始化空数据页
        String emptyTip = "分享下你有趣的游戏经历！";
        String emptyUrl = getArguments() != null ? getArguments().getString(GalleryMainFragment.PARAM_EMPTY) : "";
        GalleryMainFragment.initEmptyView(emptyTip, emptyUrl, mExceptionLayout);

        //顶部多出mFloatHeight高度，上边距减去mFloatHeight
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mExceptionLayout.getLayoutParams();
        // For example, a top margin of 120px with mFloatHeight 40 becomes 80px.
        layoutParams.topMargin = layoutParams.topMargin - mFloatHeight;
        mEmptyView.setLayoutParams(layoutParams);
        mListView.setEmptyView(mEmptyView);

        mExceptionLayout.setCustomContentView(null);
        mExceptionLayout.showLoading(ExceptionLayout.LoadingType.TYPE_SMALL);
        // Retry reloads the list only when the list and adapter exist and the adapter's mUpdateId
        // is non-zero.
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                if (mListView != null && mListAdapter != null && mListAdapter.mUpdateId != 0) {
                    mListView.refreshPageData();
                }
            }
        });

        mListView.setRefreshListener(new OnSimpleRefreshListener() {
            @Override
            public void onEmpty(boolean isEmpty) {
                // The list reports emptiness after loading: empty shows the nothing state and
                // makes the layout visible, otherwise the layout switches to the result state.
                if(isEmpty) {
                    mExceptionLayout.showNothing();
                    mExceptionLayout.setVisibility(View.VISIBLE);
                }else {
                    mExceptionLayout.showResult();
                }
            }
        });

        //如果自定义了空数据显示"去绑定游戏角色"
        setCustomEmpty(mEmptyTip, mEmptyUrl);
        //顶部的悬浮height，内容要向下移动height高度px
        if (getMarinTopPx() > 0) {
            setCustomMarginTop(getMarinTopPx());
        }

        // Checked after the empty-view and margin setup, so an offline start shows the network
        // error in place of the small loading spinner set above.
        if(!NetTools.getInstance().isConnected()) {
            mExceptionLayout.showNetError();
        }

        //adapter可能是子类重写过
        setAdapter();
    }

    public int getMarinTopPx() {
        return 0;
    }

    /**
     * The tip and url come from the arguments read in initData; an authorization prompt or the
     * unbind string then replaces only the tip text, and the authorization check wins when both
     * apply.
     */
    private void setCustomEmpty(String tip, String url) {
        //自定义空数据
        mExceptionLayout.setCustomNothing(tip, url);
        if (GameAuthChecker.isDataAuthorized()) {
            mExceptionLayout.setNothingTip(GameAuthChecker.buildAuthPrompt(getContext()));
        } else if (GameAuthChecker.checkRoleBoundQuietly()) {
            mExceptionLayout.setNothingTip(R.string.unbind_empty);
        }
    }

    /**
     * Looks up layout_exception under rootView, so it needs rootView already inflated; the view is
     * pinned px below the top edge and centred horizontally.
     */
    private void setCustomMarginTop(int px) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootView.findViewById(R.id.layout_exception).getLayoutParams();
        lp.topMargin = px;
        lp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.TOP;
    }

    public void initData() {
        // The signed-in user's id; friendUserId starts from it and keeps it only when there are no
        // arguments.
        long selfUserId = DataUtil.optLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        long friendUserId = selfUserId;
        Bundle bundle = getArguments();
        if(bundle != null) {
            // Bundle.getLong returns 0 for a missing key, so arguments without "friendUserId" give
            // id 0 and, for a non-zero self id, relation 2.
            friendUserId = bundle.getLong("friendUserId");
            showTips = bundle.getString("param_tips");
            mEmptyTip = bundle.getString(GalleryMainFragment.PARAM_EMPTY_TIP, "");
            mEmptyUrl = bundle.getString(GalleryMainFragment.PARAM_EMPTY_URL, "");
        }
        // 1：自己，2：他人
        int friendRelation = 1;
        // For example, self id 1001 with argument 1001 gives relation 1, and argument 2002 gives
        // relation 2.
        if(friendUserId != selfUserId) {
            friendRelation = 2;
        }
        mWrapper = new ContextWrapper();
        mWrapper.init(friendUserId, 0, friendRelation);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutRes(), null);
        initData();
        initView(rootView);
        mEventRegProxy = new EventRegProxy();
        // Registration happens after initView, so events only reach an adapter that is already
        // built; onDestroyView releases all four.
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_DEL, this);
        mEventRegProxy.reg(EventId.ON_STG_FEED_ITEM_PRIVACY_UPDATE, this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mEventRegProxy.unRegAll();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted with 0L both when the view is created and whenever the fragment is shown again
        // while its view exists.
        EventCenter.getInstance().postEvent(EventId.ON_GALLERY_TAB_CHANGE, 0L);
    }

    @Override
    protected void onPGFragmentShow() {
        super.onFragmentShow();
        if(getView() != null) {
            EventCenter.getInstance().postEvent(EventId.ON_GALLERY_TAB_CHANGE, 0L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the list, under the same mUpdateId guard as retry.
        if(canRefreshPage)
            refreshPage();
    }

    public int getLayoutRes() {
        return R.layout.fragment_gallery;
    }

    public void setAdapter() {
        mListView.setAdapter(mListAdapter);
    }

    public GalleryDynamicPicAdapter getAdapter() {
        return new GalleryDynamicPicAdapter(getActivity(), mListView, mWrapper, showTips);
    }

    public void setFloatHeight(int height) {
        mFloatHeight = height;
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_STG_FEED_ITEM_ADD:
            case ON_STG_FEED_ITEM_MOD: {
                FeedItem feedItem = (FeedItem) param;
                // Added or edited items are applied only when they belong to the user this gallery
                // shows, and go to the adapter's updateView with 1.
                if (feedItem.f_userId == mWrapper.friendUserId) {
                    if (getActivity() == null) return;
                    if (mListAdapter != null) {
                        mListAdapter.updateView(feedItem, 1);
                    }
                }
                break;
            }
            case ON_STG_FEED_ITEM_DEL: {
                // Deletions are not filtered by user; the param is cast to Long as the deleted
                // feed's id.
                if (getActivity() == null) return;
                if (mListAdapter != null) {
                    mListAdapter.deleteView((Long) param);
                }
                break;
            }
            case ON_STG_FEED_ITEM_PRIVACY_UPDATE:{
                if(getActivity() == null || mListAdapter == null)
                    return;
                // Privacy updates must carry a FeedVisibleBean; any other payload is ignored.
                if (!(param instanceof VisibleRangeDialog.FeedVisibleBean)) {
                    return;
                }
                VisibleRangeDialog.FeedVisibleBean visibleBean = (VisibleRangeDialog.FeedVisibleBean) param;
                mListAdapter.updateSecretType(visibleBean.getFeedId(), visibleBean.getSecretType());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void updateView() {
        // Re-reads the arguments and builds a new ContextWrapper.
        initData();
    }

    public void refreshPage() {
        if (mListView != null && mListAdapter != null && mListAdapter.mUpdateId != 0) {
            mListView.refreshPageData();
        }
    }

    @Override
    public View findScrollableView() {
        // Returns the list found under rootView once it is inflated, otherwise mListView, which is
        // null before onCreateView.
        return rootView != null ? rootView.findViewById(R.id.gallery_list) : mListView;
    }

    /**
     * setData stores a list, hasData tests it without consuming it, and getData returns it and
     * clears the slot, so a second getData returns null until setData is called again.
     */
    public enum DataHolder {
        INSTANCE;

        private List<FeedItem> mData;

        public static List<FeedItem> getData() {
            List<FeedItem> data = INSTANCE.mData;
            INSTANCE.mData = null;
            return data;
        }

        public static boolean hasData() {
            return INSTANCE.mData != null;
        }

        public static void setData(List<FeedItem> data) {
            INSTANCE.mData = data;
        }
    }
}
