/*
 * Fills a match summary card for one player: avatar and division icon loaded through GlideUtil,
 * name and division text, and survival time split across four single-digit views. It also shows
 * diamond and income figures, kill counts, and two score tiles with a signed change badge. Views
 * are looked up once in initView, and bindData writes them all from one MatchDetail. Steps that
 * parse strings sit in their own try/catch, so a bad value there does not stop the rest of the
 * card. Nothing is cleared between binds, so a field skipped by a failure keeps its previous text.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.MatchDetail;
import com.tencent.g4p.singlegamerecord.newui.SingleGameNewDataItemView;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SingleSubwayGameCardView extends FrameLayout {
    private RoundedImageView avatar = null;
    private ImageView divIcon = null;
    private TextView divName = null;
    private TextView playerName = null;

    private TextView timeMin1 = null;
    private TextView timeMin2 = null;
    private TextView timeSec1 = null;
    private TextView timeSec2 = null;

    private TextView diamondTip = null;
    private LinearLayout diamondLayout = null;
    private TextView diamondValue = null;
    private ImageView diamondNewRecord = null;

    private View incomeDivider = null;
    private TextView incomeValue = null;
    private ImageView incomeNewRecord = null;

    private TextView totalKill = null;
    private TextView killPlayerNum = null;
    private TextView killMonsterNum = null;
    private TextView killBanditNum = null;

    private SingleGameNewDataItemView featView = null;
    private SingleGameNewDataItemView honorView = null;

    public SingleSubwayGameCardView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleSubwayGameCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleSubwayGameCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_subway_game_card, this, true);

        avatar = (RoundedImageView)findViewById(R.id.player_avatar);
        avatar.setOval(true);
        divIcon = (ImageView)findViewById(R.id.div_icon);
        divName = (TextView)findViewById(R.id.div_name);
        playerName = (TextView)findViewById(R.id.player_name);
        timeMin1 = (TextView)findViewById(R.id.time_min_1);
        timeMin2 = (TextView)findViewById(R.id.time_min_2);
        timeSec1 = (TextView)findViewById(R.id.time_sec_1);
        timeSec2 = (TextView)findViewById(R.id.time_sec_2);

        diamondTip = (TextView)findViewById(R.id.diamond_tip);
        diamondLayout = (LinearLayout)findViewById(R.id.diamond_layout);
        diamondValue = (TextView)findViewById(R.id.diamond_value);
        diamondNewRecord = (ImageView) findViewById(R.id.diamond_newrecord);

        incomeDivider = findViewById(R.id.income_divider);
        incomeValue = (TextView)findViewById(R.id.income_value);
        incomeNewRecord = (ImageView) findViewById(R.id.income_newrecord);

        totalKill = (TextView)findViewById(R.id.total_kill);
        killPlayerNum = (TextView)findViewById(R.id.kill_player_num);
        killMonsterNum = (TextView)findViewById(R.id.kill_monster_num);
        killBanditNum = (TextView)findViewById(R.id.kill_bandit_num);

        featView = (SingleGameNewDataItemView)findViewById(R.id.feat_view);
        honorView = (SingleGameNewDataItemView)findViewById(R.id.honor_view);
        // Both score tiles get a 4dp top margin on their data view, converted to pixels with
        // dp2px.
        featView.setDataViewMargins(0, DeviceUtils.dp2px(getContext(), 4.0F),0, 0);
        honorView.setDataViewMargins(0, DeviceUtils.dp2px(getContext(), 4.0F),0, 0);
    }

    /**
     * String.format below uses the device's default locale for the group separator; for example,
     * 1234567 shows as "1,234,567" in an English locale.
     */
    @SuppressLint("DefaultLocale")
    private void bindDiamondAndIncome(MatchDetail matchDetail){
        long diamonds = DataUtil.optLong(matchDetail.diamondIncome);
        // A diamond value of exactly 0 hides the diamond tip, its layout and the divider before
        // income, so only income shows; a negative value still shows them.
        boolean showDiamond = diamonds!=0;
        if(diamondTip != null){
            diamondTip.setVisibility(showDiamond? VISIBLE:GONE);
        }

        if(diamondLayout != null){
            diamondLayout.setVisibility(showDiamond? VISIBLE:GONE);
        }

        if(incomeDivider != null){
            incomeDivider.setVisibility(showDiamond? VISIBLE:GONE);
        }

        if(diamondValue != null){
            // Above 0 is orange and 0 or below is White_A85; for example, -500 shows "-500" in the
            // neutral colour.
            int colorId = diamonds > 0 ? R.color.CgDOrange_600 : R.color.White_A85;
            diamondValue.setTextColor(getResources().getColor(colorId));
            String diamonStr = String.format("%,d", diamonds);
            diamondValue.setText(diamonStr);
        }

        if(diamondNewRecord != null){
            // The new-record icons use INVISIBLE rather than GONE, so they keep their space and
            // the row does not shift between records.
            diamondNewRecord.setVisibility(matchDetail.diamondIsMaxIncome? VISIBLE:View.INVISIBLE);
        }

        if(incomeValue != null){
            long income = DataUtil.optLong(matchDetail.income);
            // Income follows the same rule with a different orange: above 0 is coloured, 0 or
            // below is neutral.
            int colorId = income > 0 ? R.color.CgOrange_600 : R.color.White_A85;
            incomeValue.setTextColor(getResources().getColor(colorId));
            String incomeStr = String.format("%,d", income);
            incomeValue.setText(incomeStr);
        }

        if(incomeNewRecord != null){
            incomeNewRecord.setVisibility(matchDetail.isMaxIncome? VISIBLE: INVISIBLE);
        }
    }

    /**
     * Binds every field from matchDetail; a null detail returns at once and leaves the whole card
     * as it was.
     */
    public void bindData(MatchDetail matchDetail){
        if(matchDetail == null){
            return;
        }
        if(avatar != null){
            GlideUtil.with(getContext()).load(matchDetail.roleIcon).into(avatar);
        }

        if(playerName != null){
            playerName.setText(matchDetail.roleName);
        }

        if(divIcon != null){
            GlideUtil.with(getContext()).load(matchDetail.divUrl).into(divIcon);
        }

        if(divName != null){
            divName.setText(matchDetail.divName);
        }

        // Only timeSec2 is null-checked; the other three digit views are used without a check.
        if(timeSec2 != null){
            try {
                // survival time is "mm:ss", one digit per view
                String[] timeStr = matchDetail.survivalTime.split(":");
                // For example, "12:05" splits into "12" and "05" and shows 1, 2, 0, 5. A minutes
                // part longer than two characters shows only its first two. A null time, a missing
                // colon or a part shorter than two characters throws and is caught below; any
                // digits set before the throw stay.
                String time01 = timeStr[0];
                String time02 = timeStr[1];

                timeMin1.setText(String.valueOf(time01.charAt(0)));
                timeMin2.setText(String.valueOf(time01.charAt(1)));
                timeSec1.setText(String.valueOf(time02.charAt(0)));
                timeSec2.setText(String.valueOf(time02.charAt(1)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reads matchDetail without a null check of its own and relies on the check at the top of
        // bindData.
        bindDiamondAndIncome(matchDetail);

        if(totalKill != null){
            // killingCount is an int, so it is turned into text first; passing an int straight to
            // setText would be taken as a string resource id.
            totalKill.setText(Integer.toString(matchDetail.killingCount));
        }

        if(killPlayerNum != null){
            killPlayerNum.setText(matchDetail.killPlayerNum);
        }

        if(killMonsterNum != null){
            killMonsterNum.setText(matchDetail.killMonsterNum);
        }

        if(killBanditNum != null){
            killBanditNum.setText(matchDetail.killGangsterNum);
        }

        // The feat tile shows huntingScore and its label, then parses addHuntingScore as an int.
        // For example, "12" gives an orange "+12" badge, "-3" a green "-3", and "0" hides the
        // badge. A null or non-numeric change throws, which hides the badge while the value and
        // label set before it stay.
        if(featView != null){
            try {
                featView.setValue(matchDetail.huntingScore);
                featView.setTip("狩猎积分");
                int addHuntingScore = Integer.parseInt(matchDetail.addHuntingScore);
                if (addHuntingScore != 0) {
                    featView.setCornerTipVisible(true);
                    featView.setCornerTipBkg(addHuntingScore > 0 ? getContext().getResources().getColor(R.color.CgOrange_600) : getContext().getResources().getColor(R.color.CgGreen_600));
                    featView.setCornerTip((addHuntingScore > 0 ? "+" : "-") + Math.abs(addHuntingScore));
                } else {
                    featView.setCornerTipVisible(false);
                }
            } catch (Exception e) {
                featView.setCornerTipVisible(false);
                e.printStackTrace();
            }
        }
        // The honor tile uses the same scheme with feat and addFeat; for example, "5" gives an
        // orange "+5".
        if(honorView != null){
            try {
                honorView.setValue(matchDetail.feat);
                honorView.setTip("功勋");
                int addFeat = Integer.parseInt(matchDetail.addFeat);
                if (addFeat != 0) {
                    honorView.setCornerTipVisible(true);
                    honorView.setCornerTipBkg(addFeat > 0 ? getContext().getResources().getColor(R.color.CgOrange_600) : getContext().getResources().getColor(R.color.CgGreen_600));
                    honorView.setCornerTip((addFeat  > 0 ? "+" : "-") + Math.abs(addFeat ));
                } else {
                    honorView.setCornerTipVisible(false);
                }
            } catch (Exception e) {
                honorView.setCornerTipVisible(false);
                e.printStackTrace();
            }
        }
    }
}
