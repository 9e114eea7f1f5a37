/*
 * Builds and drives a user homepage fragment for one of three cases: the signed-in user, another
 * user chosen by intent extras or scheme parameters, or a guest view with no user. Creation runs
 * in a fixed order. onCreateView builds pageState and the MinePagePresenter, then onViewCreated
 * registers app events, binds views, reads the intent, and picks the user and role. The presenter
 * works on the shared pageState, and app events reach eventProc, which re-posts them to a handler
 * and routes them by event id and by whether the fragment is resumed. Throughout,
 * pageState.startTime carries the displayed user id and pageState.endTime the selected role id,
 * and updateUserInfo pushes both into the header, show window, group, bottom bar and tab pager.
 */
package com.tencent.g4p.minepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.SingleButtonConfig;
import com.tencent.g4p.component.UserBottomView;
import com.tencent.g4p.component.UserTitleView;
import com.tencent.g4p.intimacy.activity.IntimacyListActivity;
import com.tencent.g4p.intimacy.view.IntimacyIconView;
import com.tencent.g4p.minepage.adapter.MineInformationAdapter;
import com.tencent.g4p.minepage.blackstate.ResultCallback;
import com.tencent.g4p.minepage.viewmodel.GroupViewModel;
import com.tencent.g4p.minepage.component.FriendReportHelper;
import com.tencent.g4p.minepage.component.ForbidenTipView;
import com.tencent.g4p.minepage.component.GroupView;
import com.tencent.g4p.minepage.component.MineBgView;
import com.tencent.g4p.minepage.component.NullTipView;
import com.tencent.g4p.minepage.component.RoleSelector;
import com.tencent.g4p.minepage.component.UserInfoView;
import com.tencent.g4p.minepage.component.UserMiddleView;
import com.tencent.g4p.minepage.model.HomeAchData;
import com.tencent.gamehelper.utils2.SchemeUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.cardfeeds.LayoutCenter;
import com.tencent.gamehelper.cardfeeds.bean.BaseBeanItem;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.eventbus.MineViewScrollEvent;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.manager.RoleCardManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleCard;
import com.tencent.gamehelper.model.UserRemarkItem;
import com.tencent.gamehelper.redpoint.RedPointManager;
import com.tencent.gamehelper.seasonoverview.OnClickRoleAndServerNameListener;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.viewmodelstore.RoleCardModel;
import com.tencent.gamehelper.transfer.SchemeHandler;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.moment.common.FeedHomeTopManager;
import com.tencent.gamehelper.ui.personhomepage.HomePageActivity;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.utils.TimeCountUtil;
import com.tencent.gamehelper.view.MineParentViewPager;
import com.tencent.gamehelper.view.ViewPlaceholder;
import com.tencent.gamehelper.widget.CustomRefreshHeader;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.intimacy.model.RelaApplyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives app events through IEventHandler.eventProc and scroll events through the EventBus
 * method OnMineViewScrollEvent. It can be hosted by MainActivity, which onResume checks for before
 * reporting.
 */
public class MinePageFragment extends PGBaseFragment implements IEventHandler, HomePageActivity.OnBackPressedListener {
    /**
     * True between onResume and onPause. eventProc uses it to choose between the events handled
     * while visible and the sync events handled while in the background.
     */
    private boolean resumed;
    /**
     * Guards reportPageShow so the page-show report fires at most once until onPause clears it
     * through resetReported.
     */
    public boolean reported;
    /**
     * Cached result of getReportType. It starts at "4" and is overwritten with "1" or "2" for
     * non-guest pages; the guest branch returns "3" without storing it.
     */
    public String reportType;
    /**
     * Mirrors the VEST_ROLE intent extra read in initData. It selects guest mode and the "3"
     * report type, and it is passed to every FriendReportHelper call in this class.
     */
    private boolean isVestRole;
    /**
     * True when the displayed user is the signed-in account. Set in loadIntentParams and
     * setCurrentUser, it decides how intimacy data is shown and what the intimacy click report
     * sends.
     */
    private boolean isSelf;
    /**
     * Set by setBlacked. While it is true, setVisibleIfNotBlacked forces its target views to GONE.
     */
    private boolean isBlacked;

    private CommonCenterDialog dialog;
    /**
     * Remark text taken from the ON_MINEPAGE_USERINFOCHANGE payload and pushed to the middle view
     * in updateUserInfo.
     */
    private String userRemark;
    /**
     * Last tab picked through the segment control. tryUpdate moves the pager back to it when the
     * page is shown again.
     */
    private int currentTabIndex;
    /**
     * Shared with MinePagePresenter. startTime holds the displayed user id, endTime the selected
     * role id, roles the role list, isFinished the guest flag, and isRefreshing the
     * is_enter_from_bottom argument. It is created in initPresenter, so most methods assume
     * onCreateView has already run.
     */
    private RoleListInfo pageState;
    /**
     * Role id from the intent or scheme parameters. Whenever no role is selected yet, updateView
     * falls back to initRole with this id.
     */
    private long initialRoleId;
    /**
     * Title bar opacity derived from the app bar offset. It is kept so onPGFragmentShow can
     * reapply it after the page is hidden and shown again.
     */
    private float panelAlpha;
    /**
     * Set when ON_HOME_MOMENT_SETTOP arrives while the fragment is not resumed. onPGFragmentShow
     * then reloads the current tab once and clears the flag.
     */
    private boolean pendingRefresh;

    /**
     * Background data from setPageData, replayed into bgView during initView and updateUserInfo.
     * It stays null until setPageData runs with a non-null value.
     */
    private JSONObject pageData;
    private CommonCenterDialog frequentDialog;
    /**
     * Static, so every instance in the process shares it. It holds the time an instance finished
     * its first load, and showFrequentDialog uses it to reject a new page opened within 1000 ms of
     * that time.
     */
    private static long lastRequestTime;
    /**
     * Cleared when the frequency dialog appears, so that app bar scrolling stops changing the
     * title opacity.
     */
    private boolean titleAlphaEnabled;

    private EventRegProxy eventRegProxy;
    private SmartRefreshLayout refreshLayout;
    private MineParentViewPager viewPager;
    private MineInformationAdapter pagerAdapter;
    private SegmentedControlView segmentControl;
    private LinearLayout headerContainer;
    private UserTitleView titleView;
    private MineBgView bgView;
    private ImageView guideImage;
    private UserInfoView userInfoView;
    private UserMiddleView middleView;
    private View middleCutline;
    private IntimacyIconView intimacyIcon;
    private LottieAnimationView relationAnimation;
    private RelaApplyInfo intimacyInfo;

    private BaseBeanItem showWindowItem;
    private View showWindowView;
    private GroupView groupView;
    private UserBottomView bottomView;
    private MinePagePresenter controller;

    private GroupViewModel viewModel;

    private View contentInfoLayout;
    private View contentRoot;
    private View nothingView;
    private TextView emptyTipView;
    private Button retryButton;
    private ExceptionLayout exceptionLayout;
    /**
     * Optional bundle from the launching intent, handed to ChatActivity.startPrivateChat when the
     * send-message event fires.
     */
    private Bundle chatPendingBundle;
    /**
     * False until updateUserInfo completes its first pass. While false, showFrequentDialog is
     * consulted. Once true it is never reset, so the frequency check never blocks this instance
     * again.
     */
    private boolean firstLoad;
    /**
     * Records an avatar change seen while paused. The next updateUserInfo reloads the current tab
     * once and clears the flag.
     */
    private boolean avatarChanged;

    /**
     * Only defaults are set here. Views, pageState and the presenter are created later, in
     * onCreateView and onViewCreated.
     */
    public MinePageFragment() {
        resumed = false;
        reported = false;
        reportType = "4";
        isVestRole = false;
        isSelf = false;
        isBlacked = false;
        userRemark = "";
        currentTabIndex = 0;
        initialRoleId = 0l;
        panelAlpha = 0;
        pendingRefresh = false;
        frequentDialog = null;
        titleAlphaEnabled = true;
        firstLoad = false;
        avatarChanged = false;
    }

    /**
     * Maps the page to a report type: "3" for guest pages, "1" when the displayed user has no
     * cached contact or f_certStyle is 0, and "2" otherwise. For example, a non-guest page whose
     * contact has f_certStyle 2 returns "2" and also stores "2" in reportType.
     */
    private String getReportType() {
        if (isVestRole) {
            return "3";
        }
        AppContact appContact = AppContactManager.getInstance().getAppContact(pageState.startTime);
        if (appContact == null || appContact.f_certStyle == 0) {// 没有认证类型
            reportType = "1";
        } else {
            reportType = "2";
        }
        return reportType;
    }

    /**
     * Reads the persisted flag that showPicWallGuide sets after the guide has been on screen for
     * five seconds. It defaults to false on first run.
     */
    private boolean isPicWallGuideShown() {
        return ConfigManager.getInstance().getBooleanConfig("HAS_SHOW_MINE_PICWALL_GUIDE", false);
    }

    private void resetReported() {
        reported = false;
    }

    /**
     * Makes roleId the selected role in pageState.endTime. A first-role request goes out when no
     * role was selected before this call and needHttpReq is true. Separately, any non-zero roleId
     * with no cached role card also triggers a request, even when needHttpReq is false. With
     * needUpdateView set, the child views are refreshed through onRoleInfoChanged as a UI task.
     */
    public void setCurrentRole(long roleId, boolean needHttpReq, boolean needUpdateView) {
        log("voken", "setRoleId userid: " + pageState.startTime + " roleid: " + roleId);
        long myRoleId = AccountMgr.getInstance().getCurrentRoleId();
        // This runs before endTime is overwritten below, so it tests the previous selection.
        if (pageState.endTime == 0 && needHttpReq == true) {
            controller.requestFirstRole(roleId, myRoleId, 4);
        }

        RoleCard roleCard = RoleCardModel.Companion.get().getRoleCardByRoleId(roleId);
        if (roleId != 0 && roleCard == null) {
            controller.requestFirstRole(roleId, myRoleId, 4);
        }

        pageState.endTime = roleId;

        if (needUpdateView) {
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    com.tencent.tlog.b.a("voken", "setRoleId update middleview");
                    onRoleInfoChanged();
                }
            });
        }
    }

    /**
     * Nothing is saved and restoreState is empty. On recreation the page rebuilds its state from
     * the activity intent in onCreateView and onViewCreated.
     */
    @Override
    public Bundle saveState() {
        return new Bundle();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Switches the page to userId unless the frequency dialog blocks it. Re-selecting the current
     * user only recomputes isSelf and refetches the homepage settings. A new user is first written
     * to pageState.startTime and pushed to the middle view, show-window item and group view, each
     * skipped when null. viewModel, created in loadIntentParams, must already exist.
     */
    public void setCurrentUser(long userId) {
        if (showFrequentDialog()) {
            return;
        }

        if (userId == pageState.startTime) {
            isSelf = (userId == AccountMgr.getInstance().getMyselfUserId());
            viewModel.fetchHomepageSetting(pageState.startTime);
            return;
        }

        pageState.startTime = userId;
        if (middleView != null) {
            middleView.setUserId(userId);
        }
        if (showWindowItem != null) {
            showWindowItem.publish("setUserId", pageState.startTime, null);
        }
        if (groupView != null) {
            groupView.bind(pageState.startTime, viewModel);
        }
        viewModel.fetchHomepageSetting(pageState.startTime);
    }

    /**
     * Swaps between the empty placeholder and the tab content on the UI thread, and does nothing
     * once the activity is finishing or destroyed. In both branches the cut line goes through
     * setVisibleIfNotBlacked, so a blacked page keeps it hidden. updateBackgrounds runs last
     * because it reads the visibility just set.
     */
    public void showEmptyState(boolean show) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    if (nothingView != null) {
                        nothingView.setVisibility(View.VISIBLE);
                    }
                    updateNetworkTip();
                    if (contentInfoLayout != null) {
                        contentInfoLayout.setVisibility(View.GONE);
                    }

                    // In the empty case the cut line follows the whole middle view. In the content
                    // case below, it follows only the game card view.
                    if (middleCutline != null) {
                        setVisibleIfNotBlacked(middleCutline, middleView != null ? middleView.getVisibility() : View.GONE);
                    }

                    if (viewPager != null) {
                        viewPager.setVisibility(View.GONE);
                    }

                    updateBackgrounds();

                } else {
                    if (nothingView != null) {
                        nothingView.setVisibility(View.GONE);
                    }

                    if (contentInfoLayout != null) {
                        setVisibleIfNotBlacked(contentInfoLayout, View.VISIBLE);
                    }

                    if (middleCutline != null) {
                        setVisibleIfNotBlacked(middleCutline, middleView != null ? middleView.getGameCardView().getVisibility() : View.GONE);
                    }

                    if (viewPager != null) {
                        viewPager.setVisibility(View.VISIBLE);
                    } else {
                        log("voken", "mViewpager null");
                    }

                    updateBackgrounds();
                }
            }
        });

    }

    /**
     * Used by the retry button and the exception layout. The app bar expands at once; one second
     * later the current tab is reloaded and updateView re-requests user and role data, provided
     * the activity is still alive.
     */
    private void refresh() {
        scrollToTop();

        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                if (pagerAdapter != null && viewPager != null) {
                    pagerAdapter.refreshItem(viewPager.getCurrentItem());
                }
                updateView();
            }
        }, 1000);
    }

    /**
     * Called from updateUserInfo with contact.isMeInFriendBlackList. Each of the six passed views
     * receives the flag through its ResultCallback, the show-window item is sent onBlacked, and
     * the app bar stops accepting drags while the flag is true. This method uses showWindowItem
     * and the content views without null checks, so initContentViews must have bound them.
     */
    public void setBlacked(boolean isBlacked) {
        this.isBlacked = isBlacked;

        if (isBlacked) {
            applyToViews(true, titleView, bgView, userInfoView, middleView, groupView, bottomView);
            showWindowItem.publish("onBlacked", true, null);
            middleCutline.setVisibility(View.GONE);
            contentInfoLayout.setVisibility(View.GONE);
            contentRoot.setVisibility(View.GONE);
            // Unblacking does not restore nothingView. updateUserInfo follows setBlacked(false)
            // with showEmptyState, which sets it.
            nothingView.setVisibility(View.GONE);

            setAppBarDraggable(false);
            updateBackgrounds();
        } else {
            applyToViews(false, titleView, bgView, userInfoView, middleView, groupView, bottomView);
            showWindowItem.publish("onBlacked", false, null);
            contentInfoLayout.setVisibility(View.VISIBLE);
            contentRoot.setVisibility(View.VISIBLE);

            setAppBarDraggable(true);
            updateBackgrounds();
        }
    }

    /**
     * Stores background data for the header and forwards it to bgView and userInfoView when they
     * exist. Calls after destruction or with null are ignored, so an earlier non-null value is
     * kept.
     */
    public void setPageData(JSONObject pageData) {
        if (isDestroyed_()) {
            return;
        }
        if (pageData == null) {
            return;
        }
        this.pageData = pageData;
        if (bgView != null) {
            bgView.setBgData(pageData);
        }
        if (userInfoView != null) {
            userInfoView.setBgData(pageData);
        }
    }

    /**
     * EventBus delivers this on the main thread, and the event's isScroll flag goes to
     * bgView.setPageVisible. Registration happens at the end of onViewCreated and ends in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMineViewScrollEvent(MineViewScrollEvent event) {
        if (bgView != null) {
            bgView.setPageVisible(event.isScroll);
        }
    }

    /**
     * Every app event is re-posted to the GameTools handler and dropped if pageState does not
     * exist yet. While resumed, user actions and results are handled; while not resumed, only the
     * avatar, role switch, remark and moment-top events take effect. So ON_MINEPAGE_SENDMSG
     * arriving in the background is ignored, and ON_CURRENT_ROLE_SWITCH arriving in the foreground
     * is ignored.
     */
    @Override
    public void eventProc(EventId eventId, final Object data) {
        GameTools.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (pageState == null) {
                    return;
                }
                long currentUserId = DataUtil.optLong(AccountMgr.getUserId());
                if (resumed) {
                    switch (eventId) {
                        case ON_MINEPAGE_ADDGAMEFRIEND:
                            showProgress("正在添加游戏好友");
                            controller.proposeFriend();
                            break;
                        // A failed level check returns from the runnable, so no loading state is
                        // shown and no request is made.
                        case ON_MINEPAGE_ADDFRIEND:
                            if (!LevelAuthorityManager.getInstance().checkAuth("ADD_FRIEND", true)) {
                                return;
                            }
                            bottomView.showAddFriendLoading();
                            controller.addFriend();
                            break;
                        case ON_INFO_FOLLOW_USER_CHANGE:
                            bottomView.bindUser(pageState.startTime);
                            controller.requestFirstRole(pageState.endTime, AccountMgr.getInstance().getCurrentRoleId(), 4);
                            break;
                        case ON_MINEPAGE_DELFRIEND:
                            // The payload must be Object[] {Long target user id, Boolean flag};
                            // the casts fail on any other shape. After the delete, the first-role
                            // request is sent again for the current role.
                            Object[] objects = (Object[]) data;
                            long targetUserId = (Long) objects[0];
                            boolean atAll = (Boolean) objects[1];
                            controller.deleteFriend(targetUserId, atAll);
                            controller.requestFirstRole(pageState.endTime, AccountMgr.getInstance().getCurrentRoleId(), 4);
                            break;
                        case ON_MINEPAGE_FRIENDSHIPCHANGE:
                            hideProgress();
                            bottomView.bindUser(pageState.startTime);
                            controller.requestFirstRole(pageState.endTime, AccountMgr.getInstance().getCurrentRoleId(), 4);
                            break;
                        case ON_MINEPAGE_SENDMSG:
                            // Opens a private chat with the displayed user and selected role, sent
                            // from the signed-in user and current role, and carries
                            // chatPendingBundle along.
                            long targetUsernameId = pageState.startTime;
                            long actorId = pageState.endTime;
                            long myUserId = currentUserId;
                            long myRoleId = AccountMgr.getInstance().getCurrentRoleId();
                            ChatActivity.startPrivateChat(getActivity(), targetUsernameId, actorId, myUserId, myRoleId,
                                    true, null, chatPendingBundle, -1L);
                            break;
                        // The payload is Object[] {Long userId, Boolean withoutMoment, optional
                        // String remark}. The remark stays an empty string when only two elements
                        // are sent, and an update for a different user is ignored before any state
                        // changes.
                        case ON_MINEPAGE_USERINFOCHANGE:
                            objects = (Object[]) data;
                            long userId = (Long) objects[0];
                            boolean withoutMoment = (Boolean) objects[1];
                            String remark = "";
                            if (objects.length >= 3) {
                                remark = (String) objects[2];
                            }
                            if (userId != pageState.startTime) {
                                log("voken", "on userinfo change : userid not match");
                                return;
                            }
                            userRemark = remark;
                            updateUserInfo(withoutMoment);
                            break;
                        // The payload is Object[] {Long userId, Long roleId}. A null or
                        // non-matching userId ignores the event, and a null roleId reads as 0.
                        // Only a positive roleId that differs from the current one replaces the
                        // selection, but the views refresh either way: {uid, null} keeps endTime
                        // and still calls onRoleInfoChanged.
                        case ON_MINEPAGE_ROLECARDCHANGE:
                            objects = (Object[]) data;
                            if (objects[0] == null || pageState.startTime != (Long) objects[0]) {
                                log("voken", "on role card change : userid not match");
                                return;
                            }
                            long roleId = (null == objects[1] ? 0 : (Long) objects[1]);
                            log("voken", "on role card change roleId : " + roleId);
                            if (pageState.endTime != roleId && roleId > 0) {
                                pageState.endTime = roleId;
                            }
                            onRoleInfoChanged();
                            break;
                        // refreshRoleList posts this event after copying the local role list. With
                        // no role selected, an empty list selects 0; otherwise the first role
                        // marked f_isMainRole is chosen. If no role is marked, nothing changes.
                        case ON_MINEPAGE_ROLELISTCHANGE:
                            log("voken", "on role list change roleId : " + pageState.endTime);
                            if (pageState.endTime == 0) {
                                if (pageState.roles.size() == 0) {
                                    selectRole(0, true);
                                } else {
                                    try {
                                        for (int i = 0; i < pageState.roles.size(); ++i) {
                                            Object f_jsonData = pageState.roles.get(i);
                                            if (f_jsonData != null && ((Role) f_jsonData).f_isMainRole) {
                                                selectRole(((Role) f_jsonData).f_roleId, true);
                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } else {
                                log("voken", "on role list change size : " + pageState.roles.size());
                                // With a role already selected, only two cases change it: an empty
                                // list selects 0, and a single-role list that differs selects that
                                // role. Two or more roles keep the current selection.
                                if (pageState.roles.size() == 0) {
                                    selectRole(0, true);
                                } else if (pageState.roles.size() == 1) {
                                    long tmpRoleId = pageState.roles.get(0).f_roleId;
                                    log("voken", "on role list change tmpRoleId : " + tmpRoleId);
                                    if (pageState.endTime != tmpRoleId) {
                                        selectRole(tmpRoleId, true);
                                    }
                                }
                            }
                            break;
                        case ON_MINEPAGE_HIDEPROGRESS:
                            bottomView.setAddFriendNormalIcon();
                            hideProgress();
                            break;
                        case ON_MINEPAGE_CLOSEHOMEPAGE:
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                            break;
                        // Blacklist add and remove carry the target Long user id as the payload,
                        // and both re-request the first role afterwards.
                        case ON_MINEPAGE_ADDBLACKLIST:
                            userId = (Long) data;
                            showProgress("加入黑名单");
                            controller.addBlackList(userId);
                            controller.requestFirstRole(pageState.endTime, AccountMgr.getInstance().getCurrentRoleId(), 4);
                            break;
                        case ON_MINEPAGE_DELBLACKLIST:
                            userId = (Long) data;
                            showProgress("取消黑名单");
                            controller.deleteBlackList(userId, null);
                            controller.requestFirstRole(pageState.endTime, AccountMgr.getInstance().getCurrentRoleId(), 4);
                            break;
                        // A null payload shows the default icon on the user's own page and hides
                        // both views on anyone else's. With data, the own page with type 0 and
                        // empty content plays the relationAnimation Lottie view instead of the
                        // icon; any other case binds the icon and title. Only non-null data is
                        // stored in intimacyInfo, so a null event leaves the previous value for
                        // the click handler.
                        case ON_MINEPAGE_INTIMACY:
                            if (data != null) {
                                RelaApplyInfo info = (RelaApplyInfo) data;
                                if (info.type == 0 && TextUtils.isEmpty(info.content) && isSelf) {
                                    intimacyIcon.setVisibility(View.GONE);
                                    relationAnimation.setVisibility(View.VISIBLE);
                                    relationAnimation.playAnimation();
                                } else {
                                    intimacyIcon.bindData(info.icon, info.title, "", "");
                                    relationAnimation.setVisibility(View.GONE);
                                    intimacyIcon.setVisibility(View.VISIBLE);
                                }
                                intimacyInfo = info;
                            } else {
                                if (isSelf) {
                                    relationAnimation.setVisibility(View.GONE);
                                    intimacyIcon.setVisibility(View.VISIBLE);
                                    intimacyIcon.showDefaultIcon();
                                } else {
                                    relationAnimation.setVisibility(View.GONE);
                                    intimacyIcon.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case ON_MINEPAGE_DELFANS:
                            controller.removeFan(pageState.startTime);
                            break;
                        case ON_CAMP_BAG_CLOSED:
                            middleView.onCampBagClosed();
                            break;
                        // The title red point is on exactly when the list payload contains
                        // bindingact. A payload that is not an ArrayList leaves it unchanged.
                        case ON_MINE_RED_POINT_CHANGE:
                            if (data instanceof ArrayList) {
                                if (((ArrayList) data).contains("bindingact")) {
                                    titleView.updateRedPoint(true);
                                } else {
                                    titleView.updateRedPoint(false);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Background branch. These events only record flags or sync data, so the page
                    // is correct when it is shown again.
                    switch (eventId) {
                        // Consumed by the next updateUserInfo, which reloads the current tab.
                        case ON_CHANGE_AVATAR_SUCCESSS:
                            avatarChanged = true;
                            break;
                        // Only the signed-in user's own page reacts. It reloads the role list from
                        // RoleManager and selects the Role carried in the payload, if there is
                        // one.
                        case ON_CURRENT_ROLE_SWITCH:
                        case ON_MAIN_ROLE_CHANGE:
                            log("voken", "on Main role change");
                            if (pageState.startTime == AccountMgr.getInstance().getMyselfUserId()) {
                                pageState.roles = RoleManager.getInstance().getAllRoleList();
                                if (data instanceof Role) {
                                    Role role = (Role) data;
                                    selectRole(role.f_roleId, true);
                                }
                            }
                            break;
                        // Remark events carry a list whose first UserRemarkItem decides whether
                        // the displayed user is affected. An empty list or another user's item
                        // changes nothing.
                        case ON_STG_USER_REMARK_ADD:
                        case ON_STG_USER_REMARK_MOD:
                        case ON_STG_USER_REMARK_DEL:
                            if (data instanceof ArrayList) {
                                ArrayList arrayList = (ArrayList) data;
                                if (arrayList.size() > 0) {
                                    Object obj = arrayList.get(0);
                                    if (obj instanceof UserRemarkItem) {
                                        if (((UserRemarkItem) obj).f_userId == pageState.startTime) {
                                            titleView.updateViewState();
                                            if (userInfoView != null) {
                                                userInfoView.refresh();
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        // Marks a reload for onPGFragmentShow only when the fragment is not
                        // resumed. It then falls into default, which does nothing.
                        case ON_HOME_MOMENT_SETTOP:
                            if (!isResumed()) {
                                pendingRefresh = true;
                            }
                        default:
                            break;
                    }
                }

            }
        });
    }

    /**
     * Pairs with the EventBus register call at the end of onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Drops all app event registrations and nulls the proxy, so initEvent registers again if a new
     * view is created. The fragment then removes itself from the activity's fragment manager.
     * commitAllowingStateLoss lets that commit go through even after the activity has saved its
     * state.
     */
    @Override
    public void onDestroyView() {
        eventRegProxy.unRegAll();
        eventRegProxy = null;
        super.onDestroyView();
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
        if (getActivity() != null && getActivity().getSupportFragmentManager() != null && isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onPGFragmentHide() {
        super.onPGFragmentHide();
    }

    /**
     * Runs when the page becomes visible. It restores the title opacity and reruns tryUpdate,
     * logging any exception rather than propagating it. It also checks red points and applies a
     * pending tab reload left by ON_HOME_MOMENT_SETTOP.
     */
    @Override
    protected void onPGFragmentShow() {
        super.onPGFragmentShow();
        if (titleView != null) {
            titleView.setPanelAlpha(panelAlpha);
        }
        try {
            tryUpdate();
        } catch (Exception e) {
            com.tencent.tlog.b.d("FragmentLife_PGBaseFragment_", "there is something error here, e->" + e.toString());
        }

        RedPointManager.checkMineRedPoint();
        if (pendingRefresh && pagerAdapter != null && viewPager != null) {
            pagerAdapter.refreshItem(viewPager.getCurrentItem());
            pendingRefresh = false;
        }
    }

    /**
     * resumed is cleared before anything else, so events handled from now on take the background
     * branch. Clearing reported lets the next updateUserInfo send the page-show report again.
     */
    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
        hideGuideImage();
        if (bottomView != null) {
            bottomView.unregisterEventBus();
        }

        if (relationAnimation != null && relationAnimation.isAnimating()) {
            relationAnimation.cancelAnimation();
        }
        // Resets reporting for the same module id that onResume reports to.
        DataReportManager.resetReport(105001);
        resetReported();
    }

    @Override
    public void onRemindedUpdateView() {
        log("voken", "onRemindedUpdateView");
        super.onRemindedUpdateView();
        refresh();
    }

    /**
     * The module report is sent only when the fragment is hosted in MainActivity.
     */
    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
        if (bottomView != null) {
            bottomView.registerEventBus();
        }
        if (middleView != null) {
            middleView.onPageResume();
        }

        if (getActivity() instanceof MainActivity) {
            DataReportManager.reportModuleLogData(105001, 10500001,
                    2, 5, 0, null);
        }
    }

    /**
     * The order matters. initView binds the views that loadIntentParams and initData use.
     * loadIntentParams creates viewModel before initData calls setCurrentUser. Both read
     * pageState, created earlier in onCreateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        log("voken", "Minepage onViewCreated");
        initEvent();
        initView();
        loadIntentParams();
        initData();
        log("voken", "Minepage onViewCreated end");
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TimeCountUtil.markPoint("minepagefragment create view");
        // initPresenter runs before the layout is inflated, so pageState and controller exist
        // before any view callback, and the photo wall request is already started.
        initPresenter();
        log("voken", "Minepage onCreateView");
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.layout_mine, container, false);
    }

    /**
     * Shows the network error when offline. Otherwise it clears the exception layout, unless that
     * layout holds a custom view such as the forbidden or frequency tip. Data requests then run
     * off the UI thread: user info and intimacy when a user id is set, and the first role when a
     * role is selected. With no role selected, initRole retries with the role id from the intent.
     */
    @Override
    public void updateView() {
        log("voken", "updateView");
        if (pageState == null) {
            return;
        }

        if (!NetTools.getInstance().isConnected()) {
            exceptionLayout.showNetError();
        } else if (!exceptionLayout.isCustomState()) {
            exceptionLayout.showResult();
        }

        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                if (pageState.startTime != 0) {
                    controller.refreshUserInfo();
                    controller.requestIntimacy(pageState.startTime);
                }
                if (pageState.endTime != 0) {
                    long myRoleId = AccountMgr.getInstance().getCurrentRoleId();
                    controller.requestFirstRole(pageState.endTime, myRoleId, 4);
                } else {
                    initRole(initialRoleId);
                }
            }
        });
    }

    /**
     * Passes needHttpReq true, so role data is requested when needed. Used for choices coming from
     * events and from the role selector.
     */
    public void selectRole(long roleId, boolean needUpdateView) {
        setCurrentRole(roleId, true, needUpdateView);
    }

    /**
     * Reads user and role ids either from the scheme parameters or from the TO_USER_ID and roleId
     * extras. A missing user id means the signed-in user, and a guest page (VEST_ROLE) uses user
     * id 0. For example, an intent with no TO_USER_ID and roleId 0 shows the signed-in user and
     * lets initRole pick that user's first role.
     */
    private void loadIntentParams() {
        long curUserId = 0;
        Intent bundle = getActivity().getIntent();
        if (SchemeUtils.isSchemeIntent(bundle)) {
            JSONObject paramData = SchemeHandler.getButtonParamData(bundle.getData());
            if (null != paramData) {
                curUserId = paramData.optLong("userId");
                initialRoleId = paramData.optLong("roleId");
            }
            com.tencent.tlog.b.a("voken", "curUserId = " + curUserId);
        } else {
            curUserId = bundle.getLongExtra("TO_USER_ID", 0);
            initialRoleId = bundle.getLongExtra("roleId", 0);
        }
        // The guest flag goes into pageState.isFinished before initRole runs, so refreshRoleList
        // skips the remote role list request for guests.
        boolean vest = bundle.getBooleanExtra("VEST_ROLE", false);
        pageState.isFinished = vest;
        if (vest) {
            pageState.startTime = 0;
        } else {
            pageState.startTime = curUserId == 0 ? AccountMgr.getInstance().getMyselfUserId() : curUserId;
        }
        isSelf = (pageState.startTime == AccountMgr.getInstance().getMyselfUserId());
        com.tencent.tlog.b.a("voken", "curRoleId = " + initialRoleId);
        initRole(initialRoleId);

        // The view model is scoped to the hosting activity, so other fragments of that activity
        // share it, and its observers are bound to this fragment's view lifecycle. getContext must
        // return a FragmentActivity for the cast to succeed.
        viewModel = new ViewModelProvider((FragmentActivity) getContext()).get(GroupViewModel.class);
        viewModel.getHomeAchLiveData().observe(getViewLifecycleOwner(), dataObserver);
        viewModel.getUserPlanShowLiveData().observe(getViewLifecycleOwner(), showUserPlan ->
                middleView.setShowUserPlan(showUserPlan));
    }

    /**
     * Ignores a null resource and otherwise passes resource.data to the achievement section of the
     * user info view.
     */
    private final Observer<DataResource<HomeAchData>> dataObserver = resource -> {
        if (resource == null) {
            return;
        }
        userInfoView.bindAchievement(resource.data);
    };

    /**
     * Refreshes everything on show unless the frequency dialog blocks it. It then shows the
     * one-time picture wall guide and returns the pager to the last selected tab.
     */
    public void tryUpdate() {
        log("voken", "tryUpdate");
        if (showFrequentDialog()) {
            return;
        }

        updateView();

        showPicWallGuide();
        if (viewPager != null) {
            viewPager.setCurrentItem(currentTabIndex);
        }
    }

    /**
     * Re-reads the same intent as loadIntentParams to set isVestRole and guest mode before
     * choosing the user, so guest state reaches the views before setCurrentUser pushes the id. It
     * returns early if the activity is finishing or destroyed.
     */
    private void initData() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        Intent bundle = activity.getIntent();
        long curUserId = 0;
        if (SchemeUtils.isSchemeIntent(bundle)) {
            JSONObject paramData = SchemeHandler.getButtonParamData(bundle.getData());
            if (null != paramData) {
                curUserId = paramData.optLong("userId");
            }
        } else {
            curUserId = bundle.getLongExtra("TO_USER_ID", 0);
        }
        isVestRole = bundle.getBooleanExtra("VEST_ROLE", false);
        setGuestMode(isVestRole);

        if (isVestRole) {
            setCurrentUser(0);
        } else {
            setCurrentUser(curUserId == 0 ? AccountMgr.getInstance().getMyselfUserId() : curUserId);

        }

        chatPendingBundle = bundle.getBundleExtra("chatPendingBundle");

        // is_enter_from_bottom is stored in pageState.isRefreshing and passed to the title view.
        // It defaults to false when there are no arguments.
        Bundle argu = getArguments();
        if (argu != null) {
            pageState.isRefreshing = argu.getBoolean("is_enter_from_bottom", false);
        }
        titleView.setFromBottom(pageState.isRefreshing);
    }

    /**
     * Registers once per proxy instance. onDestroyView unregisters everything and clears the
     * proxy, so the next onViewCreated registers again. Each id here is delivered to eventProc,
     * and ids without a case there fall into default.
     */
    private void initEvent() {
        if (eventRegProxy == null) {
            eventRegProxy = new EventRegProxy();

            eventRegProxy.reg(EventId.ON_MINEPAGE_USERINFOCHANGE, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_ADDBLACKLIST, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_DELFRIEND, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_ROLECARDCHANGE, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_ROLELISTCHANGE, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_MOMENTCHANGE, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_CLOSEHOMEPAGE, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_FRIENDSHIPCHANGE, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_ADDFRIEND, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_SENDMSG, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_ADDGAMEFRIEND, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_DELBLACKLIST, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_NOMOMENT, this);
            eventRegProxy.reg(EventId.ON_STG_USER_REMARK_ADD, this);
            eventRegProxy.reg(EventId.ON_STG_USER_REMARK_MOD, this); // 更新备注
            eventRegProxy.reg(EventId.ON_STG_USER_REMARK_DEL, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_HIDEPROGRESS, this);
            eventRegProxy.reg(EventId.ON_CURRENT_ROLE_SWITCH, this);
            eventRegProxy.reg(EventId.ON_MAIN_ROLE_CHANGE, this);
            eventRegProxy.reg(EventId.ON_INFO_FOLLOW_USER_CHANGE, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_INTIMACY, this);
            eventRegProxy.reg(EventId.ON_CHANGE_AVATAR_SUCCESSS, this);
            eventRegProxy.reg(EventId.ON_MINEPAGE_DELFANS, this);
            eventRegProxy.reg(EventId.ON_CAMP_BAG_CLOSED, this);
            eventRegProxy.reg(EventId.ON_HOME_MOMENT_SETTOP, this);
            eventRegProxy.reg(EventId.ON_MINE_RED_POINT_CHANGE, this);
        }

    }

    /**
     * Hides the host's support action bar, so the host must be a BaseActivity. The custom title
     * view replaces any children of the header layout at top bar height. The toolbar height is set
     * to the title bar dimension plus the status bar height.
     */
    private void initView() {
        log("voken", "initView start");
        ((BaseActivity) getActivity()).getSupportActionBar().hide();

        guideImage = findViewById(R.id.image_guide);

        bgView = findViewById(R.id.top_layout_bg_view);
        bgView.setBgData(pageData);
        bottomView = findViewById(R.id.bottom_layout);

        ViewGroup homeHeaderLayout = findViewById(R.id.home_header_layout);
        titleView = new UserTitleView(getActivity(), this);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtil.getTopBarHeight(getContext()));

        homeHeaderLayout.removeAllViews();
        homeHeaderLayout.addView(titleView, params);

        View toolbar = findViewById(R.id.toolbar);
        ViewGroup.LayoutParams lp = toolbar.getLayoutParams();
        int realTitleHeight = (int) getResources().getDimension(R.dimen.base_title_bar_height) + StatusBarUtil.getStatusBarHeight();
        lp.height = realTitleHeight;
        toolbar.setLayoutParams(lp);

        initContentViews();

        exceptionLayout = findViewById(R.id.layout_exception);
        // An empty click listener makes the exception layout clickable, so taps on it are consumed
        // instead of reaching the views underneath.
        exceptionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // The exception layout's retry action runs the same delayed refresh as the retry button.
        exceptionLayout.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                MinePageFragment.this.refresh();
            }
        });
    }

    /**
     * Shows the guide only if it has not been seen before and the GuideViewSwitch state is exactly
     * 0. The seen flag is written only when the five-second timer fires, so if the process ends
     * earlier the guide appears again next time. onPause may hide the image sooner.
     */
    private void showPicWallGuide() {
        if (isPicWallGuideShown()) {
            return;
        }
        if (!isGuideViewEnabled()) {
            return;
        }
        guideImage.setVisibility(View.VISIBLE);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hideGuideImage();
                ConfigManager.getInstance().putBooleanConfig("HAS_SHOW_MINE_PICWALL_GUIDE", true);
            }
        }, 5000);
    }

    /**
     * Binds the pull-to-refresh layout, app bar, header sections and tab pager, and wires their
     * listeners. Without a context it returns early and leaves all of these fields null.
     */
    private void initContentViews() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The header is told to close after one second, whether or not the reload has
                // finished.
                refreshLayout.finishRefresh(1000);
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }

                if (pagerAdapter != null && viewPager != null) {
                    pagerAdapter.refreshItem(viewPager.getCurrentItem());
                }
                updateView();
            }
        });
        refreshLayout.setRefreshHeader(new CustomRefreshHeader(getContext(), true));
        // SmartRefreshLayout measures these against the header height: refresh triggers at half
        // the header height, and dragging stops at 1.2 times it.
        refreshLayout.setHeaderTriggerRate(0.5f);
        refreshLayout.setHeaderMaxDragRate(1.2f);
        refreshLayout.setEnableHeaderTranslationContent(true);

        contentInfoLayout = findViewById(R.id.content_info_layout);
        segmentControl = findViewById(R.id.segment_mode_view);

        AppBarLayout appbar = findViewById(R.id.appbar);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                if (titleAlphaEnabled) {
                    // Opacity grows linearly with collapse: offset 0 gives 0, offset -175 gives
                    // 0.5, and -350 gives 1. Larger offsets produce values above 1, which are
                    // passed on unchanged.
                    panelAlpha = offset / -350f;
                    titleView.setPanelAlpha(panelAlpha);
                }
            }
        });

        // The pull distance scales the background image, so pulling the refresh header stretches
        // the header background.
        refreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                bgView.scaleBg(offset);
                log("voken2", "onHeaderMoving");
            }
        });

        headerContainer = findViewById(R.id.header_container);
        userInfoView = headerContainer.findViewById(R.id.mine_info_userinfo);
        // When the user info layout changes, the background height is recomputed to follow it.
        userInfoView.setChangedListener(() -> updateBgHeight());

        intimacyIcon = userInfoView.findViewById(R.id.intimacy_homepage_icon);
        relationAnimation = userInfoView.findViewById(R.id.lottie_default_relationship);
        intimacyIcon.setOnClickListener(intimacyClickListener);
        relationAnimation.setOnClickListener(intimacyClickListener);

        middleView = headerContainer.findViewById(R.id.mine_middle_view);
        middleView.setOnClickRoleAndServerNameListener(roleNameClickListener);
        middleCutline = headerContainer.findViewById(R.id.mine_middle_cutline);

        // LayoutCenter builds the show-window section from the assetsShowWindowItem key. It starts
        // hidden and takes the place of the placeholder view. It is then driven by publish
        // messages such as setUserId, setRoleId, onBlacked and setIsGuest.
        showWindowItem = LayoutCenter.getInstance().buildItem(mContext, Object.class, "assetsShowWindowItem");
        showWindowView = showWindowItem.getView(getContext());
        showWindowView.setVisibility(View.GONE);

        ViewPlaceholder placeholder = headerContainer.findViewById(R.id.mine_show_window);
        placeholder.replaceWith(showWindowView);

        groupView = headerContainer.findViewById(R.id.mine_group);

        contentRoot = findViewById(R.id.content_root);
        nothingView = contentRoot.findViewById(R.id.guest_nothingview);
        emptyTipView = contentRoot.findViewById(R.id.tv_empty_tip);
        retryButton = contentRoot.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        viewPager = contentRoot.findViewById(R.id.mine_main_viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (segmentControl != null) {
                    segmentControl.switchSegment(position);
                }
                // Keeps the segment control in step with swipes and resizes the pager for the new
                // page. The tab is reported by matching its literal title against four known
                // titles; any other title reports with null extra params. The fourth title also
                // adds ext2=10.
                viewPager.resetHeight(position);
                if (pagerAdapter != null) {
                    HashMap<String, String> extraParams = null;
                    CharSequence pageTitle = pagerAdapter.getPageTitle(position);
                    if (pageTitle.equals("资讯")) {
                        extraParams = FriendReportHelper.buildTabReportParams(isVestRole, pageState.startTime, 1);
                    } else if (pageTitle.equals("动态")) {
                        extraParams = FriendReportHelper.buildTabReportParams(isVestRole, pageState.startTime, 2);
                    } else if (pageTitle.equals("精彩时刻")) {
                        extraParams = FriendReportHelper.buildTabReportParams(isVestRole, pageState.startTime, 3);
                    } else if (pageTitle.equals("绿洲启元")) {
                        extraParams = FriendReportHelper.buildTabReportParams(isVestRole, pageState.startTime, 4);
                        extraParams.put("ext2", "10");
                    }
                    DataReportManager.reportModuleLogData(105001, 200332, 2, 5, 33, extraParams);
                }
            }
        });
        segmentControl.setVisibility(View.VISIBLE);

    }

    /**
     * Tapping the role and server name opens the role selector. Log calls go to this fragment's
     * log method, and the fast-bind callback does nothing.
     */
    private final OnClickRoleAndServerNameListener roleNameClickListener = new OnClickRoleAndServerNameListener() {
        @Override
        public void onClickRoleAndServerName(View view, long roleId, long areaId) {
            showRoleSelector();
        }

        @Override
        public void onLog(String tag, String log) {
            MinePageFragment.this.log(tag, log);
        }

        @Override
        public void onClickFastBindView(View view, String bindingUrl) {
        }
    };


    /**
     * Ignored before pageState exists or when GameAuthChecker.checkAuthAndRole returns true. It
     * reports the click with extendInfo 1 on the own page and 0 otherwise, then opens the intimacy
     * list using the time and visibility from the last intimacy data. Without that data it passes
     * the selected role id in place of the time, and false for visibility.
     */
    private View.OnClickListener intimacyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (pageState == null) {
                return;
            }

            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }

            Map<String, String> params = new HashMap<>();
            params.put("extendInfo", isSelf ? "1" : "0");
            DataReportManager.reportModuleLogData(105001, 200399,
                    2, 5, 33, params);
            long intimacyApplyTime = 0;
            boolean intimacyVisible = false;
            if (intimacyInfo != null) {
                intimacyApplyTime = intimacyInfo.timestamp;
                intimacyVisible = intimacyInfo.visible;
            } else {
                intimacyApplyTime = pageState.endTime;
            }
            IntimacyListActivity.launch(getContext(), intimacyApplyTime, pageState.startTime, intimacyVisible, pageState);
        }
    };

    /**
     * Needs a positive user id and a loaded role list. The chosen role is reported and then
     * selected, which may trigger role requests and updates the views.
     */
    private void showRoleSelector() {
        if (pageState == null || pageState.startTime <= 0 || pageState.roles == null) {
            return;
        }
        RoleSelector roleSelector = new RoleSelector(getActivity());
        roleSelector.showSelector(pageState.startTime, pageState.roles, pageState.endTime, new RoleSelector.SelectRetListener() {
            @Override
            public void onSelectRet(long roleId) {
                DataReportManager.reportModuleLogData(105001, 200042,
                        2, 5, 33, null,
                        FriendReportHelper.buildReportExt(isVestRole, pageState.startTime));
                selectRole(roleId, true);
            }
        });
    }

    /**
     * Main rebuild after user info arrives. With ifMan true, a banned account (f_isBlack 1) stops
     * here behind the forbidden dialog. The rest needs a cached contact and bound views. It pushes
     * the user and role ids into the header, show window, group and bottom views, applies the
     * blacklist state, chooses between tabs and the empty view, and attaches or refreshes the
     * pager after 50 ms.
     */
    private void updateUserInfo(boolean ifMan) {
        if (ifMan) {
            if (showBlackedDialog()) {
                return;
            }
        }
        // Only the first pass runs the frequency check.
        if (!firstLoad) {
            if (showFrequentDialog()) {
                log("voken", "onGetUserInfo show dialog");
                return;
            }
            firstLoad = true;
            // Stamped only on this first successful pass, which opens the 1000 ms window that
            // showFrequentDialog checks in newer instances.
            lastRequestTime = System.currentTimeMillis();
        }
        AppContact contact = AppContactManager.getInstance().getAppContact(pageState.startTime);
        if (contact == null) {
            return;
        }

        if (userInfoView == null || middleView == null) {
            return;
        }

        bgView.setBgData(pageData);
        bgView.setUserId(pageState.startTime);

        userInfoView.setUserId(pageState.startTime, pageState.endTime);
        userInfoView.refresh();
        updateBgHeight();

        titleView.setUserInfo(pageState.startTime, contact.f_nickname);
        titleView.updateViewState();

        // When blacked, the rest is skipped, so the tabs and pager keep whatever state they had.
        if (contact.isMeInFriendBlackList) {
            setBlacked(true);
            return;
        } else {
            setBlacked(false);
        }
        middleView.setUserId(pageState.startTime);
        middleView.setRemark(userRemark);
        middleView.setGameRoleId(pageState.endTime);
        middleView.setGameCardType(pageState.roles != null ? pageState.roles.size() : 0);

        showWindowItem.publish("setUserId", pageState.startTime, null);
        showWindowItem.publish("setRoleId", pageState.endTime, null);

        groupView.bind(pageState.startTime, viewModel);

        bottomView.setRoleId(pageState.endTime);
        bottomView.bindUser(pageState.startTime);

        // Tabs are shown only when the contact has a non-empty f_userTabs; otherwise the empty
        // view replaces them. The contact is known to be non-null at this point.
        boolean hasTabs = contact != null && !TextUtils.isEmpty(contact.f_userTabs);
        // The adapter is created once and reused for later users. setUserId retargets it in the
        // delayed task below.
        if (pagerAdapter == null) {
            pagerAdapter = new MineInformationAdapter(getChildFragmentManager(), getContext());

        }
        if (segmentControl != null && hasTabs) {
            showEmptyState(false);
            segmentControl.setVisibility(View.VISIBLE);
        } else {
            showEmptyState(true);
            segmentControl.setVisibility(View.GONE);
        }

        updateBackgrounds();
        reportPageShow();
        // Runs 50 ms later and rechecks the activity. The first run attaches the adapter, and
        // builds the segment control only when there are pages. Later runs retarget the adapter,
        // refresh the top feed id, reload the current tab after an avatar change, and refresh or
        // build the segment control.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                    return;
                }
                if (viewPager.getAdapter() == null) {
                    pagerAdapter.setUserId(pageState.startTime);
                    pagerAdapter.setViewPager(viewPager);
                    pagerAdapter.setPageView(contentRoot);
                    viewPager.setAdapter(pagerAdapter);
                    if (pagerAdapter.getCount() > 0) {
                        initSegmentControl();
                    }
                } else {
                    pagerAdapter.setUserId(pageState.startTime);
                    FeedHomeTopManager.INSTANCE.refreshHomeTopFeedId();
                    if (avatarChanged) {
                        pagerAdapter.refreshItem(viewPager.getCurrentItem());
                        avatarChanged = false;
                    }
                    if (segmentControl.getAdapter() != null) {
                        segmentControl.refreshView();
                    } else {
                        initSegmentControl();
                    }
                }
            }
        }, 50);
    }

    /**
     * Sends the page-show report and starts a second report through startReportModuleLogData, both
     * carrying the report type and the guest flag. The reported flag limits this to once until
     * onPause resets it.
     */
    private void reportPageShow() {
        if (!reported) {
            HashMap<String, String> params = new HashMap<>();
            params.put("type", getReportType());
            DataReportManager.reportModuleLogData(105001, 500013, 5, 5, 27,
                    FriendReportHelper.buildReportExt(isVestRole, pageState.startTime),
                    params);

            DataReportManager.startReportModuleLogData(105001, 100001, 1, 5, 27,
                    FriendReportHelper.buildReportExt(isVestRole, pageState.startTime),
                    params);

            reported = true;
        }
    }


    /**
     * Styles the tab strip and ties it to pagerAdapter. Count and titles are read from the adapter
     * on demand, and a tap notifies the adapter, scrolls the pager and records currentTabIndex.
     * pagerAdapter must already be set when this is called.
     */
    private void initSegmentControl() {
        if (segmentControl == null) {
            return;
        }
        log("voken", "initSegmentControllView");
        int paddingHor = DeviceUtils.dp2px(getContext(), 8);
        int paddingBottom = DeviceUtils.dp2px(getContext(), 3);

        segmentControl.setNormalTextStyleId(R.style.T16R);
        segmentControl.setHighlightTextStyleId(R.style.T16B);
        segmentControl.setHighlightDrawable(R.drawable.cg_icon_indicator);
        segmentControl.setNormalTextColor(getResources().getColor(R.color.Black_A65));
        segmentControl.setHighlightTextColor(getResources().getColor(R.color.Black_A85));
        segmentControl.setWordingPadding(paddingHor, 0, paddingHor, DeviceUtils.dp2px(getContext(), 5));

        segmentControl.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public CharSequence getTitle(int index) {
                return (String) pagerAdapter.getPageTitle(index);
            }
        });

        segmentControl.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int oldIndex, int newIndex) {
                if (viewPager == null) {
                    return;
                }
                pagerAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(newIndex, true);
                currentTabIndex = newIndex;
            }
        });
    }

    /**
     * Pushes the selected role (pageState.endTime) to the middle view, show window and bottom bar,
     * and takes the title role name from the role list. On guest pages the name is then read from
     * the cached role card JSON at roleCard.roleName, overriding the list name. A JSON parse
     * failure is only printed and keeps the earlier name.
     */
    private void onRoleInfoChanged() {
        AppContact contact = AppContactManager.getInstance().getAppContact(pageState.startTime);
        com.tencent.tlog.b.a("voken", "onRoleInfoChanged appContact = " + contact);
        if (middleView != null) {
            middleView.setGameRoleId(pageState.endTime);
            middleView.setGameCardType(pageState.roles != null ? pageState.roles.size() : 0);
            setVisibleIfNotBlacked(middleCutline, middleView != null ?
                    middleView.getGameCardView().getVisibility() : View.GONE);
        }
        if (showWindowItem != null) {
            showWindowItem.publish("setRoleId", pageState.endTime, null);
        }
        if (bottomView != null) {
            bottomView.setRoleId(pageState.endTime);
            bottomView.bindUser(pageState.startTime);
        }

        Role role = findRoleById(pageState.endTime);
        if (role != null) {
            titleView.setRoleInfo(pageState.endTime, role.f_roleName);
        }

        if (pageState.isFinished) {
            RoleCard roleCardByRoleId = RoleCardManager.getInstance().getRoleCardByRoleId(pageState.endTime, 20004);
            if (roleCardByRoleId != null) {
                try {
                    JSONObject jsonObject = new JSONObject(roleCardByRoleId.f_jsonData);
                    JSONObject roleCardJson = jsonObject.optJSONObject("roleCard");
                    if (roleCardJson != null) {
                        String roleName = roleCardJson.optString("roleName");
                        titleView.setRoleInfo(pageState.endTime, roleName);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        updateBackgrounds();
    }

    /**
     * Linear search over pageState.roles. Returns null when the list is missing or holds no role
     * with that id.
     */
    private Role findRoleById(long roleId) {
        List<Role> roles = pageState.roles;
        if (roles == null) {
            return null;
        }
        for (Role role : roles) {
            if (role.f_roleId == roleId) {
                return role;
            }
        }
        return null;
    }

    /**
     * Creates pageState and the presenter before the view exists. It starts the photo wall request
     * for the target user given by the scheme or TO_USER_ID, otherwise for the signed-in user; a
     * guest page with no user id requests nothing. The host activity must already be attached.
     */
    private void initPresenter() {
        pageState = new RoleListInfo();
        controller = new MinePagePresenter(this, pageState);
        Intent intent = getActivity().getIntent();
        long curUserId = 0;
        if (SchemeUtils.isSchemeIntent(intent)) {
            JSONObject param = SchemeHandler.getButtonParamData(intent.getData());
            if (null != param) {
                curUserId = param.optLong("userId");
            }
        } else {
            curUserId = intent.getLongExtra("TO_USER_ID", 0);
        }
        if (curUserId > 0) {
            log("voken", "getPhotoWall");
            controller.requestPhotoWall(curUserId);
        } else {
            if (!intent.getBooleanExtra("VEST_ROLE", false)) {
                long myUserId = AccountMgr.getInstance().getMyselfUserId();
                controller.requestPhotoWall(myUserId);
            }
        }
    }

    /**
     * Chooses a starting role without refreshing views. A non-zero id is selected with role
     * requests. Otherwise, the signed-in user's own page takes the first role RoleManager lists
     * (or 0 if there is none), and any other page starts at 0. The role list is refreshed
     * afterwards in every case.
     */
    private void initRole(long currentRoleId) {

        if (currentRoleId == 0) {
            long myUserId = AccountMgr.getInstance().getMyselfUserId();
            if (myUserId == pageState.startTime) {
                List<Role> allRoleList = RoleManager.getInstance().getAllRoleList();
                if (allRoleList.size() > 0) {
                    setCurrentRole(allRoleList.get(0).f_roleId, false, false);
                } else {
                    setCurrentRole(0, false, false);
                }
            } else {
                setCurrentRole(0, false, false);
            }
        } else {
            setCurrentRole(currentRoleId, true, false);
        }

        refreshRoleList();

    }

    /**
     * The own page copies RoleManager's list and posts ON_MINEPAGE_ROLELISTCHANGE, so eventProc
     * can pick a role. Other users' lists are requested from the presenter, and guest pages
     * request nothing.
     */
    private void refreshRoleList() {
        long myUserId = AccountMgr.getInstance().getMyselfUserId();
        if (pageState.startTime == myUserId) {
            pageState.roles = RoleManager.getInstance().getAllRoleList();
            EventCenter.getInstance().postEvent(EventId.ON_MINEPAGE_ROLELISTCHANGE, null);
        } else {
            if (!pageState.isFinished) {
                controller.requestRoleList(pageState.startTime);
            }
        }
    }

    /**
     * Passes the same flag to each callback in argument order. Every argument must be non-null.
     */
    private void applyToViews(boolean dim, ResultCallback... items) {
        for (ResultCallback item : items) {
            item.onResult(dim);
        }
    }

    public void log(String tag, String msg) {
        com.tencent.tlog.b.d(tag, msg);
    }

    /**
     * Any requested visibility other than VISIBLE, including INVISIBLE, becomes GONE, and
     * everything becomes GONE while blacked. For example, VISIBLE while blacked gives GONE.
     */
    private void setVisibleIfNotBlacked(View view, int visibility) {
        view.setVisibility(!isBlacked && visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the background height in dp to the measured user info height plus 110 dp. For example,
     * 600 px measured at density 3 is 200 dp, giving 310. Before layout the measured height is 0,
     * giving 110.
     */
    private void updateBgHeight() {
        int topMargin = 110;

        int height = DeviceUtils.px2dip(mContext, userInfoView.getMeasuredHeight()) + topMargin;
        bgView.resetHeight(height);
    }

    /**
     * Also sets pageState.isFinished, which makes refreshRoleList skip the role list request and
     * makes onRoleInfoChanged read role names from role cards. bottomView, bgView and titleView
     * are used without null checks, so initView must have run; the other sections are skipped when
     * null. For guests the empty view replaces the content and pager, and its tip follows the
     * network state.
     */
    private void setGuestMode(boolean vestRole) {
        pageState.isFinished = vestRole;
        bottomView.setVest(vestRole);

        bgView.setIsGuest(vestRole);
        titleView.setIsGuest(vestRole);

        if (userInfoView != null) {
            userInfoView.setIsGuest(vestRole);
        }

        if (middleView != null) {
            middleView.setGuestMode(vestRole);
        }

        if (showWindowItem != null) {
            showWindowItem.publish("setIsGuest", vestRole, null);
        }

        if (groupView != null) {
            groupView.setIsGuest(vestRole);
        }

        if (contentInfoLayout != null) {
            contentInfoLayout.setVisibility(vestRole ? View.GONE : View.VISIBLE);
        }

        if (nothingView != null) {
            nothingView.setVisibility(vestRole ? View.VISIBLE : View.GONE);
        }

        if (viewPager != null) {
            viewPager.setVisibility(vestRole ? View.GONE : View.VISIBLE);
        }
        updateNetworkTip();
        updateBackgrounds();
    }

    private void hideGuideImage() {
        if (guideImage != null) {
            guideImage.setVisibility(View.GONE);
        }
    }

    private boolean isGuideViewEnabled() {
        return ConfigManager.getInstance().getSwitchState("GuideViewSwitch") == 0;
    }

    /**
     * Sets the empty view's message and retry button from connectivity. Offline shows the network
     * message and a visible retry button; online shows the no-content message and hides the
     * button. emptyTipView and retryButton are bound together with nothingView, so one null check
     * covers all three.
     */
    private void updateNetworkTip() {
        if (nothingView == null) {
            return;
        }

        if (!NetTools.getInstance().isConnected()) {
            emptyTipView.setText("网络不佳，请重新加载");
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
            retryButton.setBackgroundColor(getContext().getResources().getColor(R.color.Black_A4));
        } else {
            emptyTipView.setText("还没有内容哦！");
            retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Expands the app bar by resetting its behavior offset to 0. Nothing happens if the offset is
     * already 0 or the behavior is not an AppBarLayout.Behavior. stopNestedScroll, available from
     * API 21, stops any nested scroll still in progress.
     */
    private void scrollToTop() {
        AppBarLayout appbar = findViewById(R.id.appbar);
        if (appbar == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = appbar.getLayoutParams();
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();

        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            int topAndBottomOffset = appBarLayoutBehavior.getTopAndBottomOffset();
            if (topAndBottomOffset != 0) {
                appBarLayoutBehavior.setTopAndBottomOffset(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    appbar.stopNestedScroll();
                }
            }
        }
    }

    /**
     * Installs a new drag callback that returns the fixed flag, so each call replaces the previous
     * setting.
     */
    private void setAppBarDraggable(final boolean draggable) {
        AppBarLayout appbar = findViewById(R.id.appbar);
        if (appbar == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = appbar.getLayoutParams();
        AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
        appBarLayoutBehavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return draggable;
            }
        });
    }

    /**
     * Gives the mine_middle_bg drawable to the first visible section after the middle view,
     * checked in the order show window, group, content info; the others get Black_Bg. For example,
     * with the middle view and show window gone and the group visible, the group gets
     * mine_middle_bg and content info gets Black_Bg. The middle view's own background is never
     * changed here.
     */
    private void updateBackgrounds() {
        boolean middleVisible = middleView != null && middleView.getVisibility() == View.VISIBLE;
        boolean showWindowVisible = showWindowView != null && showWindowView.getVisibility() == View.VISIBLE;
        boolean groupVisible = groupView != null && groupView.getVisibility() == View.VISIBLE;

        boolean contentInfoLayoutVisible = contentInfoLayout != null && contentInfoLayout.getVisibility() == View.VISIBLE;

        if (showWindowView != null) {
            if (!middleVisible && showWindowVisible) {
                showWindowView.setBackgroundResource(R.drawable.mine_middle_bg);
            } else {
                showWindowView.setBackgroundResource(R.color.Black_Bg);
            }
        }

        if (groupView != null) {
            if (!middleVisible && !showWindowVisible && groupVisible) {
                groupView.setBackgroundResource(R.drawable.mine_middle_bg);
            } else {
                groupView.setBackgroundResource(R.color.Black_Bg);
            }
        }

        if (contentInfoLayout != null) {
            if (!middleVisible && !showWindowVisible && !groupVisible && contentInfoLayoutVisible) {
                contentInfoLayout.setBackgroundResource(R.drawable.mine_middle_bg);
            } else {
                contentInfoLayout.setBackgroundResource(R.color.Black_Bg);
            }
        }
    }

    /**
     * Returns true when the cached contact has f_isBlack 1, after replacing the page with the
     * forbidden tip and showing a dialog that cannot be cancelled or dismissed from outside. The
     * dialog is built once and reshown on later calls. If the activity is finishing it is not
     * built, but true is still returned. A missing contact counts as not banned.
     */
    private boolean showBlackedDialog() {
        AppContact contact = AppContactManager.getInstance().getAppContact(pageState.startTime);
        if (contact == null) {
            return false;
        }

        if (contact.f_isBlack == 1) {
            exceptionLayout.showCustomView(new ForbidenTipView(getContext()));

            if (dialog != null) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            } else {
                SingleButtonConfig singleButtonConfig = new SingleButtonConfig("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(getActivity());
                    builder.setDesc("该账号涉嫌违规,已被停止使用");
                    builder.setBtnConfig(singleButtonConfig);
                    builder.setOutDismiss(false);
                    builder.setCancelable2(false);
                    dialog = builder.build();
                    dialog.setOwnerActivity(getActivity());
                    dialog.show();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Blocks a page load that follows another instance's first load too closely; once this
     * instance has loaded, it never blocks. Otherwise, a gap under 1000 ms from the static
     * lastRequestTime shows the null tip, freezes the title opacity, switches the status bar style
     * and shows a dialog that cannot be cancelled. For example, 400 ms after the last load is
     * blocked, while 1500 ms passes. lastRequestTime starts at 0, so the first page in the process
     * passes.
     */
    private boolean showFrequentDialog() {
        if (firstLoad) {
            return false;
        }

        if (System.currentTimeMillis() - lastRequestTime < 1000) {
            log("voken", "showFrequentlyDialog");
            exceptionLayout.showCustomView(new NullTipView(getContext()));
            titleAlphaEnabled = false;
            titleView.applyStatusBarMode(!DarkModeUtils.isAppDarkMode(getContext()), true);

            if (frequentDialog != null) {
                if (!frequentDialog.isShowing()) {
                    frequentDialog.show();
                }
            } else {
                SingleButtonConfig singleButtonConfig = new SingleButtonConfig("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        frequentDialog.dismiss();
                    }
                });
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    CommonCenterDialog.CenterDialogBuilder builder = new CommonCenterDialog.CenterDialogBuilder(getActivity());
                    builder.setTitle("温馨提示");
                    builder.setDesc("访问频率太快跟不上啦，\n休息一会吧");
                    builder.setBtnConfig(singleButtonConfig);
                    builder.setOutDismiss(false);
                    builder.setCancelable2(false);
                    frequentDialog = builder.build();
                    frequentDialog.setOwnerActivity(getActivity());
                    frequentDialog.show();
                }
            }
            return true;
        }

        return false;
    }
}
