/*
 * Binds one entry of the combined battle-record list into a row inherited from
 * RecentBattleRecordListItemV2. It adds views for difficulty tips, escape-mode income, diamond
 * totals, season coins and diamond-hunting results. bindData stores data.tabIndex in battleMode,
 * then runs one branch per tab value; each branch fills the shared row views through inherited
 * setters and the private helpers here, and hides the layouts that belong to other tabs. Every
 * income or hide helper rewrites the row height, so whichever runs last decides it. The replay
 * overrides read battleMode, so they depend on bindData having run for the current data.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.battlerecordv2.data.BattleRecordDataMgr;
import com.tencent.gamehelper.utils2.TextHelper;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

import java.util.List;

/**
 * @description 全部战绩列表项
 */
public class RecentBattleAllTypeRecordListItem extends RecentBattleRecordListItemV2 {

    /**
     * These fields are looked up in bindViews after the superclass constructor has run, and each
     * stays null if the view tree lacks its id.
     */
    protected LinearLayout dmgViewContainer = null;

    protected TextView hardTypeTips = null;
    protected LinearLayout subwayIncomeLayout = null;
    protected TextView bringWorthValue = null;
    protected LinearLayout subwayDiamondLayout = null;
    protected TextView diamondValue = null;

    protected LinearLayout dadSeasonCoinLayout = null;
    protected TextView dadSeasonCoinValue = null;
    protected LinearLayout dadIncomeLayout = null;
    protected TextView dadIncomeValue = null;

    protected LinearLayout diamondHuntingGroundLayout = null;
    protected TextView diamondHuntingGroundValue1 = null;
    protected TextView diamondHuntingGroundValue2 = null;

    public RecentBattleAllTypeRecordListItem(@NonNull Context context) {
        super(context);
        bindViews();
    }

    public RecentBattleAllTypeRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public RecentBattleAllTypeRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    /**
     * Runs after super(...) in every constructor, so findViewById searches the hierarchy the
     * superclass built. The subway and diamond-hunting helpers null-check their views.
     * setDadIncome and bindData use the dad views and dmgViewContainer directly, so those ids must
     * be present.
     */
    private void bindViews() {
        dmgViewContainer = findViewById(R.id.dmg_view_container);

        hardTypeTips = findViewById(R.id.hardtype_tips);
        subwayIncomeLayout = findViewById(R.id.subway_income_layout);
        bringWorthValue = findViewById(R.id.bring_worth_value);
        subwayDiamondLayout = findViewById(R.id.subway_diamond_layout);
        diamondValue = findViewById(R.id.diamond_value);

        dadSeasonCoinLayout = findViewById(R.id.dad_season_coin_layout);
        dadSeasonCoinValue = findViewById(R.id.dad_season_coin_value);
        dadIncomeLayout = findViewById(R.id.dad_income_layout);
        dadIncomeValue = findViewById(R.id.dad_income_value);

        diamondHuntingGroundLayout = findViewById(R.id.diamond_hunting_ground_layout);
        diamondHuntingGroundValue1 = findViewById(R.id.diamond_hunting_ground_value1);
        diamondHuntingGroundValue2 = findViewById(R.id.diamond_hunting_ground_value2);
    }

    // 其他tab需要隐藏复盘信息
    private boolean isOtherTab() {
        // Tabs 0, 1, 4, 5 and 7 keep replay behaviour. Every other value, including 2, 3, 6, 8 and
        // any unknown tab, counts as another tab.
        return !(battleMode == 0 || battleMode == 1 || battleMode == 4 || battleMode == 5 || battleMode == 7);
    }

    /**
     * Returns the parsed value, or defaultValue for null, empty, non-numeric or out-of-range text.
     * "12" gives 12, while "abc" or "2147483648" raise NumberFormatException; the exception is
     * swallowed, so the default is kept.
     */
    private int parseIntOrDefault(String str, int defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }

        int value = defaultValue;
        try {
            value = Integer.parseInt(str);
        } catch (NumberFormatException e) {
        }

        return value;
    }

    private void setMultiKillHonor(int multiKill) {
        // A count below 3 adds nothing and leaves honorLayout as it was. Otherwise a 32x12 dp
        // badge with the count is appended after any icons already in honorLayout, so a caller
        // that adds the MVP icon first keeps it leftmost.
        if (multiKill < 3) {
            return;
        }

        int iconWidth = DeviceUtils.dp2px(getContext(), 32);
        int iconHeight = DeviceUtils.dp2px(getContext(), 12);

        FrameLayout fontLayout = new FrameLayout(getContext());
        fontLayout.setBackgroundResource(R.drawable.cg_badge_combobg);

        LinearLayout.LayoutParams fontLayoutParams = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        fontLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        honorLayout.addView(fontLayout, fontLayoutParams);
        honorLayout.setVisibility(View.VISIBLE);

        TextView fontTextView = new TextView(getContext());
        fontTextView.setTextAppearance(getContext(), R.style.A10);
        fontTextView.setTextColor(getContext().getResources().getColor(R.color.White_A85));
        fontTextView.setText(Integer.toString(multiKill));
        fontTextView.setGravity(Gravity.CENTER);

        // The text box is as wide as the badge is tall (12 dp) and shifted 1 dp right, which puts
        // the number in the badge's left part.
        FrameLayout.LayoutParams fontParams = new FrameLayout.LayoutParams(iconHeight, FrameLayout.LayoutParams.WRAP_CONTENT);
        fontParams.gravity = Gravity.CENTER_VERTICAL;
        fontParams.leftMargin = DeviceUtils.dp2px(getContext(), 1);
        fontLayout.addView(fontTextView, fontParams);
    }

    /**
     * Clearing first stops a reused row from piling up icons from an earlier bind. When isShow is
     * false the list is never read, which is why callers can pass null.
     */
    private void setHonorList(boolean isShow, List<String> honorList) {
        if (isShow) {
            honorLayout.setVisibility(VISIBLE);
            clearHonorImages();

            for (int i = 0; i < honorList.size(); ++i) {
                addHonorImage(honorList.get(i));
            }
        } else {
            honorLayout.setVisibility(GONE);
        }
    }

    private void setHardType(String tips) {
        if (hardTypeTips == null) {
            return;
        }

        // Null or empty tips hide the label, so passing null clears a tip left from a previous
        // bind.
        if (!TextUtils.isEmpty(tips)) {
            hardTypeTips.setVisibility(View.VISIBLE);
            hardTypeTips.setText(tips);
        } else {
            hardTypeTips.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the income row whenever its views exist, coloured brand for positive values and black
     * for zero or negative ones. The diamond row appears only for a nonzero amount. The local
     * diamondValue shadows the TextView field of the same name, so the view is reached through
     * this.diamondValue. The row height ends at 64 dp when the diamond amount is nonzero and 56 dp
     * otherwise, and it is set even when the views are missing.
     */
    @SuppressLint("DefaultLocale")
    private void setSubwayIncome(String income, String diamondIncome) {
        long incomeValue = DataUtil.optLong(income);
        if (subwayIncomeLayout != null && bringWorthValue != null) {
            subwayIncomeLayout.setVisibility(View.VISIBLE);
            int incomeColorRes = (incomeValue > 0) ? R.color.CgBrand_600 : R.color.Black_A85;
            bringWorthValue.setTextColor(getResources().getColor(incomeColorRes));
            TextHelper.setTextWithSuffix(bringWorthValue, TextHelper.formatCount(incomeValue));
        }

        long diamondValue = DataUtil.optLong(diamondIncome);
        if (subwayDiamondLayout != null && this.diamondValue != null) {
            if (diamondValue == 0) {
                subwayDiamondLayout.setVisibility(View.GONE);
            } else {
                subwayDiamondLayout.setVisibility(View.VISIBLE);
                int diamondColorRes = (diamondValue > 0) ? R.color.CgDOrange_600 : R.color.Black_A85;
                this.diamondValue.setTextColor(getResources().getColor(diamondColorRes));
                TextHelper.setTextWithSuffix(this.diamondValue, TextHelper.formatCount(diamondValue));
            }
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = DeviceUtils.dp2px(getContext(), diamondValue != 0 ? 64.0F : 56.0F);
        setLayoutParams(lp);
    }

    /**
     * Season coins appear only when isSeasonalg is true, while the income row is always shown.
     * Both use "%,d", so 1234567 reads "1,234,567" in an English locale; the separator follows the
     * default locale. The height becomes 64 dp for a season game and 56 dp otherwise.
     */
    @SuppressLint("DefaultLocale")
    private void setDadIncome(boolean isSeasonalg, String seasonCoinIncome, String income) {
        if (isSeasonalg) {
            dadSeasonCoinLayout.setVisibility(View.VISIBLE);
            int seasonCion = DataUtil.optInt(seasonCoinIncome);
            int coinColorRes = (seasonCion > 0) ? R.color.CgDOrange_600 : R.color.Black_A85;
            dadSeasonCoinValue.setTextColor(getResources().getColor(coinColorRes));
            dadSeasonCoinValue.setText(String.format("%,d", seasonCion));
        } else {
            dadSeasonCoinLayout.setVisibility(View.GONE);
        }

        dadIncomeLayout.setVisibility(View.VISIBLE);
        int giftCoin = DataUtil.optInt(income);
        int incomeColorRes = (giftCoin > 0) ? R.color.CgBrand_600 : R.color.Black_A85;
        dadIncomeValue.setTextColor(getResources().getColor(incomeColorRes));
        dadIncomeValue.setText(String.format("%,d", giftCoin));

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = DeviceUtils.dp2px(getContext(), isSeasonalg ? 64.0F : 56.0F);
        setLayoutParams(lp);
    }

    /**
     * When the limit is reached, the first field shows the limit text and the second shows the
     * amount, e.g. 5 gives "(+5克)". Otherwise only the first field is used. The height is reset to
     * 56 dp even when the views are missing.
     */
    private void setDiamondHuntingGround(int diamondIncome, boolean diamondLimited) {
        if (diamondHuntingGroundLayout != null && diamondHuntingGroundValue1 != null && diamondHuntingGroundValue2 != null) {
            diamondHuntingGroundLayout.setVisibility(View.VISIBLE);

            if (diamondLimited) {
                diamondHuntingGroundValue2.setVisibility(View.VISIBLE);
                String diamondStr = "(+" + diamondIncome + "克)";
                diamondHuntingGroundValue1.setText("已达上限");
                diamondHuntingGroundValue2.setText(diamondStr);
            } else {
                // When not limited and income is 0 or less, the first field is cleared.
                if (diamondIncome > 0) {
                    diamondHuntingGroundValue2.setVisibility(View.GONE);
                    String diamondStr = "(+" + diamondIncome + "克)";
                    diamondHuntingGroundValue1.setText(diamondStr);
                } else {
                    diamondHuntingGroundValue2.setVisibility(View.GONE);
                    diamondHuntingGroundValue1.setText("");
                }
            }
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = DeviceUtils.dp2px(getContext(), 56.0F);
        setLayoutParams(lp);
    }

    /**
     * Each hide helper also resets the row to 56 dp, so bindData calls them before the income
     * setter whose height must win.
     */
    private void hideSubwayLayouts() {
        if (subwayIncomeLayout != null) {
            subwayIncomeLayout.setVisibility(View.GONE);
        }
        if (subwayDiamondLayout != null) {
            subwayDiamondLayout.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = DeviceUtils.dp2px(getContext(), 56.0F);
        setLayoutParams(lp);
    }

    private void hideDadLayouts() {
        if (dadIncomeLayout != null) {
            dadIncomeLayout.setVisibility(View.GONE);
        }
        if (dadSeasonCoinLayout != null) {
            dadSeasonCoinLayout.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = DeviceUtils.dp2px(getContext(), 56.0F);
        setLayoutParams(lp);
    }

    private void hideDiamondHuntingLayout() {
        if (diamondHuntingGroundLayout != null) {
            diamondHuntingGroundLayout.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = DeviceUtils.dp2px(getContext(), 56.0F);
        setLayoutParams(lp);
    }

    /**
     * Null data returns before anything changes, so the row keeps showing its previous bind.
     * battleMode is assigned before any branch. A branch that returns early on a null sub-object
     * therefore still changes what the replay overrides see, and a tab value with no branch only
     * updates battleMode.
     */
    public void bindData(BattleRecordDataMgr.AllTypeBattleData data) {
        if (data == null) {
            return;
        }

        battleMode = data.tabIndex;

        // 普通模式
        if (battleMode == 0 || battleMode == 1 || battleMode == 4 || battleMode == 7) {
            if (data.normalBattleData == null) {
                return;
            }

            // Tab 1 big-war games show only the result icon, map, kills and time. Mode tags,
            // damage and the point change are hidden, and the point reads a dash.
            if (data.tabIndex == 1 && data.normalBattleData.isBigWar) {
                setHardType(null);
                // 晋级赛徽章
                showPromotionBadge(null);
                // 视频徽章
                setBadgeVisible(false);
                // 结果文本
                setWinImage(data.normalBattleData.resultIcon);
                // 地图名
                setMapName(data.normalBattleData.mapName);
                // 模式名
                setGameModeTypeVisible(false);
                // 击杀数
                setKillCount(data.normalBattleData.killCount);
                // dmg
                dmgViewContainer.setVisibility(View.GONE);
                // 需要隐藏分数变化
                deltaPointView.setVisibility(View.GONE);
                // 更改文本
                pointView.setText("-");
            } else {
                setHardType(null);
                // 晋级赛徽章
                showPromotionBadge(data.normalBattleData.promotionData);
                // 视频徽章
                setBadgeVisible(data.normalBattleData.hasVideo);
                // Outside the big-war case, the result slot shows the rank instead of a win icon.
                setRank(data.normalBattleData.rank);
                // 地图名
                setMapName(data.normalBattleData.mapName);
                // 模式名
                if (data.tabIndex == 7) {
                    // 不显示标签
                    setGameModeTypeVisible(false);
                } else {
                    setGameModeTypeVisible(true);
                    setGameMode(data.normalBattleData.modeName);
                    setGameType(data.normalBattleData.typeImageUrl);
                }
                // 击杀数
                setKillCount(data.normalBattleData.killCount);
                // dmg
                dmgViewContainer.setVisibility(View.VISIBLE);
                setDamageCount(data.normalBattleData.damageCount);
                // 需要隐藏分数变化
                if (data.tabIndex == 4) {
                    // Tab 4 shows a dash instead of points, while the other tabs in this branch
                    // show both the change and the total.
                    deltaPointView.setVisibility(View.GONE);
                    // 更改文本
                    pointView.setText("-");
                } else {
                    deltaPointView.setVisibility(View.VISIBLE);
                    setPlayerDeltaPoint(data.normalBattleData.deltaPoint);
                    setPlayerPoint(data.normalBattleData.point);
                }
            }
            // 战斗时长
            setGameTime(data.normalBattleData.playTime);
            // 复盘入口
            setReviewStatus(data.normalBattleData.reviewStatus);
            // The review status and jump target come from the data, because tabs 0, 1, 4 and 7
            // pass isOtherTab and setReviewStatus reaches the superclass.
            setReviewJumpFunction(data.normalBattleData.jumpFunction);
            // 隐藏逃生模式
            hideSubwayLayouts();
            // 隐藏搬砖模式
            hideDadLayouts();

            // 普通模式显示克拉
            if (data.tabIndex == 0 && data.normalBattleData.isDiamondHung) {
                // 钻石猎场需要隐藏奖章
                setDiamondHuntingGround(data.normalBattleData.diamondIncome, data.normalBattleData.diamondLimited);
                setHonorList(false, data.normalBattleData.honorUrlList);
            } else {
                // Both paths end with a 56 dp row, since the hide helpers and
                // setDiamondHuntingGround all set that height.
                hideDiamondHuntingLayout();
                setHonorList(true, data.normalBattleData.honorUrlList);
            }

            // 对局id
            setBattleIds(data.normalBattleData.battleId, data.normalBattleData.battleMode);
            //  上报额外的参数
            setReportExtras(data.normalBattleData.mode, data.normalBattleData.subMode);

            // 添加克拉标示
            setDiamondHung(data.normalBattleData.isDiamondHung);
        }
        // 对战模式
        else if (battleMode == 2) {
            // Review status is set to 0 below. Tab 2 is not a replay tab, so the override hides
            // the replay animation and button instead of passing the status on.
            if (data.vsTeamBattleData == null) {
                return;
            }
            /// 通用
            setHardType(null);
            // 晋级赛徽章
            showPromotionBadge(null);
            // 视频徽章
            setBadgeVisible(data.vsTeamBattleData.hasVideo);
            // 结果
            if (data.vsTeamBattleData.isHideAndSeek) {
                // The hide-and-seek rank takes precedence over the tubian rank, and a win icon is
                // shown only when neither flag is set.
                setRank(Integer.valueOf(data.vsTeamBattleData.hideAndSeekRank));
            } else if (data.vsTeamBattleData.isTuBian) {
                setRank(Integer.valueOf(data.vsTeamBattleData.tubianRank));
            } else {
                setWinImage(data.vsTeamBattleData.resultIcon);
            }
            // 地图名
            setMapName(data.vsTeamBattleData.mapName);
            // 模式名
            setGameMode(data.vsTeamBattleData.modeName);
            setGameModeTypeVisible(true);
            // 对战模式需要隐藏标签
            setGameType(null);
            // 对战模式需要添加分数变化
            if (data.vsTeamBattleData.isRanking) {
                // The score and its change appear only for ranked games; otherwise the point reads
                // a dash and the change is hidden.
                pointView.setText(String.valueOf(data.vsTeamBattleData.point));
                deltaPointView.setVisibility(View.VISIBLE);
                setPlayerDeltaPoint(data.vsTeamBattleData.deltaPoint);
            } else {
                pointView.setText("-");
                deltaPointView.setVisibility(View.GONE);
            }
            // 对战模式MVP显示奖章
            setKillCount(data.vsTeamBattleData.killCount);
            dmgViewContainer.setVisibility(View.GONE);
            honorLayout.setVisibility(View.VISIBLE);
            // Icons are appended one by one here rather than through setHonorList, so the row is
            // cleared first to drop icons from a previous bind.
            clearHonorImages();
            // 先显示MVP图标
            if (data.vsTeamBattleData.isMvp) {
                addHonorImage(data.vsTeamBattleData.mvpIcon);
            }
            // 再显示多杀
            setMultiKillHonor(data.vsTeamBattleData.multiKill);
            // 战斗时长
            setGameTime(data.vsTeamBattleData.playTime);
            // 上榜标识
            setRanking(data.vsTeamBattleData.isRanking);
            // 复盘入口
            setReviewStatus(0);
            // 隐藏逃生模式
            hideSubwayLayouts();
            // 隐藏搬砖模式
            hideDadLayouts();
            // 隐藏钻石猎场
            hideDiamondHuntingLayout();

            // 对局id
            setBattleIds(data.vsTeamBattleData.battleId, data.vsTeamBattleData.battleMode);
        }
        // 摸金模式
        else if (battleMode == 3) {
            if (data.moleBattleData == null) {
                return;
            }

            // 摸金特殊数据
            setHardType(null);
            // 晋级赛徽章
            showPromotionBadge(null);
            // 视频徽章
            setBadgeVisible(false);
            // 结果
            setWinImage(data.moleBattleData.resultIcon);
            // 地图名
            setMapName(data.moleBattleData.modeName);
            // 模式名
            setGameModeTypeVisible(true);
            // In this branch the map slot gets modeName and the mode slot gets identity.
            setGameMode(data.moleBattleData.identity);
            // 摸金模式需要隐藏标签
            setGameType(null);
            // 摸金模式需要隐藏击杀数
            killView.setText("-");
            dmgViewContainer.setVisibility(View.GONE);
            // 添加经验信息
            setPlayerPoint(Integer.valueOf(data.moleBattleData.exp));
            // Experience takes the point slots here: exp is the total and deltaExp is the change.
            deltaPointView.setVisibility(View.VISIBLE);
            setPlayerDeltaPoint(Integer.valueOf(data.moleBattleData.deltaExp));
            // 奖章
            setHonorList(true, data.moleBattleData.honorUrlList);
            // 战斗时长
            setGameTime(data.moleBattleData.playTime);
            // 复盘入口
            setReviewStatus(0);
            // 隐藏逃生模式
            hideSubwayLayouts();
            // 隐藏搬砖模式
            hideDadLayouts();
            // 隐藏钻石猎场
            hideDiamondHuntingLayout();

            // 对局id
            setBattleIds(data.moleBattleData.battleId, data.moleBattleData.battleMode);
        }
        // 逃生模式
        else if (battleMode == 5) {
            if (data.subwayEscapeData == null) {
                return;
            }

            // 逃生模式不需要晋级赛徽章
            setHardType(data.subwayEscapeData.hardType);
            showPromotionBadge(null);
            // 不显示视频徽章
            setBadgeVisible(false);
            // 结果
            setWinImage(data.subwayEscapeData.resultIcon);
            // 地图名
            setMapName(data.subwayEscapeData.mapDesc);
            // 模式名
            setGameModeTypeVisible(true);
            setGameMode(data.subwayEscapeData.modeDesc);
            // 逃生模式显示标签
            setGameType(data.subwayEscapeData.modeIcon);
            // 逃生模式的个人信息
            deltaPointView.setVisibility(View.VISIBLE);
            // Hunting scores arrive as strings, and parseIntOrDefault turns missing or non-numeric
            // values into 0.
            setPlayerPoint(parseIntOrDefault(data.subwayEscapeData.huntingScore, 0));// 搜刮战力
            deltaPointView.setVisibility(View.VISIBLE);
            setPlayerDeltaPoint(parseIntOrDefault(data.subwayEscapeData.addHuntingScore, 0));// 搜刮战力
            // 击杀数
            setKillCount(data.subwayEscapeData.killingCount);
            // 逃生模式不显示DMG
            dmgViewContainer.setVisibility(View.GONE);
            // 奖章
            setHonorList(false, null);
            // 战斗时长
            setGameTime(data.subwayEscapeData.playTime);
            // 上报额外参数
            setReportExtras(data.subwayEscapeData.mode, data.subwayEscapeData.subMode);
            // 复盘入口
            setReviewStatus(data.subwayEscapeData.reviewStatus);
            // Tab 5 is a replay tab, so the real review status and jump target are used. The hide
            // helpers run before setSubwayIncome, so its 64 or 56 dp height is the one kept.
            setReviewJumpFunction(data.subwayEscapeData.jumpFunction);
            // 隐藏搬砖
            hideDadLayouts();
            // 隐藏钻石猎场
            hideDiamondHuntingLayout();

            // 逃生模式的收益
            setSubwayIncome(data.subwayEscapeData.income, data.subwayEscapeData.diamondIncome);

            setBattleIds(data.subwayEscapeData.battleId, data.subwayEscapeData.battleMode);
        }
        else if (battleMode == 6) {
            // Tab 6 also reads normalBattleData but uses its own flags. A TD game shows the wave
            // number and killingCount, a parkour game shows the rank, and any other game shows the
            // win icon.
            if (data.normalBattleData == null) {
                return;
            }

            setHardType(null);
            // 晋级赛徽章
            showPromotionBadge(null);
            // 视频徽章
            setBadgeVisible(false);
            // 结果：波数、排名或胜负
            if (data.normalBattleData.isTDgame) {
                setWaveNumber(data.normalBattleData.waveNum);
            } else if (data.normalBattleData.isParkour) {
                setRank(data.normalBattleData.rank);
            } else {
                setWinImage(data.normalBattleData.resultIcon);
            }
            // 地图名
            setMapName(data.normalBattleData.mapName);
            // 模式名
            setGameModeTypeVisible(true);
            setGameMode(data.normalBattleData.modeName);
            setGameType(null);
            // 击杀数
            killView.setText(String.valueOf(data.normalBattleData.killCount));
            if (data.normalBattleData.isTDgame) {
                setKillCount(data.normalBattleData.killingCount);
            } else {
                setKillCount(data.normalBattleData.killCount);
            }
            // dmg
            dmgViewContainer.setVisibility(View.VISIBLE);
            // Damage goes straight into damageCountView as plain text, and the point slot shows a
            // dash with no change.
            damageCountView.setText(String.valueOf(data.normalBattleData.damageCount));
            pointView.setText("-");
            deltaPointView.setVisibility(View.GONE);
            // 奖章
            setHonorList(false, null);
            // 战斗时长
            setGameTime(data.normalBattleData.playTime);
            // 复盘入口
            setReviewStatus(0);
            // 隐藏逃生模式
            hideSubwayLayouts();
            // 隐藏搬砖模式
            hideDadLayouts();
            // 隐藏钻石猎场
            hideDiamondHuntingLayout();

            // 对局id
            setBattleIds(data.normalBattleData.battleId, data.normalBattleData.battleMode);
        }
        // 搬砖模式
        else if (battleMode == 8) {
            if (data.dadBattleData == null) {
                return;
            }

            // 搬砖模式需要隐藏晋级赛徽章
            setHardType(data.dadBattleData.combatType);
            showPromotionBadge(null);
            // 视频徽章
            setBadgeVisible(false);
            // 结果
            setWinImage(data.dadBattleData.resultIcon);
            // 地图名
            setMapName(data.dadBattleData.mapDesc);
            // 模式名
            setGameModeTypeVisible(true);
            setGameMode(data.dadBattleData.modeDesc);
            // 模式标签
            setGameType(data.dadBattleData.modeIcon);
            // 战力
            pointView.setText("-");
            deltaPointView.setVisibility(View.GONE);

            // 击杀数
            setKillCount(data.dadBattleData.killingCount);
            // dmg
            dmgViewContainer.setVisibility(View.VISIBLE);
            setDamageCount(data.dadBattleData.attackPoint);
            // 隐藏奖章
            setHonorList(false, null);
            // 战斗时长
            setGameTime(data.dadBattleData.playTime);
            // 复盘入口
            setReviewStatus(0);
            // 隐藏逃生模式
            hideSubwayLayouts();
            // 隐藏钻石猎场
            hideDiamondHuntingLayout();

            // 显示搬砖模式的收益
            setDadIncome(data.dadBattleData.isSeasonGame, data.dadBattleData.seasonCoinIncome, data.dadBattleData.income);

            // 对局id
            setBattleIds(data.dadBattleData.battleId, data.dadBattleData.battleMode);
        }
    }

    /**
     * Only replay tabs register the superclass replay listener; other tabs skip registration
     * entirely.
     */
    @Override
    protected void registerReplayListener() {
        if (!isOtherTab()) {
            super.registerReplayListener();
        }
    }

    /**
     * On other tabs the superclass request never runs.
     */
    @Override
    public void requestReplay() {
        if (!isOtherTab()) {
            super.requestReplay();
        }
    }

    /**
     * On other tabs the status is ignored: the replay animation is hidden and paused, and the
     * button is hidden. This also clears any replay UI left from a previous bind on a reused row.
     */
    @Override
    public void setReviewStatus(int status) {
        if (!isOtherTab()) {
            super.setReviewStatus(status);
        } else {
            replayLottie.setVisibility(GONE);
            replayLottie.pauseAnimation();
            replayButton.setVisibility(GONE);
        }
    }
}
