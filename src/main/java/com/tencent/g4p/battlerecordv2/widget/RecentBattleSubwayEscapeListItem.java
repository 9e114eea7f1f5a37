/*
 * Renders one subway-escape battle record as a list row and drives its replay badge. setData fills
 * the visible fields, while setRoleId, setBattleIds and setBattleTypeMode supply the keys that the
 * row click and requestReplay read later, so they should be set before those run. The replay
 * helper reports integer status codes to onReplayStatusChanged, which updates the badge and
 * records where to jump. A badge click sends the helper's current status to handleReplayStatus,
 * which starts generation, shows a notification or opens the finished replay. replayPending links
 * a user-started generation to the notification shown when it completes.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import com.tencent.gamehelper.utils2.TextHelper;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.mars.xlog.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the helper's listener so that status codes go straight into onReplayStatusChanged.
 */
public class RecentBattleSubwayEscapeListItem extends FrameLayout
        implements BattleRecordReplayDataHelper.IOnReplayStatusChangedListener {
    private LinearLayout gameModeTypeContainer;
    private ImageView moneyIcon;
    private ImageView winImage = null;
    private LinearLayout modeContainer = null;
    private TextView mapNameView = null;
    private TextView gameModeView = null;
    private ImageView gameTypeView = null;
    private TextView killView = null;
    private LinearLayout pointContainer = null;
    private TextView pointView = null;
    private TextView deltaPointView = null;
    private LinearLayout incomeContainer = null;
    private LinearLayout diamondContainer = null;
    private TextView diamondValue = null;
    private TextView bringWorthValue = null;
    private TextView playTimeView = null;
    private TextView hardTypeTips = null;
    private ImageView battleRecordReplayIcon = null;
    private LottieAnimationView battleRecordReplayLottie = null;
    /**
     * Public keys for this row; the empty and zero defaults make requestReplay log and return, so
     * the setters must run first.
     */
    public String battleId = "";
    public String battleSeq = "";
    public long roleId = 0;
    public String battleTypeMode = "";
    public String ownerArea = "";
    public String ownerZone = "";

    /**
     * Page id sent with every report from handleReplayStatus; callers can override it with
     * setPageId.
     */
    protected int pageId = 104003;
    /**
     * Jumps happen only when type > 0; status 3 fills this from the helper when it is null or has
     * type 0.
     */
    protected HomePageFunction reviewJumpFunction = null;//生成复盘之后，跳转的数据
    protected BattleRecordReplayDataHelper replayHelper = null;
    /**
     * Cleared on status 3, so each request produces at most one completion notification.
     */
    protected boolean replayPending = false;//主动生成复盘后，生成完毕时弹出通知

    public RecentBattleSubwayEscapeListItem(@NonNull Context context) {
        super(context);
        initViews();
    }

    public RecentBattleSubwayEscapeListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecentBattleSubwayEscapeListItem(@NonNull Context context, @Nullable AttributeSet attrs,
                                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Runs after layout through post(), because the width is 0 before then. If the text is too
     * wide at 14sp it shrinks proportionally, with a 9sp floor. Example: view 100px, text 140px at
     * 14sp gives 100/140*14 = 10sp; text 200px gives 7sp, clamped to 9.
     */
    private void fitPointText() {
        if (null == pointView) {
            return;
        }

        pointView.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(pointView.getText().toString())) {
                    return;
                }
                float width = pointView.getWidth();
                if (width <= 0) {
                    return;
                }

                // Resetting to 14 first stops a shrink left over from an earlier, longer value
                // from sticking when the row is reused; measure(0,0) measures with no limit to get
                // the natural width.
                pointView.setTextSize(14);
                pointView.measure(0, 0);
                float textWidth = pointView.getMeasuredWidth();
                if (textWidth > width) {
                    float nTextSize = width / textWidth * 14;
                    nTextSize = Math.max(9, nTextSize);
                    pointView.setTextSize(nTextSize);
                }
            }
        });
    }

    /**
     * The "type" entry tells requests ("0") apart from opening an existing replay ("1"); the other
     * entries identify the owner and the battle.
     */
    private Map<String, String> buildReportParams(String ext1) {
        Map<String, String> map = new HashMap<>();
        map.put("type", ext1);
        map.put("ext2", ownerArea);
        map.put("ext3", ownerZone);
        map.put("ext5", battleId);
        return map;
    }

    /**
     * Inflates with attachToRoot=true so the layout's views become children of this frame, then
     * caches them. The replay badge stays hidden until a status arrives. Both badge clicks read
     * replayHelper, which is not null because bindReplayHelper runs before the listeners are
     * attached.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_recent_subway_record_item, this, true);

        winImage = (ImageView) findViewById(R.id.result_img_view);
        modeContainer = (LinearLayout) findViewById(R.id.mode_container);
        mapNameView = (TextView) findViewById(R.id.map_name_view);
        gameModeTypeContainer = (LinearLayout) findViewById(R.id.game_mode_type_container);
        gameModeView = (TextView) findViewById(R.id.game_mode_view);
        gameTypeView = (ImageView) findViewById(R.id.game_type_view);
        killView = (TextView) findViewById(R.id.kill_view);
        pointContainer = (LinearLayout) findViewById(R.id.point_container);
        pointView = (TextView) findViewById(R.id.point_view);
        deltaPointView = (TextView) findViewById(R.id.delta_point_view);
        incomeContainer = (LinearLayout) findViewById(R.id.income_container);
        diamondContainer = (LinearLayout) findViewById(R.id.diamond_container);
        diamondValue = (TextView) findViewById(R.id.diamond_value);
        moneyIcon = (ImageView) findViewById(R.id.money_icon);
        bringWorthValue = (TextView) findViewById(R.id.bring_worth_value);
        playTimeView = (TextView) findViewById(R.id.play_time);
        hardTypeTips = (TextView) findViewById(R.id.hardtype_tips);
        battleRecordReplayIcon = (ImageView) findViewById(R.id.battle_record_replay);
        battleRecordReplayLottie = (LottieAnimationView) findViewById(R.id.battle_record_replay_lottie);

        //复盘view初始化
        battleRecordReplayIcon.setVisibility(View.GONE);
        //适配样式
        BattleRecordUtils.setFourRowMargins(modeContainer, killView, pointContainer, incomeContainer);

        bindReplayHelper();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PGProtocol.getSingleRecordProtocol().openSingleRecord(getContext(),
                        roleId, battleId, battleSeq, battleTypeMode);
            }
        });

        battleRecordReplayIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleReplayStatus(replayHelper.getReviewStatus());
            }
        });

        battleRecordReplayLottie.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                handleReplayStatus(replayHelper.getReviewStatus());
            }
        });
    }

    /**
     * Configures the shared SlidingTopNotification singleton on every call (3000 ms delay, 200 ms
     * slide, 100dp height) and shows it on the current activity; isGenerating tells the view
     * whether generation is still in progress.
     */
    private void showReviewNotification(boolean isGenerating, String content) {
        BattleRecordReviewNotificationView notificationView = new BattleRecordReviewNotificationView(getContext());
        notificationView.setContent(content);
        notificationView.setJumpFunction(reviewJumpFunction);
        notificationView.setReportExt(battleId, ownerArea, ownerZone);
        notificationView.setGenerating(isGenerating);
        SlidingTopNotification.getInstance().setDelayMillis(3000);
        SlidingTopNotification.getInstance().setDuration(200);
        SlidingTopNotification.getInstance().prepare(notificationView, DeviceUtils.dp2px(getContext(), 100));
        SlidingTopNotification.getInstance().show(ActivityUtil.gCurrentActivity, false);
    }

    /**
     * Creates the helper once and reuses it. It re-registers this row as listener on every call:
     * from initViews and again on each attach after a detach-time release.
     */
    protected void bindReplayHelper() {
        if (null == replayHelper) {
            replayHelper = new BattleRecordReplayDataHelper();
        }
        replayHelper.setOnReplayStatusChangedListener(this);
    }

    /**
     * Codes 1 (can generate) and 9 (failed) share one path: report type "0", request generation,
     * mark pending, show the "generating" notification. Code 3 opens the replay if a jump target
     * exists. Any other code, such as 2 while generating, does nothing.
     */
    public void handleReplayStatus(int status) {
        switch (status) {
            case 1 //可生成复盘
            : {
                Map<String, String> map = buildReportParams("0");
                DataReportManager.reportModuleLogData(pageId, 10405001, 2, 4,
                        33, map);

                requestReplay();//启动生成复盘
                replayPending = true;
                showReviewNotification(true, "对局复盘生成中，此过程不会消耗流量，" +
                        "请稍候~");
            }
            break;
            case 9 //复盘生成失败，重新生成
            : {
                Map<String, String> map = buildReportParams("0");
                DataReportManager.reportModuleLogData(pageId, 10405001, 2, 4,
                        33, map);

                requestReplay();//启动生成复盘
                replayPending = true;
                showReviewNotification(true, "对局复盘生成中，此过程不会消耗流量，" +
                        "请稍候~");
            }
            break;
            case 3 //复盘已生成
            : {
                if (null != reviewJumpFunction && reviewJumpFunction.type > 0) {
                    Map<String, String> map = buildReportParams("1");
                    DataReportManager.reportModuleLogData(pageId, 10405001, 2, 4,
                            33, map);
                }

                // Slides out any visible notification first; the jump is delayed 200 ms, which
                // matches the slide duration set in showReviewNotification.
                if (null != reviewJumpFunction && reviewJumpFunction.type > 0) {
                    SlidingTopNotification.getInstance().startSlideOut();
                    MainLooper.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PGProtocol.getRouterProtocol().handleButtonClick(getContext(), reviewJumpFunction);
                        }
                    }, 200);
                }
            }
            break;
        }
    }

    /**
     * Needs a non-zero roleId and a non-empty battleId; otherwise it logs and sends nothing to the
     * helper.
     */
    public void requestReplay() {
        if (roleId == 0 || TextUtils.isEmpty(battleId)) {
            Log.e("RecentBattleSubwayEscapeListItem", "requestToMakeReplay , " +
                    "but roleid == 0 || battleid is empty");
            return;
        }

        if (null != replayHelper) {
            replayHelper.fetchReplayData(roleId, battleId);
        }
    }

    public void setBattleIds(String battleId, String battleSeq) {
        this.battleId = battleId;
        this.battleSeq = battleSeq;
    }

    /**
     * Both values go through DataUtil.optLong. Positive gold gets the brand color; zero or
     * negative stays dark. A credit row appears only for non-zero credits, orange when positive.
     * Row height becomes 64dp with credits (72-8) and 56dp without (64-8).
     */
    @SuppressLint("DefaultLocale")
    public void setIncomeInfo(String gold, String credits) {
        long nGold = DataUtil.optLong(gold);
        if (null != bringWorthValue) {
            int rscTextColor = nGold > 0 ? R.color.CgBrand_600 : R.color.Black_A85;
            bringWorthValue.setTextColor(getResources().getColor(rscTextColor));
            TextHelper.setTextWithSuffix(bringWorthValue, TextHelper.formatCount(nGold));
        }

        long nCredits = DataUtil.optLong(credits);
        if (null != diamondContainer && null != diamondValue) {
            if (nCredits != 0) {
                diamondContainer.setVisibility(View.VISIBLE);
                int rscMoneyColor = nCredits > 0 ? R.color.CgDOrange_600 : R.color.Black_A85;
                diamondValue.setTextColor(getResources().getColor(rscMoneyColor));
                TextHelper.setTextWithSuffix(diamondValue, TextHelper.formatCount(nCredits));
            } else {
                diamondContainer.setVisibility(View.GONE);
            }
        }

        //item高度有变化
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Before the row has a parent there are no layout params, so defaults are created just to
        // carry the height.
        if (null == lp) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.height = DeviceUtils.dp2px(getContext(), nCredits != 0 ? 72 - 8 : 64 - 8);
        setLayoutParams(lp);
    }

    public void setOwnerInfo(String area, String zone) {
        this.ownerArea = area;
        this.ownerZone = zone;
    }

    /**
     * Looks the divider up on every call and does nothing if the layout has none.
     */
    public void setDividerVisible(boolean visible) {
        View view = findViewById(R.id.item_divider);
        if (null != view) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindReplayHelper();
    }

    /**
     * Releases the helper but keeps the field, so a later attach reuses the same instance through
     * bindReplayHelper.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != replayHelper) {
            replayHelper.release();
        }
    }

    /**
     * Maps codes to the badge: 0 hides everything, 1 shows the create icon, 2 plays the Lottie
     * animation, 3 shows the done icon, 9 shows the error icon. Other codes are ignored, as is
     * every code when either badge view is missing.
     */
    @Override
    public void onReplayStatusChanged(int status) {
        if (null == battleRecordReplayLottie || null == battleRecordReplayIcon) {
            return;
        }

        switch (status) {
            case 0: {
                battleRecordReplayLottie.setVisibility(View.GONE);
                battleRecordReplayLottie.pauseAnimation();
                battleRecordReplayIcon.setVisibility(View.GONE);
            }
            break;
            case 1: {
                battleRecordReplayLottie.setVisibility(View.GONE);
                battleRecordReplayLottie.pauseAnimation();
                battleRecordReplayIcon.setVisibility(View.VISIBLE);
                battleRecordReplayIcon.setImageResource(R.drawable.cg_badge_fupan_create_v2);
            }
            break;
            case 2: {
                battleRecordReplayLottie.setVisibility(View.VISIBLE);
                battleRecordReplayIcon.setVisibility(View.GONE);
                battleRecordReplayLottie.playAnimation();
            }
            break;
            case 3: {
                battleRecordReplayLottie.setVisibility(View.GONE);
                battleRecordReplayIcon.setVisibility(View.VISIBLE);
                battleRecordReplayIcon.setImageResource(R.drawable.cg_badge_fupan_v2);

                // A jump target already supplied through setReviewJumpFunction with a non-zero
                // type is kept; otherwise one is built from the helper's jump JSON.
                if (null == reviewJumpFunction || reviewJumpFunction.type == 0) {
                    reviewJumpFunction = new HomePageFunction(replayHelper.getReviewJumpJson());
                }

                if (replayPending) {
                    showReviewNotification(false, "复盘已经生成完毕啦~可点击此消息前往查看");
                }
                replayPending = false;
            }
            break;
            case 9: {
                battleRecordReplayLottie.setVisibility(View.GONE);
                battleRecordReplayIcon.setVisibility(View.VISIBLE);
                battleRecordReplayIcon.setImageResource(R.drawable.cg_badge_fupan_error_v2);
            }
            break;
        }
    }

    public void setBattleTypeMode(String battleTypeMode) {
        this.battleTypeMode = battleTypeMode;
    }

    /**
     * Ignores null data. setIncomeInfo also resizes the row, so setData changes the item height as
     * well as its text.
     */
    public void setData(BattleRecordDataMgr.SubwayEscapeData data) {
        if (null == data) {
            return;
        }

        setWinImage(data.resultIcon);
        setMapName(data.mapDesc);
        setGameMode(data.modeDesc);
        setGameType(data.modeIcon);
        setKillCount(data.killingCount);
        setFeatPoint(data.huntingScore);
        setFeatDeltaPoint(data.addHuntingScore);
        setIncomeInfo(data.income, data.diamondIncome);
        setPlayTime(data.playTime);
        setHardType(data.hardType);
    }

    /**
     * A value that fails to parse (null, empty, non-numeric) leaves the previous text in place.
     * Positive values get a "+" and the brand color ("12" shows "+12"); zero and negatives are
     * gray, and negatives keep their minus sign ("-5").
     */
    public void setFeatDeltaPoint(String feat) {
        if (null == deltaPointView) {
            return;
        }

        int delta = 0;
        try {
            delta = Integer.valueOf(feat);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (delta > 0) {
            deltaPointView.setText("+" + Integer.toString(delta));
            deltaPointView.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
        } else if (delta == 0) {
            deltaPointView.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
            deltaPointView.setText("0");
        } else {
            deltaPointView.setTextColor(getContext().getResources().getColor(R.color.Black_A45));
            deltaPointView.setText(Integer.toString(delta));
        }
    }

    /**
     * Parsing only validates: non-zero values show the original string unchanged ("0050" stays
     * "0050"), while any zero spelling such as "00" shows "0". Unparseable input keeps the old
     * text and skips fitting.
     */
    public void setFeatPoint(String point) {
        if (null == pointView) {
            return;
        }

        int textPoint = 0;
        try {
            textPoint = Integer.valueOf(point);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (textPoint == 0) {
            pointView.setText("0");
        } else {
            pointView.setText(point);
        }

        fitPointText();
    }

    public void setGameMode(String mode) {
        if (null == gameModeView) {
            return;
        }

        gameModeView.setText(mode);
    }

    /**
     * Loads the icon through Glide with hardware bitmaps disallowed; the same options are used in
     * setWinImage.
     */
    public void setGameType(String url) {
        if (null == gameTypeView) {
            return;
        }

        RequestOptions requestOptions = new RequestOptions()
                .disallowHardwareConfig();
        GlideUtil.with(getContext()).load(url)
                .apply(requestOptions)
                .into(gameTypeView);
    }

    /**
     * A null or empty string hides the tip.
     */
    public void setHardType(String hardType) {
        if (null == hardTypeTips) {
            return;
        }

        if (TextUtils.isEmpty(hardType)) {
            hardTypeTips.setVisibility(GONE);
        } else {
            hardTypeTips.setVisibility(VISIBLE);
            hardTypeTips.setText(hardType);
        }
    }

    public void setKillCount(int killCount) {
        if (null == killView) {
            return;
        }

        killView.setText(Integer.toString(killCount));
    }

    public void setMapName(String mapName) {
        if (null == mapNameView) {
            return;
        }

        mapNameView.setText(mapName);
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setPlayTime(String playTime) {
        if (null == playTimeView) {
            return;
        }

        playTimeView.setText(playTime);
    }

    public void setReviewJumpFunction(HomePageFunction reviewJumpFunction) {
        this.reviewJumpFunction = reviewJumpFunction;
    }

    /**
     * Seeds the helper with the status and the current roleId and battleId, so call it after
     * setRoleId and setBattleIds. Later badge clicks read this status back from the helper; the
     * badge is then refreshed directly.
     */
    public void setReviewStatus(int status) {
        if (null != replayHelper) {
            replayHelper.setReviewStatus(status);
            replayHelper.setParams(roleId, battleId);
        }

        onReplayStatusChanged(status);
    }

    public void setRoleId(long role) {
        this.roleId = role;
    }

    /**
     * Forces the icon visible before starting the load, so a row reused after being hidden shows
     * it again.
     */
    public void setWinImage(String url) {
        if (null == winImage) {
            return;
        }

        winImage.setVisibility(View.VISIBLE);

        RequestOptions requestOptions = new RequestOptions()
                .disallowHardwareConfig();
        GlideUtil.with(getContext()).load(url)
                .apply(requestOptions)
                .into(winImage);
    }
}
