/*
 * Shows a player's battle-record role card: level icon and name, a progress bar, up to five
 * headline stats, a detail-stat grid and a score chart, laid out by the integer roleCardMode.
 * refreshRoleCard, showSubwayData, showVsTeamData and showDadData each fade the card out with
 * collapseAnimator, swap the listeners on the shared expandAnimator and start it 250 ms later.
 * That animator binds the new data at value 0 and fades the card back in. A two-position segmented
 * control picks the recent or season mode, and each mode change is reported through
 * OnChangeBattleTypeListener. While attached, the view also follows the role-card mode-change
 * event.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.ui.FlashOutMenu.FlashOutMenu;
import com.tencent.common.ui.LineChartView;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.g4p.battlerecordv2.BattleRecordUtils;
import com.tencent.g4p.battlerecordv2.data.BattleRecordDADDataMgr;
import com.tencent.g4p.battlerecordv2.data.BattleRecordDataMgr;
import com.tencent.g4p.battlerecordv2.data.BattleRecordKVData;
import com.tencent.g4p.battlerecordv2.data.BattleRecordSubwayDataMgr;
import com.tencent.g4p.battlerecordv2.data.BattleRecordVSTeamDataMgr;
import com.tencent.gamehelper.utils2.ReportHelper;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class BattleNewRoleCardViewV2 extends FrameLayout implements IEventHandler {
    private String TAG = "BattleNewRoleCardViewV2";

    /**
     * Pixel heights converted from dp in initView; expandedHeight and collapsedHeight are the main
     * card's two states, subwayExpandedHeight is the mode-5 height with season stats, and the pro
     * pair are the mode-6 card's two states.
     */
    private int expandedHeight = 0;
    private int collapsedHeight = 0;
    private int subwayExpandedHeight = 0;
    private int proCollapsedHeight = 0;
    private int proExpandedHeight = 0;
    /**
     * Duration in milliseconds of the height animations; the fade animators set their own 200 ms
     * separately in setupAnimators.
     */
    private int animDuration = 200;

    /**
     * Cached chart-range labels, read once in initView and shared by the chooser text and the two
     * menu items.
     */
    private String pictr_recentOneWeek = "";
    private String pictr_recentThirtyGames = "";

    private LinearLayout seasonChosenLayout = null;
    private TextView seasonNameView = null;
    private TextView seasonTipView = null;

    private LinearLayout modeChosenLayout = null;
    private TextView modeNameView = null;
    private ImageView modeImageView = null;

    private SegmentedControlView cardModeControl = null;

    private BattleDADRoleCardView dadRoleCardView = null;
    private ConstraintLayout roleCardLayout = null;
    private ImageView playerLevelIcon = null;
    private TextView playerLevelTip = null;
    private TextView nextExpCountView = null;
    private TextView nowExpCountView = null;
    private FrameLayout expBarContainer = null;
    private View expBar = null;

    private FrameLayout chartModeChosenLayout = null;
    private TextView chartModeNameView = null;
    private View hideSeasonDataView = null;

    private FrameLayout roleCardExpandBtn = null;
    private View roleCardExpandClick = null;
    private TextView detailsViewContainer = null;//上分详情
    private ImageView arrowExpandBtn = null;
    private TextView tipExpandBtn = null;

    private ImageView modeHelpIcon = null;

    private ConstraintLayout proDataContainer = null;
    private BattleRecordProDataView proDataView1 = null;
    private BattleRecordProDataView proDataView2 = null;
    private BattleRecordProDataView proDataView3 = null;
    private BattleRecordProDataView proDataView4 = null;
    private BattleRecordProDataView proDataView5 = null;

    private GridView subProDataGrid = null;
    private SubProDataGridAdapter subProDataGridAdapter = null;

    /**
     * Most recent data handed to each show method; the grid adapter, the click handlers and the
     * deferred animation listeners read these fields rather than their own copies.
     */
    private BattleRecordDataMgr.RoleCardData roleCardData = null;
    private BattleRecordSubwayDataMgr.BattleRecordSubwayData subwayData = null;
    private BattleRecordDADDataMgr.BattleRecordDADData dadData = null;
    private BattleRecordVSTeamDataMgr.BattleRecordVSTeamData vsTeamData = null;

    /**
     * When set, the season mode picker refuses modes 3 and 4 and shows menuLockReason as a toast
     * instead.
     */
    private boolean menuLocked = false;
    private String menuLockReason = "";

    private FrameLayout chartViewContainer = null;
    private BattleRecordChartView chartView = null;
    /**
     * Only 257 and 258 are recognised by checkChartEmpty and the chart menu; it starts at 258,
     * matching the menu item that is checked first.
     */
    private int chartMode = 258; // 258: 近30局, 257: 近7天

    private BattleRoleCardMenuItemView menuItem30Games = null;
    private BattleRoleCardMenuItemView menuItem7Days = null;

    private ImageView newBattleModeGuideView = null;
    private TextView chartEmptyText = null;

    /**
     * Toggled only by the expand click; refreshRoleCard and showDadData read it to choose the
     * target height after new data arrives.
     */
    private boolean isExpanded = false;
    /**
     * Starts at -1, meaning no mode yet; setRoleCardData lets a positive stored value override the
     * mode carried by the data.
     */
    private int roleCardMode = -1;

    private int classicCardMode = 3; // 当前的赛季信息模式
    private int recentCardMode = 1; // 当前的最近对局模式
    private boolean modeSwitchEnabled = true; // 模式切换功能开关

    /**
     * Shared fade animators driven from 0 to 100; each data refresh replaces expandAnimator's
     * update listeners, so only the latest data binder stays attached.
     */
    private ValueAnimator expandAnimator = ValueAnimator.ofInt(0, 100);
    private ValueAnimator collapseAnimator = ValueAnimator.ofInt(100, 0);

    private OnChangeBattleTypeListener battleTypeListener = null;
    private int currentSegment = 0; // 0=近期segment, 1=赛季segment

    /**
     * Used for the expand-click report and to decide whether the details entry is shown.
     */
    private long userId;

    /**
     * Fade-in listener kept on expandAnimator by every refresh path; it maps the animated value
     * 0..100 to an alpha of 0..1.
     */
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // For example, a value of 50 gives an alpha of 0.5; the int is cast from the
            // animator's boxed value, which is an Integer because the animator was built with
            // ofInt.
            int value = (int) animation.getAnimatedValue();
            float f = (float) value * 1.0f / 100f;
            // Mode 2 leaves the choosers and expand button alone, so they keep the invisible state
            // collapseAnimator's end listener gave them.
            if (roleCardMode != 2) {
                if (seasonChosenLayout != null) {
                    seasonChosenLayout.setVisibility(View.VISIBLE);
                    seasonChosenLayout.setAlpha(f);
                }

                // Modes 5, 6 and 7 keep the mode chooser hidden during the fade-in; every other
                // mode fades it in with the season chooser.
                if (roleCardMode == 5
                        || roleCardMode == 6
                        || roleCardMode == 7) {
                    if (modeChosenLayout != null) {
                        modeChosenLayout.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (modeChosenLayout != null) {
                        modeChosenLayout.setVisibility(View.VISIBLE);
                        modeChosenLayout.setAlpha(f);
                    }
                }

                if (roleCardExpandBtn != null) {
                    roleCardExpandBtn.setAlpha(f);
                }
            }

            // Visibility is decided on every frame from the current segment and mode, not faded
            // with the other views.
            if (modeHelpIcon != null) {
                // 仅在赛季分段的经典模式下显示帮助图标
                if (currentSegment != 0 && (roleCardMode == 1
                        || roleCardMode == 4
                        || roleCardMode == 3)) {
                    modeHelpIcon.setVisibility(View.VISIBLE);
                } else {
                    modeHelpIcon.setVisibility(View.INVISIBLE);
                }
            }

            // The final frame has value 100, which gives exactly 1f, so permission-based
            // visibility for the stats block, expand button and hidden-data placeholder is applied
            // once, after the fade has finished.
            if (f == 1f) {
                updateSeasonRecordVisibility(roleCardData, subwayData, vsTeamData);
            }

            // Mode 6 fades in the separate card view; all other modes fade in the standard card
            // layout, matching the view that collapseAnimator's end listener left in place.
            if (roleCardMode == 6) {
                if (dadRoleCardView != null) {
                    dadRoleCardView.setAlpha(f);
                    dadRoleCardView.setVisibility(View.VISIBLE);
                }
            } else {
                if (roleCardLayout != null) {
                    roleCardLayout.setAlpha(f);
                    roleCardLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public BattleNewRoleCardViewV2(@NonNull Context context) {
        super(context);
        initView();
    }

    public BattleNewRoleCardViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BattleNewRoleCardViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Rebuilds both chart series from the data and lets the display type pick which is drawn, so
     * the chart-range menu can switch ranges later without rebuilding. The data must be non-null,
     * because its level maps are read directly.
     */
    private void updateChart(BattleRecordDataMgr.RoleCardData roleCardData) {
        if (chartView == null) {
            return;
        }
        chartView.clearChart();
        chartView.setSevenDayPoints(buildSevenDayChartPoints(roleCardData));
        chartView.setThirtyDayPoints(buildThirtyGameChartPoints(roleCardData));
        chartView.set30GameLevelPoint2NameMap(roleCardData.mLevelPoint2Name_30Games);
        chartView.set7DaysLevelPoint2NameMap(roleCardData.mLevelPoint2Name_7Days);
        chartView.setDisplayType(chartMode);
        chartView.refreshChart();
    }

    // 更新当前进度条状态
    private void updateExpBarByProgress(int levelProc) {
        // Sets the bar width to the container width times levelProc/100; with a 300 px container
        // and 40 the bar becomes 120 px. Before layout the container width is 0, so the bar gets
        // no width.
        if (expBarContainer == null || expBar == null) {
            return;
        }

        float levelProgPercent = (float) levelProc * 1.0f / 100f;

        try {
            int totalWidth = expBarContainer.getWidth();
            ViewGroup.LayoutParams paramsExpBar = expBar.getLayoutParams();
            paramsExpBar.width = (int) (totalWidth * levelProgPercent);
            expBar.setLayoutParams(paramsExpBar);
        } catch (Exception e) {
        }
    }

    // 更新当前进度条状态
    private void updateExpBar(BattleRecordDataMgr.RoleCardData roleCardData) {
        // Same width rule, but the percentage comes from expScoreProgress as a decimal string; a
        // null or non-numeric string makes Integer.valueOf throw, the exception is swallowed and
        // the bar keeps its previous width.
        if (roleCardData == null || expBarContainer == null || expBar == null) {
            return;
        }

        String levelProg = roleCardData.expScoreProgress;
        float levelProgPercent = 0;
        try {
            levelProgPercent = (float) Integer.valueOf(levelProg) * 1.0f / 100f;
            int totalWidth = expBarContainer.getWidth();
            ViewGroup.LayoutParams paramsExpBar = expBar.getLayoutParams();
            paramsExpBar.width = (int) (totalWidth * levelProgPercent);
            expBar.setLayoutParams(paramsExpBar);
        } catch (Exception e) {
        }
    }

    // 更新当前进度条状态
    private void updateExpBarBySubway(BattleRecordSubwayDataMgr.BattleRecordSubwayData subwayData) {
        // Same width rule, using the subway data's integer levelProc as the percentage.
        if (subwayData == null || expBarContainer == null || expBar == null) {
            return;
        }

        float levelProgPercent = (float) subwayData.levelProc * 1.0f / 100f;

        try {
            int totalWidth = expBarContainer.getWidth();
            ViewGroup.LayoutParams paramsExpBar = expBar.getLayoutParams();
            paramsExpBar.width = (int) (totalWidth * levelProgPercent);
            expBar.setLayoutParams(paramsExpBar);
        } catch (Exception e) {
        }
    }

    // 根据模式和查看权限更新赛季数据区域的显示
    private void updateSeasonRecordVisibility(BattleRecordDataMgr.RoleCardData roleCardData, BattleRecordSubwayDataMgr.BattleRecordSubwayData subwayData,
                                              BattleRecordVSTeamDataMgr.BattleRecordVSTeamData vsTeamData) {
        // Chooses whose permission flag applies from the mode: subway data for 5, VS-team data for
        // 2 and 7, role-card data for 1, 3 and 4; null data counts as no permission. Other modes,
        // such as 6 or -1, show the stats block and leave the expand button untouched.
        if (roleCardMode == 5) {
            boolean canViewSeasonRecordBrief = subwayData != null ? subwayData.canViewSeasonRecordBrief : false;
            // In these modes the card has no expanded state, so the expand button is removed
            // whatever the permission.
            roleCardExpandBtn.setVisibility(View.GONE);
            proDataContainer.setVisibility(canViewSeasonRecordBrief ? View.VISIBLE : View.GONE);
            hideSeasonDataView.setVisibility(canViewSeasonRecordBrief ? View.GONE : View.VISIBLE);
        } else if (roleCardMode == 2
                || roleCardMode == 7) {
            boolean canViewSeasonRecordBrief = vsTeamData != null ? vsTeamData.canViewSeasonRecordBrief : false;
            roleCardExpandBtn.setVisibility(View.GONE);
            proDataContainer.setVisibility(canViewSeasonRecordBrief ? View.VISIBLE : View.GONE);
            hideSeasonDataView.setVisibility(canViewSeasonRecordBrief ? View.GONE : View.VISIBLE);
        } else if (roleCardMode == 1 ||
                roleCardMode == 3 ||
                roleCardMode == 4) {
            boolean canViewSeasonRecordBrief = roleCardData != null ? roleCardData.canViewClassicSeasonRecordBrief : false;
            proDataContainer.setVisibility(canViewSeasonRecordBrief ? View.VISIBLE : View.GONE);
            // Only these modes tie the expand button to permission, so a player without access
            // cannot open the hidden details.
            roleCardExpandBtn.setVisibility(canViewSeasonRecordBrief ? View.VISIBLE : View.GONE);
            hideSeasonDataView.setVisibility(canViewSeasonRecordBrief ? View.GONE : View.VISIBLE);
        } else {
            proDataContainer.setVisibility(View.VISIBLE);
            hideSeasonDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Pops up a one-line explanation from a fixed string resource below the help icon.
     */
    private void showHelpMenu() {
        FlashOutMenu flashOutMenu = new FlashOutMenu();
        flashOutMenu.setShowDivider(false);
        flashOutMenu.setElevation(10);
        flashOutMenu.setCornerRadius(2);
        flashOutMenu.setOffsetY(DeviceUtils.dp2px(getContext(), 5));
        flashOutMenu.setBackgroundColor(getContext().getResources().getColor(R.color.S_Black_A85));
        flashOutMenu.setAdapter(new FlashOutMenu.MenuAdapter() {
            @Override
            public View getView(int index) {
                TextView textView = new TextView(getContext());
                textView.setTextAppearance(getContext(), R.style.T12R);
                textView.setTextColor(getContext().getResources().getColor(R.color.S_White_A85));
                textView.setText(R.string.new_battlerecord_will_start_ss21);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                return textView;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        flashOutMenu.show(modeHelpIcon, FlashOutMenu.ShowDirection.BOTTOM);
    }

    /**
     * Offers the two chart ranges using the item views created in setupMenuItems, so their checked
     * state persists between openings.
     */
    private void showChartModeMenu() {
        FlashOutMenu flashOutMenu = new FlashOutMenu();
        flashOutMenu.setShowDivider(false);
        flashOutMenu.setElevation(10);
        flashOutMenu.setBackgroundColor(getContext().getResources().getColor(R.color.S_Black_A85));
        flashOutMenu.setAdapter(new FlashOutMenu.MenuAdapter() {
            @Override
            public View getView(int index) {
                // Position 0 is the 30-game item and position 1 the 7-day item; the click handler
                // below relies on the same order.
                if (index == 0) {
                    return menuItem30Games;
                } else if (index == 1) {
                    return menuItem7Days;
                } else {
                    return new View(getContext());
                }
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        flashOutMenu.setItemClickListener(new FlashOutMenu.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Exactly one item is checked after a click, because each flag compares against
                // the same position.
                menuItem30Games.setMenuChecked(position == 0);
                menuItem7Days.setMenuChecked(position == 1);
                if (position == 0) {
                    chartModeNameView.setText(getContext().getResources().getString(R.string.recent_30_games));
                    chartMode = 258;
                } else if (position == 1) {
                    chartModeNameView.setText(getContext().getResources().getString(R.string.recent_one_week));
                    chartMode = 257;
                }
                // Logs the 30-game point count, or 0 when no role-card data has been stored yet.
                Log.i(TAG, "showMenu count->" + (roleCardData != null ? roleCardData.m30GameChartDataList.size() : 0));
                // The chart is only re-shown when data exists for the new range; otherwise
                // checkChartEmpty has already put the reason text in its place. Only the display
                // type changes, since updateChart loaded both series.
                if (!checkChartEmpty(roleCardData)) {
                    chartEmptyText.setVisibility(GONE);
                    chartView.setVisibility(VISIBLE);
                    chartView.setDisplayType(chartMode);
                }
            }
        });
        flashOutMenu.show(chartModeChosenLayout, FlashOutMenu.ShowDirection.TOP);
    }

    /**
     * Locking disables the mode chooser, whose click then shows a toast, and swaps in the lock
     * icon; unlocking restores the dropdown icon. When either view is missing, modeSwitchEnabled
     * is not touched.
     */
    private void updateModeIcon(boolean lock) {
        if (modeChosenLayout != null && modeImageView != null) {
            if (lock) {
                modeSwitchEnabled = false;
                modeImageView.setImageResource(R.drawable.cg_icon_feedslock_dark);
            } else {
                modeSwitchEnabled = true;
                modeImageView.setImageResource(R.drawable.cg_icon_dropdown_dark);
            }
        }
    }

    // 带有动画效果的分层更新DAD卡片高度
    private void animateProDataHeight(int targetHeight) {
        // Animates the mode-6 card from its current layout height to the target, and sets the
        // standard card layout to the same height on each frame so switching modes later starts
        // from a matching size.
        if (dadRoleCardView == null) {
            return;
        }
        ViewGroup.LayoutParams lp = dadRoleCardView.getLayoutParams();
        ValueAnimator va = ValueAnimator.ofInt(lp.height, targetHeight);
        va.setDuration(animDuration);
        va.addUpdateListener(animation -> {
            if (animation == null) {
                return;
            }
            if (animation.getAnimatedValue() == null) {
                return;
            }
            int animatedValue = (int) animation.getAnimatedValue();
            ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) dadRoleCardView.getLayoutParams();
            lp2.height = animatedValue;
            dadRoleCardView.setLayoutParams(lp2);
            // Fraction between the two pro heights that sets the sub-stats' alpha; at density 1,
            // 192 px between 140 and 244 gives (192-140)/104 = 0.5.
            float progress = (animatedValue - proCollapsedHeight) * 1.0f / (proExpandedHeight - proCollapsedHeight);
            dadRoleCardView.setSubProViewAlpha(progress);
            ViewGroup.LayoutParams lp3 = roleCardLayout.getLayoutParams();
            lp3.height = animatedValue;
            roleCardLayout.setLayoutParams(lp3);
        });
        va.start();
    }

    //  带有动画效果的分层更新角色卡高度
    private void animateCardHeight(int targetHeight) {
        // Animates the standard card from its current layout height to the target, fading the
        // grid, chart chooser and chart by the share of the distance covered, and keeps the mode-6
        // card at the same height.
        if (roleCardLayout == null) {
            return;
        }
        ViewGroup.LayoutParams lp = roleCardLayout.getLayoutParams();
        int startHeight = lp.height;
        ValueAnimator va = ValueAnimator.ofInt(startHeight, targetHeight);
        va.setDuration(animDuration);
        va.addUpdateListener(animation -> {
            if (animation == null) {
                return;
            }
            if (animation.getAnimatedValue() == null) {
                return;
            }
            int animatedValue = (int) animation.getAnimatedValue();
            // Uses absolute distances, so progress goes from 0 to 1 whether the card grows or
            // shrinks; from 114 to 463 the midpoint 288.5 gives 0.5. Equal start and target yield
            // 1 without dividing by zero.
            float progress = targetHeight == startHeight ? 1f : (Math.abs(animatedValue - startHeight) * 1.0f) / (Math.abs(targetHeight - startHeight));
            ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) roleCardLayout.getLayoutParams();
            lp1.height = animatedValue;
            roleCardLayout.setLayoutParams(lp1);
            subProDataGrid.setAlpha(progress);
            chartModeChosenLayout.setAlpha(progress);
            chartViewContainer.setAlpha(progress);
            ViewGroup.LayoutParams lp2 = dadRoleCardView.getLayoutParams();
            lp2.height = animatedValue;
            dadRoleCardView.setLayoutParams(lp2);
        });
        va.start();
    }

    /**
     * Returns true when the chart cannot be drawn. For a season mismatch or an empty list in the
     * current range it also hides the chart and shows a reason text; null data or missing views
     * return true without touching any view.
     */
    private boolean checkChartEmpty(BattleRecordDataMgr.RoleCardData roleCardData) {
        if (roleCardData == null) {
            return true;
        }
        if (chartView == null || chartEmptyText == null) {
            return true;
        }
        // Chart data is shown only when the viewed season is the current one, checked before
        // either range list.
        if (roleCardData.seasonId != roleCardData.currentSeasonId) {
            chartEmptyText.setVisibility(VISIBLE);
            chartView.setVisibility(GONE);
            chartEmptyText.setText("非当前赛季");
            return true;
        }
        if (chartMode == 258) {
            if (roleCardData.m30GameChartDataList.isEmpty()) {
                chartEmptyText.setVisibility(VISIBLE);
                chartView.setVisibility(GONE);
                chartEmptyText.setText("近期无计分模式对局");
                return true;
            }
        } else if (chartMode == 257) {
            if (roleCardData.m7DaysChartDataList.isEmpty()) {
                chartEmptyText.setVisibility(VISIBLE);
                chartView.setVisibility(GONE);
                chartEmptyText.setText("近7天无计分模式对局");
                return true;
            }
        }
        // Also reached for any chartMode other than 257 or 258; callers then show the chart
        // themselves.
        return false;
    }

    /**
     * Reports the mode held in roleCardMode at the time of the call.
     */
    private void notifyBattleModeChanged() {
        Log.i(TAG, "doOnBattleModeChange, mode->" + roleCardMode);
        battleTypeListener.onBattleModeChanged(roleCardMode);
    }

    /**
     * Tapping the already selected season segment opens the season mode picker; tapping the
     * selected recent segment does nothing. The picker needs role-card data to have been stored
     * first.
     */
    private void onModeSegmentReselected(int index) {
        if (index == 1) { // 赛季数据
            if (roleCardData == null) {
                return;
            }
            BattleRecordUtils.showModePicker(getContext(), classicCardMode, modeSelect -> {
                // A locked menu rejects modes 3 and 4 with the stored reason and leaves every mode
                // field as it was.
                if (menuLocked && (
                        (modeSelect == 3 || modeSelect == 4))) {
                    TGTToast.showCenterPicToast(menuLockReason, Gravity.CENTER);
                } else {
                    // Both fields change together so the segment title, built from
                    // classicCardMode, and the active mode stay in step; only mode 4 shows the
                    // lock icon.
                    classicCardMode = modeSelect;
                    roleCardMode = modeSelect;
                    notifyBattleModeChanged();
                    updateModeIcon(classicCardMode == 4);
                }
            });
        }
    }

    /**
     * Larger value text for the five headline stat views; initViews runs first when the view has
     * not built its children yet.
     */
    private void styleProDataViewBright(BattleRecordProDataView dataView) {
        if (dataView == null) {
            return;
        }

        if (!dataView.isInitialized()) {
            dataView.initViews();
        }

        dataView.setValueTextStyle(R.style.A18);
        dataView.setValueTextColor(getContext().getResources().getColor(R.color.S_White_A85));
        dataView.setKeyTextStyle(R.style.T10R);
        dataView.setKeyTextColor(getContext().getResources().getColor(R.color.S_White_A30));
    }

    /**
     * Smaller value text and a dimmer key colour for the grid cells; it does not initialise the
     * view, so the adapter calls initViews before it.
     */
    private void styleProDataViewDim(BattleRecordProDataView dataView) {
        if (dataView == null) {
            return;
        }

        dataView.setValueTextStyle(R.style.A14);
        dataView.setValueTextColor(getContext().getResources().getColor(R.color.S_White_A85));
        dataView.setKeyTextStyle(R.style.T10R);
        dataView.setKeyTextColor(getContext().getResources().getColor(R.color.S_White_A45));
    }

    /**
     * Turns the 30-game entries into chart points, parsing each value as an integer; a non-numeric
     * value throws NumberFormatException out of this method. Only the first point, the last point
     * and the first occurrence of the maximum get labels.
     */
    private ArrayList<LineChartView.DataPoint> buildThirtyGameChartPoints(BattleRecordDataMgr.RoleCardData roleCardData) {
        if (roleCardData == null) {
            return null;
        }
        ArrayList<LineChartView.DataPoint> dataList = new ArrayList<>();
        int maxValue = Integer.MIN_VALUE;
        for (BattleRecordKVData data : roleCardData.m30GameChartDataList) {
            LineChartView.DataPoint dataPoint = new LineChartView.DataPoint();
            dataPoint.value = Integer.valueOf(data.value);
            if (dataPoint.value > maxValue) {
                maxValue = dataPoint.value;
            }
            dataPoint.label = Integer.toString(dataPoint.value);
            dataPoint.note = data.name;
            dataPoint.showPoint = true;
            dataPoint.showLabel = false;
            dataPoint.color = getContext().getResources().getColor(R.color.CgBrand_600);
            dataPoint.radius = DeviceUtils.dp2px(getContext(), 3);
            dataList.add(dataPoint);
        }
        // Example: values 5, 9, 7, 9 give a maximum of 9; index 1 matches and sets maxValue to
        // MAX_VALUE, so index 3 does not match again, but it is labelled as the last point,
        // leaving labels on indexes 0, 1 and 3.
        for (int i = 0; i < dataList.size(); i++) {
            LineChartView.DataPoint dataPoint = dataList.get(i);
            if (dataPoint.value == maxValue) {
                maxValue = Integer.MAX_VALUE; // 确保只能命中一次
                dataPoint.showLabel = true;
            }
            if (i == 0) {
                dataPoint.showLabel = true;
            }
            if (i == dataList.size() - 1) {
                dataPoint.showLabel = true;
            }
            if (!dataPoint.showPoint) {
                dataPoint.label = "";
            }
        }
        return dataList;
    }

    /**
     * Same conversion for the 7-day entries, but every point is labelled, without a maximum
     * search.
     */
    private ArrayList<LineChartView.DataPoint> buildSevenDayChartPoints(BattleRecordDataMgr.RoleCardData roleCardData) {
        if (roleCardData == null) {
            return null;
        }
        ArrayList<LineChartView.DataPoint> dataList = new ArrayList<>();
        for (BattleRecordKVData data : roleCardData.m7DaysChartDataList) {
            LineChartView.DataPoint dataPoint = new LineChartView.DataPoint();
            dataPoint.value = Integer.valueOf(data.value);
            dataPoint.label = Integer.toString(dataPoint.value);
            dataPoint.note = data.name;
            dataPoint.showPoint = true;
            dataPoint.showLabel = true;
            dataPoint.color = getContext().getResources().getColor(R.color.CgBrand_600);
            dataPoint.radius = DeviceUtils.dp2px(getContext(), 3);
            dataList.add(dataPoint);
        }
        return dataList;
    }

    /**
     * Feeds the detail-stat grid from one of two sources chosen by subwayMode: the role-card
     * detail list by position, or the subway map's keys in iteration order. showSubwayData and
     * refreshRoleCard set the mode before notifying.
     */
    private class SubProDataGridAdapter extends BaseAdapter {

        private boolean subwayMode = false;

        /**
         * In list mode, returns the entry name at position i, or null for a null entry; in map
         * mode, walks the keys until the i-th. getView uses this in map mode to find the key.
         */
        @Override
        public String getItem(int i) {
            int count = 0;
            if (!subwayMode) {
                if (roleCardData == null) {
                    return null;
                }
                for (int j = 0; j < roleCardData.mDetailKVData.size(); j++) {
                    BattleRecordKVData data = roleCardData.mDetailKVData.get(j);
                    if (data == null) {
                        continue;
                    }
                    if (j == i) {
                        return data.name;
                    }
                }
                return null;
            } else {
                if (subwayData == null) {
                    return null;
                }
                for (String key : subwayData.subProFileMap.keySet()) {
                    if (count == i) {
                        return key;
                    }
                    count++;
                }
                return null;
            }
        }

        public void setSubwayMode(boolean isSubwayMode) {
            this.subwayMode = isSubwayMode;
        }

        /**
         * Counts null list entries as well; getView returns an empty plain View for them, so they
         * take a grid cell with nothing in it.
         */
        @Override
        public int getCount() {
            if (!subwayMode) {
                if (roleCardData == null) {
                    return 0;
                }
                return roleCardData.mDetailKVData.size();
            } else {
                if (subwayData == null) {
                    return 0;
                }
                return subwayData.subProFileMap.size();
            }
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * New cells are stat views spanning the cell width with a 50 dp height. Each call,
         * including for a recycled cell, gives a new rounded translucent background and the dim
         * style before binding key and value.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (!subwayMode) {
                if (roleCardData == null) {
                    View v = new View(getContext());
                    return v;
                }
                BattleRecordKVData dataKV = roleCardData.mDetailKVData.get(i);
                if (dataKV == null) {
                    View v = new View(getContext());
                    return v;
                }
                String key = dataKV.name;
                String value = dataKV.value;
                if (view == null) {
                    view = new BattleRecordProDataView(getContext());
                    int w = DeviceUtils.dp2px(getContext(), 79);
                    int h = DeviceUtils.dp2px(getContext(), 50);
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
                }
                BattleRecordProDataView dataView = (BattleRecordProDataView) view;
                dataView.setBackground(BattleNewRoleCardViewV2.this.createRoundedBackground(
                        getContext().getResources().getColor(R.color.S_White_A8), 1));
                if (!dataView.isInitialized()) {
                    dataView.initViews();
                }

                styleProDataViewDim(dataView);

                dataView.setKey(key);
                dataView.setValue(value);
                return view;
            } else {
                if (subwayData == null) {
                    View v = new View(getContext());
                    return v;
                }
                String key = getItem(i);
                // The value is looked up by the key from getItem, so cell order follows the map's
                // iteration order.
                String value = subwayData.subProFileMap.get(key);
                if (view == null) {
                    view = new BattleRecordProDataView(getContext());
                    int w = DeviceUtils.dp2px(getContext(), 79);
                    int h = DeviceUtils.dp2px(getContext(), 50);
                    view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h));
                }
                BattleRecordProDataView dataView = (BattleRecordProDataView) view;
                dataView.setBackground(BattleNewRoleCardViewV2.this.createRoundedBackground(
                        getContext().getResources().getColor(R.color.S_White_A8), 1));
                if (!dataView.isInitialized()) {
                    dataView.initViews();
                }

                styleProDataViewDim(dataView);
                dataView.setKey(key);
                dataView.setValue(value);
                return view;
            }
        }
    }

    /**
     * Builds a solid-colour rectangle whose radius is given in dp and converted to pixels.
     */
    private GradientDrawable createRoundedBackground(int color, int radius){
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(DeviceUtils.dp2px(getContext(), radius));
        shape.setColor(color);
        return shape;
    }

    private void initView() {
        // Heights must be computed before any data arrives, because every animation path uses them
        // as targets.
        expandedHeight = DeviceUtils.dp2px(getContext(), 463);
        collapsedHeight = DeviceUtils.dp2px(getContext(), 114);
        subwayExpandedHeight = DeviceUtils.dp2px(getContext(), 171);
        proCollapsedHeight = DeviceUtils.dp2px(getContext(), 140);
        proExpandedHeight = DeviceUtils.dp2px(getContext(), 244);
        pictr_recentOneWeek = getContext().getResources().getString(R.string.recent_one_week);
        pictr_recentThirtyGames = getContext().getResources().getString(R.string.recent_30_games);
        isExpanded = false;

        // Inflates into this FrameLayout itself, so every findViewById below searches the inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_new_role_card_v2, this, true);

        seasonChosenLayout = findViewById(R.id.season_chosen_layout);
        seasonChosenLayout.setBackground(createRoundedBackground(getContext().getResources().getColor(R.color.S_Black_A65), 2));
        seasonNameView = findViewById(R.id.season_name);
        seasonNameView.setText("SS8");
        seasonTipView = findViewById(R.id.season_tip);
        seasonTipView.setText("赛季");

        chartEmptyText = findViewById(R.id.chart_empty_text);

        modeChosenLayout = findViewById(R.id.mode_chosen_layout);
        modeImageView = findViewById(R.id.mode_img);
        modeChosenLayout.setBackground(createRoundedBackground(getContext().getResources().getColor(R.color.S_Black_A65), 2));
        modeNameView = findViewById(R.id.mode_name);

        // Without a listener the chooser does nothing; when switching is locked by updateModeIcon,
        // it shows a toast instead of opening the chooser.
        modeChosenLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (battleTypeListener == null) {
                    return;
                }
                if (modeSwitchEnabled) {
                    battleTypeListener.onModeChooserClick();
                } else {
                    TGTToast.showCenterPicToast(getContext().getResources().getString(R.string.creative_only_third_4players), Gravity.CENTER);
                }
            }
        });

        // Passes the current mode to the listener so the caller can open its season selection for
        // that mode.
        seasonChosenLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (battleTypeListener == null) {
                    return;
                }
                battleTypeListener.onModeSelect(roleCardMode);
            }
        });

        cardModeControl = findViewById(R.id.card_mode_control);
        // Configured before the data views are looked up; its title callback checks roleCardData
        // for null and returns a placeholder title until data is stored.
        setupModeSegmentControl();

        dadRoleCardView = findViewById(R.id.dad_role_card_layout);
        roleCardLayout = findViewById(R.id.role_card_layout);
        playerLevelIcon = findViewById(R.id.player_level_icon);
        playerLevelTip = findViewById(R.id.player_level_tip);
        nextExpCountView = findViewById(R.id.next_exp_count);
        nowExpCountView = findViewById(R.id.now_exp_count);
        expBarContainer = findViewById(R.id.exp_bar_container);
        expBar = findViewById(R.id.exp_bar);
        proDataContainer = findViewById(R.id.pro_data_container);
        proDataView1 = findViewById(R.id.data_view_1);
        proDataView2 = findViewById(R.id.data_view_2);
        proDataView3 = findViewById(R.id.data_view_3);
        proDataView4 = findViewById(R.id.data_view_4);
        proDataView5 = findViewById(R.id.data_view_5);
        chartViewContainer = findViewById(R.id.chart_view_container);
        chartModeChosenLayout = findViewById(R.id.chart_mode_chosen_layout);
        chartModeNameView = findViewById(R.id.chart_mode_name);
        chartView = findViewById(R.id.chart_view);

        // Must run after chartModeChosenLayout is found and the range labels are loaded, since it
        // attaches the chart menu click and copies those labels into the menu items.
        setupMenuItems();
        setupAnimators();

        subProDataGrid = findViewById(R.id.sub_pro_data_grid);

        roleCardExpandBtn = findViewById(R.id.role_card_expand_btn);
        roleCardExpandClick = findViewById(R.id.role_card_expand_click);
        detailsViewContainer = findViewById(R.id.details_view_container);
        arrowExpandBtn = findViewById(R.id.arrow_expand_btn);
        tipExpandBtn = findViewById(R.id.tip_expand_btn);
        modeHelpIcon = findViewById(R.id.mode_help_icon);

        modeHelpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpMenu();
            }
        });

        hideSeasonDataView = findViewById(R.id.hide_season_data);

        // Opens the score-details page through the router, filling the current roleId into a fixed
        // routing entry with %d; does nothing until role-card data is stored.
        detailsViewContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (roleCardData == null) {
                    return;
                }
                String jsonStr = String.format(
                        "{\"gameId\":20004,\"buttonId\":25464,\"category\":21,\"name\":\"上分详情\",\"icon\":\"https:\\/\\/static.example\\/leaguehead\\/20240619102353969.png\",\"style\":1,\"type\":\"10004\",\"uri\":\"https:\\/\\/pages.example\\/camp\\/rankscoredetails\\/index?use_fullscreen=1\",\"param\":\"{\\\"_isBindRole\\\":1, \\\"curRoleId\\\":%d}\",\"status\":\"1\",\"parentId\":0,\"subCategory\":\"0\",\"system\":\"3\",\"platform\":\"3\",\"normalIcon\":\"{\\\"height\\\": 72, \\\"width\\\": 72, \\\"url\\\": \\\"https:\\/\\/static.example\\/leaguehead\\/20240619102353969.png\\\"}\",\"score\":5,\"publishTime\":\"1731308899\"}\n",
                        roleCardData.roleId
                );
                HomePageFunction entryFunction = new HomePageFunction(jsonStr);
                PGProtocol.getRouterProtocol().handleButtonClick(getContext(), entryFunction); // 处理按钮点击事件
            }
        });

        // Toggles expansion: modes 2 and 7 ignore the tap, mode 6 animates the separate card
        // between the pro heights, and other modes animate the standard card. A report is sent
        // only when expanding.
        roleCardExpandClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roleCardMode == 2
                        || roleCardMode == 7) {
                    return;
                }
                if (isExpanded) {
                    if (roleCardMode == 6) {
                        animateProDataHeight(proCollapsedHeight);
                    } else {
                        animateCardHeight(collapsedHeight);
                    }
                    isExpanded = false;
                    arrowExpandBtn.setImageResource(R.drawable.cg_icon_dropdown_dark);
                    tipExpandBtn.setText(getContext().getResources().getString(R.string.display_all));
                } else {
                    if (roleCardMode == 6) {
                        animateProDataHeight(proExpandedHeight);
                    } else {
                        animateCardHeight(expandedHeight);
                    }
                    isExpanded = true;
                    arrowExpandBtn.setImageResource(R.drawable.cg_icon_dropup_dark);
                    tipExpandBtn.setText(getContext().getResources().getString(R.string.display_up));
                    DataReportManager.reportModuleLogData(104001, 200028, 2, 4, 33, ReportHelper.buildReportParams(
                            isRecentSegment(), roleCardMode, userId));

                }
            }
        });
        // Sets the initial chooser label from the default chartMode, so it matches the menu item
        // checked in setupMenuItems.
        if (chartMode == 257) {
            chartModeNameView.setText(pictr_recentOneWeek);
        } else if (chartMode == 258) {
            chartModeNameView.setText(pictr_recentThirtyGames);
        }

        // All five headline views get the bright style once here; setProData later changes only
        // their text and visibility.
        styleProDataViewBright(proDataView1);
        styleProDataViewBright(proDataView2);
        styleProDataViewBright(proDataView3);
        styleProDataViewBright(proDataView4);
        styleProDataViewBright(proDataView5);
    }

    /**
     * 设置模式切换分段选择器
     */
    private void setupModeSegmentControl() {
        // Configures the two-position segmented control: position 0 is the recent mode and
        // position 1 shows the current season mode through a styled title. The control starts on
        // position 0, matching currentSegment.
        if (cardModeControl == null) {
            return;
        }

        int marginPx = (int) DeviceUtils.dp2px(getContext(), 1);
        cardModeControl.setBackgroundShape(getContext().getResources().getColor(R.color.S_Black_A65), 2);
        cardModeControl.setHighlightShape(getContext().getResources().getColor(R.color.S_White_A85), 2);
        cardModeControl.setDefaultPos(0);
        cardModeControl.setHighlightTextStyleId(R.style.T12M);
        cardModeControl.setNormalTextStyleId(R.style.T12R);
        cardModeControl.setAnimViewMargin(marginPx, marginPx, marginPx, marginPx);
        cardModeControl.setNormalTextColor(getContext().getResources().getColor(R.color.S_White_A65));
        cardModeControl.setHighlightTextColor(getContext().getResources().getColor(R.color.S_Black_A85));

        cardModeControl.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getTitle(int position) {
                if (position == 0) {
                    return "最近模式";
                } else if (position == 1) {
                    // As a side effect of building the title, role-card data with a seasonId below
                    // 27 forces classicCardMode to 1 when it is 1, 3 or 4; before data is stored,
                    // a blank title is shown.
                    if (classicCardMode == 3
                            || classicCardMode == 4
                            || classicCardMode == 1) {
                        if (roleCardData == null) {
                            return "           ";
                        }
                        if (roleCardData.seasonId < 27) {
                            classicCardMode = 1;
                        }
                    }
                    // Highlighting of the season title depends on the control's current position,
                    // so titles must be rebuilt after each switch.
                    boolean isSelected = cardModeControl.getCurrentPos() == 1;
                    return BattleRecordUtils.createModeSpannable(getContext(), isSelected, classicCardMode);
                }
                return "null";
            }
        });

        cardModeControl.setOnSwitchListener(new SegmentedControlView.OnSwitchListener() {
            @Override
            public void onSegmentSwitched(int lastPosition, int currentPosition) {
                // With no listener the whole switch is ignored, including the currentSegment
                // update and the guide hiding.
                if (battleTypeListener == null) {
                    return;
                }

                if (newBattleModeGuideView != null) {
                    newBattleModeGuideView.setVisibility(GONE);
                }

                currentSegment = currentPosition;

                // Selecting the position that is already active counts as a re-tap and opens the
                // season mode picker instead of switching.
                if (currentPosition == lastPosition) {
                    onModeSegmentReselected(currentPosition);
                    return;
                } else {
                    // Each segment restores the mode it last held, so switching back and forth
                    // keeps both choices.
                    if (currentPosition == 0) {
                        roleCardMode = recentCardMode;
                        notifyBattleModeChanged();
                    } else if (currentPosition == 1) {
                        roleCardMode = classicCardMode;
                        notifyBattleModeChanged();
                    }
                }
                // Delayed refresh so the titles are rebuilt after the switch has completed, giving
                // the season title its selected styling.
                MainLooper.getInstance().postDelayed(() -> {
                    cardModeControl.refreshView();
                }, 100);
            }
        });
    }

    /**
     * Creates the two chart-range items once; the 30-game item starts checked, matching chartMode
     * 258.
     */
    private void setupMenuItems() {
        menuItem30Games = new BattleRoleCardMenuItemView(getContext());
        menuItem30Games.setMenuText(pictr_recentThirtyGames);
        menuItem30Games.setMenuTextColor(getContext().getResources().getColor(R.color.S_White_A65));
        menuItem30Games.setMenuChecked(true);
        menuItem30Games.hideLockIcon();

        menuItem7Days = new BattleRoleCardMenuItemView(getContext());
        menuItem7Days.setMenuText(pictr_recentOneWeek);
        menuItem7Days.setMenuTextColor(getContext().getResources().getColor(R.color.S_White_A65));
        menuItem7Days.setMenuChecked(false);
        menuItem7Days.hideLockIcon();

        chartModeChosenLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showChartModeMenu();
            }
        });
    }

    /**
     * Sets up the shared fades. expandAnimator gets the common fade-in listener; collapseAnimator
     * gets a fade-out listener and an end listener that swaps which card view is in the layout.
     */
    private void setupAnimators() {
        expandAnimator.setDuration(200);
        expandAnimator.addUpdateListener(animatorUpdateListener);

        collapseAnimator.setDuration(200);
        collapseAnimator.removeAllUpdateListeners();
        collapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                float f = (float) value * 1.0f / 100f;
                if (roleCardMode == 2) {
                    if (seasonChosenLayout != null) {
                        seasonChosenLayout.setAlpha(f);
                    }
                    if (modeChosenLayout != null) {
                        modeChosenLayout.setAlpha(f);
                    }
                    if (roleCardExpandBtn != null) {
                        roleCardExpandBtn.setAlpha(f);
                    }
                }
                // Fades only views that are visible and not already transparent, so a hidden card
                // is not made partly visible during the fade-out.
                if (roleCardLayout != null && roleCardLayout.getVisibility() == View.VISIBLE && roleCardLayout.getAlpha() != 0f) {
                    roleCardLayout.setAlpha(f);
                }
                if (dadRoleCardView != null && dadRoleCardView.getVisibility() == View.VISIBLE && dadRoleCardView.getAlpha() != 0f) {
                    dadRoleCardView.setAlpha(f);
                }
            }
        });

        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Mode 2 ends with the choosers and expand button invisible; the fade-in listener
                // skips them for this mode, so they stay hidden.
                if (roleCardMode == 2) {
                    if (seasonChosenLayout != null) {
                        seasonChosenLayout.setVisibility(View.INVISIBLE);
                    }
                    if (modeChosenLayout != null) {
                        modeChosenLayout.setVisibility(View.INVISIBLE);
                    }
                    if (roleCardExpandBtn != null) {
                        roleCardExpandBtn.setVisibility(View.INVISIBLE);
                    }
                }
                // Mode 6 brings the separate card in at alpha 0 and removes the standard layout;
                // other modes do the reverse, so expandAnimator can fade the right card in from
                // transparent.
                if (roleCardMode == 6) {
                    if (dadRoleCardView != null && dadRoleCardView.getVisibility() == View.GONE) {
                        dadRoleCardView.setAlpha(0f);
                        dadRoleCardView.setVisibility(View.VISIBLE);
                    }
                    if (roleCardLayout != null && roleCardLayout.getVisibility() == View.VISIBLE) {
                        roleCardLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (roleCardLayout.getVisibility() == View.GONE) {
                        roleCardLayout.setAlpha(0f);
                        roleCardLayout.setVisibility(View.VISIBLE);
                    }
                    if (dadRoleCardView != null && dadRoleCardView.getVisibility() == View.VISIBLE) {
                        dadRoleCardView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Shows subway-mode data: stores it, refreshes the segment titles, sets the card height by
     * permission, fades out, then binds level, points, season name, headline stats, progress bar
     * and the grid in subway mode when expandAnimator reaches 0. Null input is ignored.
     */
    public void showSubwayData(BattleRecordSubwayDataMgr.BattleRecordSubwayData subwayData) {
        if (subwayData == null) {
            return;
        }
        this.subwayData = subwayData;
        cardModeControl.refreshView();

        boolean canViewSeasonRecordBrief = this.subwayData != null ? this.subwayData.canViewSeasonRecordBrief : false;
        seasonChosenLayout.setVisibility(View.VISIBLE);
        modeChosenLayout.setVisibility(View.INVISIBLE);
        roleCardExpandBtn.setVisibility(View.GONE);
        // With permission the card grows to subwayExpandedHeight for the stats block; without it,
        // the card shrinks to the collapsed height.
        int targetCardHeight = canViewSeasonRecordBrief ? subwayExpandedHeight : collapsedHeight;
        animateCardHeight(targetCardHeight);
        collapseAnimator.start();
        // Clears the previous refresh's listeners so an earlier data binder cannot overwrite this
        // data; the common fade listener is added back first.
        expandAnimator.removeAllUpdateListeners();
        ValueAnimator.AnimatorUpdateListener subwayUpdateListener = animation -> {
            int value = (int) animation.getAnimatedValue();
            if (value == 0) {
                Log.i(TAG, "enter refreshData subway->" + BattleNewRoleCardViewV2.this.subwayData);
                BattleNewRoleCardViewV2.this.setLevelIcon(subwayData.divIcon);
                BattleNewRoleCardViewV2.this.setLevelName(subwayData.divName);
                BattleNewRoleCardViewV2.this.setTotalPoint(subwayData.currentFeat);
                BattleNewRoleCardViewV2.this.setNextLevelPoint(Integer.toString(subwayData.levelUpFeat));
                BattleNewRoleCardViewV2.this.updateSeasonRecordVisibility(BattleNewRoleCardViewV2.this.roleCardData, subwayData, vsTeamData);
                BattleNewRoleCardViewV2.this.setSeasonName(subwayData.escapeSeasonName);
                BattleNewRoleCardViewV2.this.setProData(subwayData.profileMap);
                updateExpBarBySubway(subwayData);
                // The adapter is created on first use and reused afterwards; each path sets its
                // source mode before notifying, so the grid redraws from the right data.
                if (subProDataGridAdapter == null) {
                    subProDataGridAdapter = new SubProDataGridAdapter();
                    subProDataGridAdapter.setSubwayMode(true);
                    subProDataGrid.setAdapter(subProDataGridAdapter);
                    subProDataGridAdapter.notifyDataSetChanged();
                } else {
                    subProDataGridAdapter.setSubwayMode(true);
                    subProDataGridAdapter.notifyDataSetChanged();
                }
            }
        };
        expandAnimator.addUpdateListener(animatorUpdateListener);
        expandAnimator.addUpdateListener(subwayUpdateListener);
        // The 250 ms delay is longer than collapseAnimator's 200 ms, so the fade-out and its view
        // swap finish before the fade-in and data binding begin.
        MainLooper.getInstance().postDelayed(() -> {
            expandAnimator.start();
        }, 250);
    }

    /**
     * Shows VS-team data the same way: stores it, collapses the card, fades out, then binds either
     * the rank record or the tradition record when expandAnimator reaches 0. Null input is
     * ignored.
     */
    public void showVsTeamData(BattleRecordVSTeamDataMgr.BattleRecordVSTeamData vsTeamData) {
        if (vsTeamData == null) {
            return;
        }
        this.vsTeamData = vsTeamData;
        cardModeControl.refreshView();

        modeChosenLayout.setVisibility(View.INVISIBLE);
        roleCardExpandBtn.setVisibility(View.GONE);
        int targetCardHeight = collapsedHeight;
        animateCardHeight(targetCardHeight);
        // Read once here, shadowing the field, so the record chosen at bind time follows the mode
        // when this call was made, even if the field changes during the delay.
        int roleCardMode = getNowRoleCardMode();
        BattleRecordVSTeamDataMgr.TraditionRecord traditionRecord = vsTeamData.traditionRecord;
        BattleRecordVSTeamDataMgr.RankRecord rankRecord = vsTeamData.rankRecord;
        collapseAnimator.start();
        expandAnimator.removeAllUpdateListeners();
        ValueAnimator.AnimatorUpdateListener vsteamUpdateListener = animation -> {
            int value = (int) animation.getAnimatedValue();
            if (value == 0) {
                // Mode 7 binds the rank record and shows the season chooser; any other mode binds
                // the tradition record and removes the chooser. A missing record leaves the
                // previous texts in place.
                if (roleCardMode == 7) {
                    if (rankRecord != null) {
                        BattleNewRoleCardViewV2.this.setLevelIcon(rankRecord.divIcon);
                        BattleNewRoleCardViewV2.this.setLevelName(rankRecord.divName);
                        BattleNewRoleCardViewV2.this.setTotalPoint(rankRecord.currentScore);
                        BattleNewRoleCardViewV2.this.setNextLevelPoint(rankRecord.levelUpScore);
                        updateExpBarByProgress(rankRecord.levelProc);
                        BattleNewRoleCardViewV2.this.setProData(rankRecord.profileMap);
                    }
                    seasonChosenLayout.setVisibility(View.VISIBLE);
                } else {
                    if (traditionRecord != null) {
                        BattleNewRoleCardViewV2.this.setLevelIcon(traditionRecord.levelIcon);
                        BattleNewRoleCardViewV2.this.setLevelName(traditionRecord.levelName);
                        BattleNewRoleCardViewV2.this.setTotalPoint(traditionRecord.currentExp);
                        BattleNewRoleCardViewV2.this.setNextLevelPoint(traditionRecord.levelUpExp);
                        updateExpBarByProgress(traditionRecord.levelProc);
                        BattleNewRoleCardViewV2.this.setProData(traditionRecord.profileMap);
                    }
                    seasonChosenLayout.setVisibility(View.GONE);
                }

                BattleNewRoleCardViewV2.this.setSeasonName(vsTeamData.vsteamSeasonName);
                BattleNewRoleCardViewV2.this.updateSeasonRecordVisibility(BattleNewRoleCardViewV2.this.roleCardData, BattleNewRoleCardViewV2.this.subwayData, BattleNewRoleCardViewV2.this.vsTeamData);
            }
        };
        // Here the data binder runs before the fade listener on each frame, the reverse of the
        // other refresh paths.
        expandAnimator.addUpdateListener(vsteamUpdateListener);
        expandAnimator.addUpdateListener(animatorUpdateListener);
        MainLooper.getInstance().postDelayed(() -> {
            expandAnimator.start();
        }, 250);
    }

    /**
     * Rebuilds the segment titles, for example after the caller changed data that affects the
     * season title.
     */
    public void refreshModeSegment() {
        if (cardModeControl == null) {
            return;
        }
        cardModeControl.refreshView();
    }

    /**
     * Stores role-card data, rebuilds the segment titles and redraws the chart when data exists
     * for the current range; level, stats and grid are bound separately by refreshRoleCard.
     */
    public void showRoleCardData(BattleRecordDataMgr.RoleCardData roleCardData) {
        if (roleCardData == null) {
            return;
        }
        this.roleCardData = roleCardData;
        cardModeControl.refreshView();

        if (!checkChartEmpty(this.roleCardData)) {
            chartEmptyText.setVisibility(GONE);
            chartView.setVisibility(VISIBLE);
            updateChart(roleCardData);
        }
    }

    /**
     * Records the mode in the slot for the requested segment. If the control is on the other
     * segment, it sets roleCardMode and animates the switch without notifying here; on the same
     * segment it notifies only when the mode actually differs.
     */
    public void switchModeByDisplayType(boolean isRecent, int mode, boolean isUserClick) {
        if (cardModeControl == null) {
            return;
        }
        if (isRecent) {
            recentCardMode = mode;
            currentSegment = 0;
        } else {
            classicCardMode = mode;
            currentSegment = 1;
        }

        if (cardModeControl.getCurrentPos() != currentSegment) {
            roleCardMode = mode;
            cardModeControl.switchSegment(currentSegment, true);
            return;
        }

        if (roleCardMode != mode) {
            roleCardMode = mode;
            notifyBattleModeChanged();
            cardModeControl.refreshView();
        }
    }

    /**
     * Reacts only to the role-card mode-change event; the payload must be a Bundle with a
     * non-empty displayType string, otherwise the event is ignored.
     */
    @Override
    public void eventProc(EventId eventId, Object o) {
        if (eventId == EventId.ON_BATTLE_RECORD_ROLECARD_MODE_CHANGE) {
            if (o == null) {
                return;
            }
            Bundle bundle = (Bundle) o;
            String displayType = bundle.getString("displayType");
            if (TextUtils.isEmpty(displayType)) {
                return;
            }
            // Posted to the main looper because switching touches views; a recent-tab key keeps
            // the stored recent mode, while other keys are mapped to a season mode id.
            MainLooper.getInstance().post(() -> {
                boolean isRecent = BattleRecordUtils.isRecentTab(displayType);
                int mode = isRecent ? recentCardMode : BattleRecordUtils.getModeIdFromKey(displayType, false);
                switchModeByDisplayType(isRecent, mode,true);
            });
        }
    }

    public int getNowRoleCardMode() { // 获取当前的模式类型
        return roleCardMode;
    }

    public boolean isRecentSegment() {
        return currentSegment == 0;
    }

    /**
     * Registration is tied to window attachment and removed on detach, so a detached card receives
     * no mode-change events.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.getInstance().regEventProc(EventId.ON_BATTLE_RECORD_ROLECARD_MODE_CHANGE, this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.getInstance().unregEventProc(EventId.ON_BATTLE_RECORD_ROLECARD_MODE_CHANGE, this);
    }

    /**
     * Affects only the season mode picker; updateModeIcon controls the lock icon and chooser
     * separately.
     */
    public void setIsMenuNeedLock(boolean needLock) {
        menuLocked = needLock;
    }

    /**
     * Loads the icon URL with Glide, disallowing hardware bitmaps for this request.
     */
    public void setLevelIcon(String iconUrl) {
        if (playerLevelIcon == null) {
            return;
        }
        RequestOptions glideOptions = new RequestOptions();
        glideOptions.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(iconUrl).apply(glideOptions).into(playerLevelIcon);
    }

    public void setLevelName(String text) {
        if (playerLevelTip == null) {
            return;
        }
        playerLevelTip.setText(text);
    }

    public void setMenuLockReason(String s) {
        menuLockReason = s;
    }

    public void setModeName(String name) {
        if (modeNameView == null) {
            return;
        }
        modeNameView.setText(name);
    }

    public void setNewBattleModeGuideView(ImageView guideView) {
        if (guideView == null) {
            return;
        }
        newBattleModeGuideView = guideView;
    }

    /**
     * Prefixes the value with a slash, so a total of 1200 and a next-level value of 2000 read as
     * 1200 and /2000 in the two adjacent texts.
     */
    public void setNextLevelPoint(String points) {
        if (nextExpCountView == null) {
            return;
        }
        nextExpCountView.setText("/" + points);
    }

    public void setOnChangeBattleTypeListener(OnChangeBattleTypeListener listener) {
        this.battleTypeListener = listener;
    }

    /**
     * Hides all five headline views, then fills them in the map's iteration order; entries past
     * the fifth are ignored and an empty map leaves all five hidden. A null map changes nothing.
     */
    public void setProData(LinkedHashMap<String, String> profileMap) {
        if (profileMap == null) {
            return;
        }
        proDataView1.setVisibility(View.GONE);
        proDataView2.setVisibility(View.GONE);
        proDataView3.setVisibility(View.GONE);
        proDataView4.setVisibility(View.GONE);
        proDataView5.setVisibility(View.GONE);
        int index = 0;
        for (String key : profileMap.keySet()) {
            String value = profileMap.get(key);
            if (index == 0) {
                proDataView1.setKey(key);
                proDataView1.setValue(value);
                proDataView1.setVisibility(View.VISIBLE);
            } else if (index == 1) {
                proDataView2.setKey(key);
                proDataView2.setValue(value);
                proDataView2.setVisibility(View.VISIBLE);
            } else if (index == 2) {
                proDataView3.setKey(key);
                proDataView3.setValue(value);
                proDataView3.setVisibility(View.VISIBLE);
            } else if (index == 3) {
                proDataView4.setKey(key);
                proDataView4.setValue(value);
                proDataView4.setVisibility(View.VISIBLE);
            } else if (index == 4) {
                proDataView5.setKey(key);
                proDataView5.setValue(value);
                proDataView5.setVisibility(View.VISIBLE);
            }
            index++;
        }
    }

    public void setRecentBattleCardMode(int mode) {
        this.recentCardMode = mode;
    }

    /**
     * Stores the data and updates the mode chooser icon, using the stored roleCardMode when it is
     * positive and otherwise the data's own mode. Mode 4 locks the chooser, 1 and 3 unlock it, and
     * other modes leave it as it was.
     */
    public void setRoleCardData(BattleRecordDataMgr.RoleCardData roleCardData) {
        // A null argument clears the stored data before the mode read throws; the exception is
        // caught and printed, so the titles and grid are not refreshed.
        try {
            this.roleCardData = roleCardData;
            int mode = roleCardData.roleCardMode;
            if (roleCardMode > 0) {
                mode = roleCardMode;
            }
            if (mode == 1) {
                updateModeIcon(false);
            } else if (mode == 3) {
                updateModeIcon(false);
            } else if (mode == 4) {
                updateModeIcon(true);
            }
            cardModeControl.refreshView();
            // The grid is only notified if the adapter already exists; refreshRoleCard or
            // showSubwayData create it.
            if (subProDataGridAdapter != null) {
                subProDataGridAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSeasonName(String name) {
        if (seasonNameView == null) {
            return;
        }
        seasonNameView.setText(name);
    }

    public void setTotalPoint(String points) {
        if (nowExpCountView == null) {
            return;
        }
        nowExpCountView.setText(points);
    }

    /**
     * The details entry is shown only when the card belongs to the signed-in account.
     */
    public void setUserId(long userId) {
        this.userId = userId;
        if (detailsViewContainer != null) {
            this.detailsViewContainer.setVisibility(userId == AccountMgr.getInstance().getMyselfUserId() ? VISIBLE : GONE);
        }
    }

    /**
     * Shows mode-6 data: stores it, shows the expand button by permission, sizes the separate
     * card, fades out, then binds the card view and season name when expandAnimator reaches 0.
     * Null input is ignored.
     */
    public void showDadData(BattleRecordDADDataMgr.BattleRecordDADData dadData) {
        if (dadData == null) {
            return;
        }
        this.dadData = dadData;
        cardModeControl.refreshView();
        boolean canViewSeasonRecordBrief = this.dadData != null ? this.dadData.canViewSeasonRecordBrief : false;
        seasonChosenLayout.setVisibility(View.VISIBLE);
        modeChosenLayout.setVisibility(View.INVISIBLE);
        roleCardExpandBtn.setVisibility(canViewSeasonRecordBrief ? View.VISIBLE : View.GONE);
        // The expanded height is kept only when the card was already expanded and the data allows
        // it; otherwise the card collapses.
        if (isExpanded && canViewSeasonRecordBrief) {
            animateProDataHeight(proExpandedHeight);
        } else {
            animateProDataHeight(proCollapsedHeight);
        }
        collapseAnimator.start();
        expandAnimator.removeAllUpdateListeners();
        ValueAnimator.AnimatorUpdateListener dadUpdateListener = animation -> {
            int value = (int) animation.getAnimatedValue();
            if (value == 0) {
                // Reads the field at bind time, so it binds whatever data was stored most
                // recently.
                dadRoleCardView.bind(BattleNewRoleCardViewV2.this.dadData);
                setSeasonName(BattleNewRoleCardViewV2.this.dadData.losttombSeasonName);
            }
        };
        expandAnimator.addUpdateListener(dadUpdateListener);
        expandAnimator.addUpdateListener(animatorUpdateListener);
        MainLooper.getInstance().postDelayed(() -> {
            expandAnimator.start();
        }, 250);
    }

    /**
     * Refreshes the standard card. When the current mode is 1, 3 or 4, the choosers are hidden and
     * the placeholder and expand button follow the previously stored data's permission before the
     * height animation. The new data is bound when expandAnimator reaches 0.
     */
    public void refreshRoleCard(BattleRecordDataMgr.RoleCardData roleCardData) {
        if (roleCardData == null) {
            return;
        }
        final BattleRecordDataMgr.RoleCardData data = roleCardData;
        if (roleCardMode == 1 ||
                roleCardMode == 4 ||
                roleCardMode == 3) {
            seasonChosenLayout.setVisibility(View.INVISIBLE);
            modeChosenLayout.setVisibility(View.INVISIBLE);
            // This check reads this.roleCardData, which still holds the data from before this
            // refresh; the new data is stored later, in the listener.
            if (this.roleCardData != null && this.roleCardData.canViewClassicSeasonRecordBrief) {
                hideSeasonDataView.setVisibility(View.GONE);
                roleCardExpandBtn.setVisibility(View.VISIBLE);
            } else {
                hideSeasonDataView.setVisibility(View.VISIBLE);
                roleCardExpandBtn.setVisibility(View.GONE);
            }
            if (isExpanded) {
                animateCardHeight(expandedHeight);
            } else {
                animateCardHeight(collapsedHeight);
            }
        }
        collapseAnimator.start();
        expandAnimator.removeAllUpdateListeners();
        ValueAnimator.AnimatorUpdateListener refreshUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (value == 0) {
                    Log.i(TAG, "enter refreshData ->" + data);
                    // The mode is taken from the new data before setRoleCardData runs, so its
                    // positive-mode override resolves to this same value.
                    roleCardMode = data.roleCardMode;
                    // Called before setRoleCardData replaces the field, so it receives the
                    // previously stored data.
                    data.refreshChartData(BattleNewRoleCardViewV2.this.roleCardData);
                    BattleNewRoleCardViewV2.this.setRoleCardData(data);
                    BattleNewRoleCardViewV2.this.setLevelIcon(data.levelIcon);
                    BattleNewRoleCardViewV2.this.setLevelName(data.levelName);
                    BattleNewRoleCardViewV2.this.setTotalPoint(data.totalScore);
                    BattleNewRoleCardViewV2.this.setNextLevelPoint(data.nextLevelScore);
                    BattleNewRoleCardViewV2.this.setSeasonName(data.seasonName);
                    BattleNewRoleCardViewV2.this.setModeName(data.title);
                    updateSeasonRecordVisibility(data, subwayData, vsTeamData);
                    // Headline stats come from mKVData with null entries skipped; a repeated name
                    // keeps its first position but takes the later value, as LinkedHashMap does
                    // for existing keys.
                    LinkedHashMap<String, String> profileMap = new LinkedHashMap<>();
                    for (int i = 0; i < data.mKVData.size(); i++) {
                        BattleRecordKVData kvData = data.mKVData.get(i);
                        if (kvData == null) {
                            continue;
                        }
                        profileMap.put(kvData.name, kvData.value);
                    }
                    BattleNewRoleCardViewV2.this.setProData(profileMap);
                    updateExpBar(data);
                    if (subProDataGridAdapter == null) {
                        subProDataGridAdapter = new SubProDataGridAdapter();
                        subProDataGridAdapter.setSubwayMode(false);
                        subProDataGrid.setAdapter(subProDataGridAdapter);
                        subProDataGridAdapter.notifyDataSetChanged();
                    } else {
                        subProDataGridAdapter.setSubwayMode(false);
                        subProDataGridAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        expandAnimator.addUpdateListener(animatorUpdateListener);
        expandAnimator.addUpdateListener(refreshUpdateListener);
        MainLooper.getInstance().postDelayed(() -> {
            expandAnimator.start();
        }, 250);
    }

    /**
     * Callbacks to the host: onModeSelect from the season chooser, onBattleModeChanged on each
     * mode notification, and onModeChooserClick from the mode chooser when switching is enabled.
     */
    public interface OnChangeBattleTypeListener {
        void onModeSelect(int mode);
        void onBattleModeChanged(int mode);
        void onModeChooserClick();
    }
}
