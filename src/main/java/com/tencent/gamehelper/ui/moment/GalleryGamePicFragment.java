/*
 * Shows a paged list of game screenshots for one user, by default the signed-in account, through a
 * GalleryGamePicAdapter in a FeedPageListView with pull-to-refresh. initData reads the fragment
 * arguments once to choose the user, role, tip text and custom empty-state content. initView then
 * wires the list, the adapter and an ExceptionLayout, which moves from loading to the empty or
 * result state as the list reports emptiness. While the fragment exists it listens for two
 * role-change events; a change for the shown user updates the role and refreshes the list. Gallery
 * tab change events are posted when the view is created and each time the fragment is shown with a
 * view.
 */
package com.tencent.gamehelper.ui.moment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.view.pagerlistview.OnSimpleRefreshListener;
import com.tencent.gamehelper.widget.ExceptionLayout;

public class GalleryGamePicFragment extends PGBaseFragment implements BaseContentFragment.HomeSubtabInterface, IEventHandler {

    /**
     * Holds the user id the list is loaded for; eventProc compares incoming user ids against its
     * friendUserId.
     */
    private ContextWrapper mWrapper;
    private FeedPageListView mListView;
    private ExceptionLayout mExceptionLayout;
    private GalleryGamePicAdapter mListAdapter;
    /**
     * Pixel offset subtracted from the empty view's top margin; it only takes effect if
     * setFloatHeight is called before onCreateView runs initView.
     */
    private int mFloatHeight;
    private String showTips; //mListAdapter的item显示内容
    /**
     * Role whose pictures are shown; starts from the roleId argument (0 when absent) and is
     * replaced by onRoleChange.
     */
    private long roleID;
    private View rootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String emptyTip; // 自定义空数据文字
    private String emptyUrl; // 自定义空数据图片

    @Override
    public View findScrollableView() {
        // Before onCreateView both rootView and mListView are null, so callers get null.
        if (rootView != null) {
            return rootView.findViewById(R.id.gallery_list);
        }
        return mListView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initData must run before initView, because initView reads showTips, roleID and the
        // empty-state fields and builds the adapter from mWrapper.
        rootView = inflater.inflate(R.layout.fragment_gallery, null);
        initData();
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted with 0L here and again from onPGFragmentShow, so listeners hear it on first
        // creation and on each later show.
        EventCenter.getInstance().postEvent(EventId.ON_GALLERY_TAB_CHANGE, 0L);
    }

    private void initData() {
        long myUserId = DataUtil.optLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        Bundle args = getArguments();

        // With no arguments the signed-in user is shown; with arguments but no friendUserId key,
        // Bundle.getLong yields 0.
        long friendUserId = myUserId;
        if (args != null) {
            friendUserId = args.getLong("friendUserId");
            showTips = args.getString("param_tips");
            roleID = args.getLong("roleId");
            emptyTip = args.getString("PARAM_EMPTY_TIP", "");
            emptyUrl = args.getString("PARAM_EMPTY_URL", "");
        }
        int isOtherFriend = friendUserId == myUserId ? 0 : (friendUserId < myUserId ? -1 : 1);

        mWrapper = new ContextWrapper();
        mWrapper.init(friendUserId, 0, 2);
    }

    private void initView(View rootView) {
        mSwipeRefreshLayout = rootView.findViewById(R.id.swipe_container);
        mListView = (FeedPageListView) rootView.findViewById(R.id.gallery_list);
        mListView.setActivity(getActivity());
        mListView.setBackgroundColor(getResources().getColor(R.color.c6));
        if (TextUtils.isEmpty(showTips)) {
            showTips = "游戏截图仅保留最近300张，快点分享到动态吧";
        }
        mListAdapter = new GalleryGamePicAdapter(getActivity(), mListView, mWrapper, showTips, roleID);
        mListView.setAdapter(mListAdapter);
        mListView.setRefreshLayout(mSwipeRefreshLayout);

        View emptyView = rootView.findViewById(R.id.empty_view);

        mExceptionLayout = (ExceptionLayout) rootView.findViewById(R.id.layout_exception);

        mExceptionLayout.setCustomContentView(null);
        // When arguments exist but lack PARAM_EMPTY, getString gives null rather than the empty
        // string used when there are no arguments.
        String receiveEmpty = getArguments() != null ? getArguments().getString("PARAM_EMPTY"):"";
        GalleryMainFragment.initEmptyView("暂时还没有精彩的游戏截图，加油！", receiveEmpty, mExceptionLayout);

        // The same params object is given to the empty view, so both it and the exception layout
        // lose mFloatHeight from their top margin; with mFloatHeight at 0 nothing moves.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mExceptionLayout.getLayoutParams();
        params.topMargin -= mFloatHeight;
        emptyView.setLayoutParams(params);
        mListView.setEmptyView(emptyView);
        // Starts in the loading state; the refresh listener below switches it once the list
        // reports whether it is empty.
        mExceptionLayout.showLoading(ExceptionLayout.LoadingType.TYPE_SMALL);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                // The exception layout's retry action reloads the list from the start.
                mListView.refresh();
            }
        });
        mListView.setRefreshListener(new OnSimpleRefreshListener() {
            @Override
            public void onEmpty(boolean empty) {
                if (empty) {
                    mExceptionLayout.showNothing();
                    mExceptionLayout.setVisibility(View.VISIBLE);
                } else {
                    mExceptionLayout.showResult();
                }
            }
        });

        // Custom empty-state text and image are set only when non-empty, and after initEmptyView,
        // so they are the last values given.
        if(!TextUtils.isEmpty(emptyTip)) {
            mExceptionLayout.setNothingTip(emptyTip);
        }

        if(!TextUtils.isEmpty(emptyUrl)) {
            mExceptionLayout.setNothingImgUrl(emptyUrl);
        }
    }

    @Override
    protected void onPGFragmentShow() {
        super.onFragmentShow();
        // No event is posted while the view is not created.
        if (null == getView()){
            return;
        }
        EventCenter.getInstance().postEvent(EventId.ON_GALLERY_TAB_CHANGE, 0L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so role events also arrive while no
        // view exists.
        EventCenter.getInstance().regEventProc(EventId.ON_ROLE_AREA_CHANGED, this);
        EventCenter.getInstance().regEventProc(EventId.ON_ROLE_LIST_CHANGE_ROLE, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregEventProc(EventId.ON_ROLE_AREA_CHANGED, this);
        EventCenter.getInstance().unregEventProc(EventId.ON_ROLE_LIST_CHANGE_ROLE, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void updateView() {

    }

    public void setFloatHeight(int f) {
        mFloatHeight = f;
    }

    private void onRoleChange(long roleID) {
        //切换大区
        if (roleID != this.roleID) {
            this.roleID = roleID;
            if (getArguments() != null) {
                getArguments().putLong("roleId", roleID);
            }
            mListAdapter.setRoleID(roleID);
            // The refresh is posted to the GameTools handler instead of running inside the event
            // callback.
            GameTools.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mListView.refresh();
                }
            });

        }
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            case ON_ROLE_AREA_CHANGED:
                if (param != null) {
                    Object[] paramArray = (Object[]) param;
                    // Needs more than three elements with the first three Long: index 0 is the new
                    // role id and index 2 the user id it belongs to.
                    if (paramArray.length > 3) {
                        if (paramArray[0] instanceof Long && paramArray[1] instanceof Long && paramArray[2] instanceof Long) {
                            if ((long) paramArray[2] != mWrapper.friendUserId) {
                                // This return leaves eventProc at once for events about other
                                // users.
                                return;
                            }
                            onRoleChange((long) paramArray[0]);
                        }
                    }
                }
                break;
            case ON_ROLE_LIST_CHANGE_ROLE: {
                if (param != null) {
                    Object[] paramArray = (Object[]) param;
                    // This event carries the role id at index 0 and the user id at index 1.
                    if (paramArray.length > 1) {
                        if (paramArray[0] instanceof Long && paramArray[1] instanceof Long) {
                            if ((long) paramArray[1] != mWrapper.friendUserId) {
                                return;
                            }
                            onRoleChange((long) paramArray[0]);
                        }
                    }
                }
            }
            break;
            default:
                break;
        }
    }

}
