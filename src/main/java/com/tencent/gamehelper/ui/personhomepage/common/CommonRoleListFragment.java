/*
 * Shows a role summary tab on someone's personal home page. loadRoleInfo gets a role from the
 * hosting home fragment: the self role model on one's own page, otherwise the first role in the
 * list. It parses that role's card and switches a list header between hidden, a "no matches" tip
 * and a bind prompt. Views and the adapter must be wired in initViews before loadRoleInfo touches
 * them. Pull-to-refresh, tab changes, login changes and account-bind events all re-run
 * loadRoleInfo on the main thread.
 */
package com.tencent.gamehelper.ui.personhomepage.common;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tencent.common.util.UrlOpener;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.personcenter.BaseTabHomeView;
import com.tencent.gamehelper.ui.moment.ContextWrapper;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.data.HomePageDataHolder;
import com.tencent.gamehelper.ui.personhomepage.entity.PersonPageInfo;
import com.tencent.gamehelper.ui.personhomepage.pg.PGBattleEmptyView;
import com.tencent.gamehelper.ui.personhomepage.pg.PgUiHelper;
import com.tencent.gamehelper.ui.personhomepage.pg.RefreshableView;
import com.tencent.gamehelper.ui.personhomepage.pg.RoleCard;
import com.tencent.wegame.common.config.RegionHelper;
import com.tencent.wegame.common.eventbus.EventBus;
import com.tencent.wegame.common.eventbus.EventSubscribe;

import java.util.List;
import java.util.Map;

@Deprecated
public class CommonRoleListFragment extends HomePageBaseFragment implements BaseTabHomeView.OnTabListener{
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Created in onCreate, before initViews attaches it to the list; its row count decides whether
     * the header shows the no-matches tip.
     */
    private RoleListAdapter roleAdapter;
    /**
     * Added as a list header so it scrolls with the rows; the same view serves the no-role and
     * no-match states, and its tip and button are replaced each time it is shown.
     */
    private PGBattleEmptyView emptyView;
    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshData();
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onRoleItemClick(parent, position);
        }
    };
    /**
     * Reloads the whole home page rather than just this tab, and does nothing when the fragment
     * has no hosting home fragment.
     */
    private PgUiHelper.Listener pageListener = new PgUiHelper.Listener() {
        @Override
        public void onRefreshRequested() {
            HomePageBaseFragment fragment = getHomeFragment();
            if (fragment != null) {
                fragment.refreshPage();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        roleAdapter = new CommonRoleAdapter(getActivity(), listView, new ContextWrapper());
        // Pairs with the unregister in onDestroy, so the @EventSubscribe handlers below receive
        // events for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(AppResources.LayoutRes.fragment_common_role_list, container, false);
        initViews(root);
        // initViews must run first because loadRoleInfo writes to emptyView and refreshLayout.
        loadRoleInfo();
        return root;
    }

    @Override
    public HomePageBaseFragment.TabInfo getTabInfo() {
        return null;
    }

    private void initViews(View root) {
        refreshLayout = (SwipeRefreshLayout) root.findViewById(AppResources.IdRes.refresh_layout);
        listView = (ListView) root.findViewById(AppResources.IdRes.list_view);
        refreshLayout.setOnRefreshListener(refreshListener);
        listView.setOnItemClickListener(itemClickListener);
        emptyView = new PGBattleEmptyView(getActivity());
        // The header is added before setAdapter, which older ListView implementations require.
        listView.addHeaderView(emptyView);
        listView.setAdapter(roleAdapter);
    }

    private void refreshData() {
        // Runs on the main thread after 300 ms. If the home page data holder implements
        // RefreshableView, it is asked to refresh and the spinner is left running here. Otherwise
        // the spinner is stopped at once so the pull gesture does not stay stuck.
        ThreadPool.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                HomePageDataHolder holder = null;
                if (getHomeFragment() != null) {
                    holder = getHomeFragment().getHomePageData();
                }
                if (holder != null && holder instanceof RefreshableView) {
                    ((RefreshableView)holder).refresh();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 300);
    }

    private void onRoleItemClick(AdapterView<?> parent, int position) {
        parent.getItemAtPosition(position);
    }

    @Override
    public void onPageHidden() {

    }

    void loadRoleInfo() {
        // Both early returns leave all views, including the refresh spinner, as they were.
        HomePageBaseFragment homeFragment = getHomeFragment();
        if (homeFragment == null) {
            return;
        }
        if (isDestroyed_()) {
            return;
        }
        RoleModel roleModel = null;
        // The own page uses the self role model. A visited page uses only the first role, and only
        // when it is a RoleModel; an empty list or another Role type falls through to the empty
        // view.
        if (isOwnPage()) {
            roleModel = homeFragment.getSelfRoleModel();
        } else {
            HomePageBaseFragment fragment = getHomeFragment();
            if (fragment != null) {
                List<Role> roleList = fragment.getRoleList();
                if (roleList.size() > 0) {
                    Role role = roleList.get(0);
                    if (role instanceof RoleModel) {
                        roleModel = (RoleModel)role;
                    }
                }
            }
        }
        if (roleModel != null) {
            RoleCard card = RoleCard.parse(roleModel.roleCardJSon);
            showRoleDetail(roleModel.f_roleIcon, roleModel.f_roleName, card);
        } else {
            showEmptyView();
        }

        // Reached on both branches, so any pull-to-refresh spinner is cleared once data is shown.
        refreshLayout.setRefreshing(false);
    }

    private void showEmptyView() {
        emptyView.show();
        if (isOwnPage()) {
            // On one's own page the tip comes with a bind button that opens the role_bind URL
            // under the app scheme from RegionHelper.
            emptyView.setTip("你还没有绑定帐号\n暂无数据~");
            emptyView.setButton("绑定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlOpener.open(getContext(), RegionHelper.SCHEME + "://role_bind");
                }
            });
        } else {
            // On another user's page only the tip is shown and the button is hidden.
            emptyView.setTip("TA还没有绑定帐号\n暂无数据~");
            emptyView.hideButton();
        }
    }

    // The page is the user's own when the owner id equals the current user id
    private boolean isOwnPage() {
        PersonPageInfo pageInfo = getHomeFragment().getPageInfo();
        return pageInfo != null && pageInfo.ownerId == pageInfo.currentUserId;
    }

    private void showRoleDetail(String avatar, String roleName, RoleCard roleCard) {
        List<PgUiHelper.BattleInfo> battleInfos = PgUiHelper.BattleInfo.fromRoleCard(roleCard);
        if (battleInfos != null && battleInfos.size() > 0) {
            PgUiHelper.BattleInfo battleInfo = battleInfos.get(0);
        }
        // The header doubles as a no-matches-this-season notice while the adapter has no rows;
        // once rows exist it is hidden so only the list shows.
        if (roleAdapter.getCount() == 0) {
            emptyView.show();
            emptyView.setTip("本赛季还没打过比赛");
            emptyView.hideButton();
        } else {
            emptyView.hide();
        }
    }

    @Override
    public View getListView() {
        return this.listView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTabChanged(int tabIndex) {
        // A tab switch reloads exactly like a data refresh; the data argument is not used.
        onDataRefresh(null);
    }

    @Override
    public void onDataRefresh(Object data) {
        // loadRoleInfo touches views, so it is posted to the main thread.
        ThreadPool.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadRoleInfo();
            }
        });
    }

    /**
     * A login state change reloads the tab, as do the three account-bind events below; each one
     * posts loadRoleInfo to the main thread.
     */
    @EventSubscribe(value = "id_login_qq_status_changed")
    public void onBroadcastLoginState(Map<String, Object> state) {
        ThreadPool.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadRoleInfo();
            }
        });
    }

    @EventSubscribe(value = "Account_Bind_Game_Role")
    public void onGameRoleBound(Map<String, Object> state) {
        ThreadPool.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadRoleInfo();
            }
        });
    }

    @EventSubscribe(value = "Account_Bind_Steam_Account")
    public void onSteamAccountBound(Map<String, Object> state) {
        ThreadPool.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadRoleInfo();
            }
        });
    }

    @EventSubscribe(value = "Account_Bind_Delete_Bind")
    public void onSteamAccountUnBound(Map<String, Object> state) {
        ThreadPool.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadRoleInfo();
            }
        });
    }
}
