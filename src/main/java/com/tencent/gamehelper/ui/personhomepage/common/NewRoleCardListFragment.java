/*
 * Hosts one of the two card lists on a profile page. instance packs the config, profile user,
 * role, game and list type into arguments. onCreateView reads them into a ContextWrapper before
 * building the view, because both the adapter choice and the request parameters come from that
 * wrapper. The empty view starts in its loading state and switches to a type-specific nothing
 * message once the list reports through onEmpty.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import android.os.Bundle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventListener;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.personcenter.BaseTabHomeView;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.moment.feed.FeedPageListView;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.view.pagerlistview.EmptyListener;

public class NewRoleCardListFragment extends BaseContentFragment implements EventListener, BaseTabHomeView.ScrollableViewProvider {

    private FeedPageListView mListView;
    private ContextWrapper mWrapper;
    /**
     * Subtracted from the empty view's top margin in initView, so setFloatHeight has an effect
     * only if it is called before onCreateView runs.
     */
    private int mFloatHeight;

    public void setFloatHeight(int mFloatHeight) {
        this.mFloatHeight = mFloatHeight;
    }

    /**
     * Any type other than TYPE_GAME_LIST, not only TYPE_ROLE_LIST, selects the role list adapter.
     */
    public static final int TYPE_GAME_LIST = 0;
    public static final int TYPE_ROLE_LIST = 1;

    private long userId;

    private long roleId;
    private int gameId;
    private int type;

    public static final class Param {
        public static final String ROLE_ID = "roleId";
        public static final String USER_ID = "userId";
        public static final String TYPE = "type";
        public static final String GAME_ID = "gameId";
        public static final String CONFIG = "param_config";
    }

    /**
     * userId here is the profile owner, not the viewer; the viewer's id is read from AccountMgr
     * when the view is created.
     */
    public static NewRoleCardListFragment instance(String config, long userId, long roleId, int gameId, int type) {
        NewRoleCardListFragment fragment = new NewRoleCardListFragment();
        Bundle args = new Bundle();
        args.putString(Param.CONFIG, config);
        args.putLong(Param.USER_ID, userId);
        args.putLong(Param.ROLE_ID, roleId);
        args.putInt(Param.GAME_ID, gameId);
        args.putInt(Param.TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.Layout.fragment_new_role_list, container, false);
        initData();
        initView(view);
        return view;
    }

    private void initData() {
        long selfMyUserId = AccountMgr.getInstance().getMyselfUserId();
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getLong(Param.USER_ID, 0);
            roleId = args.getLong(Param.ROLE_ID, 0);
            gameId = args.getInt(Param.GAME_ID, 0);
            type = args.getInt(Param.TYPE, 0);
        } else {
            userId = selfMyUserId;
        }

        // friendUserId holds the profile owner and userId the viewer; the adapters send both and
        // append friendUserId to card links.
        mWrapper = new ContextWrapper();
        mWrapper.gameId = gameId;
        mWrapper.friendUserId = userId;
        mWrapper.userId = selfMyUserId;
        mWrapper.roleId = roleId;
    }

    private BaseNewRoleCardListAdapter createAdapter() {
        // Depends on initData having already set type and mWrapper, which is why onCreateView
        // calls initData before initView.
        return type == TYPE_GAME_LIST ? new GameListAdapter(getActivity(), mListView, mWrapper) : new NewRoleCardListAdapter(getActivity(), mListView, mWrapper);
    }

    private void initView(View view) {
        mListView = view.findViewById(AppResources.Id.gallery_list);
        mListView.setActivity(getActivity());
        mListView.setBackgroundColor(getResources().getColor(AppResources.ColorResources.c6));

        BaseNewRoleCardListAdapter newPlayListAdapter = createAdapter();
        mListView.setAdapter(newPlayListAdapter);
        SmartRefreshLayout swipeRefreshLayout = view.findViewById(AppResources.Id.swipe_container);
        mListView.setRefreshLayout(swipeRefreshLayout);

        final View emptyView = view.findViewById(AppResources.Id.empty_view);
        TextView tvEmptyTip = emptyView.findViewById(AppResources.Id.tv_empty_tip);
        // The tip text differs between the game list and the role list.
        tvEmptyTip.setText(type == TYPE_GAME_LIST ? "他还沒有玩过任何游戏！" : "没有任何角色！");
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) emptyView.getLayoutParams();
        // The float height is removed from the layout's top margin; for example, a 200 px margin
        // with an 80 px float height leaves 120 px.
        params.topMargin = params.topMargin - mFloatHeight;
        emptyView.setLayoutParams(params);
        mListView.setEmptyView(emptyView);
        // The empty view shows its loading part until the list calls onEmpty.
        emptyView.findViewById(AppResources.Id.loading).setVisibility(View.VISIBLE);
        emptyView.findViewById(AppResources.Id.nothing). setVisibility(View.GONE);
        mListView.setRefreshListener(new EmptyListener() {
            @Override
            public void onEmpty(boolean isEmpty) {
                // The nothing message replaces the loading state; the empty view shows only when isEmpty.
                emptyView.findViewById(AppResources.Id.loading).setVisibility(View.GONE);
                emptyView.findViewById(AppResources.Id.nothing).setVisibility(View.VISIBLE);
                emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void updateView() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void eventProc(EventId id, Object param) {

    }

    @Override
    public View findScrollableView() {
        // Returns the list to the tab host; this is null until onCreateView has run.
        return mListView;
    }
}
