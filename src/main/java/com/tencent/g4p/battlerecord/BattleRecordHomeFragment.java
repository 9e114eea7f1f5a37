/*
 * Hosts a battle-record home page: it inflates a layout, links its header, moment, nickname,
 * game-select, role-manage and bottom sub-views to the inherited presenter, and fills a list from
 * a BattleRecordDataHelper and a BattleRecordListHelper. onViewCreated calls initViews before
 * refreshContent, because refreshContent and the presenter callbacks it triggers use the view
 * fields that initViews sets. The inherited params, presenter and dataHelper are shared by every
 * method here, and most sub-views are rebuilt only when they are missing or no longer match the
 * current game or user. Sharing has two paths: a screenshot seen by ShareHelper opens a confirm
 * dialog, or captureShareBitmap draws the top layout above a bitmap taken from the current child
 * page.
 */
package com.tencent.g4p.battlerecord;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.tencent.base.dialog.DialogUtil;
import com.tencent.base.ui.BitmapCallback;
import com.tencent.common.util.ActivityUtil;
import com.tencent.common.util.CommonUtil;
import com.tencent.common.util.ScreenUtil;
import com.tencent.common.util.thread.MainThreadHandler;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.entity.MainTabInfo;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.AppGlobals;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleModel;
import com.tencent.gamehelper.personcenter.BaseTabHomeView;
import com.tencent.gamehelper.personcenter.battle.common.CommonBattleTabFragment;
import com.tencent.gamehelper.personcenter.battle.pg.PgBattleTabFragment;
import com.tencent.gamehelper.personcenter.view.TabContainorView;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.auxiliary.helper.AuxiliaryHelper;
import com.tencent.gamehelper.ui.clipimage.ClipImageHelper;
import com.tencent.gamehelper.ui.clipimage.ClipImageInfo;
import com.tencent.gamehelper.ui.information.InfoTipsFrame;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.MainTabManager;
import com.tencent.gamehelper.ui.main.ShellFragment;
import com.tencent.gamehelper.ui.moment.MomentMainActivity;
import com.tencent.gamehelper.ui.moment.model.MomentData;
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity;
import com.tencent.gamehelper.ui.personhomepage.HomePageBaseFragment;
import com.tencent.gamehelper.ui.personhomepage.adapter.HomePageListAdapter;
import com.tencent.gamehelper.ui.personhomepage.entity.RoleItem;
import com.tencent.gamehelper.ui.personhomepage.entity.TabItem;
import com.tencent.gamehelper.ui.personhomepage.pg.PGBattleMainFragment;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomeBottomView;
import com.tencent.gamehelper.ui.personhomepage.view.BaseHomeHeaderView;
import com.tencent.gamehelper.ui.personhomepage.view.BaseRoleManageView;
import com.tencent.gamehelper.ui.personhomepage.view.BattleDataView;
import com.tencent.gamehelper.ui.personhomepage.view.HomePageListView;
import com.tencent.gamehelper.ui.personhomepage.view.gameselectview.BaseGameSelectView;
import com.tencent.gamehelper.ui.personhomepage.view.momentview.BaseMomentView;
import com.tencent.gamehelper.ui.personhomepage.view.nicknameview.BaseNickNameView;
import com.tencent.gamehelper.ui.personhomepage.view.pubgview.PUBGBattleMainFragment;
import com.tencent.gamehelper.ui.personhomepage.view.smobaview.SmobaBattleShareConfirmDialog;
import com.tencent.gamehelper.ui.share.ImageShareActivity;
import com.tencent.gamehelper.ui.share.ShareHelper;
import com.tencent.gamehelper.utils.DataUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.photoview.ImgUri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BattleRecordHomeFragment extends HomePageBaseFragment implements BaseTabHomeView.TabHomeCallback {

    /**
     * Points to either my_moment_layout or moment_layout; resetMomentState looks it up again, so
     * it can change between refreshes.
     */
    private View momentLayout;
    private View gameSelectLayout;
    private ViewGroup nickNameLayout;
    private View homePageBgView;
    private View topLayoutContainer;
    private View topLayout;
    private View topLayoutBgView;
    private View roleManageContainer;
    private View homeHeaderLayout;

    private TabContainorView tabContainer;
    private BaseMomentView momentView;
    private HomePageListView listView;
    private InfoTipsFrame tipsView;
    private AuxiliaryHelper auxiliaryHelper;
    /**
     * Created in initViews; onPageReset checks for null because a reset can come before the view
     * exists.
     */
    private ShareHelper shareHelper = null;

    private BaseHomeHeaderView headerView;
    private BaseHomeBottomView bottomView;
    private HomePageListAdapter listAdapter;
    private BaseRoleManageView roleManageView;
    private BaseGameSelectView gameSelectView;
    private BaseNickNameView nickNameView;
    private ClipImageInfo cropImage;

    /**
     * Declared as BattleDataView but always assigned a BattleRecordListHelper; loadBattleData
     * rebuilds it only when it is null or the game id changes to a positive value.
     */
    private BattleDataView battleDataHelper;
    /**
     * Its bounds are the full screen width by the per-game role-card height, set in
     * loadRoleCardBackground.
     */
    private Drawable roleCardBackground;
    /**
     * Cached in initViews; refreshTabList and onTitleClick use it and are no-ops or guarded until
     * it is set.
     */
    private Activity activity;

    /**
     * Kept while a dialog is pending so repeated screenshots reuse it; set back to null after a
     * confirm has been handled.
     */
    private SmobaBattleShareConfirmDialog shareConfirmDialog = null;

    /**
     * 判断MainActivity主tab是否处于活动状态
     */
    public boolean isMainTabActive(){
        // Returns false for any host that is not MainActivity, so the screenshot callback in
        // initViews then always shows the share confirm.
        FragmentActivity activity = getActivity();
        if(activity instanceof MainActivity){
            return ((MainActivity)activity).isMainTabVisible();
        }
        return false;
    }


    @Override
    protected void onPageReset() {
        super.onPageReset();
        // shareHelper is only created in initViews, so a reset before the view is built skips the
        // stop call.
        if(shareHelper!=null){
            shareHelper.stop();
        }
    }

    @Override
    public HomePageBaseFragment.HeaderProvider getHeaderView() {
        return headerView;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(AppResources.LayoutRes.layout_g4p_battle_record_home,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run first: refreshContent reads homePageBgView, nickNameLayout, tipsView
        // and listView, which are null before it.
        initViews(view);
        refreshContent();

        // A recreated view calls onViewCreated again, so any earlier helper is unregistered first
        // to avoid two registrations at once.
        if (auxiliaryHelper != null) {
            auxiliaryHelper.unregister();
        }
        auxiliaryHelper = new AuxiliaryHelper(getActivity());
        auxiliaryHelper.register();
    }

    @Override
    public void onResume() {
        super.onResume();
        AuxiliaryHelper.onPageResume(getActivity(), 12345);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Clears the touch listener on the host BaseActivity so it no longer holds a listener
        // after this fragment is destroyed.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) activity;
            baseActivity.setOnTouchListener(null);
        }

        if (auxiliaryHelper != null) {
            auxiliaryHelper.unregister();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AuxiliaryHelper.handleActivityResult(getActivity(), requestCode);
    }

    @Override
    public void onDestroyView() {
        // Presenter, tab indicator and page controller are released before super.onDestroyView,
        // while listView is still the list that getTabIndicator searches.
        if(presenter!=null){
            presenter.release();
        }
        BaseTabHomeView tabHomeView = getTabIndicator();
        if(tabHomeView!=null){
            tabHomeView.release();
        }
        if(getPageController()!=null){
            getPageController().release();
        }
        super.onDestroyView();
    }

    private void initViews(View contentView) {
        activity = getActivity();
        // Precondition: the host must be a BaseActivity with a support action bar, otherwise the
        // cast or the hide call throws.
        BaseActivity baseActivity = (BaseActivity) activity;
        baseActivity.getSupportActionBar().hide();

        topLayoutContainer = contentView.findViewById(AppResources.IdRes.top_layout_container);
        topLayout = contentView.findViewById(AppResources.IdRes.top_layout);
        topLayoutBgView = contentView.findViewById(AppResources.IdRes.top_layout_bg_view);
        homePageBgView = contentView.findViewById(AppResources.IdRes.iv_home_page_bg);
        // These layouts start hidden; refreshContent, updateRoleTabState and handleMomentData
        // decide later whether to show them.
        homePageBgView.setVisibility(View.GONE);
        homeHeaderLayout = contentView.findViewById(AppResources.IdRes.home_header_layout);
        homeHeaderLayout.setVisibility(View.GONE);

        nickNameLayout = (ViewGroup) contentView.findViewById(AppResources.IdRes.nick_name_layout);
        nickNameLayout.setVisibility(View.GONE);
        gameSelectLayout = contentView.findViewById(AppResources.IdRes.game_select_layout);
        gameSelectLayout.setVisibility(View.GONE);
        gameSelectView = BaseGameSelectView.create(getActivity());
        // The game-select view is linked both ways: the presenter gets the view and the view gets
        // the presenter.
        presenter.bindGameSelectView(gameSelectView);
        gameSelectView.setPresenter(presenter);
        ((ViewGroup) gameSelectLayout).addView(gameSelectView);

        // Your own page shown as a non-full page uses my_moment_layout; every other case uses
        // moment_layout. resetMomentState makes the same choice.
        if (params.userId == params.myUserId && !isFullHomePage()) {
            momentLayout = contentView.findViewById(AppResources.IdRes.my_moment_layout);
        } else {
            momentLayout = contentView.findViewById(AppResources.IdRes.moment_layout);
        }
        momentLayout.setVisibility(View.GONE);
        // onClick handles both moment layout ids, so the listener works whichever layout was
        // picked.
        momentLayout.setOnClickListener(this);

        roleManageContainer = contentView.findViewById(AppResources.IdRes.role_manage_container);
        roleManageContainer.setOnClickListener(this);
        roleManageContainer.setVisibility(View.GONE);

        // bottomView is looked up only when viewing another user, so on your own page it stays
        // null.
        if (params.userId != params.myUserId) {
            bottomView = (BaseHomeBottomView) contentView.findViewById(AppResources.IdRes.bottom_layout);
        }

        tabContainer = (TabContainorView) contentView.findViewById(AppResources.IdRes.home_tab_conatainer);
        // Only the full home page ties the tab container to topLayout; refreshTabContainer repeats
        // this with the same condition.
        if (isFullHomePage()) {
            tabContainer.bindTopLayout(topLayout);
        }

        listView = (HomePageListView) contentView.findViewById(AppResources.IdRes.home_page_listview);
        listAdapter = new HomePageListAdapter(getActivity());

        listView.setPresenter(presenter);
        listView.setAdapter(listAdapter);
        // Pull-to-refresh is turned off on this list; a full reload goes through refreshContent,
        // for example from the retry tip.
        listView.setRefreshEnabled(false);
        // The tips frame overlays loading, retry and empty-state messages in tips_view for
        // listView, using the application context.
        tipsView = new InfoTipsFrame(getActivity().getApplicationContext(), (LinearLayout) contentView.findViewById(AppResources.IdRes.tips_view), listView);

        shareHelper = new ShareHelper(getActivity());
        // The image uri passed to onScreenShot is not used; the confirm dialog reads the path from
        // shareHelper.getScreenShotPath later.
        shareHelper.setCallback(new ShareHelper.ShareCallback() {
            @Override
            public void onScreenShot(String imageUri) {
                if(!isMainTabActive()){
                    showShareConfirm();
                }
            }
        });
    }

    @Override
    public void refreshContent() {
        // Order matters: moment state and scene are reset, and role data and background set up,
        // before any role or battle request starts.
        resetMomentState();
        presenter.setScene(pageScene);
        initRoleData();
        loadRoleCardBackground();

        // The first branch covers vest roles and other users' pages, the second your own page.
        // Example: viewing user 5 while logged in as 7 (not vest) loads battle data, shows loading
        // tips and requests user 5's roles.
        if (params.homePageType == HomePageType.VESTROLE || !(params.userId == params.myUserId)) {
            if (isFullHomePage()) {
                presenter.requestRoles(params.userId, pageScene);
                homePageBgView.setVisibility(View.GONE);
                nickNameLayout.setVisibility(View.GONE);
                refreshNickName();
            } else {
                nickNameLayout.setVisibility(View.GONE);
                homePageBgView.setVisibility(View.GONE);
            }

            refreshHeader();
            if (params.homePageType == HomePageType.VESTROLE) {
                // Vest pages fetch vest roles instead of loading battle data here;
                // onRoleDataLoaded later reads the user ids from the response.
                presenter.requestVestRoles();
            } else {
                loadBattleData(false);
                tipsView.showLoading();
                presenter.requestUserRoles(params.userId);
            }
            // refreshBottomView runs only in this branch, which is where initViews set bottomView
            // for other users.
            refreshBottomView();
        } else {
            if (isFullHomePage()) {
                presenter.requestRoles(params.userId, pageScene);
                homePageBgView.setVisibility(View.GONE);
                nickNameLayout.setVisibility(View.GONE);
                refreshNickName();
            } else {
                // Only your own non-full page shows the home background view; every other path
                // keeps it hidden.
                homePageBgView.setVisibility(View.VISIBLE);
                nickNameLayout.setVisibility(View.GONE);
            }

            loadBattleData(false);
            refreshHeader();
            // Your own page loads battle data before the header is refreshed and then asks the
            // presenter for your roles.
            presenter.requestMyRoles(true);
        }
    }

    /*
    * 获取页面的场景
    * */
    @Override
    protected int getPageType() {
        // A pageScene of 0 means no scene was set, so the base class type is used instead.
        return pageScene != 0 ? pageScene : super.getPageType();
    }

    @Override
    public void loadRoleCardBackground() {
        roleCardBackground = AppGlobals.getInstance().getContext().getResources().getDrawable(AppResources.DrawableRes.home_page_role_card_bg_smoba);

        // The role-card height is looked up by game id; the same dimension also sets the
        // background view height below.
        int roleCardHeight = (int) DataUtil.getDimension(params.gameId,
                AppResources.DimenRes.home_page_my_role_card_height_common);
        roleCardBackground.setBounds(0, 0, ScreenUtil.getScreenWidth(AppGlobals.getInstance().getContext()), roleCardHeight);

        // 设置首页背景
        final int height = (int) DataUtil.getDimension(params.gameId, AppResources.DimenRes.home_page_my_role_card_height_common);
        ViewGroup.LayoutParams layoutParams = homePageBgView.getLayoutParams();
        layoutParams.height = height;
        homePageBgView.setLayoutParams(layoutParams);
    }


    private void resetMomentState() {
        // Marks moments as not loaded and needing a refresh, so handleMomentData has to run again
        // before momentLoaded is true.
        params.momentLoaded = false;
        params.needRefresh = true;

        final View contentView = getView();
        // getView is null before the view exists; in that case only the flags are reset and
        // momentLayout keeps its value.
        if (contentView != null) {
            if (params.userId == params.myUserId && !isFullHomePage()) {
                momentLayout = contentView.findViewById(AppResources.IdRes.my_moment_layout);
            } else {
                momentLayout = contentView.findViewById(AppResources.IdRes.moment_layout);
            }
            momentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshNickName() {
        // The nickname view is rebuilt when it is missing, belongs to another game, or
        // BaseNickNameView.needRecreate says so; otherwise the existing one is kept unchanged.
        if (nickNameView == null
                || (nickNameView.getGameId() != params.gameId)
                || BaseNickNameView.needRecreate(nickNameView, params.gameId)) {
            nickNameView = BaseNickNameView.create(getActivity(), nickNameLayout, params.gameId, params.isSimpleMode);
            presenter.bindNickNameView(nickNameView);
            nickNameView.setPresenter(presenter);
            nickNameView.setParams(params);
            nickNameView.refreshTheme(getActivity(), params.gameId);
            nickNameLayout.removeAllViews();
            nickNameLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void showMoment(boolean visible, boolean markRead) {

        // A data helper that reports moments as disabled overrides a request to show them, so the
        // hide branch runs instead.
        if (visible && (dataHelper != null && dataHelper.isMomentDisabled())) {
            visible = false;
        }

        if (visible) {
            // Rebuilt only when missing, for another game, or no longer matching the user, self
            // and full-page settings; binding, params and presenter are set again on every call.
            if (momentView == null || momentView.getGameId() != params.gameId
                    || !BaseMomentView.matches(momentView, params.userId, params.myUserId, isFullHomePage())) {
                momentView = BaseMomentView.create(getActivity(),
                        (ViewGroup) momentLayout, params.userId, params.myUserId, params.gameId, isFullHomePage());
                ((ViewGroup) momentLayout).removeAllViews();
                ((ViewGroup) momentLayout).addView(momentView);
            }
            presenter.bindMomentView(momentView);
            momentView.setParams(params);
            momentView.setPresenter(presenter);

            if (markRead) {
                momentView.refreshAndMarkRead();
            } else {
                momentView.refresh();
            }

            if (dataHelper != null) {
                dataHelper.setMomentView(momentView);
            }
        } else {
            if (momentView != null) {
                // The layout is hidden only when all moments are read, so unread items keep the
                // entry visible after hiding.
                if (momentView.isAllRead()) {
                    momentLayout.setVisibility(View.GONE);
                }
                onMomentViewHidden();
            }
        }
    }

    /**
     * 处理朋友圈返回数据
     *
     * @param momentData 朋友圈消息
     */
    @Override
    public void handleMomentData(MomentData momentData) {

        if (momentData != null) {
            int isShowMomentTab = 0;

            // showMoment comes from the main tab's extra JSON; optInt returns 0 for a missing key,
            // so without it moments are hidden on a main tab.
            MainTabInfo tabInfo = MainTabManager.getInstance().getTabInfo(params.tabGameId, mainTabType);
            if (tabInfo != null) {
                try {
                    if (tabInfo.extra != null) {
                        JSONObject object = tabInfo.extra;
                        isShowMomentTab = object.optInt("showMoment");
                    }
                } catch (Exception e) {
                }
            }

            // Example: status 1, isMainTab true, extra {"showMoment":1} gives hasMoment true;
            // status 0, or a main tab whose showMoment is 0, hides the entry.
            if (momentData.status == 0 || (params.isMainTab && isShowMomentTab == 0)) {
                momentLayout.setVisibility(View.GONE);
                params.hasMoment = false;
            } else {
                params.hasMoment = true;

                if (params.userId == params.myUserId) {
                    if (isMainActivity(getActivity())) {
                        // Inside MainActivity your own entry shows only with unread items or
                        // unread moments in momentView, which must already exist here.
                        if (momentData.unreadCount != 0 || !momentView.isAllRead()) {
                            momentLayout.setVisibility(View.VISIBLE);
                        } else {
                            momentLayout.setVisibility(View.GONE);
                        }
                    } else {
                        momentLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    momentLayout.setVisibility(View.VISIBLE);
                }

                // onClick reads this tag back to decide whether to open the moment page or show
                // the message.
                momentLayout.setTag(momentData);
            }
        } else {
            momentLayout.setVisibility(View.GONE);
            params.hasMoment = false;
        }

        // The flag is set on every path, including null data, so listeners see that loading
        // finished even when there are no moments.
        params.momentLoaded = true;
        onParamsChanged(params);

        refreshTabList();
    }


    @Override
    public void refreshHeader() {
        // Embedded in a parent home page, this page uses the parent's header and hides its own, so
        // the list's top padding is set to 0.
        if (hasParentHomePage()) {
            if(getParentHomePage()!=null&&getParentHomePage().getHeaderView()!=null){
                presenter.bindHeaderView(getParentHomePage().getHeaderView());
            }
            homeHeaderLayout.setVisibility(View.GONE);
            listView.setPadding(listView.getPaddingLeft(), 0, listView.getPaddingRight(), listView.getPaddingBottom());
        } else {
            // The header is rebuilt only when missing or when the game or user changed;
            // onRoleDataLoaded depends on it being a BattleRecordHomeHeadView.
            if (headerView == null || headerView.getGameId() != params.gameId || headerView.getUserId()!= params.userId) {
                headerView = new BattleRecordHomeHeadView(getActivity(), params.gameId,
                        params.userId, params.myUserId, true);
                presenter.bindHeaderView(headerView);
                headerView.setHomePage(this);
                headerView.setPresenter(presenter);
                headerView.initView();
                headerView.refreshTheme(getActivity(), params.gameId);

                if (!isFullHomePage() && params.gameId == 10020) {
                    headerView.setBackgroundResource(AppResources.DrawableRes.xw_title_bar_bg);
                }
                ((ViewGroup) homeHeaderLayout).removeAllViews();
                ((ViewGroup) homeHeaderLayout).addView(headerView);
                homeHeaderLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshBottomView() {
        // With no data helper yet, the bottom view is shown and linked to the presenter.
        if (dataHelper != null && !dataHelper.isBottomViewVisible()) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.setHomePage(this);
            bottomView.setPresenter(presenter);
            presenter.bindBottomView(bottomView);
        }
    }

    @Override
    public boolean updateRoleTabState() {
        boolean isShowGameSelectView = false;
        // This only hides the game-select layout; it is shown again only in the branch below where
        // roles exist and no game is selected.
        if (presenter.isGameSelectHidden(params.isMainTab, params.gameId) || !isFullHomePage()) {
            gameSelectLayout.setVisibility(View.GONE);
        }

        if (params.isSimpleMode) {
            tipsView.hide();
        } else {
            // With no roles: a retry tip reruns refreshContent, other users get a no-role tip, and
            // your own page leaves the tips as they were.
            if (presenter.getRoleList().size() <= 0) {
                if (params.showRetryTip) {
                    tipsView.showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            refreshContent();
                        }
                    });
                } else {
                    if (params.userId != params.myUserId) {
                        tipsView.showTip("Ta还没有绑定角色");
                    }
                }
            } else {
                // Returns true only here: roles exist, no game has been selected, and the page is
                // full, so the game selector is shown.
                if (!params.gameSelected && isFullHomePage()) {
                    tipsView.hide();
                    isShowGameSelectView = true;
                    gameSelectLayout.setVisibility(View.VISIBLE);
                    gameSelectView.show();
                } else {
                    tipsView.hide();
                }
            }
        }

        return isShowGameSelectView;
    }

    @Override
    public void loadBattleData(boolean reload) {
        // A reload for the same positive game id only updates the selected role and does not
        // reload data.
        if (reload && dataHelper != null && dataHelper.getGameId() == params.gameId && params.gameId > 0) {
            if (presenter != null && presenter.getSelectedRole() != null) {
                dataHelper.setSelectedRole(presenter.getSelectedRole());
            }
        } else {
            // A game id of 0 or less keeps any existing helper; a new helper is made only when
            // there is none or a different positive game id is given.
            if (dataHelper == null || (dataHelper.getGameId() != params.gameId && params.gameId > 0)) {
                dataHelper = new BattleRecordDataHelper(getActivity(), this);
            }

            // init and setSelectedRole run only when the presenter already has a selected role;
            // otherwise the helper loads without one.
            if (presenter != null && presenter.getSelectedRole() != null) {
                dataHelper.init(params.userId,
                        params.myUserId, params.gameId, presenter.getSelectedRole());
            }

            if (presenter != null && presenter.getSelectedRole() != null) {
                dataHelper.setSelectedRole(presenter.getSelectedRole());
            }
            listView.setDataHelper(dataHelper);
            if (params.homePageType == HomePageType.VESTROLE) {
                dataHelper.setVestMode(true);
            }

            // Header, moment view, user ids, clip height and adapter are linked only when the list
            // helper is rebuilt, not on every load.
            if (battleDataHelper == null || (battleDataHelper.getGameId() != params.gameId && params.gameId > 0)) {
                battleDataHelper = new BattleRecordListHelper(getActivity(), getActivity(), params.gameId);
                dataHelper.setDataView(battleDataHelper);
                if (hasParentHomePage()) {
                    if(getParentHomePage()!=null&&getParentHomePage().getHeaderView()!=null){
                        dataHelper.setHeaderView(getParentHomePage().getHeaderView());
                    }
                } else {
                    dataHelper.setHeaderView(headerView);
                }

                dataHelper.setMomentView(this.momentView);
                battleDataHelper.setDataHelper(dataHelper);
                battleDataHelper.setUserIds(params.userId, params.myUserId);
                // The share clip height is worked out once, when the list helper is created, from
                // the layout sizes at that moment.
                battleDataHelper.setClipHeight(calcShareClipHeight());
                battleDataHelper.setHomePage(this);
                listAdapter.setDataView(battleDataHelper);
            }

            if (params.homePageType == HomePageType.VESTROLE) {
                battleDataHelper.setVestMode(true);
            }
            dataHelper.loadData();
        }
    }

    @Override
    public void onTitleClick() {
        // Title clicks only open the side menu and report statistics inside MainActivity.
        if (isMainActivity(activity)) {
            ((MainActivity) activity).showSideMenu();
            StatisticsReporter.reportTitleClick();
            StatisticsReporter.reportTitleClickUser(params.myUserId);
        }
    }

    @Override
    public int getTopOffset() {
        float smobaHeaderHeight = AppGlobals.getInstance().getContext().getResources().getDimension(
                AppResources.DimenRes.smoba_home_header_height);
        int topOffset = (int) (topLayout.getHeight() - smobaHeaderHeight);
        return topOffset > 0 ? 0 : 0;
    }

    @Override
    public int getListVisibleHeight() {
        // Example: a 1920 px root with a 300 px header gives 1620; without a root view the result
        // is 0.
        int listVisibleHeight = 0;
        View root = getView();

        if (root != null) {
            listVisibleHeight =
                    getView().getHeight() - (headerView == null ? 0 : headerView.getHeight());
        }
        return listVisibleHeight;
    }

    @Override
    public int getBodyHeight() {
        View root = getView();
        // Root height minus the top layout height, or 0 before the view exists.
        return root == null ? 0 : (getView().getHeight() - getTopLayoutHeight());
    }

    @Override
    public int getTopLayoutHeight() {
        return topLayout.getHeight();
    }

    @Override
    public void toggleRoleManage() {
        // An embedded page passes the toggle to its parent, so only the top-level page shows the
        // role manager.
        if (hasParentHomePage() && getParentHomePage()!=null) {
            getParentHomePage().toggleRoleManage();
        } else if (roleManageContainer.getVisibility() == View.VISIBLE) {
            roleManageContainer.setVisibility(View.GONE);
            if (headerView != null) {
                headerView.onRoleManageVisibilityChanged(View.GONE);
            }
            if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
                bottomView.setParams(params);
            }
        } else {
            // The role manage view is made once and reused; roles and theme are set again each
            // time it opens.
            if (roleManageView == null) {
                roleManageView = BaseRoleManageView.create(getActivity(), this);
                ((ViewGroup) roleManageContainer).removeAllViews();
                ((ViewGroup) roleManageContainer).addView(roleManageView);
            }

            List<Role> all = getRoles();

            List<RoleItem> vals = new ArrayList<>();

            for (Role role : all) {
                // Precondition: every role from getRoles must be a RoleModel, otherwise the cast
                // throws.
                RoleModel me = (RoleModel) role;
                RoleItem ri = new RoleItem();
                ri.icon = me.f_roleIcon;
                ri.roleId = me.f_roleId;
                ri.roleName = me.f_roleName;
                ri.isMainRole = me.f_isMainRole;
                ri.roleTextArray = me.roleTextArray;
                ri.areaName = me.f_areaName;

                try {
                    // A negative jobId means the job is read from the role card JSON. Example:
                    // jobId -1 with {"data":{"job":3}} gives job 3; a missing "job" key gives 0.
                    if (me.jobId < 0) {
                        JSONObject data = new JSONObject(me.roleCardJSon);
                        JSONObject dataInfo = data.optJSONObject("data");
                        if (dataInfo != null) {
                            ri.job = dataInfo.optInt("job");
                        } else {
                            ri.job = me.jobId;
                        }
                    } else {
                        ri.job = me.jobId;
                    }
                } catch (JSONException e) {
                    // If the card JSON cannot be parsed, job is not assigned but the item is still
                    // added to the list.
                    e.printStackTrace();
                }

                vals.add(ri);
            }

            roleManageView.setRoles(vals);
            roleManageView.refreshTheme(getActivity(), params.gameId);

            roleManageContainer.setVisibility(View.VISIBLE);
            if (headerView != null) {
                headerView.onRoleManageVisibilityChanged(View.VISIBLE);
            }
            if (params.userId == params.myUserId) {
                StatisticsReporter.reportRoleManageSelf(params.userId);
            } else {
                StatisticsReporter.reportRoleManageOther();
            }
        }
    }

    @Override
    public ViewGroup getRootContainer() {
        View root = getView();
        // Precondition: the root view must be a ViewGroup, otherwise the cast throws.
        return root == null ? null : (ViewGroup) root;
    }

    @Override
    public void onRoleDataLoaded(JSONObject data) {
        // Only vest pages take user ids from the response; params.userId is replaced, so later
        // self checks compare against the returned id.
        if (params.homePageType == HomePageType.VESTROLE && data != null) {

            try {
                // getJSONObject throws when "data" is missing; the catch then skips the param
                // update but the views below still refresh.
                JSONObject dataInfo = data.getJSONObject("data");

                if (dataInfo != null) {
                    params.canChat = dataInfo.optBoolean("canChat");
                    params.userId = CommonUtil.optLong(dataInfo, "userId");
                    params.realUserId = CommonUtil.optLong(dataInfo, "realUserId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (bottomView != null && bottomView.getVisibility() == View.VISIBLE) {
            bottomView.setParams(params);
        }

        // Only a visible header is refreshed; the cast holds because refreshHeader always creates
        // a BattleRecordHomeHeadView.
        if (headerView != null && headerView.getVisibility() == View.VISIBLE) {
            ((BattleRecordHomeHeadView) headerView).refreshState();
        }
    }

    /**
     * 相机权限回调成功
     */
    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        // Uses the clipImageHelper made in onRoleIconClick, which requested this permission.
        DialogUtil.showClipImageDialog(getActivity(), clipImageHelper);
    }

    @Override
    public void onRoleIconClick() {
        RoleModel clickRole = dataHelper.getClickedRole();
        if (null != clickRole) {
            // Clicking your own role starts cropping, with the role id as the file tag; another
            // user's role opens its icon full-size.
            if (params.userId == params.myUserId) {
                clipImageHelper = new ClipImageHelper(this);
                clipImageHelper.setImageInfo(createCropImage("" + clickRole.f_roleId));
                requestCameraPermission();
            } else {
                // 查看大图
                String iconUrl = clickRole.roleBigIcon;
                // The big icon is preferred, then the small icon; if both are empty nothing opens.
                if (TextUtils.isEmpty(iconUrl)) {
                    iconUrl = clickRole.f_roleIcon;
                }

                if (!TextUtils.isEmpty(iconUrl)) {
                    ArrayList<ImgUri> imgUriList = new ArrayList<>();
                    ImgUri imgUri = new ImgUri("0", iconUrl);
                    imgUriList.add(imgUri);
                    HeadPagerActivity.launch(getActivity(), 0, false, imgUriList);
                }
            }
        }
    }

    private ClipImageInfo createCropImage(String fileTag) {
        cropImage = presenter.createClipImageInfo(getActivity(), fileTag);
        return cropImage;
    }

    /**
     * 处理裁剪图片的结果，或按返回的 roleId 切换角色
     */
    @Override
    public void handleCropResult(Bundle savedInstanceState, int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK goes to crop handling whatever the request code; otherwise request 1001
        // with a roleId extra switches role.
        if (resultCode == Activity.RESULT_OK) {
            presenter.handleClipResult(clipImageHelper, savedInstanceState, requestCode, resultCode, data);
        } else if (requestCode == 1001 && data != null && data.hasExtra("roleId")) {
            // The -1 default is never used, because hasExtra("roleId") was checked first.
            long roleId = data.getLongExtra("roleId", -1);
            dataHelper.switchRole(roleId);
        }
    }

    @Override
    public Bundle saveState() {
        Bundle outState = new Bundle();
        // Nothing is saved before the view exists, so restoreState can receive an empty bundle.
        if (getView() != null) {
            if (clipImageHelper != null) {
                outState.putString("KEY_CROP_IMAGE_RESULT_PATH", clipImageHelper.getResultPath());
            }
            if (getClickRole() != null) {
                outState.putString("mClickRoleId", getClickRole().f_roleId + "");
            }
        }
        return outState;
    }

    @Override
    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            // The crop info is rebuilt from the saved role id, which is null when no role had been
            // clicked; it is applied only if clipImageHelper exists.
            ClipImageInfo ci = createCropImage(savedState.getString("mClickRoleId"));
            if (clipImageHelper != null) {
                clipImageHelper.setImageInfo(ci);
            }
        }
    }


    @Override
    public void refreshTabList() {
        if (activity != null) {
            // runOnUiThread runs at once when already on the UI thread and posts otherwise, so the
            // adapter is only changed on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty tab list leaves the adapter's current items unchanged.
                    if (dataHelper.getTabItems().size() > 0) {
                        List items = new ArrayList<>();
                        // A tab header row is put first only when the helper has one and the page
                        // is another user's or the full home page.
                        if (dataHelper.hasTabHeader() && (params.userId != params.myUserId || isFullHomePage())) {
                            items.add(new TabItem(12));
                        }
                        items.addAll(dataHelper.getTabItems());
                        listAdapter.setItems(items);
                    }
                }
            });
        }
    }

    @Override
    public void onPageShow() {
        listView.enableScroll();
    }

    @Override
    public void onPageHide() {
        listView.disableScroll();
    }

    @Override
    public void setListEnabled(boolean enabled) {
        listView.setScrollEnabled(enabled);
    }

    @Override
    public void notifyListChanged() {
        if (listAdapter != null) {
            listAdapter.refresh();
        }
    }


    @Override
    public int getItemViewType(int position) {
        return listAdapter.getItemViewType(position);
    }

    @Override
    public Object getItemAt(int position) {
        return listAdapter.getItem(position);
    }

    /**
     * 计算列表数据截屏的高度
     */
    private int calcShareClipHeight() {
        Resources resources = AppGlobals.getInstance().getContext().getResources();
        // Example: screen height 2340, top layout visible bottom 600, bottom tab bar top at 2190
        // (150 px tall) gives 2340 - 600 - 150 = 1590.
        final int scrollHeight = resources.getDisplayMetrics().heightPixels;

        Rect rect = new Rect();
        topLayout.getLocalVisibleRect(rect);
        int topLayoutClickAreaHeight = rect.bottom;//头布局的高度

        int bottomTabBarHeight = 0;
        //如果是主Tab的话要去掉底部Tab的高度
        if (params.isMainTab && isMainActivity(activity)) {
            RadioGroup bottomTabBar = ((MainActivity) activity).getBottomTabBar();
            if (bottomTabBar != null) {
                bottomTabBar.getGlobalVisibleRect(rect);//底部Tab高度
                bottomTabBarHeight = scrollHeight - rect.top;
            }
        }
        //最终列表的可见高度应该是除掉头布局高度和底部Tab之后的高度
        return scrollHeight - topLayoutClickAreaHeight - bottomTabBarHeight;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes.my_moment_layout || id == AppResources.IdRes.moment_layout) {
            Object obj = view.getTag();
            // The tag is the MomentData set in handleMomentData; before that it is null and the
            // click does nothing.
            if (obj != null && obj instanceof MomentData) {
                MomentData data = (MomentData) obj;
                if (data.status == 1) {
                    openMomentPage();
                    // After opening your own moments, the entry is hidden if everything is read
                    // and marked read.
                    if (params.userId == params.myUserId && momentView.isAllRead()) {
                        showMoment(false, true);
                    }
                    if (params.userId == params.myUserId) {
                        EventCenter.getInstance().post(EventId.ON_STG_MOMENT_HOMEPAGE_ENTER, Long.valueOf(params.userId));
                    }
                } else {
                    // Any status other than 1 shows the server message instead of opening the
                    // page.
                    showToast(data.message);
                }
            }
        } else if (id == AppResources.IdRes.role_manage_container) {
            toggleRoleManage();
        }
    }

    private void openMomentPage() {
        Activity activity = getActivity();
        // A non-negative sourceType from the launching intent is passed through for any user,
        // including yourself.
        int sourceType = activity.getIntent().getIntExtra("sourceType", -1);
        if (sourceType >= 0) {
            long userId = params.userId;
            MomentMainActivity.launchForUser(activity, userId, sourceType, params.momentSource);
            return;
        } else {
            if (params.userId == params.myUserId) {
                MomentMainActivity.launchForSelf(activity, 0, 5, params.momentSource);
            } else {
                long userId = params.userId;
                MomentMainActivity.launchForUser(activity, userId, 2, params.momentSource);
            }
        }
    }

    @Override
    public boolean hideRoleManageIfShown() {
        boolean hidden = false;
        // Returns whether a visible panel was actually hidden, so the caller knows if the action
        // was used.
        if (roleManageContainer != null && roleManageContainer.getVisibility() == View.VISIBLE) {
            roleManageContainer.setVisibility(View.GONE);
            if (headerView != null) {
                headerView.onRoleManageVisibilityChanged(View.GONE);
            }
            hidden = true;
        }
        return hidden;
    }

    @Override
    public void scrollListToTop() {
        listView.setSelection(0);
    }

    @Override
    public void shareImage(String image) {
        if (listView != null) {
            // An empty path means the bitmap is captured from the page; otherwise the given file
            // is shared. Nothing happens before listView exists.
            if (TextUtils.isEmpty(image)) {
                captureShareBitmap(new BitmapCallback<Bitmap>() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        if (bitmap != null) {
                            ImageShareActivity.launchWithBitmap(getActivity(), "我的战绩分享", bitmap);
                        }
                    }
                });
            } else {
                ImageShareActivity.launchWithPath(getActivity(), "我的战绩分享", image, true);
            }
        }
    }

    public BaseTabHomeView getTabIndicator() {
        BaseTabHomeView tabHomeView = null;
        if (listView != null) {
            // The tab indicator is found inside the list by id; null when it is missing or not a
            // BaseTabHomeView.
            View headerView = listView.findViewById(AppResources.IdRes.tab_indicator_layout_id);
            if (headerView != null && headerView instanceof BaseTabHomeView) {
                tabHomeView = (BaseTabHomeView) headerView;
            }
        }
        return tabHomeView;
    }

    private void captureShareBitmap(final BitmapCallback<Bitmap> callback) {
        if (callback != null) {
            // Capture is posted to the main thread and skipped if the fragment is destroyed or
            // topLayout is not set.
            MainThreadHandler.get().post(new Runnable() {
                @Override
                public void run() {
                    if (isDestroyed_() || topLayout == null) {
                        return;
                    }
                    Bitmap listBitmap = null;
                    HomePageBaseFragment homePageBaseFragment = getCurrentChildPage();
                    if (homePageBaseFragment instanceof PUBGBattleMainFragment) {
                        listBitmap = ((PUBGBattleMainFragment)homePageBaseFragment).getShareBitmap(getActivity());
                    } else if (homePageBaseFragment instanceof PGBattleMainFragment) {
                        listBitmap = ((PGBattleMainFragment)homePageBaseFragment).createShareBitmap();
                    } else if (homePageBaseFragment instanceof CommonBattleTabFragment) {
                        listBitmap = ((CommonBattleTabFragment)homePageBaseFragment).buildShareBitmap();
                    } else if (homePageBaseFragment instanceof PgBattleTabFragment) {
                        // This child page builds the full image itself with the top container, so
                        // listBitmap stays null and the drawing below is skipped.
                        Bitmap shareBitmap = ((PgBattleTabFragment)homePageBaseFragment).createShareBitmap(new View[]{topLayoutContainer});
                        callback.onResult(shareBitmap);
                    }
                    if (null != listBitmap) {
                        // Example: a 1080×3000 list and a 500 px top layout give a 1080×3500
                        // image, with the top drawn at y 0 and the list at y 500.
                        Bitmap shareListBitmap = Bitmap.createBitmap(listBitmap.getWidth(),
                                listBitmap.getHeight() + topLayout.getHeight(), Bitmap.Config.RGB_565);
                        if (shareListBitmap == null) {
                            TGTToast.showToast("内存不够,生成分享图片错误！");
                            return;
                        }
                        Canvas canvas = new Canvas(shareListBitmap);

                        canvas.drawColor(Color.TRANSPARENT);
                        // The background view is drawn before topLayout so the top layout appears
                        // over its background.
                        topLayoutBgView.draw(canvas);
                        topLayout.draw(canvas);

                        Paint paint = new Paint();
                        canvas.drawBitmap(listBitmap, 0, topLayout.getHeight(), paint);
                        callback.onResult(shareListBitmap);
                    }
                }
            });
        }
    }

    public void showShareConfirm(){
        FragmentActivity activity = getActivity();
        // Shown only once the view is built and the activity is still valid.
        if(homeHeaderLayout!=null&&!ActivityUtil.isInvalid(activity)){
            if(shareConfirmDialog==null){
                shareConfirmDialog = new SmobaBattleShareConfirmDialog(activity);
                shareConfirmDialog.setOnConfirmListener(new SmobaBattleShareConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(boolean isShared) {
                        if(isShared){
                            // 使用分享的话，应把截图临时文件的存储路径传递过去
                            String screenShotImagePath = shareHelper.getScreenShotPath();
                            if(TextUtils.isEmpty(screenShotImagePath)){
                                TGTToast.showToast("获取分享截图失败！");
                                return;
                            }
                            shareImage(screenShotImagePath);
                        }
                        shareConfirmDialog = null;
                    }
                });
            }
            shareConfirmDialog.show();
        }
    }

    @Override
    public View getListView() {
        return listView;
    }

    @Override
    public void resetTabContainer() {
        if(tabContainer!=null)
            tabContainer.reset();
    }

    @Override
    public void refreshTabContainer() {
        if(tabContainer!=null&&isFullHomePage()&&topLayout!=null)
            tabContainer.bindTopLayout(topLayout);
    }

    @Override
    public void setBottomText(String text) {
        if(bottomView!=null)
            bottomView.setText(text);
    }

    @Override
    public void onParentTabShown() {
        super.onParentTabShown();
        BaseTabHomeView baseTabHomeView = getTabIndicator();
        if (baseTabHomeView != null) {
            Fragment fragment = baseTabHomeView.getCurrentFragment();
            // Forwards the shown event only when the current tab is a ShellFragment whose content
            // implements TabShownListener.
            if (fragment != null && fragment instanceof ShellFragment) {
                ShellFragment shellFragment = (ShellFragment) fragment;
                BaseFragment baseFragment = shellFragment.getContentFragment();
                if (baseFragment instanceof MainActivity.TabShownListener) {
                    ((MainActivity.TabShownListener) baseFragment).onParentTabShown();
                }
            }
        }
    }
}
