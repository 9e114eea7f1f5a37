/*
 * Renders one row of a recent battle record list and drives the row's replay badge. Callers fill
 * the row through setters for ids, report extras, points, rank, mode and badges, and a click on
 * the row opens a detail screen chosen from battleMode, ranking and diamondHung. Replay state
 * lives in a BattleRecordReplayDataHelper, with this row registered as its status listener.
 * setReviewStatus or a fetch feeds a status into onReplayStatusChanged, which swaps the button and
 * Lottie visuals. A click on either badge sends the helper's current status into onReviewClicked.
 * The listener is registered when the views are built and on every attach, and the helper is
 * released on detach.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.ui.topnotification.SlidingTopNotification;
import com.tencent.g4p.battlerecordv2.data.BattleRecordDataMgr;
import com.tencent.g4p.battlerecordv2.data.BattleRecordReplayDataHelper;
import com.tencent.g4p.battlerecordv2.BattleRecordUtils;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

public class RecentBattleRecordListItemV2 extends FrameLayout
        implements BattleRecordReplayDataHelper.IOnReplayStatusChangedListener {
    /**
     * Image set and shown only by showPromotionBadge; it is hidden when there is no promotion data
     * or an unhandled pass value.
     */
    protected ImageView promotionFlagView = null;
    // 视频标签
    protected ImageView videoBadgeView = null;
    /**
     * The rank area holds two alternatives: rankNo1View, an image, and rankNumContainer, a number.
     * setRank, setWaveNumber and setWinImage each show one and hide the other.
     */
    protected FrameLayout rankContainer;
    protected ImageView rankNo1View = null;
    protected LinearLayout rankNumContainer = null;
    protected TextView rankNumPreText = null;
    protected TextView rankNumText = null;
    protected LinearLayout modeContainer = null;
    protected TextView mapNameView = null;
    protected LinearLayout gameModeTypeContainer = null;
    protected TextView gameModeView = null;
    protected ImageView gameTypeView = null;
    protected LinearLayout killDmgContainer = null;
    protected TextView killView = null;
    //伤害
    protected TextView damageCountView = null;
    protected TextView damageTipView;
    protected LinearLayout pointContainer = null;
    protected TextView pointView = null;
    protected TextView deltaPointView = null;
    protected LinearLayout dataContainer = null;
    protected LinearLayout honorLayout = null;
    protected TextView gameTimeView = null;
    protected ImageView replayButton = null;
    /**
     * Shown and animated for status 2; replayButton covers statuses 1, 3 and 9; status 0 hides
     * both.
     */
    protected LottieAnimationView replayLottie = null;
    //打开单局详情时传入的modeType
    protected String battleTypeMode = "";

    /**
     * battleId and recordKey go to every detail screen. battleId must be non-empty for
     * requestReplay and is reported as ext5.
     */
    protected String battleId = "";
    protected String recordKey = "";
    /**
     * Copied into the ext2 and ext3 report keys and into the review notification.
     */
    protected String reportExt2 = "";
    protected String reportExt3 = "";
    /**
     * A roleId of 0 makes requestReplay log an error and return without fetching.
     */
    protected long roleId = 0;
    protected long userId = 0;
    /**
     * Chooses the detail route on click: 8 opens battle details, 2 with ranking opens team rank
     * details, 0 with diamondHung opens diamond hunting details, and anything else opens the
     * single record protocol.
     */
    protected int battleMode = 0;
    // 是否天梯排位
    protected boolean ranking = false;
    // 是否钻石猎杀
    protected boolean diamondHung = false;

    //日志上报需要的pageId
    protected int pageId = 104003;

    /**
     * Created lazily by registerReplayListener and kept across detach and reattach, so methods
     * null-check it before use.
     */
    protected BattleRecordReplayDataHelper replayDataHelper = null;

    //记录复盘跳转功能
    protected HomePageFunction reviewJumpFunction = null;

    //是否已点击发起复盘生成，生成完毕后弹出提示
    protected boolean replayRequested = false;

    /**
     * Each constructor calls initViews directly rather than chaining, so each one inflates the
     * layout exactly once.
     */
    public RecentBattleRecordListItemV2(@NonNull Context context) {
        super(context);
        initViews();
    }

    public RecentBattleRecordListItemV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecentBattleRecordListItemV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Fits the point text into the width it was laid out with. Work is posted because getWidth is
     * 0 until layout has run.
     */
    private void shrinkPointText() {
        if (this.pointView == null) {
            return;
        }
        this.pointView.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(pointView.getText().toString())) {
                    return;
                }
                float viewWidth = pointView.getWidth();
                // A zero width means layout has not assigned a size yet; the text keeps whatever
                // size it had.
                if (viewWidth <= 0) {
                    return;
                }
                //14个字号放得下，正常大小展示
                pointView.setTextSize(14);
                // A measure spec of 0 is UNSPECIFIED, so the measured width is the text's natural
                // width at 14sp.
                pointView.measure(0, 0);
                float textWidth = pointView.getMeasuredWidth();
                if (textWidth > viewWidth) {
                    // The size scales by the width ratio, with 9sp as the floor. For example, a
                    // 60px view with 80px of text gives 60/80*14 = 10.5sp, while a 30px view would
                    // give 5.25, which is raised to 9.
                    float currentFontSize = Math.max(9, viewWidth / textWidth * 14);
                    RecentBattleRecordListItemV2.this.pointView.setTextSize(currentFontSize);
                }
            }
        });

    }

    /**
     * Every report from this row carries the given type plus ext2, ext3 and ext5 = battleId.
     * Report extras and ids should therefore be set before a badge click.
     */
    private Map<String, String> buildReportMap(String type) {
        Map<String, String> map = new HashMap();
        map.put("type", type);
        map.put("ext2", reportExt2);
        map.put("ext3", reportExt3);
        map.put("ext5", battleId);
        return map;
    }

    /**
     * Builds a notification view that carries this row's jump function and report extras. The
     * shared SlidingTopNotification singleton is reconfigured with 3000 and 200 and a 100dp height
     * before showing on ActivityUtil.gCurrentActivity, so these settings replace any earlier ones
     * on that singleton.
     */
    private void showReviewNotification(boolean generating, String content) {
        final BattleRecordReviewNotificationView view = new BattleRecordReviewNotificationView(getContext());
        view.setContent(content);
        view.setJumpFunction(reviewJumpFunction);
        view.setReportExt(battleId, reportExt2, reportExt3);
        view.setGenerating(generating);
        SlidingTopNotification.getInstance().setDelayMillis(3000);
        SlidingTopNotification.getInstance().setDuration(200);
        SlidingTopNotification.getInstance().prepare(view, DeviceUtils.dp2px(getContext(), 100f));
        SlidingTopNotification.getInstance().show(ActivityUtil.gCurrentActivity, false);
    }

    private void initViews() {
        // Attaching to this (true) makes the inflated children part of this FrameLayout, which the
        // findViewById calls below rely on.
        LayoutInflater.from(getContext()).inflate(R.layout.battle_recent_record_item, this, true);

        this.promotionFlagView = (ImageView) findViewById(R.id.game_promotion_flag_view);
        this.videoBadgeView = (ImageView) findViewById(R.id.badge_video_view);
        this.rankContainer = (FrameLayout) findViewById(R.id.rank_container);
        this.rankNo1View = (ImageView) findViewById(R.id.rank_no1_view);
        this.rankNumContainer = (LinearLayout) findViewById(R.id.rank_num_container);
        this.rankNumPreText = (TextView) findViewById(R.id.rank_num_pre_text);
        this.rankNumText = (TextView) findViewById(R.id.rank_num_text);

        this.modeContainer = (LinearLayout) findViewById(R.id.mode_container);
        this.mapNameView = (TextView) findViewById(R.id.map_name_view);
        this.gameModeTypeContainer = (LinearLayout) findViewById(R.id.game_mode_type_container);
        this.gameModeView = (TextView) findViewById(R.id.game_mode_view);
        this.gameTypeView = (ImageView) findViewById(R.id.game_type_view);

        this.killDmgContainer = (LinearLayout) findViewById(R.id.kill_dmg_container);
        this.killView = (TextView) findViewById(R.id.kill_view);
        this.damageTipView = (TextView) findViewById(R.id.damage_tip_view);
        this.damageCountView = (TextView) findViewById(R.id.damage_count_view);

        this.pointContainer = (LinearLayout) findViewById(R.id.point_container);
        this.pointView = (TextView) findViewById(R.id.point_view);
        this.deltaPointView = (TextView) findViewById(R.id.delta_point_view);

        this.dataContainer = (LinearLayout) findViewById(R.id.data_container);
        this.honorLayout = (LinearLayout) findViewById(R.id.game_honor_layout);
        this.gameTimeView = (TextView) findViewById(R.id.game_time_view);

        this.replayLottie = (LottieAnimationView) findViewById(R.id.battle_record_replay_lottie);
        this.replayButton = (ImageView) findViewById(R.id.battle_record_replay);
        // Kept hidden until a status arrives through onReplayStatusChanged.
        this.replayButton.setVisibility(View.GONE);

        registerReplayListener();

        // Spacing for the four rows is applied once, after all views are found.
        BattleRecordUtils.setFourRowMargins(modeContainer, killDmgContainer, pointContainer, dataContainer);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first matching branch runs, so a mode of 8 wins over the ranking and
                // diamondHung flags.
                if (battleMode == 8) {
                    BattleRecordUtils.openBattleDetails(battleId, recordKey, userId, roleId);
                } else if (battleMode == 2 && ranking) {//天梯排位
                    BattleRecordUtils.openTeamBattleRankDetails(battleId, recordKey, userId, roleId);
                } else if (battleMode == 0 && diamondHung) {//钻石猎杀
                    BattleRecordUtils.openDiamondHuntingDetails(battleId, recordKey, userId, roleId);
                } else {
                    PGProtocol.getSingleRecordProtocol().openSingleRecord(getContext(),
                            roleId, battleId, recordKey, battleTypeMode);
                }
            }
        });
        replayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read from the helper at click time, so it reflects the latest callback
                // or setReviewStatus.
                int status = replayDataHelper.getReviewStatus();
                onReviewClicked(status);

            }
        });
        replayLottie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = replayDataHelper.getReviewStatus();
                onReviewClicked(status);
            }
        });
    }

    /**
     * Each call appends another 12dp-high icon with a 2dp right margin; icons build up across
     * rebinds unless clearHonorImages runs first. disallowHardwareConfig keeps Glide from decoding
     * into hardware bitmaps.
     */
    public void addHonorImage(String s) {
        if (this.honorLayout == null) {
            return;
        }
        ImageView honorImage = new ImageView(getContext());
        honorImage.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DeviceUtils.dp2px(getContext(), 12));
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.rightMargin = DeviceUtils.dp2px(getContext(), 2);
        this.honorLayout.addView(honorImage, lp);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(s).apply(requestOptions).into(honorImage);
        this.honorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the icons but leaves honorLayout's visibility as addHonorImage last set it.
     */
    public void clearHonorImages() {
        if (this.honorLayout == null) {
            return;
        }
        this.honorLayout.removeAllViews();
    }

    //BattleRecordReplayDataHelper回调,复盘状态变化
    protected void registerReplayListener() {

        if (replayDataHelper == null) {
            replayDataHelper = new BattleRecordReplayDataHelper();
        }
        replayDataHelper.setOnReplayStatusChangedListener(this);
    }

    //复盘图标点击事件
    public void onReviewClicked(int status) {
        //1、9 都走生成复盘接口逻辑
        switch (status) {
            case 1:
                Map<String, String> map0 = buildReportMap("0");
                DataReportManager.reportModuleLogData(pageId, 10405001, 2, 4, 33, map0);
                requestReplay();
                replayRequested = true;
                showReviewNotification(true, "对局复盘生成中，此过程不会消耗流量，请稍候~");
                break;
            case 9:
                Map<String, String> map = buildReportMap("0");
                DataReportManager.reportModuleLogData(pageId, 10405001, 2, 4, 33, map);
                requestReplay();
                replayRequested = true;
                showReviewNotification(true, "对局复盘生成中，此过程不会消耗流量，请稍候~");
                break;
            case 3:
                if (reviewJumpFunction != null && reviewJumpFunction.type > 0) {
                    Map<String, String> map1 = buildReportMap("1");
                    DataReportManager.reportModuleLogData(pageId, 10405001, 2, 4, 33, map1);
                    // The current notification slides out first; the route opens after a 200 ms
                    // wait, which equals the duration passed in showReviewNotification.
                    SlidingTopNotification.getInstance().startSlideOut();
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PGProtocol.getRouterProtocol().handleButtonClick(getContext(), reviewJumpFunction);
                        }
                    }, 200);
                }
                break;
        }
    }

    //复盘状态变化事件接口
    @Override
    public void onReplayStatusChanged(int status) {
        if (replayLottie == null || replayButton == null) {
            return;
        }

        switch (status) {
            case 0:
                replayLottie.setVisibility(View.GONE);
                replayLottie.pauseAnimation();
                replayButton.setVisibility(View.GONE);
                break;
            case 1:
                replayLottie.setVisibility(View.GONE);
                replayLottie.pauseAnimation();
                replayButton.setVisibility(View.VISIBLE);
                replayButton.setImageResource(R.drawable.cg_badge_fupan_create_v2);
                break;
            case 2:
                replayLottie.setVisibility(View.VISIBLE);
                replayButton.setVisibility(View.GONE);
                replayLottie.playAnimation();
                break;
            case 3:
                replayLottie.setVisibility(View.GONE);
                replayButton.setVisibility(View.VISIBLE);
                replayButton.setImageResource(R.drawable.cg_badge_fupan_v2);
                // A function given through setReviewJumpFunction with a nonzero type is kept;
                // otherwise one is built from the helper's JSON.
                if(reviewJumpFunction == null || reviewJumpFunction.type == 0){
                    reviewJumpFunction = new HomePageFunction(replayDataHelper.getReviewJumpJson());
                }

                // The "finished" notice appears only if this row asked for generation. The flag is
                // cleared only here, so after a status 9 it stays set and a later status 3 still
                // shows the notice.
                if (replayRequested) {
                    showReviewNotification(false, "复盘已经生成完毕啦~可点击此消息前往查看");
                }
                replayRequested = false;
                break;
            case 9:
                replayLottie.setVisibility(View.GONE);
                replayButton.setVisibility(View.VISIBLE);
                replayButton.setImageResource(R.drawable.cg_badge_fupan_error_v2);
                break;
        }
    }
    //请求复盘数据
    public void requestReplay() {
        // Both ids are read from the fields, so setRoleId and setBattleIds must run before a
        // request.
        if (roleId == 0 || TextUtils.isEmpty(battleId)) {
            Log.e("RecentBattleRecordListItemV2", "requestToMakeReplay , but roleid == 0 || battleid is empty");
            return;
        }

        if (replayDataHelper != null) {
            replayDataHelper.fetchReplayData(roleId, battleId);
        }
    }
    public void setBattleIds(String battleId, String recordKey) {
        this.battleId = battleId;
        this.recordKey = recordKey;
    }

    public void setReportExtras(String ext2, String ext3) {
        this.reportExt2 = ext2;
        this.reportExt3 = ext3;
    }

    /**
     * Unlike setPlayerPoint, this sets the point text without calling shrinkPointText. An empty
     * delta hides the delta view.
     */
    public void setPointAndDelta(String point, String delta) {
        if (pointView != null) {
            pointView.setText(point);
        }
        if(deltaPointView ==null){
            return ;
        }

        try {
            if (TextUtils.isEmpty(delta)) {
                deltaPointView.setVisibility(View.GONE);
            } else {
                deltaPointView.setVisibility(View.VISIBLE);
                // A non-numeric delta throws inside the try after the view was made visible, so
                // the catch hides the view again.
                setPlayerDeltaPoint(Integer.valueOf(delta));
            }
        }catch (Exception e){
            e.printStackTrace();
            deltaPointView.setVisibility(View.GONE);
        }
    }

    public void setBadgeVisible(boolean visi){
        if(videoBadgeView == null){
            return ;
        }
        videoBadgeView.setVisibility(visi ? View.VISIBLE: View.GONE);
    }

    public void setDividerVisible(boolean visi){
        // Looked up on each call instead of being cached in initViews, so a layout without
        // item_divider is silently ignored.
        View divider = findViewById(R.id.item_divider);
        if(divider != null){
            divider.setVisibility(visi ? View.VISIBLE : View.GONE);
        }
    }

    public void setGameModeTypeVisible(boolean visible) {
        if (this.gameModeTypeContainer == null) {
            return;
        }
        this.gameModeTypeContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach, because onDetachedFromWindow releases the helper.
        registerReplayListener();
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (replayDataHelper != null) {
            replayDataHelper.release();
        }
    }

    /**
     * The flag is hidden first and made visible again only for pass values 0 and 1. For example,
     * pass=1 with process == target == 3 and divId 201 shows the 201 badge, while pass=1 with
     * process below target shows the generic success badge.
     */
    public void showPromotionBadge(BattleRecordDataMgr.PromotionData promotionData) {
        if (promotionData == null) {
            promotionFlagView.setVisibility(GONE);
            return;
        }
        promotionFlagView.setVisibility(GONE);
        switch (promotionData.pass) {
            case 0:
                if (promotionData.protect) {
                    promotionFlagView.setImageResource(R.drawable.cg_badge_promotionprotect);
                } else {
                    promotionFlagView.setImageResource(R.drawable.cg_badge_promotionfailed);
                }
                promotionFlagView.setVisibility(VISIBLE);
                break;
            case 1:
                if (promotionData.process == promotionData.target) {
                    switch (promotionData.divId) {
                        case 101:
                            promotionFlagView.setImageResource(R.drawable.cg_badge_promotion101);
                            break;
                        case 201:
                            promotionFlagView.setImageResource(R.drawable.cg_badge_promotion201);
                            break;
                        case 301:
                            promotionFlagView.setImageResource(R.drawable.cg_badge_promotion301);
                            break;
                        default:
                            promotionFlagView.setImageResource(R.drawable.cg_badge_promotionsuccess);
                            break;
                    }
                } else {
                    promotionFlagView.setImageResource(R.drawable.cg_badge_promotionsuccess);
                }
                promotionFlagView.setVisibility(VISIBLE);
                break;
        }
    }

    public void setBattleTypeMode(String battleTypeMode) {
        this.battleTypeMode = battleTypeMode;
    }

    /**
     * Writes the given count into damageCountView.
     */
    public void setDamageCount(int kill) {
        if (this.damageCountView == null) {
            return;
        }
        this.damageCountView.setText(Integer.toString(kill));
    }
    public void setDiamondHung(boolean diamondHung) {
        this.diamondHung = diamondHung;
    }
    public void setGameMode(String gameMode) {
        if (this.gameModeView == null) {
            return;
        }
        this.gameModeView.setText(gameMode);
    }
    public void setGameTime(String gameTime) {
        if (this.gameTimeView == null) {
            return;
        }
        this.gameTimeView.setText(gameTime);
    }

    public void setGameType(String gameTypeUrl) {
        if (this.gameTypeView == null) {
            return;
        }
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(gameTypeUrl).apply(requestOptions).into(this.gameTypeView);
    }

    public void setKillCount(int kill) {
        if (this.killView == null) {
            return;
        }
        this.killView.setText(Integer.toString(kill));
    }
    public void setMapName(String mapName) {
        if (this.mapNameView == null) {
            return;
        }
        this.mapNameView.setText(mapName);
    }
    public void setPageId(int pageId) {
        this.pageId = pageId;
    }
    /**
     * Positive values get a "+" and the brand color; zero and negative values use Black_A45 with
     * no added sign. For example, 5 shows "+5", 0 shows "0" and -3 shows "-3".
     */
    public void setPlayerDeltaPoint(int delta) {
        if (this.deltaPointView == null) {
            return;
        }
        if (delta > 0) {
            this.deltaPointView.setText("+" + Integer.toString(delta));
            this.deltaPointView.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
        } else {
            this.deltaPointView.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
            this.deltaPointView.setText(Integer.toString(delta));
        }
    }

    public void setPlayerPoint(int point) {
        if (this.pointView == null) {
            return;
        }
        // Text is set before shrinkPointText so the posted measurement sees the new value.
        this.pointView.setText(Integer.toString(point));
        shrinkPointText();
    }

    public void setRank(int rank) {
        if (this.rankNumContainer == null || this.rankNo1View == null ||
                this.rankNumPreText == null || this.rankNumText == null) {
            return;
        }
        // Rank 1 uses the image. Other ranks show the number, darker (Black_A65) below 11 and
        // lighter (Black_A45) from 11 up: rank 10 is dark and rank 11 is light.
        if (rank == 1) {
            rankNumContainer.setVisibility(View.GONE);
            this.rankNo1View.setVisibility(View.VISIBLE);
            rankNo1View.setImageResource(R.drawable.cg_icon_battlelist_1);
        } else {
            rankNo1View.setVisibility(View.GONE);
            rankNumContainer.setVisibility(View.VISIBLE);
            this.rankNumPreText.setVisibility(View.VISIBLE);
            if (rank < 11) {
                rankNumPreText.setTextColor(getContext().getResources().getColor(R.color.Black_A65));
                rankNumText.setTextColor(getContext().getResources().getColor(R.color.Black_A65));
            } else {
                rankNumPreText.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
                rankNumText.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
            }
            rankNumText.setText(Integer.toString(rank));
        }
    }

    public void setRanking(boolean ranking) {
        this.ranking = ranking;
    }

    public void setReviewJumpFunction(HomePageFunction function){
        this.reviewJumpFunction = function;
    }

    /**
     * Pushes the status and the current roleId and battleId into the helper so later clicks and
     * fetches use them, then updates the visuals directly. Ids should therefore be set before this
     * call.
     */
    public void setReviewStatus(int status){
        if(replayDataHelper != null){
            replayDataHelper.setReviewStatus(status);
            replayDataHelper.setParams(roleId,battleId);
        }
        onReplayStatusChanged(status);
    }
    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }
    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Reuses the rank number slot for a wave count, hiding the prefix text and using the fixed
     * Black_A65 color.
     */
    public void setWaveNumber(int waveNumber) {
        if (this.rankNo1View != null) {
            this.rankNo1View.setVisibility(View.GONE);
        }
        if (this.rankNumContainer != null) {
            this.rankNumContainer.setVisibility(View.VISIBLE);
        }
        if (this.rankNumPreText != null) {
            this.rankNumPreText.setVisibility(GONE);
        }
        if(this.rankNumText != null){
            this.rankNumText.setTextColor(getContext().getResources().getColor(R.color.Black_A65));
            this.rankNumText.setText(String.valueOf(waveNumber));
        }
    }

    /**
     * Loads the URL into the same view setRank uses for rank 1 and hides the numeric container.
     */
    public void setWinImage(String url) {
        if (this.rankNo1View == null) {
            return;
        }
        rankNo1View.setVisibility(View.VISIBLE);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(url).apply(requestOptions).into(this.rankNo1View);
        if (rankNumContainer != null) {
            rankNumContainer.setVisibility(View.GONE);
        }
    }
}
