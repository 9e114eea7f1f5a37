/*
 * Shows the record of one subway-escape match: a header with background image, result state and
 * player card, a segmented tab bar kept in step with a view pager of up to three child pages, a
 * replay button, and a share action. Data comes from the base class's presenter. onDataChanged
 * loads the header, then refreshContent pushes the escape record into the state view, card, replay
 * helper and child pages, and builds or refreshes the pager adapter. A
 * BattleRecordReplayDataHelper, created in onViewCreated and released in onDestroy, reports status
 * back through onReplayStatusChanged. Taps, or the createReplay argument, go through
 * handleReplayAction.
 */
package com.tencent.g4p.singlegamerecord;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.g4p.singlegamerecord.subway.SingleSubwayDetailFragment;
import com.tencent.g4p.singlegamerecord.subway.SingleSubwayEliminationDetailFragment;
import com.tencent.g4p.singlegamerecord.subway.SingleSubwayGameCardView;
import com.tencent.g4p.singlegamerecord.subway.SingleSubwayGameStateView;
import com.tencent.g4p.singlegamerecord.subway.SingleSubwayTeamFragment;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.entity.HomePageFunction;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the replay status listener so the helper created in onViewCreated can push each
 * status change into the replay button views.
 */
public class SingleSubwayEscapeGameRecordFragment extends BaseSingleGameRecordFragment implements BattleRecordReplayDataHelper.IOnReplayStatusChangedListener {

    private View rootView = null;

    private View bkgLayer = null;

    private AppBarLayout appBarLayout = null;

    private ConstraintLayout scrollDataContainer = null;

    private ImageView gameBkgImage = null;

    private SegmentedControlView detailPageIndicator = null;

    private ViewPagerFixed detailViewPager = null;

    private View barFloatBkg = null;

    private CommonEmptyView emptyView = null;

    private ImageView backBtn = null;

    private TextView titleText = null;

    private ImageView shareBtn = null;

    /**
     * Created on the first updateTabs call that gets past its checks; later calls only notify it,
     * so the pager keeps one adapter.
     */
    private SubwayPagerAdapter pagerAdapter = null;

    /**
     * The three child pages are created once in onViewCreated and reused by both the pager adapter
     * and the share capture.
     */
    private SingleSubwayDetailFragment detailFragment = null;

    private SingleSubwayTeamFragment teamFragment = null;

    private SingleSubwayEliminationDetailFragment eliminationFragment = null;

    private SingleSubwayGameStateView gameStateView = null;

    private SingleSubwayGameCardView gameCardView = null;

    private ConstraintLayout barContainer;

    private ImageView indicatorBkg = null;

    private View replayContainer = null;
    private LottieAnimationView replayLottie = null;
    private ImageView replayEnterImg = null;
    /**
     * Replaced in every onViewCreated, after the previous helper is released, so only one helper
     * at a time reports to this fragment.
     */
    private BattleRecordReplayDataHelper replayDataHelper = null;

    /**
     * Set only when a replay request starts from this screen. onReplayStatusChanged reads it to
     * decide whether to announce completion, then clears it.
     */
    private boolean generatingReview = false;
    /**
     * Read from the arguments. When true and the first review status is 1, initData requests a
     * replay without a tap.
     */
    boolean createReplay = false;

    // Blocks repeated share taps until the reset runnable fires
    private boolean shareInProgress = false;

    /**
     * The same list instance is assigned to the record's ids on every updateTabs call, so changes
     * to this list are seen through the record.
     */
    public ArrayList<Long> idList = new ArrayList<>();

    /**
     * Presenter callback once record data is ready. On empty data it shows the empty view and
     * returns, leaving the header and tabs unchanged.
     */
    @Override
    public void onDataChanged() {
        if (!isAvailable()) {
            return;
        }

        if (presenter.isDataEmpty()) {
            emptyView.showNothing();
            return;
        }

        // The indicator is reset before the tabs are rebuilt, because the tab count can change
        // with the new record.
        if (detailPageIndicator != null) {
            detailPageIndicator.resetView();
        }

        if (gameBkgImage != null) {
            GlideUtil.with(gameBkgImage).load(presenter.getBgImage()).into(gameBkgImage);
        }

        if (titleText != null) {
            titleText.setText(presenter.getPageTitle());
        }
        // The result view is shown before the content is filled. refreshContent then binds the
        // header views, replay parameters and tab pages.
        emptyView.showResult();
        refreshContent();
    }

    /**
     * Reads the arguments first, so roleId, battleId and the other fields are already set when the
     * base initialisation runs.
     */
    @Override
    protected void initData() {
        readArguments();
        super.initData();
        // Gives the helper the identity and starting review status it needs before any replay
        // request.
        if (replayDataHelper != null && presenter != null) {
            replayDataHelper.setParams(presenter.getRoleId(), presenter.getOpenId());
            replayDataHelper.setReviewStatus(presenter.getReviewStatus());
            // Auto-start: with createReplay set and status 1, this follows the same path as a tap
            // on the replay button.
            if (createReplay && presenter.getReviewStatus() == 1) {
                handleReplayAction(1);
            }
        }
    }

    /**
     * Pushes fresh group info into whichever child pages exist. The elimination page takes it
     * through setRecoDetail, the others through setRecoGroup.
     */
    @Override
    public void onGroupInfoChanged() {
        if (!isAvailable() || presenter.isDataEmpty()) {
            return;
        }
        if (detailFragment != null) {
            detailFragment.setRecoGroup(presenter.getGroupInfo());
        }
        if (teamFragment != null) {
            teamFragment.setRecoGroup(presenter.getGroupInfo());
        }
        if (eliminationFragment != null) {
            eliminationFragment.setRecoDetail(presenter.getGroupInfo());
        }
    }

    @Nullable
    @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_single_game_subway, container, false);
        return rootView;
    }

    /**
     * Releases the replay helper when the fragment is destroyed.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        if (replayDataHelper != null) {
            replayDataHelper.release();
        }
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bkgLayer = findViewById(R.id.bkg_layer);
        appBarLayout = (AppBarLayout) findViewById(R.id.single_game_appbar_layout);
        scrollDataContainer = (ConstraintLayout) findViewById(R.id.scroll_data_container);
        gameBkgImage = (ImageView) findViewById(R.id.single_game_bkg);
        detailPageIndicator = (SegmentedControlView) findViewById(R.id.detail_page_indicator);
        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);
        barContainer = (ConstraintLayout) findViewById(R.id.bar_container_float);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        titleText = (TextView) findViewById(R.id.fragment_title);
        shareBtn = (ImageView) findViewById(R.id.share_btn);
        barFloatBkg = findViewById(R.id.bar_float_bkg);
        gameStateView = (SingleSubwayGameStateView) findViewById(R.id.single_game_state);
        gameCardView = (SingleSubwayGameCardView) findViewById(R.id.single_game_card);
        detailViewPager = (ViewPagerFixed) findViewById(R.id.game_detail_viewpager);
        // With at most three pages, a limit of 2 keeps every page created while the user switches
        // tabs.
        detailViewPager.setOffscreenPageLimit(2);
        indicatorBkg = (ImageView) findViewById(R.id.indicator_bkg);
        replayContainer = findViewById(R.id.game_replay_container);
        replayLottie = (LottieAnimationView) findViewById(R.id.enter_game_replay_lottie);
        replayEnterImg = (ImageView) findViewById(R.id.enter_game_replay_img);
        // A recreated view must not leave an older helper still calling back into this fragment.
        if (replayDataHelper != null) {
            replayDataHelper.release();
        }
        replayDataHelper = new BattleRecordReplayDataHelper();
        replayDataHelper.setOnReplayStatusChangedListener(this);

        // onScrollAnim(0) starts the floating bar fully transparent with an empty title. At 0 it
        // never reads the presenter's title.
        initTabs();
        onScrollAnim(0);
        // The child pages must exist before initEvent and initData, because initData can reach
        // updateTabs and handleReplayAction, which use them.
        detailFragment = new SingleSubwayDetailFragment();
        teamFragment = new SingleSubwayTeamFragment();
        eliminationFragment = new SingleSubwayEliminationDetailFragment();
        initEvent();
        initData();
        emptyView.setEmptyText(getContext().getResources().getString(R.string.neterror_tip));
        emptyView.setRefreshBtnText(getContext().getResources().getString(R.string.refresh));
        // A tap on the empty view and its refresh operation both reload the record detail, and
        // both do nothing without a presenter.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (presenter == null) {
                    return;
                }
                presenter.loadRecordDetail();
            }
        });
        emptyView.setOperation(new ExceptionLayout.IOperation() {
            @Override public void refresh() {
                if (presenter == null) {
                    return;
                }
                presenter.loadRecordDetail();
            }
        });
        emptyView.showResult();
    }

    /**
     * Builds a long screenshot of the bar, the app bar and the current tab page, then opens the
     * share dialog. The flag blocks repeat taps, and a separate runnable clears it after 1000 ms
     * whether or not the capture ran.
     */
    private void shareBattleImage() {
        if (shareInProgress) {
            return;
        }
        shareInProgress = true;

        // The capture is posted 20 ms later instead of running inside the click handler. If the
        // fragment is no longer available by then, it is skipped.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override public void run() {
                if (!isAvailable()) {
                    return;
                }
                // The order of the views here is the top-to-bottom order passed to the merge.
                ArrayList<View> views = new ArrayList<>();

                views.add(findViewById(R.id.single_game_bar_holder));
                views.add(appBarLayout);

                View currentPageRoot = null;
                View recoView = null;
                boolean bHideRecoGroup = false;
                // Chooses the page root and its recommendation group by the pager's current index:
                // 0 detail, 1 team, 2 elimination.
                if (detailViewPager.getCurrentItem() == 0) {
                    currentPageRoot = detailFragment.getRootView();
                    recoView = detailFragment.getRecoGroupView();
                    if (recoView != null && recoView.getVisibility() == View.VISIBLE) {
                        bHideRecoGroup = true;
                    }
                } else if (detailViewPager.getCurrentItem() == 1) {
                    currentPageRoot = teamFragment.getRootView();
                    recoView = teamFragment.getRecoGroupView();
                    if (recoView != null && recoView.getVisibility() == View.VISIBLE) {
                        bHideRecoGroup = true;
                    }
                } else if (detailViewPager.getCurrentItem() == 2) {
                    currentPageRoot = eliminationFragment.getRootView();
                    recoView = eliminationFragment.getRecoGroupView();
                    if (recoView != null && recoView.getVisibility() == View.VISIBLE) {
                        bHideRecoGroup = true;
                    }
                }
                // The visible recommendation group is hidden for the capture. The page root is
                // remeasured at its exact width with unspecified height, so its measured height
                // matches the content without that group.
                if (bHideRecoGroup) {
                    recoView.setVisibility(View.GONE);
                    currentPageRoot.measure(View.MeasureSpec.makeMeasureSpec(currentPageRoot.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                }
                // The page root gets a solid background so the captured page does not come out
                // transparent.
                currentPageRoot.setBackgroundResource(R.drawable.cg_superbody_bkg);
                views.add(currentPageRoot);

                Bitmap bitmap = BitmapUtils.mergeViewsToBitmap(getActivity(), bkgLayer, views, null, true);
                // Restores the recommendation group once the bitmap is built, so the on-screen
                // page looks unchanged.
                if (bHideRecoGroup) {
                    recoView.setVisibility(View.VISIBLE);
                }
                // Mini-program share info exists only for one battle title mode. Otherwise it is
                // null and the share goes out with just the image.
                WXMiniAppShareInfo wxShareInfo = buildWxShareInfo(battleTitle);
                ShareConfig shareConfig = new ShareConfig();
                shareConfig.reportType = 5;
                shareConfig.reportArg = battleTitle;
                if (wxShareInfo != null) {
                    // The mini-program image is a separate capture of the game card with a footer.
                    // It is saved as a JPEG at quality 100 under a timestamp name, and only its
                    // file path is kept, so the bitmap is recycled straight after saving.
                    Bitmap miniAppBitmap = BitmapUtils.captureViewWithFooter(mContext, bkgLayer, gameCardView);
                    File file = new File(DirManager.persistentPicDirectory(), System.currentTimeMillis() + ".jpg");
                    BitmapUtils.saveBitmap(miniAppBitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 100);
                    wxShareInfo.shareImgPath = file.getAbsolutePath();
                    miniAppBitmap.recycle();
                    shareConfig.wxMiniAppShareInfo = wxShareInfo;
                }
                // The last argument is a callback the dialog can run to request storage permission
                // for saving the image.
                ImageShareDialog2.showDialog(getActivity(), bitmap, shareConfig, ShareUtil.ShareAction.SHARE_ACTION_BATTLE, "单局战绩地铁逃生",
                        () -> requestAccessExtStoragePermission(PermissionData.Storage.Companion.getTYPE_SHARE_IMAGE()));
            }
        }, 20);
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                shareInProgress = false;
            }
        }, 1000);
    }

    /**
     * Without arguments the fields keep their current values. With arguments, missing strings
     * become "", roleId becomes 0 and createReplay becomes false, and requestReplay then does
     * nothing.
     */
    private void readArguments() {
        if (getArguments() != null) {
            roleId = getArguments().getLong("roleId");
            battleId = getArguments().getString("battleId", "");
            battleMode = getArguments().getString("battleMode", "");
            battleTitle = getArguments().getString("battleTypeMode", "");
            createReplay = getArguments().getBoolean("createReplay");
        }
    }

    /**
     * Counts one tab for any non-null record, plus one for team data and one for elimination data.
     * For example, a record with teammatesPending true and a non-null killerDetail gives 1 + 0 + 1
     * = 2.
     */
    private int getTabCount() {
        int count = 0;

        if (presenter != null) {
            RecordDetailModel.EscapeRecord record = presenter.getEscapeRecord();
            if (hasBattleInfo(record)) {
                count++;
            }
            if (hasTeamData(record)) {
                count++;
            }
            if (hasEliminationData(record)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Maps a pager index to a page. Index 1 is the team page when team data exists and the
     * elimination page otherwise. In the two-tab example above, index 1 gives the elimination
     * page. Without a presenter every index gives an EmptyFragment.
     */
    private Fragment createTabFragment(int position) {
        BaseFragment fragment = new EmptyFragment();
        if (presenter != null) {
            RecordDetailModel.EscapeRecord record = presenter.getEscapeRecord();
            if (position == 0) {
                fragment = detailFragment;
            } else if (position == 1 && hasTeamData(record)) {
                fragment = teamFragment;
            } else if (position == 1 && hasEliminationData(record)) {
                fragment = eliminationFragment;
            } else if (position == 2) {
                fragment = eliminationFragment;
            }
        }
        return fragment;
    }

    /**
     * Follows the same index rules as createTabFragment so each label matches its page. Returns
     * null when there is no presenter.
     */
    private String getTabTitle(int position) {
        if (presenter != null) {
            RecordDetailModel.EscapeRecord record = presenter.getEscapeRecord();
            if (position == 0) {
                return "详细";
            } else if (position == 1 && hasTeamData(record)) {
                return "队伍";
            } else if (position == 1 && hasEliminationData(record)) {
                return "淘汰详情";
            } else if (position == 2) {
                return "淘汰详情";
            }
        }
        return null;
    }

    /**
     * Builds the extra fields for the replay-button reports. It reads the presenter without a null
     * check, so callers need a loaded presenter.
     */
    private Map<String, String> buildReportParams(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("ext2", presenter.getMode());
        params.put("ext3", presenter.getSubMode());
        params.put("ext5", battleId);
        return params;
    }

    /**
     * Returns share info only when the title equals the scoring-mode string and ShareFuns has a
     * config. The battle id, mode, role, name and a share flag go into JSON appended to the path
     * as a data parameter. If the JSON step throws, the info is still returned with its path
     * unchanged.
     */
    private WXMiniAppShareInfo buildWxShareInfo(String title) {
        if (title.equals("计分模式")) {
            WXMiniAppShareInfo shareInfo = ShareFuns.getWxMiniappShareInfo("mpScoringModel");
            if (shareInfo != null) {
                shareInfo.title = "为你分享了战绩详情，快来看看ta表现吧！";
                shareInfo.summray = "为你分享了战绩详情，快来看看ta表现吧！";
                shareInfo.webPageUrl = ServerConfig.getH5RealUrl("https://share.example/camp/activity/index");
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("_battleId", battleId);
                    jsonObject.put("_extraInfo", battleMode);
                    jsonObject.put("_roleId", roleId);
                    jsonObject.put("_name", presenter.getTitle());
                    jsonObject.put("_share", true);
                    shareInfo.path = shareInfo.path + "&data=" + jsonObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return shareInfo;
            }
        }
        return null;
    }

    /**
     * The adapter asks for the count and titles on demand through getTabCount and getTabTitle, so
     * the labels follow whatever record the presenter holds when the indicator redraws.
     */
    private void initTabs() {
        if (detailPageIndicator == null) {
            return;
        }
        detailPageIndicator.setNormalTextColor(getContext().getResources().getColor(R.color.White_A65));
        detailPageIndicator.setHighlightTextColor(getContext().getResources().getColor(R.color.White_A85));
        detailPageIndicator.setHighlightTextStyleId(R.style.T16B);
        detailPageIndicator.setNormalTextStyleId(R.style.T16R);
        detailPageIndicator.setDivideEqually(false);
        detailPageIndicator.setItemMargin(DeviceUtils.dp2px(getContext(), 16), DeviceUtils.dp2px(getContext(), 10),
                DeviceUtils.dp2px(getContext(), 16), DeviceUtils.dp2px(getContext(), 10));
        detailPageIndicator.setHighlightDrawable(R.drawable.cg_icon_indicator);
        int bottomPadding = DeviceUtils.dp2px(getContext(), 8);
        detailPageIndicator.setWordingPadding(0, 0, 0, bottomPadding);
        detailPageIndicator.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override public int getCount() {
                return getTabCount();
            }

            @Override public CharSequence getTitle(int index) {
                return getTabTitle(index);
            }
        });

        detailPageIndicator.setDefaultPos(0);
        // The indicator moves the pager with a smooth scroll, and the pager listener in initEvent
        // moves the indicator back without animation, keeping the two in step in both directions.
        detailPageIndicator.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {

            @Override
            public void onSegmentSwitched(int oldIndex, int newIndex) {
                if (detailViewPager == null) {
                    return;
                }
                detailViewPager.setCurrentItem(newIndex, true);
            }
        });
        detailPageIndicator.setVisibility(View.VISIBLE);
    }

    private boolean hasBattleInfo(RecordDetailModel.EscapeRecord record) {
        return record != null;
    }

    /**
     * Elimination data means a non-empty killDetails list or a non-null killerDetail. Either one
     * is enough.
     */
    private boolean hasEliminationData(RecordDetailModel.EscapeRecord record){
        if (record == null) {
            return false;
        } else {
            boolean bHasDetail = record.killDetails != null && !record.killDetails.isEmpty();
            boolean bHasGroupDetail = record.killerDetail != null;
            return bHasDetail || bHasGroupDetail;
        }
    }

    /**
     * The team tab appears only once teammatesPending is false, and never for a null record.
     */
    private boolean hasTeamData(RecordDetailModel.EscapeRecord record){
        if (record == null) {
            return false;
        } else {
            return !record.teammatesPending;
        }
    }

    /**
     * Binds only the player's own detail to the card. A null record leaves the card as it was.
     */
    private void bindGameCard() {
        if (gameCardView == null) {
            return;
        }
        RecordDetailModel.EscapeRecord record = presenter.getEscapeRecord();
        if (record == null) {
            return;
        }
        gameCardView.bindData(record.selfDetail);
    }

    /**
     * Order matters only in that updateTabs comes last: it builds or refreshes the pager after the
     * header views and replay parameters are set.
     */
    private void refreshContent() {
        if (presenter == null) {
            return;
        }
        updateGameState();
        bindGameCard();
        updateReplayParams();
        updateTabs();
    }

    /**
     * Fills each child page with the record and group info, counting as it goes. The count selects
     * the indicator background image and must agree with getTabCount, which the adapter uses for
     * its page count.
     */
    private void updateTabs() {
        if (presenter == null) {
            return;
        }
        RecordDetailModel.EscapeRecord escapeRecord = presenter.getEscapeRecord();
        if (escapeRecord == null) {
            return;
        }
        escapeRecord.ids = idList;
        int tabCount = 0;
        if (detailFragment != null) {
            detailFragment.setDetail(escapeRecord);
            detailFragment.setRecoGroup(presenter.getGroupInfo());
            tabCount++;
        }
        // Team and elimination tabs are counted from the data even if their page object is
        // missing. The detail tab is counted only when its page exists.
        if (hasTeamData(escapeRecord)) {
            if (teamFragment != null) {
                teamFragment.setTeamInfo(escapeRecord);
                teamFragment.setRecoGroup(presenter.getGroupInfo());
            }
            tabCount++;
        }
        if (hasEliminationData(escapeRecord)) {
            if (eliminationFragment != null) {
                eliminationFragment.setSubwayRecord(escapeRecord);
                eliminationFragment.setRecoDetail(presenter.getGroupInfo());
            }
            tabCount++;
        }
        // One to three tabs each get their own background image. Any other count falls back to the
        // two-tab image.
        switch (tabCount){
            case 1:
                indicatorBkg.setImageResource(R.drawable.cg_bg_battletab1bg);
                break;
            case 2:
                indicatorBkg.setImageResource(R.drawable.cg_bg_battletabbg);
                break;
            case 3:
                indicatorBkg.setImageResource(R.drawable.cg_bg_battletab3bg);
                break;
            default:
                indicatorBkg.setImageResource(R.drawable.cg_bg_battletabbg);
                break;
        }
        // The first successful call creates the adapter on the child fragment manager. Later calls
        // notify it so the pager asks again for its count and items.
        if (pagerAdapter == null) {
            pagerAdapter = new SubwayPagerAdapter(getChildFragmentManager());
            detailViewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The result image is the win image only when selfDetail.result is exactly "Win"
     * (TextUtils.equals handles null). Any other value, null included, gives the defeat image. The
     * state text joins mapMode and hardType with a middle dot.
     */
    private void updateGameState() {
        if (gameStateView == null) {
            return;
        }
        RecordDetailModel.EscapeRecord record = presenter.getEscapeRecord();
        if (record == null) {
            return;
        }
        if(TextUtils.equals(record.selfDetail.result, "Win")){
            gameStateView.setResultImg(R.drawable.cg_icon_battledetail_metrowin);
        }else{
            gameStateView.setResultImg(R.drawable.cg_icon_battledetail_metrodefeat);
        }
        gameStateView.setResultStateText(record.mapMode + "·" + record.selfDetail.hardType);
    }

    /**
     * Same parameter push as in initData, repeated on each data refresh so the helper follows the
     * latest review status.
     */
    private void updateReplayParams() {
        if (replayDataHelper != null && presenter != null) {
            replayDataHelper.setParams(presenter.getRoleId(), presenter.getOpenId());
            replayDataHelper.setReviewStatus(presenter.getReviewStatus());
        }
    }

    /**
     * The retry button does what handleReplayAction does for status 1: request, mark generating
     * and show the notice. It sends no report event.
     */
    private void showReviewFailedDialog() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setLeftButtonText("取消");
        dialog.setRightButtonText("重试");
        dialog.setContent("\u5416~肯定是某种原因导致对局复盘生成失败了o(╥﹏╥)o");
        dialog.setTitle("对局复盘");
        dialog.setTitleVisibility(View.VISIBLE);
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                requestReplay();
                generatingReview = true;
                showReviewNotification(true, "对局复盘生成中，此过程不会消耗流量，请稍候~");
                dialog.dismiss();
            }
        });
        dialog.show(getParentFragmentManager(), "dialogFragment");
    }

    /**
     * Shows a sliding top notice whose tap uses the presenter's review jump. The generating flag
     * is passed to the view. The notice is 100 dp tall and goes on ActivityUtil's current
     * activity, not necessarily this fragment's.
     */
    private void showReviewNotification(boolean bGenerating, String content) {
        if (presenter == null) {
            return;
        }
        BattleRecordReviewNotificationView tips = new BattleRecordReviewNotificationView(getContext());
        tips.setContent(content);
        tips.setJumpFunction(presenter.getReviewJump());
        tips.setGenerating(bGenerating);
        SlidingTopNotification.getInstance().setDuration(200);
        SlidingTopNotification.getInstance().setDelayMillis(3000);
        SlidingTopNotification.getInstance().prepare(tips, DeviceUtils.dp2px(getContext(), 100));
        SlidingTopNotification.getInstance().show(ActivityUtil.gCurrentActivity, false);
    }

    /**
     * Both replay views act on the helper's current status at tap time, so one tap can request,
     * open, or show the retry dialog.
     */
    private void initEvent() {
        replayEnterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleReplayAction(replayDataHelper.getReviewStatus());
            }
        });
        replayLottie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleReplayAction(replayDataHelper.getReviewStatus());
            }
        });

        // Back finishes the hosting activity unless it is the main activity. There the tap does
        // nothing.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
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
            @Override public void onClick(View v) {
                shareBattleImage();
            }
        });

        // Collapse progress is the absolute offset as a percentage of half the container height.
        // For example, height 400 and offset -150 give 150*100/200 = 75, and offset -250 gives
        // 125, which onScrollAnim caps at 100. A zero height, as before layout, returns first.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollDataContainer == null) {
                    return;
                }
                if (scrollDataContainer.getHeight() == 0) {
                    return;
                }
                int offsetAbs = Math.abs(verticalOffset);
                int percent = offsetAbs * 100 / (scrollDataContainer.getHeight() / 2);
                onScrollAnim(percent);
            }
        });

        // Keeps the indicator on the page the user swiped to. Switching without animation stops it
        // from replaying the tab change.
        detailViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (detailPageIndicator == null) {
                    return;
                }
                detailPageIndicator.switchSegment(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Caps the percentage at 100 and uses it as the alpha of the bar background and title. The
     * title text is set only above 20 percent and blanked otherwise.
     */
    private void onScrollAnim(int percent) {
        if (percent > 100) {
            percent = 100;
        }
        float alphaValue = percent / 100.0f;
        if (barFloatBkg != null) {
            barFloatBkg.setAlpha(alphaValue);
        }

        if (titleText != null) {
            if (percent > 20) {
                titleText.setText(presenter.getPageTitle());
            } else {
                titleText.setText("");
            }
            titleText.setAlpha(alphaValue);
        }
    }

    /**
     * Status 3 opens the review when a jump with type above 0 exists: it slides out any notice,
     * reports, and routes the jump 200 ms later. Status 1 reports, requests a replay, marks
     * generation and shows the generating notice. Status 9 shows the retry dialog. Any other
     * status does nothing.
     */
    public void handleReplayAction(int status) {
        switch (status) {
            case 3: {
                final HomePageFunction reviewJumpFunction = presenter.getReviewJump();
                if (reviewJumpFunction != null && reviewJumpFunction.type > 0) {
                    SlidingTopNotification.getInstance().startSlideOut();
                    DataReportManager.reportModuleLogData(104036, 10405001, 2, 4, 33, buildReportParams("1"));
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override public void run() {
                            PGProtocol.getRouterProtocol().handleButtonClick(getContext(), reviewJumpFunction);
                            DataReportManager.reportModuleLogData(104036, 10405001, 5, 4, 5, null);
                        }
                    }, 200);
                }
            }
            break;
            case 1: {
                DataReportManager.reportModuleLogData(104036, 10405001, 2, 4, 33, buildReportParams("0"));
                requestReplay();
                generatingReview = true;
                showReviewNotification(true, "对局复盘生成中，此过程不会消耗流量，请稍候~");
            }
            break;
            case 9: {
                showReviewFailedDialog();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Needs a non-zero roleId and a non-empty battleId, as set by readArguments. Otherwise the
     * request is skipped with no feedback.
     */
    public void requestReplay() {
        if (roleId == 0 || TextUtils.isEmpty(battleId)) {
            return;
        }
        if (replayDataHelper != null) {
            replayDataHelper.fetchReplayData(roleId, battleId);
        }
    }

    /**
     * Switches the replay container, animation and image by status. Status 0 hides everything.
     * Status 2 plays the animation over a hidden image. Statuses 1, 3 and 9 show the image with
     * different artwork. Other values change nothing.
     */
    @Override
    public void onReplayStatusChanged(int status) {
        if (replayEnterImg == null || replayLottie == null) {
            return;
        }
        switch (status) {
            case 0: {
                replayContainer.setVisibility(View.GONE);
                replayLottie.setVisibility(View.GONE);
                replayLottie.pauseAnimation();
                replayEnterImg.setVisibility(View.GONE);
            }
            break;
            case 2: {
                replayContainer.setVisibility(View.VISIBLE);
                replayLottie.setVisibility(View.VISIBLE);
                replayEnterImg.setVisibility(View.INVISIBLE);

                replayLottie.playAnimation();
            }
            break;
            case 3: {
                replayContainer.setVisibility(View.VISIBLE);
                replayLottie.setVisibility(View.GONE);
                replayEnterImg.setVisibility(View.VISIBLE);
                replayEnterImg.setImageResource(R.drawable.cg_btn_fupan);
                // The helper's jump data fills the presenter's review jump only when it is missing
                // or has type 0, so an existing jump is kept.
                if (presenter.getReviewJump() == null || presenter.getReviewJump().type == 0) {
                    presenter.setReviewJump(replayDataHelper.getReviewJumpJson());
                }
                // The completion notice appears only if generation was started here. The flag is
                // cleared either way, so later status 3 callbacks stay silent.
                if (generatingReview) {
                    showReviewNotification(false, "复盘已经生成完毕啦~可点击此消息前往查看");
                }
                generatingReview = false;
            }
            break;
            case 9: {
                replayContainer.setVisibility(View.VISIBLE);
                replayLottie.setVisibility(View.GONE);
                replayEnterImg.setVisibility(View.VISIBLE);
                replayEnterImg.setImageResource(R.drawable.cg_btn_fupan_error);
            }
            break;
            case 1: {
                replayContainer.setVisibility(View.VISIBLE);
                replayLottie.setVisibility(View.GONE);
                replayLottie.pauseAnimation();
                replayEnterImg.setVisibility(View.VISIBLE);
                replayEnterImg.setImageResource(R.drawable.cg_btn_fupan_create);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Delegates the count and items to the outer fragment's tab rules, so the pager and the
     * indicator always agree on which pages exist.
     */
    private class SubwayPagerAdapter extends BaseFragmentPagerAdapter {

        public SubwayPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return getTabCount();
        }

        @Override
        public Fragment getItem(int position) {
            return createTabFragment(position);
        }
    }

}
