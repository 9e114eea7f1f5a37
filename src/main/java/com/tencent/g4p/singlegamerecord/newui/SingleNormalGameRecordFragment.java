/*
 * Shows the record of one normal match: a header with rank, badges and a hero card, then a pager
 * with a detail page and a team page, plus replay, highlight-video and share entries. The
 * presenter from the base class supplies the data and calls back onDataChanged and
 * onGroupInfoChanged; those fan out to the update methods, which feed the header views and the two
 * child fragments. A replay helper reports status codes to onReplayStatusChanged, which redraws
 * the replay button, and a click on that button is routed to handleReplayClick by the current
 * code. onViewCreated must find every view and build the helper and child fragments before
 * initEvent and initData run, because both use them.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.base.ui.ViewPagerFixed;
import com.tencent.common.media.BitmapUtils;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.common.ui.topnotification.SlidingTopNotification;
import com.tencent.g4p.battlerecordv2.data.BattleRecordReplayDataHelper;
import com.tencent.g4p.battlerecordv2.widget.BattleRecordReviewNotificationView;
import com.tencent.g4p.singlegamerecord.BaseSingleGameRecordFragment;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.BaseEvent;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.share.ImageShareDialog2;
import com.tencent.gamehelper.ui.share.ShareConfig;
import com.tencent.gamehelper.ui.share.ShareFuns;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.share.WXMiniAppShareInfo;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements the replay status listener so the helper created in onViewCreated can push status
 * codes straight into onReplayStatusChanged.
 */
public class SingleNormalGameRecordFragment extends BaseSingleGameRecordFragment implements BattleRecordReplayDataHelper.IOnReplayStatusChangedListener
{
    private View rootView = null;
    private View bkgLayer = null;
    private AppBarLayout appBarLayout = null;
    private ConstraintLayout scrollDataContainer = null;
    private ImageView bkgImage = null;
    private SingleGameTopRankView topRankView = null;
    private SingleGameNewCardView2 newCardView = null;
    private SingleGameCardView2 cardView = null;
    private SegmentedControlView segmentedControl = null;
    private TextView enterTimeVideoText = null;
    private LottieAnimationView replayLottie = null;
    private View gameReplayContainer = null;
    private ImageView replayImg = null;
    private CommonEmptyView emptyView = null;
    private ImageView backBtn = null;
    private TextView titleView = null;
    private ImageView shareBtn = null;
    private SingleGameBrandView brandView = null;
    private SingleNormalGameDetailFragment detailFragment = null;
    private SingleNormalGameTeamFragment teamFragment = null;
    private DetailTeamPagerAdapter pagerAdapter = null;
    private ViewPagerFixed detailViewPager = null;
    private LinearLayout replayContainer = null;
    private View floatBkg = null;
    private ConstraintLayout barContainer = null;
    /**
     * Rebuilt on every onViewCreated, and any previous instance is released first; onDestroy
     * releases the last one.
     */
    private BattleRecordReplayDataHelper replayHelper = null;
    /**
     * Set when a share starts and cleared 1000 ms later, so repeated taps within that second start
     * no second capture.
     */
    private boolean shareInProgress = false;

    /**
     * Read from the "createReplay" argument; when true and the first review status is 1, initData
     * starts replay generation without a click.
     */
    boolean autoReplay = false;


    /**
     * Set when this fragment asks for a replay, so that only a replay this fragment requested
     * shows the "finished" notification when status 3 arrives; it is cleared on status 3.
     */
    private boolean pendingReview = false;

    /**
     * Copies the launch arguments into the base-class fields, with empty strings as defaults, so
     * later checks such as requestReplay's empty battleId test never see null from a missing key.
     */
    private void readArguments() {
        if (getArguments() != null) {
            roleId = getArguments().getLong("roleId");
            battleId = getArguments().getString("battleId", "");
            battleMode = getArguments().getString("battleMode", "");
            battleTitle = getArguments().getString("battleTypeMode", "");
            autoReplay = getArguments().getBoolean("createReplay");
        }
    }

    /**
     * Returns 3 for a peak match and 1 otherwise; 1 is also returned when there is no presenter
     * yet. The value goes to both child fragments along with getPageId.
     */
    private int getReplayMode() {
        if (presenter != null) {
            if (presenter.isPeakMatch()) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * Builds the common report map: the given type plus the presenter's mode, sub-mode and the
     * battle id. It calls the presenter without a null check, so callers must already have one.
     */
    private Map<String, String> buildReportParams(String type) {
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("ext2", presenter.getMode());
        map.put("ext3", presenter.getSubMode());
        map.put("ext5", battleId);
        return map;
    }


    /**
     * Returns share info only when the mode title equals the scoring-mode title and a configured
     * share info exists for the "mpScoringModel" key; in every other case it returns null, and the
     * share then goes out without the mini-app card.
     */
    private WXMiniAppShareInfo buildShareInfo(String mode) {
        if (mode.equals("计分模式")) {
            WXMiniAppShareInfo wxMiniAppShareInfo = ShareFuns.getWxMiniappShareInfo("mpScoringModel");
            if (wxMiniAppShareInfo != null) {
                wxMiniAppShareInfo.title = "为你分享了战绩详情，快来看看ta表现吧！";
                wxMiniAppShareInfo.summray = "为你分享了战绩详情，快来看看ta表现吧！";
                wxMiniAppShareInfo.webPageUrl = ServerConfig.getH5RealUrl("https://share.example/camp/activity/index");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("_battleId", battleId);
                    jsonObject.put("_extraInfo", battleMode);
                    jsonObject.put("_roleId", roleId);
                    jsonObject.put("_name", presenter.getTitle());
                    jsonObject.put("_share", true);
                    // Appends the battle, role and title as a JSON object under a "data" query
                    // parameter. If building the JSON throws, the path stays unchanged and the
                    // info is still returned.
                    wxMiniAppShareInfo.path = wxMiniAppShareInfo.path + "&" + "data" + "=" + jsonObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return wxMiniAppShareInfo;
            }
        }
        return null;
    }

    /**
     * Sets up the two-tab control that mirrors the ViewPager. Switching a tab moves the pager with
     * animation, and the pager's page listener in initEvent moves the tab back, so the two stay in
     * step in both directions.
     */
    private void initSegmentedControl() {
        if (segmentedControl == null)
            return;
        segmentedControl.setNormalTextColor(getContext().getResources().getColor(R.color.White_A65));
        segmentedControl.setHighlightTextColor(getContext().getResources().getColor(R.color.White_A85));
        segmentedControl.setHighlightTextStyleId(R.style.T16B);
        segmentedControl.setNormalTextStyleId(R.style.T16R);
        segmentedControl.setDivideEqually(false);
        // Margins are converted from dp, so spacing looks the same on every screen density; for
        // example, 16 dp becomes 48 px at density 3.
        segmentedControl.setItemMargin(DeviceUtils.dp2px(getContext(), 16), DeviceUtils.dp2px(getContext(), 10), DeviceUtils.dp2px(getContext(), 16), DeviceUtils.dp2px(getContext(), 10));
        segmentedControl.setHighlightDrawable(R.drawable.cg_icon_indicator);
        int padding = DeviceUtils.dp2px(getContext(), 8);
        segmentedControl.setWordingPadding(0, 0, 0, padding);
        segmentedControl.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getTitle(int position) {
                if (position == 0) {
                    return "详细";
                } else if (position == 1) {
                    return "队伍";
                }
                return null;
            }
        });

        // Tab 0 is the detail page, matching adapter position 0, so the control and the pager
        // start in agreement.
        segmentedControl.setDefaultPos(0);
        segmentedControl.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int oldSel, int newSel) {
                if (detailViewPager == null)
                    return;
                detailViewPager.setCurrentItem(newSel, true);
            }
        });

        segmentedControl.setVisibility(View.VISIBLE);
        // resetView runs again 100 ms later, after the first layout pass; the null check covers
        // the view being cleared in the meantime.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (segmentedControl != null)
                    segmentedControl.resetView();
            }
        }, 100);
    }

    /**
     * Hides the badge view when there is no classics record or its achievement icon list is empty;
     * otherwise passes the record in and asks for a new layout so the view's size follows the
     * icons.
     */
    private void updateBrandView() {
        if (brandView == null) {
            return;
        }

        RecordDetailModel.ClassicsRecord data = presenter.getClassicsRecord();
        if (data == null) {
            brandView.setVisibility(View.GONE);
            return;
        }
        // achievementIcons is read without a null check, so the record must always carry a list,
        // even an empty one.
        if (data.achievementIcons.isEmpty()) {
            brandView.setVisibility(View.GONE);
            return;
        }
        brandView.setData(presenter.getClassicsRecord());
        brandView.requestLayout();
    }

    /**
     * The funny-mode flag is set before the data, so the card already knows its mode when it lays
     * out the hero record.
     */
    private void updateCardView() {
        if (cardView == null)
            return;
        cardView.setIsFunnyMode(presenter.isFunnyMode());
        cardView.setGameCardData(presenter.getHeroRecord());
    }

    /**
     * Refreshes every section from the presenter; it does nothing without a presenter. The pager
     * section runs last, so the child fragments already hold their data when the adapter is
     * attached or notified.
     */
    private void updateAll() {
        if (presenter == null)
            return;
        updateTopRankView();
        updateBrandView();
        updateCardView();
        updateNewCardView();
        updateReplayEntry();
        updateDetailAndTeam();
    }

    /**
     * Pushes page id, replay mode, name hiding and stats into the detail page, and group ids, rank
     * and players into the team page. It then attaches the adapter or, on later calls, notifies
     * it.
     */
    private void updateDetailAndTeam() {
        if (detailFragment != null) {
            detailFragment.setRecoSort(getPageId(), getReplayMode());
            detailFragment.setNamesHidden(presenter.isFunnyMode());
            detailFragment.setGameRecord(presenter.getCombatStats());
            detailFragment.setRecoData(presenter.getGroupInfo());
        }

        if (teamFragment != null) {
            teamFragment.setGroupIds(getPageId(), getReplayMode());
            teamFragment.onVisibilityChanged(presenter.isFunnyMode());
            RecordDetailModel.ClassicsRecord classicsRecord = presenter.getClassicsRecord();
            // The team rank is parsed from the classics record's rank field through
            // DataUtil.optInt and falls back to 0 when there is no classics record.
            teamFragment.setTeamData(classicsRecord == null ? 0 : DataUtil.optInt(classicsRecord.rank),presenter.getRankGroups(),presenter.getTeamPlayers());
            teamFragment.setRecordInfo(presenter.getGroupInfo());
        }


        // The adapter is created once and always hands back the same two fragment instances, so
        // later refreshes only notify it instead of building new pages.
        if (pagerAdapter == null) {
            pagerAdapter = new DetailTeamPagerAdapter(getChildFragmentManager());
            detailViewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same mode-then-data order as updateCardView, for the card shown outside funny mode.
     */
    private void updateNewCardView() {
        if (newCardView == null)
            return;
        newCardView.setIsFunnyMode(presenter.isFunnyMode());
        newCardView.setGameCardData(presenter.getHeroRecord());
    }

    /**
     * The top rank view takes the same classics record that drives the badge and team rank.
     */
    private void updateTopRankView() {
        if (topRankView == null)
            return;
        topRankView.setIsFunnyMode(presenter.isFunnyMode());
        topRankView.setGameSimpleData(presenter.getClassicsRecord());
    }

    /**
     * Gives the replay helper the presenter's role, open id and review status, and refreshes the
     * highlight counter. The first block calls the presenter before the null check in the second
     * block, so a presenter must exist when it runs.
     */
    private void updateReplayEntry() {
        if (replayHelper != null) {
            replayHelper.setParams(presenter.getRoleId(), presenter.getOpenId());
            replayHelper.setReviewStatus(presenter.getReviewStatus());
        }
        if (enterTimeVideoText != null && presenter != null) {
            enterTimeVideoText.setText("精彩时刻(" + presenter.getWonderfulMomentCount() + ")");
            // The highlight entry is hidden when the count is 0; for example, a count of 3 shows
            // the label with "(3)" and makes it visible.
            enterTimeVideoText.setVisibility(presenter.getWonderfulMomentCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Shown for status 9. Cancel only closes the dialog; retry runs the same request, pending flag
     * and "generating" notification as a status-1 click, but sends no report.
     */
    private void showRetryDialog() {
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setLeftButtonText("取消");
        dialogFragment.setRightButtonText("重试");
        dialogFragment.setContent("吖~肯定是某种原因导致对局复盘生成失败了o(╥﹏╥)o");
        dialogFragment.setTitle("对局复盘");
        dialogFragment.setTitleVisibility(View.VISIBLE);

        dialogFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogFragment.dismiss();
            }
        });
        dialogFragment.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestReplay();
                pendingReview = true;
                showReviewNotification(true, "对局复盘生成中，此过程不会消耗流量，请稍候~");
                dialogFragment.dismiss();
            }
        });

        // Attached to the parent fragment manager under the tag "dialogFragment".
        dialogFragment.show(getParentFragmentManager(),"dialogFragment");
    }

    /**
     * Builds a fresh notification view each time, carrying the presenter's review jump, so tapping
     * it follows whatever jump the presenter holds at that moment. It slides in over 200 ms, stays
     * 3000 ms and is 100 dp tall.
     */
    private void showReviewNotification(boolean generating, String notification) {
        if (presenter == null)
            return;
        BattleRecordReviewNotificationView notificationView = new BattleRecordReviewNotificationView(getContext());
        notificationView.setContent(notification);
        notificationView.setJumpFunction(presenter.getReviewJump());
        notificationView.setGenerating(generating);
        // These settings go into a shared singleton, so they also apply to any other top
        // notification shown after this one.
        SlidingTopNotification.getInstance().setDuration(200);
        SlidingTopNotification.getInstance().setDelayMillis(3000);
        SlidingTopNotification.getInstance().prepare(notificationView, DeviceUtils.dp2px(getContext(), 100));
        // Shown on the activity recorded in ActivityUtil.gCurrentActivity, not necessarily this
        // fragment's own activity.
        SlidingTopNotification.getInstance().show(ActivityUtil.gCurrentActivity, false);
    }

    /**
     * Picks the report page id: one value for a peak match and another otherwise, including when
     * there is no presenter.
     */
    private int getPageId() {
        if (presenter != null) {
            if (presenter.isPeakMatch()) {
                return 104060;
            }
        }
        return 104017;
    }

    /**
     * Wires all click, scroll and page listeners. It must run after onViewCreated has found the
     * views, because it uses them without null checks.
     */
    private void initEvent() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getContext();
                // The host activity is finished only when it is not the app's main activity, so
                // back from this fragment inside the main screen does nothing here.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!PGProtocol.getClipboardProtocol().isMainActivity(activity)) {
                        activity.finish();
                    }
                }
            }
        });

        // Sharing builds a long image from the bar, the app bar and the current pager page, then
        // opens the share dialog with that image.
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareInProgress)
                    return;
                shareInProgress = true;
                final List<Bitmap> bitmaps = new ArrayList<>();
                // The capture runs 20 ms later on the main looper and stops if the fragment is no
                // longer available by then.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAvailable())
                            return;
                        View v1 = findViewById(R.id.single_game_bar_holder);
                        List<View> views = new ArrayList<>();
                        views.add(v1);
                        views.add(appBarLayout);

                        View detailView = null;
                        View detailWxView = null;

                        // Only the page that is showing goes into the image: position 0 takes the
                        // detail fragment's views and position 1 the team fragment's.
                        if (detailViewPager.getCurrentItem() == 0) {
                            detailView = detailFragment.getRootView();
                            detailWxView = detailFragment.getRecoGroupView();
                        } else if (detailViewPager.getCurrentItem() == 1) {
                            detailView = teamFragment.getRootView();
                            detailWxView = teamFragment.getRecoGroupView();
                        }

                        // needReset is true only when the page has a group view that is currently
                        // visible.
                        boolean needReset = false;
                        if (detailWxView != null) {
                            if (detailWxView.getVisibility() == View.VISIBLE) {
                                needReset = true;
                            }
                        }

                        // The visible group view is hidden for the capture, and the page is
                        // measured again at its exact current width with unlimited height. This
                        // lets the merged bitmap use the page's height without that view.
                        if (needReset) {
                            detailWxView.setVisibility(View.GONE);
                            int widthSpec = View.MeasureSpec.makeMeasureSpec(detailView.getWidth(), View.MeasureSpec.EXACTLY);
                            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            detailView.measure(widthSpec, heightSpec);
                        }
                        detailView.setBackgroundResource(R.drawable.cg_superbody_bkg);
                        views.add(detailView);

                        // The merged image uses bkgLayer as its background. After the merge, the
                        // group view is shown again and the page's background is set back to
                        // transparent, so the screen looks as it did before the capture.
                        Bitmap shareBitmap = BitmapUtils.mergeViewsToBitmap(getActivity(), bkgLayer, views, null, true);
                        if (needReset) {
                            detailWxView.setVisibility(View.VISIBLE);
                        }
                        detailView.setBackgroundColor(0);//透明色

                        // The battle title picks the share info, while the battle mode code below
                        // only sets the report label.
                        WXMiniAppShareInfo batMode = buildShareInfo(battleTitle);

                        ShareConfig config = new ShareConfig();
                        config.reportType = 5;
                        // The first character of battleMode picks the report label: '0' gives the
                        // scoring label, '1' the non-scoring label and '7' the peak label. Any
                        // other first character leaves reportArg unset, and an empty battleMode
                        // uses the title instead.
                        if (TextUtils.isEmpty(battleMode) == false) {
                            char type = battleMode.charAt(0);
                            if (type == '0')
                                config.reportArg = "计分模式";
                            else if (type == '1')
                                config.reportArg = "不计分模式";
                            else if (type == '7')
                                config.reportArg = "巅峰赛";

                        } else {
                            config.reportArg = battleTitle;
                        }

                        // When mini-app info exists, the card that fits the mode is captured with
                        // a footer. It is saved as a JPEG at quality 100 under a
                        // millisecond-timestamp name in the persistent picture directory, and the
                        // path goes into the share info.
                        if (batMode != null) {
                            Bitmap captureBitmap;
                            if (presenter.isFunnyMode()) {
                                captureBitmap = BitmapUtils.captureViewWithFooter(mContext, bkgLayer, cardView);
                            } else {
                                captureBitmap = BitmapUtils.captureViewWithFooter(mContext, bkgLayer, newCardView);
                            }

                            File tmpFile = new File(DirManager.persistentPicDirectory(), System.currentTimeMillis() + ".jpg");
                            BitmapUtils.saveBitmap(captureBitmap, tmpFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 100);
                            batMode.shareImgPath = tmpFile.getAbsolutePath();

                            // The card bitmap is recycled as soon as it is saved; only the file
                            // path is kept after this.
                            captureBitmap.recycle();
                            config.wxMiniAppShareInfo = batMode;
                        }

                        // The dialog gets the merged bitmap plus a callback that asks for storage
                        // permission for image sharing.
                        ImageShareDialog2.showDialog(getActivity(), shareBitmap, config, ShareUtil.ShareAction.SHARE_ACTION_BATTLE, "单局战绩超体",
                                () -> SingleNormalGameRecordFragment.this.requestAccessExtStoragePermission(PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE()));
                    }
                }, 20);


                // The guard is cleared on a timer, 1000 ms after the tap, rather than when the
                // dialog closes.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        shareInProgress = false;
                    }
                }, 1000);

            }
        });

        // Turns the app bar's collapse into a percentage of half the data container's height. The
        // method returns early before the container has been measured, because a height of 0 would
        // give nothing to divide by.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollDataContainer == null || scrollDataContainer.getHeight() == 0)
                    return;
                // Example: height 400 and offset -100 give 100 * 100 / 200 = 50; offset -300 gives
                // 150, which onScrollAnim caps at 100.
                int percent = Math.abs(verticalOffset) * 100 / (scrollDataContainer.getHeight() / 2);
                onScrollAnim(percent);
            }
        });

        // Opens the highlight videos and reports whether they are the viewer's own: ext9 is "1"
        // for the current role and "2" otherwise.
        enterTimeVideoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long roleId = 0L;
                HashMap<String, String> reportMap = new HashMap<>();
                // The role id passed on is 0 unless the record belongs to the current role, in
                // which case it is the signed-in user's id.
                if (SingleNormalGameRecordFragment.this.roleId == AccountMgr.getInstance().getCurrentRoleId()) {
                    roleId = AccountMgr.getInstance().getMyselfUserId();
                    reportMap.put("ext9", "1");
                } else {
                    reportMap.put("ext9", "2");
                }
                DataReportManager.reportModuleLogData(getPageId(), 200275, 2, 4, 33, reportMap);
                PGProtocol.getMomentProtocol().gotoMomentVideo(getActivity(), roleId,
                        presenter.getWonderfulMoments());
            }
        });


        // The click uses the status the helper holds at that moment, so the button's look and its
        // action come from the same code.
        replayImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleReplayClick(replayHelper.getReviewStatus());
            }
        });

        // Page changes drive the tab control, which completes the two-way link set up in
        // initSegmentedControl.
        detailViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (segmentedControl == null)
                    return;
                segmentedControl.switchSegment(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Maps scroll progress to the floating bar: the percent is capped at 100 and used as alpha, so
     * 50 gives 0.5.
     */
    private void onScrollAnim(int percent) {

        if (percent > 100)
            percent = 100;
        float alpha = percent / 100.0f;
        if (floatBkg != null) {
            floatBkg.setAlpha(alpha);
        }
        if (titleView != null) {
            // The title is filled in only above 20 percent and blank at or below that, so it does
            // not show over an expanded header.
            if (percent > 20) {
                titleView.setText(presenter.getPageTitle());
            } else {
                titleView.setText("");
            }
            titleView.setAlpha(alpha);
        }
    }

	/**
	 * Acts on a replay status code. Code 1 reports, requests a replay and shows the "generating"
	 * notice; code 3 jumps to the review; code 9 offers a retry; any other code does nothing.
	 */
	public void handleReplayClick(int status) {
		switch (status) {
			case 1:
                Map<String, String> map = buildReportParams("0");
                DataReportManager.reportModuleLogData(getPageId(), 10405001, 2, 4, 33, map);
				requestReplay();
                pendingReview = true;
                showReviewNotification(true, "对局复盘生成中，此过程不会消耗流量，请稍候~");
				break;
			// The jump needs a review target with a positive type. The top notification is slid
			// out first, and the route plus its report run 200 ms later.
			case 3:
                final HomePageFunction function = presenter.getReviewJump();
                if (function != null && function.type > 0) {
                    SlidingTopNotification.getInstance().startSlideOut();
                    Map<String, String> reportParams = buildReportParams("1");
                    DataReportManager.reportModuleLogData(getPageId(), 10405001, 2, 4, 33, reportParams);
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PGProtocol.getRouterProtocol().handleButtonClick(getContext(), function);
                            DataReportManager.reportModuleLogData(getPageId(), 10405001, 5, 4, 5, null);
                        }
                    }, 200);
                }
                break;
            case 9:
                showRetryDialog();
                break;
        }
    }

	/**
	 * Asks the helper for replay data only when there is a non-zero role id and a non-empty battle
	 * id; otherwise it logs the problem and returns.
	 */
	public void requestReplay() {
		if (roleId == 0 || TextUtils.isEmpty(battleId)) {
			Log.e("SingleGameRecordFragment", "requestToMakeReplay , but roleid == 0 || battleid is empty");
			return;
		}
        if (replayHelper != null) {
            replayHelper.fetchReplayData(roleId, battleId);
        }
    }

    /**
     * Presenter callback after a load. Empty data switches the empty view to its nothing state and
     * stops; otherwise the tabs, background image and title are refreshed, the result view is
     * shown, and then every section is updated.
     */
    @Override
    public void onDataChanged() {
        if (!isAvailable())
            return;
        if (presenter.isDataEmpty()) {
            emptyView.showNothing();
            return;
        }

        if (segmentedControl != null)
            segmentedControl.resetView();
        if (bkgImage != null) {
            GlideUtil.with(bkgImage).load(presenter.getBgImage()).into(bkgImage);
        }

        if (titleView != null) {
            titleView.setText(presenter.getPageTitle());
        }

        emptyView.showResult();
        updateAll();
    }

    /**
     * Sticky subscription on the main thread: an event posted before this fragment registers is
     * still delivered once it registers. Only the moment-deletion event type triggers a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void deleteVideo(BaseEvent event) {
        if ("MomentTimeDeleteEvent".equals(event.getEventType())) {
            if (presenter == null)
                return;
            presenter.loadRecordDetail();
        }
    }

    /**
     * Argument reading comes before the base initData so the role, battle and mode fields are
     * already set when it runs. Then the replay helper is given its first status.
     */
    @Override
    protected void initData() {
        readArguments();
        super.initData();

        if (replayHelper != null && presenter != null) {
            replayHelper.setParams(presenter.getRoleId(), presenter.getOpenId());
            replayHelper.setReviewStatus(presenter.getReviewStatus());
            // The automatic replay starts only if the first review status is 1, which is the same
            // code a manual click needs to start generation.
            if (autoReplay && presenter.getReviewStatus() == 1) {
                handleReplayClick(1);
            }
        }
    }

    /**
     * Updates only the group info in both child fragments, and skips this when the fragment is
     * unavailable or the data is empty.
     */
    @Override
    public void onGroupInfoChanged() {
        if (!isAvailable() || presenter.isDataEmpty())
            return;
        if (detailFragment != null) {
            detailFragment.setRecoData(presenter.getGroupInfo());
        }
        if (teamFragment != null) {
            teamFragment.setRecordInfo(presenter.getGroupInfo());
        }
    }

    /**
     * The fragment registers on the default event bus here and unregisters in onDestroy, which
     * keeps the two calls paired over the fragment's whole lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The role id is read here, before any view exists. getArguments is not checked here, so
        // the fragment must be created with arguments.
        roleId = getArguments().getLong("roleId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_single_game_normal, container, false);
        return rootView;
    }

    /**
     * The replay helper is released before the event bus unregisters; both are per-fragment
     * resources set up in onViewCreated and onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (replayHelper != null) {
            replayHelper.release();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Redraws the replay entry for each status. Code 0 hides it, 1 shows the create image, 2 plays
     * the animation with the image invisible so its space is kept, 3 shows the finished image and
     * 9 shows the error image. The method does nothing until the views are found.
     */
    @Override
    public void onReplayStatusChanged(int status) {
        if (replayImg == null || replayLottie == null)
            return;
        switch (status) {
            case 0:
                gameReplayContainer.setVisibility(View.GONE);
                replayLottie.setVisibility(View.GONE);
                replayLottie.pauseAnimation();
                replayImg.setVisibility(View.GONE);
                break;
            case 1:
                gameReplayContainer.setVisibility(View.VISIBLE);
                replayLottie.setVisibility(View.GONE);
                replayLottie.pauseAnimation();
                replayImg.setVisibility(View.VISIBLE);
                replayImg.setImageResource(R.drawable.cg_btn_fupan_create);
                break;
            case 2:
                gameReplayContainer.setVisibility(View.VISIBLE);
                replayLottie.setVisibility(View.VISIBLE);
                replayImg.setVisibility(View.INVISIBLE);
                replayLottie.playAnimation();
                break;
            case 3:
                gameReplayContainer.setVisibility(View.VISIBLE);
                replayLottie.setVisibility(View.GONE);
                replayImg.setVisibility(View.VISIBLE);
                replayImg.setImageResource(R.drawable.cg_btn_fupan);
                // If the presenter has no usable review jump (null or type 0), the helper's jump
                // JSON is stored first, so the notification built next and a later status-3 click
                // can navigate.
                if (presenter.getReviewJump() == null || presenter.getReviewJump().type == 0) {
                    presenter.setReviewJump(replayHelper.getReviewJumpJson());
                }
                // The finished notice appears only for a replay this fragment requested, and the
                // flag is then cleared so a later status 3 stays silent.
                if (pendingReview) {
                    showReviewNotification(false, "复盘已经生成完毕啦~可点击此消息前往查看");
                }
                pendingReview = false;
                break;
            case 9:
                gameReplayContainer.setVisibility(View.VISIBLE);
                replayLottie.setVisibility(View.GONE);
                replayImg.setVisibility(View.VISIBLE);
                replayImg.setImageResource(R.drawable.cg_btn_fupan_error);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finds every view, then sets up the tabs, the initial zero-scroll look, a fresh replay helper
     * and the two child fragments, all before initEvent and initData, which depend on them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bkgLayer = findViewById(R.id.bkg_layer);
        appBarLayout = findViewById(R.id.single_game_appbar_layout);
        scrollDataContainer = findViewById(R.id.scroll_data_container);
        bkgImage = findViewById(R.id.single_game_bkg);
        topRankView = findViewById(R.id.single_game_top_rank);
        cardView = findViewById(R.id.single_game_card);
        newCardView = findViewById(R.id.single_new_game_card);
        segmentedControl = findViewById(R.id.detail_page_indicator);
        replayContainer = findViewById(R.id.replay_container);
        emptyView = findViewById(R.id.empty_view);
        barContainer = findViewById(R.id.bar_container_float);
        backBtn = findViewById(R.id.back_btn);
        titleView = findViewById(R.id.fragment_title);
        shareBtn = findViewById(R.id.share_btn);
        enterTimeVideoText = findViewById(R.id.enter_time_video_record);
        replayImg = findViewById(R.id.enter_game_replay_img);
        replayLottie = findViewById(R.id.enter_game_replay_lottie);
        gameReplayContainer = findViewById(R.id.game_replay_container);
        brandView = findViewById(R.id.single_game_top_brand);
        floatBkg = findViewById(R.id.bar_float_bkg);
        detailViewPager = findViewById(R.id.game_detail_viewpager);
        // A limit of 2 keeps both pages alive, so the share capture can read either page's root
        // view at any time.
        detailViewPager.setOffscreenPageLimit(2);

        initSegmentedControl();
        onScrollAnim(0);
        // A view recreated on the same fragment would otherwise leave the previous helper running
        // alongside the new one.
        if (replayHelper != null) {
            replayHelper.release();
        }
        replayHelper = new BattleRecordReplayDataHelper();
        replayHelper.setOnReplayStatusChangedListener(this);
        detailFragment = new SingleNormalGameDetailFragment();
        teamFragment = new SingleNormalGameTeamFragment();
        initEvent();
        // initData runs after the listeners are set, so an automatic replay request or data
        // callback finds the views and handlers ready.
        initData();
        emptyView.setEmptyText(getContext().getResources().getString(R.string.neterror_tip));
        emptyView.setRefreshBtnText(getContext().getResources().getString(R.string.refresh));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter == null)
                    return;
                presenter.loadRecordDetail();
            }
        });

        // Both the empty view's click and its refresh operation reload the record through the
        // presenter.
        emptyView.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                if (presenter == null)
                    return;
                presenter.loadRecordDetail();
            }
        });
        emptyView.showResult();
        // Funny mode shows the older card and hides the new one, and the reverse otherwise; the
        // share capture picks its card by the same flag.
        if (presenter.isFunnyMode()) {
            cardView.setVisibility(View.VISIBLE);
            newCardView.setVisibility(View.GONE);
        } else {
            cardView.setVisibility(View.GONE);
            newCardView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Two-page adapter that hands out the fragment's own detail and team instances rather than
     * creating pages.
     */
    private class DetailTeamPagerAdapter extends BaseFragmentPagerAdapter {

        /**
         * Constructor
         *
         * @param fm FragmentManager
         */
        public DetailTeamPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Positions 0 and 1 return the shared fragments; any other position gets a fresh empty
         * fragment, though the count of 2 means the pager never asks for one.
         */
        @Override
        public Fragment getItem(int i) {
            if (i == 0) {
                return detailFragment;
            } else if (i == 1) {
                return teamFragment;
            }
            return new EmptyFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
