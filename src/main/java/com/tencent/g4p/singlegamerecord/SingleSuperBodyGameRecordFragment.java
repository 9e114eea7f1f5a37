/*
 * Shows one match record in the "super body" layout: a collapsing header with summary data, a hero
 * card, a background image, and a three-tab pager of child fragments for details, my team and the
 * top five teams. A RecordDetailModel is injected through setPresenter, and its listener callbacks
 * onDataChanged and onGroupInfoChanged push its data into the header views and child fragments. A
 * BattleRecordReplayDataHelper tracks the replay (review) state; its status callbacks swap the
 * replay button image, and clicks on that button go through handleReviewStatus to start
 * generation, open the replay, or offer a retry. The share button captures the header plus the
 * current tab into one bitmap and, in scoring mode, attaches mini-program share info. An EventBus
 * subscription reloads the record when a highlight-moment deletion event arrives.
 */
package com.tencent.g4p.singlegamerecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.base.ui.BaseFragmentPagerAdapter;
import com.tencent.base.ui.ViewPagerFixed;
import com.tencent.common.media.BitmapUtils;
import com.tencent.common.ui.CommonEmptyView;
import com.tencent.common.ui.topnotification.SlidingTopNotification;
import com.tencent.g4p.battlerecordv2.data.BattleRecordReplayDataHelper;
import com.tencent.g4p.battlerecordv2.widget.BattleRecordReviewNotificationView;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.superbody.SingleSuperBodyGameCardView;
import com.tencent.g4p.singlegamerecord.superbody.SingleSuperBodyGameDetailFragment;
import com.tencent.g4p.singlegamerecord.superbody.SingleSuperBodyGameMyTeamFragment;
import com.tencent.g4p.singlegamerecord.superbody.SingleSuperBodyGameTop5TeamFragment;
import com.tencent.g4p.singlegamerecord.widget.SingleGameSimpleDataView;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.BaseEvent;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.permission.PermissionData;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.share.ImageShareDialog2;
import com.tencent.gamehelper.ui.share.ShareConfig;
import com.tencent.gamehelper.ui.share.ShareFuns;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.share.WXMiniAppShareInfo;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the model's view and as the replay helper's status listener; roleId and battleId used
 * below come from the base class.
 */
public class SingleSuperBodyGameRecordFragment extends BaseSingleGameRecordFragment implements BattleRecordReplayDataHelper.IOnReplayStatusChangedListener {
    private View rootView = null;
    /**
     * Data source for every view here, set through setPresenter; it may still be null when the
     * view is first built, so most paths check it first.
     */
    private RecordDetailModel presenter2 = null;

    private AppBarLayout appBarLayout = null;
    private ViewPagerFixed viewPager = null;
    private CenterTabPageIndicator tabIndicator = null;

    private ConstraintLayout simpleDataContainer = null;
    private View bkgLayer = null;
    private ImageView bkgImage = null;
    private SingleGameSimpleDataView simpleDataView = null;
    private SingleSuperBodyGameCardView cardView = null;
    private ImageView enterRecordBkg = null;
    private LottieAnimationView enterRecordLottie = null;

    private TextView enterTimeVideoRecord = null;

    /**
     * Read from the arguments; when true and the model reports review status 1, initData starts
     * replay generation at once.
     */
    boolean createReplay = false;
    /**
     * Set whenever this fragment asks for generation, so that status 3 shows the "replay ready"
     * notification only for a request made here; it is cleared on status 3.
     */
    private boolean makingReplay = false;
    /**
     * Created in onViewCreated and released in onDestroy; an older instance is released first if
     * the view is created again.
     */
    private BattleRecordReplayDataHelper replayHelper = null;

    /**
     * The three tab fragments are built once in initUI and shared by the pager adapter, the share
     * capture and onDataChanged, so the same instances get the data that is displayed.
     */
    private SingleSuperBodyGameDetailFragment detailFragment = null;
    private SingleSuperBodyGameMyTeamFragment myTeamFragment = null;
    private SingleSuperBodyGameTop5TeamFragment top5TeamFragment = null;
    private SuperBodyPagerAdapter pagerAdapter = null;

    private ConstraintLayout barContainerFloat;
    private ImageView backBtn = null;
    private TextView titleView = null;
    private ImageView shareBtn = null;
    private View floatBkg = null;
    private CommonEmptyView emptyView = null;
    /**
     * Battle mode and id from the arguments; both go into the mini-program share JSON.
     */
    String battleMode2 = "";
    String battleId2 = "";
    /**
     * Decides whether sharing adds mini-program info; an intent extra that is not empty overrides
     * the argument value.
     */
    String battleTypeMode = "";


    /**
     * Registers for EventBus here; the matching unregister is in onDestroy. The arguments are read
     * without a null check, so the fragment must be created with arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        roleId = args.getLong("roleId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_single_game_superbody, container, false);
        return rootView;
    }

    /**
     * initUI must run before initData, and the helper must exist before initData too, because
     * initData feeds the helper and may trigger generation.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
        if (replayHelper != null) {
            replayHelper.release();
        }
        replayHelper = new BattleRecordReplayDataHelper();
        replayHelper.setOnReplayStatusChangedListener(this);

        StatusBarUtil.transparencyBar(this.getActivity());
        initData();
    }

    /**
     * Collects the identifiers from the arguments, then lets the host activity's intent override
     * the battle type mode. If the model is already set, it also syncs the replay helper.
     */
    @Override
    protected void initData() {
        super.initData();

        Bundle args = getArguments();
        if (args != null) {
            roleId = args.getLong("roleId");
            battleId2 = args.getString("battleId", "");
            battleMode2 = args.getString("battleMode", "");
            battleTypeMode = args.getString("battleTypeMode", "");
            createReplay = args.getBoolean("createReplay");
        }

        Intent intent = getActivity().getIntent();
        if (intent != null) {
            String mode = intent.getStringExtra("battleTypeMode");
            if (!TextUtils.isEmpty(mode)) {
                battleTypeMode = mode;
            }
        }

        // When the model is not set yet, this step is skipped, and onDataChanged syncs the helper
        // later.
        if (replayHelper != null && presenter2 != null) {
            replayHelper.setParams(presenter2.getRoleId(), presenter2.getOpenId());
            replayHelper.setReviewStatus(presenter2.getReviewStatus());

            // Auto-starts generation only when requested by the arguments and the model reports
            // status 1, the same status whose click starts generation.
            if (createReplay && presenter2.getReviewStatus() == 1) {
                handleReviewStatus(1);
            }
        }
    }

    /**
     * Returns share info only for the scoring mode string "计分模式" and only when ShareFuns has a
     * config for "mpScoringModel"; otherwise it returns null and the share dialog gets just the
     * captured image. battleTypeMode is never null here, because every assignment uses "" or a
     * value that is not empty.
     */
    private WXMiniAppShareInfo buildShareInfo(String battleTypeMode) {
        if (battleTypeMode.equals("计分模式")) {
            WXMiniAppShareInfo info = ShareFuns.getWxMiniappShareInfo("mpScoringModel");
            if (null != info) {
                info.title = "为你分享了战绩详情，快来看看ta表现吧！";
                info.summray = "为你分享了战绩详情，快来看看ta表现吧！";
                info.webPageUrl = ServerConfig.getH5RealUrl("https://activity.example/camp/activity/index");
                JSONObject json = new JSONObject();
                try {
                    json.put("_battleId", battleId2);
                    json.put("_extraInfo", battleMode2);
                    json.put("_roleId", roleId);
                    json.put("_name", presenter2.getTitle());
                    json.put("_share", true);
                    // The append is the last statement in the try, so if building the JSON throws,
                    // the path stays unchanged and the info is still returned.
                    info.path = info.path + "&data=" + json.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return info;
            }
        }
        return null;
    }


    /**
     * Builds a top banner whose click uses the model's review jump. generating switches the banner
     * between the in-progress look and the done look.
     */
    private void showReviewNotification(boolean generating, String content) {
        if (presenter2 == null) {
            return;
        }

        BattleRecordReviewNotificationView notificationView = new BattleRecordReviewNotificationView(getContext());
        notificationView.setContent(content);
        notificationView.setJumpFunction(presenter2.getReviewJump());
        notificationView.setGenerating(generating);

        // The banner slides in over 200 ms, stays 3000 ms, and is 100 dp tall. It is shown on
        // ActivityUtil.gCurrentActivity, not on this fragment's activity.
        SlidingTopNotification.getInstance().setDuration(200);
        SlidingTopNotification.getInstance().setDelayMillis(3000);
        SlidingTopNotification.getInstance().prepare(notificationView, DeviceUtils.dp2px(getContext(), 100.0F));
        SlidingTopNotification.getInstance().show(ActivityUtil.gCurrentActivity, false);
    }

    private void initUI() {
        appBarLayout = (AppBarLayout) findViewById(R.id.single_game_appbar_layout);
        viewPager = (ViewPagerFixed) findViewById(R.id.single_game_viewpager);
        // A limit of 3 with three pages keeps every tab alive, so the share button can read any
        // child fragment's root view.
        viewPager.setOffscreenPageLimit(3);
        tabIndicator = (CenterTabPageIndicator) findViewById(R.id.single_game_indicator);
        tabIndicator.setTabTextViewStyle(R.style.LeagueCustomTabPagerIndicator);
        initIndicator();


        simpleDataContainer = (ConstraintLayout) findViewById(R.id.single_game_simple_data_container);
        bkgImage = (ImageView) findViewById(R.id.single_game_bkg);
        simpleDataView = (SingleGameSimpleDataView) findViewById(R.id.single_game_simple_data);
        cardView = (SingleSuperBodyGameCardView) findViewById(R.id.single_game_card_view);
        enterRecordBkg = (ImageView) findViewById(R.id.enter_game_record_bkg);
        enterRecordLottie = (LottieAnimationView) findViewById(R.id.enter_game_record_lottie);
        enterTimeVideoRecord = (TextView) findViewById(R.id.enter_time_video_record);

        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        // Retry on the error view reloads through the model; the result comes back through
        // onDataChanged.
        emptyView.setOperation(new ExceptionLayout.IOperation() {
            @Override
            public void refresh() {
                if (presenter2 == null) {
                    return;
                }
                presenter2.loadRecordDetail();
            }
        });
        bkgLayer = findViewById(R.id.bkg_layer);

        barContainerFloat = (ConstraintLayout) findViewById(R.id.bar_container_float);
        floatBkg = findViewById(R.id.bar_float_bkg);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        shareBtn = (ImageView) findViewById(R.id.share_btn);
        titleView = (TextView) findViewById(R.id.fragment_title);


        // The child fragments exist before any adapter; the adapter itself is created lazily in
        // onDataChanged once data is present.
        detailFragment = new SingleSuperBodyGameDetailFragment();
        myTeamFragment = new SingleSuperBodyGameMyTeamFragment();
        top5TeamFragment = new SingleSuperBodyGameTop5TeamFragment();

        initEvent();
    }

    /**
     * Maps the collapse percentage to header alpha. With 50 the floating bar and title get alpha
     * 0.5; input above 100 is clamped, so alpha stays in 0..1 when the input is not negative.
     */
    private void onScrollAnim(int totalscrollrange) {
        totalscrollrange = totalscrollrange > 100 ? 100 : totalscrollrange;
        float alpha = (float) totalscrollrange / (float) 100;

        if (floatBkg != null) {
            floatBkg.setAlpha(alpha);
        }

        if (titleView != null) {
            // The title text appears only after 20 percent collapse, so it does not overlap the
            // expanded summary.
            if (totalscrollrange > 20) {
                titleView.setText(presenter2 != null ? presenter2.getPageTitle() : "");
            } else {
                titleView.setText("");
            }
            titleView.setAlpha(alpha);
        }
    }

    private void initEvent() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (simpleDataContainer == null) {
                    return;
                }

                if (simpleDataContainer.getHeight() == 0) {
                    return;
                }

                // The percentage is measured against half the summary height. For a container 400
                // px tall and offset -100, it is 100*100/200 = 50; at offset -300 it is 150,
                // clamped to 100. A height of 0 is skipped before layout.
                onScrollAnim(Math.abs(verticalOffset) * 100 / (simpleDataContainer.getHeight() / 2));
            }
        });


        enterTimeVideoRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ext9 is "1" when the record belongs to the current role, otherwise "2".
                // selfRoleId stays 0 for another player's record and is passed that way to the
                // moment video page.
                HashMap<String, String> map = new HashMap<>();
                long selfRoleId = 0;
                if (roleId == AccountMgr.getInstance().getCurrentRoleId()) {
                    selfRoleId = AccountMgr.getInstance().getMyselfUserId();
                    map.put("ext9", "1");
                } else {
                    map.put("ext9", "2");
                }
                DataReportManager.reportModuleLogData(104017, 200275, 2, 4, 33, map);

                PGProtocol.getMomentProtocol().gotoMomentVideo(getActivity(), selfRoleId, presenter2.getWonderfulMoments());
            }
        });

        enterRecordBkg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does what the helper's current status calls for, so the same button
                // starts generation, opens the replay, or offers a retry.
                handleReviewStatus(replayHelper.getReviewStatus());
            }
        });


        //导航栏
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity only when it is not the main activity, so pressing
                // back inside the main screen does nothing.
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (!PGProtocol.getClipboardProtocol().isMainActivity(activity)) {
                        activity.finish();
                    }
                }
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture order is the bar holder, then the app bar, then the current tab's
                // content, and merging stacks them in that order.
                List<View> views = new ArrayList<>();
                views.add(findViewById(R.id.single_game_bar_holder));
                views.add(appBarLayout);

                View contentView = null;
                View recoView = null;
                // Picks the visible tab's root and recommendation group. Page indexes 0, 1 and 2
                // match the adapter's order.
                if (viewPager.getCurrentItem() == 0) {
                    contentView = detailFragment.getRootView();
                    recoView = detailFragment.getRecoGroupView();
                } else if (viewPager.getCurrentItem() == 1) {
                    contentView = myTeamFragment.getRootView();
                    recoView = myTeamFragment.getRecoGroupView();
                } else if (viewPager.getCurrentItem() == 2) {
                    contentView = top5TeamFragment.getRootView();
                    recoView = top5TeamFragment.getRecoGroupView();
                }

                boolean recoVisible = false;
                if (null != recoView && recoView.getVisibility() == View.VISIBLE) {
                    recoVisible = true;
                }

                // Hides the recommendation block and remeasures the content at its exact width
                // with unspecified height, so the captured height leaves the block out; it is
                // shown again after the capture.
                if (recoVisible) {
                    recoView.setVisibility(View.GONE);
                    contentView.measure(View.MeasureSpec.makeMeasureSpec(contentView.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                }

                // The content gets an opaque dark background only for the capture, because its
                // normal transparent background would let the merged image show through; it is
                // reset to transparent right after.
                contentView.setBackgroundColor(Color.parseColor("#1D2327"));
                views.add(contentView);

                Bitmap bitmap = BitmapUtils.mergeViewsToBitmap(getActivity(), bkgLayer, views, null, true);

                if (recoVisible) {
                    recoView.setVisibility(View.VISIBLE);
                }
                contentView.setBackgroundColor(Color.TRANSPARENT);

                WXMiniAppShareInfo info = buildShareInfo(battleTypeMode);
                ShareConfig config = new ShareConfig();
                config.reportType = 5;
                config.reportArg = "单局战绩超体";
                if (null != info) {
                    // The mini-program thumbnail is taken from the background image plus the
                    // summary view. It is saved as a JPEG at quality 100 under a
                    // millisecond-timestamp name, and the bitmap is recycled once the file is
                    // written.
                    Bitmap shareImage = BitmapUtils.captureViewWithFooter(mContext, bkgImage, simpleDataView);
                    File f = new File(DirManager.persistentPicDirectory(),
                            System.currentTimeMillis() + ".jpg");
                    BitmapUtils.saveBitmap(shareImage, f.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 100);
                    info.shareImgPath = f.getAbsolutePath();
                    shareImage.recycle();
                    config.wxMiniAppShareInfo = info;
                }
                // The lambda asks for storage access with the share-image type, which the dialog
                // can call before it saves or sends the image.
                ImageShareDialog2.showDialog(getActivity(), bitmap,
                        config, ShareUtil.ShareAction.SHARE_ACTION_BATTLE, "单局战绩超体",
                        () -> requestAccessExtStoragePermission(PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE()));
            }
        });

        //空布局
        emptyView.setEmptyText(getContext().getResources().getString(R.string.neterror_tip));
        // The empty view starts in its result state and only switches to "nothing" when
        // onDataChanged finds the model empty.
        emptyView.setRefreshBtnText(getContext().getResources().getString(R.string.refresh));
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (presenter2 == null) {
                    return;
                }
                presenter2.loadRecordDetail();
            }
        });

        emptyView.showResult();
    }


    /**
     * Checks whether roleId belongs to one of the account's roles. A null list or a missing match
     * gives false, and null entries are skipped. onResume uses the result as report parameter "1"
     * or "2".
     */
    private boolean hasRole(long roleId) {
        List<Role> roles = RoleManager.getInstance().getAllRoleList();
        if (roles == null) {
            return false;
        }

        for (Role role : roles) {
            if (role == null) {
                continue;
            }
            if (roleId == role.f_roleId) {
                return true;
            }
        }

        return false;
    }


    /**
     * Selected and normal tabs share a 16 dp size and differ only in white alpha. The background
     * color is set to 0, fully transparent.
     */
    private void initIndicator() {
        if (tabIndicator == null) {
            return;
        }

        tabIndicator.setSelectTextSize(DeviceUtils.dp2px(getContext(), 16.0F));
        tabIndicator.setNormalTextSize(DeviceUtils.dp2px(getContext(), 16.0F));
        tabIndicator.setNormalTextColor(getContext().getResources().getColor(R.color.White_A65));
        tabIndicator.setSelectTextColor(getContext().getResources().getColor(R.color.White_A85));
        tabIndicator.setBgColor(0);
        tabIndicator.setBgImgShift(DeviceUtils.dp2px(getContext(), 2.0F));
    }

    /**
     * Model callback that repaints everything. It returns early when the fragment is unavailable;
     * an empty record shows the empty state and leaves the other views as they were.
     */
    @Override
    public void onDataChanged() {
        if (!isAvailable()) {
            return;
        }

        if (presenter2.isDataEmpty()) {
            emptyView.showNothing();
            return;
        }

        emptyView.showResult();
        shareBtn.setVisibility(View.VISIBLE);

        // The adapter is created on the first data with content and bound to the indicator; later
        // calls only notify it, because the fragment instances stay the same.
        if (pagerAdapter == null) {
            pagerAdapter = new SuperBodyPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabIndicator.setViewPager(viewPager);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        if (simpleDataView != null) {
            simpleDataView.setGameSimpleData(presenter2.getClassicsRecord());
        }
        if (cardView != null) {
            cardView.setGameCardData(presenter2.getHeroRecord());
        }
        // The moment label, its backdrop and the count text all depend on getWonderfulMomentCount;
        // a count of 0 hides both the label and the backdrop.
        if (enterTimeVideoRecord != null) {
            View bgView = findViewById(R.id.enter_time_video_record_bkg);
            if (bgView != null) {
                bgView.setVisibility(presenter2.getWonderfulMomentCount() == 0 ? View.GONE : View.VISIBLE);
            }
            enterTimeVideoRecord.setText("精彩时刻(" + presenter2.getWonderfulMomentCount() + ")");
            enterTimeVideoRecord.setVisibility(presenter2.getWonderfulMomentCount() == 0 ? View.GONE : View.VISIBLE);
        }

        if (bkgImage != null) {
            if (!TextUtils.isEmpty(presenter2.getBgImage())) {
                // Hardware bitmaps cannot be drawn on a software canvas, so they are disabled
                // here; the share capture draws this image into bitmaps.
                RequestOptions options = new RequestOptions().disallowHardwareConfig();
                GlideUtil.with(getContext())
                        .load(presenter2.getBgImage())
                        .apply(options)
                        .into(bkgImage);
            } else {
                // A bundled drawable is used when the model has no background URL.
                bkgImage.setImageResource(R.drawable.cg_cttopbg);
            }
        }

        // The pushes to the child fragments run on every data change, including reloads after a
        // moment is deleted.
        detailFragment.setDetailData(presenter2.getCombatStats());
        top5TeamFragment.setTop5Teams(presenter2.getRankGroups());
        myTeamFragment.setTeamPlayers(presenter2.getTeamPlayers());

        detailFragment.setRecoData(presenter2.getGroupInfo());
        top5TeamFragment.setTeamData(presenter2.getGroupInfo());
        myTeamFragment.setRecoData(presenter2.getGroupInfo());


        // Re-syncs the helper with the model's role, openId and review status, which covers the
        // case where initData ran before the model was set.
        if (replayHelper != null && presenter2 != null) {
            replayHelper.setParams(presenter2.getRoleId(), presenter2.getOpenId());
            replayHelper.setReviewStatus(presenter2.getReviewStatus());
        }

        if (enterTimeVideoRecord != null) {
            enterTimeVideoRecord.setText("精彩时刻(" + presenter2.getWonderfulMomentCount() + ")");
            enterTimeVideoRecord.setVisibility(presenter2.getWonderfulMomentCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Updates only the group-dependent parts of the three tabs, without touching the header or the
     * pager.
     */
    @Override
    public void onGroupInfoChanged() {
        if (!isAvailable()) {
            return;
        }
        if (presenter2.isDataEmpty()) {
            return;
        }

        detailFragment.setRecoData(presenter2.getGroupInfo());
        top5TeamFragment.setTeamData(presenter2.getGroupInfo());
        myTeamFragment.setRecoData(presenter2.getGroupInfo());
    }

    @Override
    public void setPresenter(RecordDetailModel presenter) {
        presenter2 = presenter;
        if (this.presenter2 != null) {
            this.presenter2.addListener(this);
        }
    }

    /**
     * Releases the helper and unregisters from EventBus, balancing the setup in onViewCreated and
     * onCreate.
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
     * Sticky with the main thread, so the last posted event of this type is also delivered right
     * after registration, and views are touched on the UI thread; only the moment-deletion type
     * triggers a reload.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void deleteVideo(BaseEvent event) {
        if ("MomentTimeDeleteEvent".equals(event.getEventType())) {
            if (presenter2 == null) {
                return;
            }
            presenter2.loadRecordDetail();
        }
    }

    /**
     * Status 0 hides the button; 1 shows the create image; 2 hides the image (INVISIBLE, keeping
     * its space) and plays the Lottie; 3 shows the replay image; 9 shows the error image. Other
     * values change nothing.
     */
    @Override
    public void onReplayStatusChanged(int status) {
        if (enterRecordBkg == null || enterRecordLottie == null) {
            return;
        }

        switch (status) {
            case 0:
                enterRecordLottie.setVisibility(View.GONE);
                enterRecordLottie.pauseAnimation();
                enterRecordBkg.setVisibility(View.GONE);
                break;
            case 1:
                enterRecordLottie.setVisibility(View.GONE);
                enterRecordLottie.pauseAnimation();
                enterRecordBkg.setVisibility(View.VISIBLE);
                enterRecordBkg.setImageResource(R.drawable.cg_btn_fupan_create);
                break;
            case 2:
                enterRecordLottie.setVisibility(View.VISIBLE);
                enterRecordBkg.setVisibility(View.INVISIBLE);
                enterRecordLottie.playAnimation();
                break;
            case 3:
                enterRecordLottie.setVisibility(View.GONE);
                enterRecordBkg.setVisibility(View.VISIBLE);
                enterRecordBkg.setImageResource(R.drawable.cg_btn_fupan);

                // When the model has no usable jump (null or type 0), it takes the one the helper
                // built, so the later click in handleReviewStatus can navigate.
                if (presenter2.getReviewJump() == null || presenter2.getReviewJump().type == 0) {
                    presenter2.setReviewJump(replayHelper.getReviewJumpJson());
                }

                if (makingReplay) {
                    showReviewNotification(false, "复盘已经生成完毕啦~可点击此消息前往查看");
                }
                makingReplay = false;
                break;
            case 9:
                enterRecordLottie.setVisibility(View.GONE);
                enterRecordBkg.setVisibility(View.VISIBLE);
                enterRecordBkg.setImageResource(R.drawable.cg_btn_fupan_error);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter2 != null) {
            onDataChanged();
        }

        DataReportManager.reportModuleLogData(104017, 500001, 5, 4, 6,
                DataReportManager.getExtParam(null, null, null, null,
                        null, null, null, null, null, hasRole(roleId) ? "1" : "2"));
    }


    /**
     * Public entry shared by the replay button and initData; the statuses match the helper's codes
     * handled in onReplayStatusChanged.
     */
    public void handleReviewStatus(int status) {
        switch (status) {
            //点击进行复盘生成
            case 1:
                // makingReplay is set right after the request, so a status 3 that arrives later
                // shows the completion banner.
                requestReplayGeneration();
                makingReplay = true;
                showReviewNotification(true, "对局复盘生成中，此过程不会消耗流量，请稍候~");
                break;
            case 3:
                HomePageFunction function = presenter2.getReviewJump();
                if (function != null && function.type > 0) {
                    // Slides the banner out first and routes after 200 ms, the slide duration set
                    // in showReviewNotification. Nothing happens when the jump is missing or its
                    // type is not positive.
                    SlidingTopNotification.getInstance().startSlideOut();
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PGProtocol.getRouterProtocol().handleButtonClick(getContext(), function);
                            DataReportManager.reportModuleLogData(104017, 10405001, 5, 4, 5, null);
                        }
                    }, 200L);
                }
                break;
            case 9:
                showReplayConfirmDialog();
                break;
        }
    }


    /**
     * Retry dialog for failed generation; the right button repeats the steps of status 1, and
     * either button dismisses the dialog.
     */
    private void showReplayConfirmDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setLeftButtonText("取消");
        dialog.setRightButtonText("重试");
        dialog.setContent("吖~肯定是某种原因导致对局复盘生成失败了o(╥﹏╥)o");
        dialog.setTitle("对局复盘");
        dialog.setTitleVisibility(View.VISIBLE);
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestReplayGeneration();
                makingReplay = true;
                showReviewNotification(true, "对局复盘生成中，此过程不会消耗流量，请稍候~");
                dialog.dismiss();
            }
        });
        // Shown on the parent fragment manager under the tag "dialogFragment".
        dialog.show(getParentFragmentManager(), "dialogFragment");
    }

    /**
     * Asks the helper to fetch or build replay data for the base-class roleId and battleId; a
     * roleId of 0 or an empty battleId only logs an error.
     */
    public void requestReplayGeneration() {
        if (roleId == 0 || TextUtils.isEmpty(battleId)) {
            Log.e("SingleGameRecordFragment", "requestToMakeReplay , but roleid == 0 || battleid is empty");
            return;
        }
        if (replayHelper != null) {
            replayHelper.fetchReplayData(roleId, battleId);
        }
    }


    /**
     * Fixed three-tab adapter that hands out the fragment instances built in initUI instead of
     * creating new ones.
     */
    private class SuperBodyPagerAdapter extends BaseFragmentPagerAdapter {
        public SuperBodyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return detailFragment;
            } else if (position == 1) {
                return myTeamFragment;
            } else if (position == 2) {
                return top5TeamFragment;
            }
            // getCount is 3, so this fallback is reached only if the pager asks for a position
            // outside 0..2.
            return new EmptyFragment();
        }

        @Override
        public int getCount() {
            return 3;
        }

        /**
         * Tab titles "details", "my team" and "top five teams", in the same order as getItem;
         * other positions get an empty title.
         */
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "详细信息";
            } else if (position == 1) {
                return "我的队伍";
            } else if (position == 2) {
                return "前五队伍";
            } else {
                return "";
            }
        }
    }
}
