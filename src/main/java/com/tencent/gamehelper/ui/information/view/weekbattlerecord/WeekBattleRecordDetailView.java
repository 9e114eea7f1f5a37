/*
 * Shows the user's weekly record card: title, rank image and name, total points, game count,
 * top-ten count, points per game and KD rate, all read from the WeekBattleRecordDetailData held by
 * WeekBattleRecordDataMgr. refreshUI is the only public entry and does nothing until the manager
 * is inited, the showing type is TYPE_DETAIL and the data is detail data. Total points, points per
 * game and KD rate are built by helpers that append an arrow and the delta value, colored by its
 * sign and drawn smaller than the main value. A click on the button or anywhere on the card
 * switches fragments through FragmentFactory.
 */
package com.tencent.gamehelper.ui.information.view.weekbattlerecord;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.information.model.WeekBattleRecordDataMgr;
import com.tencent.gamehelper.ui.main.FragmentFactory;
import com.tencent.gamehelper.utils.GlideUtil;

public class WeekBattleRecordDetailView extends FrameLayout {

    private static final String VIEWTYPE = "gameCurrentWeeklyData";

    private TextView mViewTitle = null;            //标题
    private TextView mCheckDetailBtn = null;       //查看详情页
    private ImageView mUserLevelImg = null;        //用户段位图
    private TextView mUserLevelText = null;        //用户段位文本
    private TextView mTotalPointText = null;       //总积分
    private TextView mWeekPlayCount = null;        //周对局次数
    private TextView mWeekTopTen = null;           //周TOP10
    private TextView mWeekPointPerGame = null;     //场均积分
    private TextView mWeekOutRate = null;          //KD率

    /**
     * Color for the main value in the three built texts; the helpers read it as this.textColor
     * because each declares a local textColor for the delta.
     */
    private String textColor = "#3d3c38";

    private String deltaUpTextColor = "#F85800";    //上涨文本颜色
    private String deltaDownTextColor = "#30bf78";  //降低文本颜色

    public WeekBattleRecordDetailView(@NonNull Context context) {
        super(context);
        init();
    }

    public WeekBattleRecordDetailView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WeekBattleRecordDetailView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_weekbattle_detail ,this, true);
        mViewTitle = findViewById(R.id.view_title);
        mCheckDetailBtn = findViewById(R.id.check_detail);
        mUserLevelImg = findViewById(R.id.user_level_img);
        mUserLevelText = findViewById(R.id.user_level_text);
        mTotalPointText = findViewById(R.id.total_point_text);
        mWeekPlayCount = findViewById(R.id.week_play_count);
        mWeekTopTen = findViewById(R.id.week_top_ten);
        mWeekPointPerGame = findViewById(R.id.week_point_per_game);
        mWeekOutRate = findViewById(R.id.week_out_rate);

        // One listener is shared by the button and the whole card, so both jump the same way.
        mJumpClickListener = view -> FragmentFactory.getInstance().switch2fragment(10041);
        mCheckDetailBtn.setOnClickListener(mJumpClickListener);
        this.setOnClickListener(mJumpClickListener);
    }

    /**
     * Builds label, total and delta as one span string: the label grey at 10sp, the total bold at
     * 14sp in the main color, the delta at 10sp in the up or down color. Returns without touching
     * the text when data is null.
     */
    private void makeTotalPoint(WeekBattleRecordDataMgr.WeekBattleRecordDetailData detailData) {
        if (detailData == null) {
            return;
        }
        // The trailing space separates the label from the number inside the same string.
        String totalPointPreText = getContext().getString(R.string.week_total_point) + " ";
        String totalPointText = detailData.totalPoint;

        String deltaText = "";
        int deltaPointInt = 0;
        String textColor = deltaUpTextColor;
        // A non-numeric or null deltaPoint leaves the delta at 0, so no arrow is shown;
        // Integer.parseInt reports null as NumberFormatException, so this one catch covers both.
        try {
            deltaPointInt = Integer.parseInt(detailData.deltaPoint);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The sign picks the arrow and color, and the magnitude is printed without its sign:
        // deltaPoint "-12" gives "↓12" in the down color, "12" gives "↑12" in the up color, and
        // "0" gives no delta text.
        if (deltaPointInt > 0) {
            textColor = deltaUpTextColor;
            deltaText = "↑" + Math.abs(deltaPointInt);
        } else if (deltaPointInt < 0) {
            textColor = deltaDownTextColor;
            deltaText = "↓" + Math.abs(deltaPointInt);
        } else {
            deltaText = "";
        }


        // Spans are placed by lengths: with label length L and totalPoint "1520", the label covers
        // [0, L), the total [L, L+4) and a delta "↑12" [L+4, L+7).
        SpannableString allString = new SpannableString(totalPointPreText + totalPointText + deltaText);
        allString.setSpan(new ForegroundColorSpan(Color.parseColor("#a3a19d")), 0 , totalPointPreText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        allString.setSpan(new AbsoluteSizeSpan(10, true), 0 , totalPointPreText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        allString.setSpan(new ForegroundColorSpan(Color.parseColor(this.textColor)), totalPointPreText.length() , totalPointText.length() + totalPointPreText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        allString.setSpan(new AbsoluteSizeSpan(14, true), totalPointPreText.length() , totalPointText.length() + totalPointPreText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        allString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), totalPointPreText.length() , totalPointText.length() + totalPointPreText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // With no delta there is no range to style, so the delta spans are added only when text
        // exists.
        if (!TextUtils.isEmpty(deltaText)) {
            allString.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), totalPointPreText.length() + totalPointText.length(), totalPointText.length() + totalPointPreText.length() + deltaText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            allString.setSpan(new AbsoluteSizeSpan(10, true), totalPointPreText.length() + totalPointText.length(), totalPointText.length() + totalPointPreText.length() + deltaText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            allString.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), totalPointPreText.length() + totalPointText.length(), totalPointText.length() + totalPointPreText.length() + deltaText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mTotalPointText.setText("");
        mTotalPointText.setText(allString);
    }

    /**
     * Same layout as makeTotalPoint without a label or bold: the value at 14sp in the main color,
     * then the delta at 10sp in the up or down color.
     */
    private void makePointPerGame(WeekBattleRecordDataMgr.WeekBattleRecordDetailData detailData) {
        if (detailData == null) {
            return;
        }
        String pointPerGameText = detailData.pointPerGame;
        String deltaText = "";
        float deltaPointInt = 0.0f;
        String textColor = deltaUpTextColor;
        // Float.parseFloat throws NullPointerException for null and NumberFormatException for bad
        // text, hence both catches; either leaves the delta at 0 and hides it.
        try {
            deltaPointInt = Float.parseFloat(detailData.deltaPointPerGame);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }

        // Positive deltas print the raw string, negative ones the absolute float: "0.3" gives
        // "↑0.3" and "-0.5" gives "↓0.5".
        if (deltaPointInt > 0) {
            textColor = deltaUpTextColor;
            deltaText = "↑" + detailData.deltaPointPerGame;
        } else if (deltaPointInt < 0) {
            textColor = deltaDownTextColor;
            deltaText = "↓" + Math.abs(deltaPointInt);
        } else {
            deltaText = "";
        }


        // For value length n the value covers [0, n) and the delta covers [n, n + delta length).
        SpannableString allString = new SpannableString(pointPerGameText + deltaText);
        allString.setSpan(new ForegroundColorSpan(Color.parseColor(this.textColor)), 0 , pointPerGameText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        allString.setSpan(new AbsoluteSizeSpan(14, true), 0 , pointPerGameText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(deltaText)) {
            allString.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), pointPerGameText.length(), pointPerGameText.length() + deltaText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            allString.setSpan(new AbsoluteSizeSpan(10, true), pointPerGameText.length(), pointPerGameText.length() + deltaText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            allString.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), pointPerGameText.length(), pointPerGameText.length() + deltaText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mWeekPointPerGame.setText("");
        mWeekPointPerGame.setText(allString);
    }

    /**
     * Same steps as makePointPerGame, applied to kdRate and deltaKDRate.
     */
    private void makeOutRate(WeekBattleRecordDataMgr.WeekBattleRecordDetailData detailData) {
        if(detailData == null) {
            return;
        }
        String kdRateText = detailData.kdRate;
        String deltaText = "";
        float deltaPointInt = 0.0f;
        String textColor = deltaUpTextColor;
        try {
            // A null or non-numeric deltaKDRate leaves the delta at 0, so only the rate is shown.
            deltaPointInt = Float.parseFloat(detailData.deltaKDRate);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }

        // As with points per game: "1.2" gives "↑1.2" and "-0.4" gives "↓0.4".
        if (deltaPointInt > 0) {
            textColor = deltaUpTextColor;
            deltaText = "↑" + detailData.deltaKDRate;
        } else if (deltaPointInt < 0) {
            textColor = deltaDownTextColor;
            deltaText = "↓" + Math.abs(deltaPointInt);
        } else {
            deltaText = "";
        }


        SpannableString allString = new SpannableString(kdRateText + deltaText);
        allString.setSpan(new ForegroundColorSpan(Color.parseColor(this.textColor)), 0 , kdRateText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        allString.setSpan(new AbsoluteSizeSpan(14, true), 0 , kdRateText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(deltaText)) {
            allString.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), kdRateText.length(), kdRateText.length() + deltaText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            allString.setSpan(new AbsoluteSizeSpan(10, true), kdRateText.length(), kdRateText.length() + deltaText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            allString.setSpan( new StyleSpan(android.graphics.Typeface.NORMAL), kdRateText.length(), kdRateText.length() + deltaText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mWeekOutRate.setText("");
        mWeekOutRate.setText(allString);
    }

    /**
     * Fills every field from the manager's current data; the container calls it on data and type
     * changes, and when any guard fails it returns silently and the old content stays.
     */
    public void refreshUI() {
        if (!WeekBattleRecordDataMgr.getInstance().isInited()) {
            return;
        }
        // This guard means the view only updates while the detail card is the current type.
        if (WeekBattleRecordDataMgr.getInstance().getNowShowingType() != WeekBattleRecordDataMgr.WeekBattleRecordType.TYPE_DETAIL) {
            return;
        }
        WeekBattleRecordDataMgr.WeekBattleRecordBaseData baseData = WeekBattleRecordDataMgr.getInstance().getData();
        if (!(baseData instanceof WeekBattleRecordDataMgr.WeekBattleRecordDetailData)) {
            return;
        }
        WeekBattleRecordDataMgr.WeekBattleRecordDetailData detailData = (WeekBattleRecordDataMgr.WeekBattleRecordDetailData) baseData;
        if(detailData == null) {
            return;
        }
        mViewTitle.setText(detailData.title);
        GlideUtil.with(getContext()).load(detailData.levelImg).into(mUserLevelImg);
        mUserLevelText.setText(detailData.levelName);
        makeTotalPoint(detailData);
        // Play and top-ten counts are shown as plain text without delta styling.
        mWeekPlayCount.setText(detailData.playCount);
        mWeekTopTen.setText(detailData.topTenCount);
        makePointPerGame(detailData);
        makeOutRate(detailData);
    }

    /**
     * Assigned in init, which runs after this initializer, and attached to both the button and the
     * card.
     */
    private View.OnClickListener mJumpClickListener = null;
}
