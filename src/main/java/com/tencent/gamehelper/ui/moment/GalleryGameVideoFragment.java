/*
 * Shows a paged feed of game-video moments for one user, taken from the "friendUserId" argument
 * when arguments exist and otherwise the signed-in account. onCreateView inflates the layout once
 * and keeps it, then initData builds mWrapper from the arguments before initView creates the
 * adapter that needs mWrapper, mHeadTips and roleID. The fragment registers for two role-change
 * events in onCreate and unregisters them in onDestroy. When an event names the same user as
 * mWrapper with a new role id, onRoleChange stores the id, passes it to the adapter and posts a
 * list refresh.
 */
package com.tencent.gamehelper.ui.moment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.tencent.tlog.TLog;

public class GalleryGameVideoFragment extends PGBaseFragment implements BaseContentFragment.HomeSubtabInterface, IEventHandler {

    private static final String TAG = GalleryGameVideoFragment.class.getSimpleName();

    private View rootView;
    private ContextWrapper mWrapper;
    private FeedPageListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GalleryGameVideoAdapter mListAdapter;
    private ExceptionLayout mExceptionLayout;
    private String mHeadTips;
    private int mFloatHeight;
    private boolean mFloatMarginApplied;
    private long roleID;

    /**
     * When arguments exist, a missing "friendUserId" key yields 0 from Bundle.getLong, not the
     * signed-in user's id; the default applies only when there are no arguments at all.
     */
    private void initData() {
        long userId = DataUtil.optLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        long friendUserId = userId;
        Bundle bundle = getArguments();
        if (bundle != null) {
            friendUserId = bundle.getLong("friendUserId");
            mHeadTips = bundle.getString("param_tips");
            roleID = bundle.getLong("roleId");
        }
        int cmpResult = 1;
        if (friendUserId < userId) {
            cmpResult = -1;
        } else if (friendUserId == userId) {
            cmpResult = 0;
        }
        mWrapper = new ContextWrapper();
        mWrapper.init(friendUserId, 0, 2);
    }

    /**
     * Must run after initData, because the adapter is built from mWrapper, mHeadTips and roleID,
     * which initData fills in.
     */
    private void initView(@NonNull View contentView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(com.tencent.gamehelper.R.id.swipe_container);
        mListView = (FeedPageListView) contentView.findViewById(com.tencent.gamehelper.R.id.gallery_list);
        mListView.setActivity(getActivity());
        mListAdapter = new GalleryGameVideoAdapter(getActivity(), mListView, mWrapper, mHeadTips , roleID);
        mListView.setAdapter(mListAdapter);
        mListView.setRefreshLayout(mSwipeRefreshLayout);
        mListView.setBackgroundColor(getResources().getColor(com.tencent.gamehelper.R.color.c6));

        View emptyView = contentView.findViewById(com.tencent.gamehelper.R.id.empty_view);
        //空布局视图
        mExceptionLayout = (ExceptionLayout) contentView.findViewById(com.tencent.gamehelper.R.id.layout_exception);
        mExceptionLayout.setCustomContentView(null);
        // The second text comes from the "PARAM_EMPTY" argument, or an empty string when there are
        // no arguments.
        GalleryMainFragment.initEmptyView("暂时还没有精彩的游戏时刻，加油！",
                getArguments() != null ? getArguments().getString("PARAM_EMPTY"): "", mExceptionLayout);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mExceptionLayout.getLayoutParams();
        // The top margin is lowered by mFloatHeight only once per fragment instance, because a
        // later onCreateView reuses the same rootView and layout params. For example, a margin of
        // 200 with a float height of 80 becomes 120 and stays 120.
        if (!mFloatMarginApplied) {
            lp.topMargin = lp.topMargin - mFloatHeight;
            mFloatMarginApplied = true;
        }
        // The empty view is given the same params object as the exception layout, so it shares the
        // adjusted margin.
        emptyView.setLayoutParams(lp);
        mListView.setEmptyView(emptyView);
        // A small loading state stays visible until the refresh listener reports whether the list
        // is empty.
        mExceptionLayout.showLoading(ExceptionLayout.LoadingType.TYPE_SMALL);
        mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                mListView.refresh();
            }
        });

        //空布局显示
        mListView.setRefreshListener(new OnSimpleRefreshListener() {

            @Override
            public void onEmpty(boolean isEmpty) {
                if (isEmpty) {
                    mExceptionLayout.showNothing();
                    mExceptionLayout.setVisibility(View.VISIBLE);
                } else {
                    mExceptionLayout.showResult();
                }
            }
        });
    }

    /**
     * Writing the id back into the arguments means a later initData, on a recreated view, reads
     * the new role instead of the original one. The refresh is posted to the GameTools handler
     * rather than run inline.
     */
    private void onRoleChange(long newRoleID){
        if(newRoleID == roleID) return;
        roleID = newRoleID;
        if (getArguments() != null) {
            getArguments().putLong("roleId", roleID);
        }
        mListAdapter.setRoleID(roleID);
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                mListView.refresh();
            }
        });
    }

    @Override
    public void eventProc(EventId id, Object param) {
        switch (id) {
            // The payload must be an array of more than three items whose first three are Long.
            // Index 2 is the user id, checked against mWrapper, and index 0 is the new role id.
            case ON_ROLE_AREA_CHANGED:
                if (param == null) return;
                Object[] para = (Object[]) param;
                if (para.length <= 3 || para[0] instanceof Long == false || para[1] instanceof Long == false || para[2] instanceof Long == false)
                    return;

                if ((long) para[2] != mWrapper.friendUserId) {
                    return;
                }
                long changedRoleId = (long) para[0];
                onRoleChange(changedRoleId);
                break;

            // The payload must be an array of at least two Longs. Index 1 is the user id and index
            // 0 is the role id; events for any other user are ignored.
            case ON_ROLE_LIST_CHANGE_ROLE:
                if (param == null) {
                    return;
                }
                Object[] objects = (Object[]) param;
                if (objects.length <= 1 || !(objects[0] instanceof Long) || !(objects[1] instanceof Long)){
                    return;
                }
                if ((long) objects[1] != mWrapper.friendUserId) {
                    return;
                }
                long roleId = (long) objects[0];
                onRoleChange(roleId);
                break;
        }
    }

    @Override
    public View findScrollableView() {
        // Before onCreateView has run, rootView is null and this falls back to mListView, which
        // initView sets.
        if (rootView != null) {
            return rootView.findViewById(R.id.gallery_list);
        } else {
            return mListView;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TLog.log(TAG, "OnAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps role events handled across view
        // recreation, not only while a view exists.
        EventCenter.getInstance().regEventProc(EventId.ON_ROLE_AREA_CHANGED, this);
        EventCenter.getInstance().regEventProc(EventId.ON_ROLE_LIST_CHANGE_ROLE, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TLog.log(TAG, "onCreateView");
        // Only the first call inflates the layout; later calls reuse the same tree, but initData
        // and initView still run again and build a new wrapper and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_gallery, null);
        }
        initData();
        initView(rootView);
        return rootView;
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
        TLog.log(TAG, "onDestroyView");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Announces this gallery tab with the argument 0L whenever its view is created;
        // onPGFragmentShow sends the same event again only once a view exists.
        EventCenter.getInstance().postEvent(EventId.ON_GALLERY_TAB_CHANGE, 0l);
        TLog.log(TAG, "onViewCreated");
    }

    @Override
    public void updateView() {
        TLog.log(TAG, "updateView");
    }

    /**
     * Only takes effect if called before the first onCreateView, since the margin offset is
     * applied once and then latched by mFloatMarginApplied.
     */
    public void setFloatHeight(int height) {
        mFloatHeight = height;
    }

    @Override
    protected void onPGFragmentShow() {
        super.onFragmentShow();
        if (getView() != null) {
            EventCenter.getInstance().postEvent(EventId.ON_GALLERY_TAB_CHANGE, 0l);
        }
    }
}
