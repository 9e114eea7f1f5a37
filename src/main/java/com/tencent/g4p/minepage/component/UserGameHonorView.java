/*
 * Shows a player's honor tiles and like count, picking a binder by mode number: 3 fills the normal
 * set, 5 the hunting set and 6 the losttomb set, all from one HonorData. A two-segment control
 * chooses between a recent mode at position 0 and a season mode at position 1. Each segment keeps
 * its own mode in recentMode or seasonMode, and showingMode records what was last shown. setData
 * stores the data and rebinds the current mode; the bind methods return early while no data is
 * set. Tapping the season segment while it is selected opens a picker, and the chosen mode is
 * stored and shown at once.
 */
package com.tencent.g4p.minepage.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.ui.SegmentedControlView;
import com.tencent.g4p.battlerecordv2.BattleRecordUtils;
import com.tencent.g4p.battlerecordv2.data.HonorData;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.DarkModeUtils;
import com.tencent.gamehelper.utils.GlideUtil;

public class UserGameHonorView extends FrameLayout {
    /**
     * Two segments: position 0 holds the recent mode and position 1 the season mode.
     */
    private SegmentedControlView modeControl;

    private TextView likedText;
    private ImageView likedIcon;
    private TextView likedValue;

    /**
     * Six numbered tiles plus honorViewFu. Which tiles are visible, and what they show, depends on
     * the mode last bound.
     */
    private UserGameHonorItemView honorView1;
    private UserGameHonorItemView honorView2;
    private UserGameHonorItemView honorView3;
    private UserGameHonorItemView honorView4;
    private UserGameHonorItemView honorView5;
    private UserGameHonorItemView honorView6;
    private UserGameHonorItemView honorViewFu;
    /**
     * Stays null until setData receives non-null data, and every bind method returns early while
     * it is null.
     */
    private HonorData honorData = null;

    /**
     * All three start at 3, so the first bind after setData uses bindNormalHonors unless a mode
     * was selected before it.
     */
    private int seasonMode = 3;
    private int recentMode = 3;
    private int showingMode = 3;

    public UserGameHonorView(@NonNull Context context) {
        this(context, null);
    }

    public UserGameHonorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGameHonorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Only segment 1 has a picker, so index 0 is ignored. The picker opens at the current
     * seasonMode, and its callback stores the chosen mode before showing it.
     */
    private void showSeasonPicker(int index) {
        if (index == 0) {
            return;
        }
        BattleRecordUtils.showSingleColumnModePicker(getContext(), seasonMode, model -> {
            seasonMode = model;
            showMode(model);
        });
    }

    @SuppressLint("DefaultLocale")
    private String formatTimes(int times) {
        // For example, 12 becomes "12次". The DefaultLocale lint is suppressed because the format
        // call uses the default locale implicitly.
        return String.format("%d次", times);
    }

    private void initViews() {
        // setupSegmentControl runs here, before the liked and honor views below are assigned, so
        // anything it runs directly must not use those fields.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.mine_middle_gamecard_honor, this, true);
        modeControl = rootView.findViewById(R.id.mode_control);
        setupSegmentControl();

        likedText = rootView.findViewById(R.id.liked_text);
        likedIcon = rootView.findViewById(R.id.liked_icon);
        likedValue = rootView.findViewById(R.id.liked_value);

        honorView1 = rootView.findViewById(R.id.honor_view_1);
        honorView2 = rootView.findViewById(R.id.honor_view_2);
        honorView3 = rootView.findViewById(R.id.honor_view_3);
        honorView4 = rootView.findViewById(R.id.honor_view_4);
        honorView5 = rootView.findViewById(R.id.honor_view_5);
        honorView6 = rootView.findViewById(R.id.honor_view_6);
        honorViewFu = rootView.findViewById(R.id.honor_view_fu);
    }

    private void setupSegmentControl() {
        // Converts 1dp to pixels for the screen density; it is used as the left and right margin
        // of the sliding highlight.
        int normalPadding = DeviceUtils.dp2px(getContext(), 1.0F);
        modeControl.setBackgroundShape(getContext().getResources().getColor(R.color.Black_A4), 2);
        modeControl.setHighlightShape(getContext().getResources().getColor(R.color.White), 2);
        modeControl.setHighlightTextStyleId(R.style.T12M);
        modeControl.setNormalTextStyleId(R.style.T12R);
        modeControl.setAnimViewMargin(normalPadding, 0, normalPadding, 0);

        modeControl.setNormalTextColor(getContext().getResources().getColor(R.color.Black_A65));
        modeControl.setHighlightTextColor(getContext().getResources().getColor(R.color.Black_A85));
        // getTitle for position 1 reads seasonMode each time it is called, so the season label
        // follows the mode stored most recently. Its light-style flag is true when the app is not
        // in dark mode. Position 0 always gets the fixed recent label.
        modeControl.setAdapter(new SegmentedControlView.SimpleSegmentAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getTitle(int position) {
                if (position == 1) {
                    return BattleRecordUtils.createCategorySpannable(UserGameHonorView.this.getContext(),
                            !DarkModeUtils.isAppDarkMode(UserGameHonorView.this.getContext()), seasonMode);
                }
                return "最近模式";
            }
        });
        modeControl.setOnSwitchListener((from, to) -> showMode(to));
        // Tapping the selected segment again goes to showSeasonPicker, which ignores segment 0. A
        // real switch shows the mode stored for the target segment; for example, switching to 1
        // while seasonMode is 6 calls showMode(6).
        modeControl.setOnSwitchListener((from, to) -> {
            if (to == from) {
                // tapping the selected segment again opens the mode picker
                showSeasonPicker(to);
            } else {
                if (to == 0) {
                    showMode(recentMode);
                } else if (to == 1) {
                    showMode(seasonMode);
                }
            }
        });
    }

    /**
     * Normal set: tiles 1 to 5 are filled, and tile 6 and Fu are hidden. Tile 1 shows a level
     * name, tiles 2 to 4 show formatted counts, and tile 5 shows the highest division with its
     * count badge cleared.
     */
    private void bindNormalHonors() {
        if (honorData == null) {
            return;
        }
        if (honorView1 != null) {
            honorView1.setHonorResultTextStyle(R.style.T12M);
            honorView1.setHonorImageUrl(honorData.wangpaiIcon);
            honorView1.setHonorTip(honorData.wangpaiName);
            honorView1.setHonor(honorData.wangpaiLevelName);
        }
        if (honorView2 != null) {
            honorView2.setHonorResultTextStyle(R.style.T12M);
            honorView2.setHonorImageUrl(honorData.zuoyueIcon);
            honorView2.setHonorTip(honorData.zuoyueName);
            honorView2.setHonor(formatTimes(honorData.zuoyueTimes));
            honorView2.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView3 != null) {
            honorView3.setHonorResultTextStyle(R.style.T12M);
            honorView3.setHonorImageUrl(honorData.chuanqiIcon);
            honorView3.setHonorTip(honorData.chuanqiName);
            honorView3.setHonor(formatTimes(honorData.chuanqiTimes));
            honorView3.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView4 != null) {
            honorView4.setHonorResultTextStyle(R.style.T12M);
            honorView4.setHonorImageUrl(honorData.jueshiIcon);
            honorView4.setHonorTip(honorData.jueshiName);
            honorView4.setHonor(formatTimes(honorData.jueshiTimes));
            honorView4.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView5 != null) {
            honorView5.setHonorResultTextStyle(R.style.T12M);
            honorView5.setHonorImageUrl(honorData.highestDivUrl);
            honorView5.setHonorTip("历史最高");
            honorView5.setHonor(honorData.highestDivName);
            honorView5.setHonorTimes("");
            // The width is set on every bind because the same tile is reused across modes. This
            // 92dp undoes the 74dp that bindLosttombHonors sets.
            ViewGroup.LayoutParams layoutParams = honorView5.getLayoutParams();
            layoutParams.width = DeviceUtils.dp2px(getContext(), 92.0F);
            honorView5.setLayoutParams(layoutParams);
        }
        // Hidden here because an earlier hunting or losttomb bind may have made them visible.
        if (honorViewFu != null) {
            honorViewFu.setVisibility(View.GONE);
        }
        if (honorView6 != null) {
            honorView6.setVisibility(View.GONE);
        }
    }

    /**
     * Losttomb set: tiles 1 to 4 show counts, tile 5 moves to the big image slot at 74dp, tile 6
     * is shown and Fu is hidden.
     */
    private void bindLosttombHonors() {
        if (honorData == null) {
            return;
        }
        if (honorView1 != null) {
            honorView1.setHonorResultTextStyle(R.style.T12M);
            honorView1.setHonorImageUrl(honorData.jsyhIcon);
            honorView1.setHonorTip(honorData.jsyhName);
            honorView1.setHonor(formatTimes(honorData.jsyhTimes));
            honorView1.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView2 != null) {
            honorView2.setHonorResultTextStyle(R.style.T12M);
            honorView2.setHonorImageUrl(honorData.fkdgIcon);
            honorView2.setHonorTip(honorData.fkdgName);
            honorView2.setHonor(formatTimes(honorData.fkdgTimes));
            honorView2.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView3 != null) {
            honorView3.setHonorResultTextStyle(R.style.T12M);
            honorView3.setHonorImageUrl(honorData.jbpIcon);
            honorView3.setHonorTip(honorData.jbpName);
            honorView3.setHonor(formatTimes(honorData.jbpTimes));
            honorView3.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView4 != null) {
            honorView4.setHonorResultTextStyle(R.style.T12M);
            honorView4.setHonorImageUrl(honorData.csxlIcon);
            honorView4.setHonorTip(honorData.csxlName);
            honorView4.setHonor(formatTimes(honorData.csxlTimes));
            honorView4.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView5 != null) {
            honorView5.setHonorResultTextStyle(R.style.A12);
            // Passing true puts the image in the big slot. bindNormalHonors returns tile 5 to the
            // small slot through setHonorImageUrl.
            honorView5.loadHonorImage(honorData.losttombHighestIncomeUrl, true);
            honorView5.setHonorTip("历史最高");
            // Joins season and value with a hyphen, so season "S5" and value "1200" give
            // "S5-1200". A null field is formatted as the text "null".
            honorView5.setHonor(String.format("%s-%s", honorData.losttombHighestIncomeSeason, honorData.losttombHighestIncomeValue));
            // A count of 3 shows "x3". Zero or a negative count passes an empty string, which
            // hides the badge.
            honorView5.setHonorTimes(honorData.losttombHighestIncomeTimes > 0 ? "x" + honorData.losttombHighestIncomeTimes : "");
            ViewGroup.LayoutParams layoutParams = honorView5.getLayoutParams();
            layoutParams.width = DeviceUtils.dp2px(getContext(), 74.0F);
            honorView5.setLayoutParams(layoutParams);
        }
        if (honorView6 != null) {
            // Made visible here because the other two binders hide it.
            honorView6.setVisibility(View.VISIBLE);
            honorView6.setHonorResultTextStyle(R.style.A12);
            honorView6.setHonorImageUrl(honorData.losttombHighestProfessionIcon);
            honorView6.setHonorTip(honorData.losttombHighestProfessionName);
            honorView6.setHonor(honorData.losttombHighestCombatPower);
            honorView6.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorViewFu != null) {
            honorViewFu.setVisibility(View.GONE);
        }
    }

    /**
     * Hunting set: hides the like row, fills tiles 1 to 4 and Fu with counts, and hides tile 6.
     * Tile 5 goes in the big slot at 92dp with its own text style and color.
     */
    private void bindHuntingHonors() {
        if (honorData == null) {
            return;
        }
        // showMode makes these visible again before every bind, so only this mode ends with them
        // hidden.
        likedText.setVisibility(View.GONE);
        likedIcon.setVisibility(View.GONE);
        likedValue.setVisibility(View.GONE);

        if (honorView1 != null) {
            honorView1.setHonorResultTextStyle(R.style.T12M);
            honorView1.setHonorImageUrl(honorData.xmbIcon);
            honorView1.setHonorTip(honorData.xmbName);
            honorView1.setHonor(formatTimes(honorData.xmbTimes));
            honorView1.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView2 != null) {
            honorView2.setHonorResultTextStyle(R.style.T12M);
            honorView2.setHonorImageUrl(honorData.zmbIcon);
            honorView2.setHonorTip(honorData.zmbName);
            honorView2.setHonor(formatTimes(honorData.zmbTimes));
            honorView2.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView3 != null) {
            honorView3.setHonorResultTextStyle(R.style.T12M);
            honorView3.setHonorImageUrl(honorData.dmbIcon);
            honorView3.setHonorTip(honorData.dmbName);
            honorView3.setHonor(formatTimes(honorData.dmbTimes));
            honorView3.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView4 != null) {
            honorView4.setHonorResultTextStyle(R.style.T12M);
            honorView4.setHonorImageUrl(honorData.dtdhIcon);
            honorView4.setHonorTip(honorData.dtdhName);
            honorView4.setHonor(formatTimes(honorData.dtdhTimes));
            honorView4.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorViewFu != null) {
            honorViewFu.setVisibility(View.VISIBLE);
            honorViewFu.setHonorResultTextStyle(R.style.T12M);
            honorViewFu.setHonorImageUrl(honorData.cfzyIcon);
            honorViewFu.setHonorTip(honorData.cfzyName);
            honorViewFu.setHonor(formatTimes(honorData.cfzyTimes));
            honorViewFu.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A85));
        }
        if (honorView5 != null) {
            honorView5.setHonorResultTextStyle(R.style.A10);
            honorView5.loadHonorImage(honorData.highestHuntingDivUrl, true);
            honorView5.setHonorTip("历史最高积分");
            // For example, season "S3" and value "900" give "S3狩猎积分:900".
            honorView5.setHonor(String.format("%s狩猎积分:%s", honorData.highestHuntingSeason, honorData.highestHuntingValue));
            // Set after setHonorResultTextStyle, which had applied Black_A85, so tile 5 uses
            // Black_A65 in this mode.
            honorView5.setHonorTextColor(getContext().getResources().getColor(R.color.Black_A65));
            honorView5.setHonorTimes("");
            ViewGroup.LayoutParams layoutParams = honorView5.getLayoutParams();
            layoutParams.width = DeviceUtils.dp2px(getContext(), 92.0F);
            honorView5.setLayoutParams(layoutParams);
        }
        if (honorView6 != null) {
            honorView6.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the mode first and then shows the like row, so only bindHuntingHonors, which runs
     * later, can hide it. A mode other than 3, 5 or 6 binds nothing and leaves the tiles as the
     * previous bind left them.
     */
    private void showMode(int mode) {
        showingMode = mode;
        likedText.setVisibility(View.VISIBLE);
        likedIcon.setVisibility(View.VISIBLE);
        likedValue.setVisibility(View.VISIBLE);
        if (mode == 3) {
            bindNormalHonors();
        } else if (mode == 5) {
            bindHuntingHonors();
        } else if (mode == 6) {
            bindLosttombHonors();
        }
        modeControl.refreshView();
    }

    /**
     * Reads the control's current position, not a stored flag.
     */
    public boolean isRecentSelected() {
        return modeControl.getCurrentPos() == 0;
    }

    /**
     * The last mode passed to showMode or stored by selectMode when the segment changes; it starts
     * at 3.
     */
    public int getShowingMode() {
        return showingMode;
    }

    //外部传入当前游戏的称号数据
    public void setData(HonorData honorData) {
        // Null is ignored, so the previous data, like count and icon stay in place.
        if (honorData == null) {
            return;
        }
        this.honorData = honorData;
        likedValue.setText(String.valueOf(honorData.likedValue));
        RequestOptions requestOptions = new RequestOptions().disallowHardwareConfig();
        // Uses the same disallowHardwareConfig option as the honor tiles.
        GlideUtil.with(getContext()).load(this.honorData.likedValueIcon).apply(requestOptions).into(likedIcon);
        // Rebinds the mode now showing, so new data replaces the old without changing the selected
        // segment.
        showMode(showingMode);
    }

    /**
     * For example, selectMode(false, 4) maps the mode to 3, stores seasonMode = 3 and targets
     * position 1. If position 1 is already current and showingMode is already 3, nothing is
     * rebound.
     */
    public void selectMode(boolean recent, int mode) {
        // modes 1 and 4 are shown with the mode 3 honors
        if (mode == 1 || mode == 4) {
            mode = 3;
        }
        int pos;
        if (recent) {
            pos = 0;
            recentMode = mode;
        } else {
            pos = 1;
            seasonMode = mode;
        }
        // When the segment must move, this code only updates showingMode and asks switchSegment to
        // animate; it does not call showMode directly. When the segment stays the same, it rebinds
        // only if the mode changes.
        if (pos != modeControl.getCurrentPos()) {
            showingMode = mode;
            modeControl.switchSegment(pos, true);
        } else {
            if (showingMode != mode) {
                showMode(mode);
            }
        }
    }

    /**
     * Stores the value, with modes 1 and 4 mapped to 3 as in selectMode, and binds nothing now;
     * it is used the next time segment 0 is selected.
     */
    public void setRecentMode(int recentMode) {
        this.recentMode = (recentMode == 1 || recentMode == 4) ? 3 : recentMode;
    }
}
