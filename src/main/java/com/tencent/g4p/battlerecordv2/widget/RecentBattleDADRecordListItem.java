/*
 * Stand-alone list row for one DAD battle record, inflated from its own layout rather than a
 * shared base row. setData spreads a DADBattleData over the result icon, map, mode text and icon,
 * kill and damage counts, income area, play time and difficulty tip. A tap opens battle details
 * with extraArg1, extraArg2, userId and roleId, which setExtraParams, setUserId and setRoleId
 * fill. These fields are read when the tap happens, so they must be set beforehand, and later
 * changes take effect without rebinding.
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

import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.battlerecordv2.BattleRecordUtils;
import com.tencent.g4p.battlerecordv2.data.BattleRecordDataMgr;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class RecentBattleDADRecordListItem extends FrameLayout {

    private ImageView winImageView;
    private TextView mapNameView;
    private TextView gameModeView;
    private ImageView gameTypeView;
    private TextView killView;

    private LinearLayout killDmgContainer;
    private TextView damageCountView;

    protected LinearLayout seasonCoinLayout;
    protected TextView seasonCoinValue;

    protected TextView incomeValue;
    private TextView playTimeView;

    private TextView hardTypeTips;
    /**
     * Read by the click handler at tap time; it stays 0 until setRoleId or a direct assignment
     * changes it.
     */
    public long roleId = 0;
    public long userId = 0;
    /**
     * Passed to openBattleDetails as its first string argument and extraArg2 as its second;
     * setExtraParams stores the record id string and the battle mode string here.
     */
    public String extraArg1 = "";
    public String extraArg2 = "";

    public RecentBattleDADRecordListItem(@NonNull Context context) {
        super(context);
        initView();
    }

    public RecentBattleDADRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecentBattleDADRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with attachToRoot true makes the layout's views children of this row, which is
        // why the findViewById calls below find them on this.
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_recent_dad_record_item, this, true);
        winImageView = findViewById(R.id.result_img_view);
        LinearLayout mode_container = findViewById(R.id.mode_container);
        mapNameView = findViewById(R.id.map_name_view);
        gameModeView = findViewById(R.id.game_mode_view);
        gameTypeView = findViewById(R.id.game_type_view);

        killDmgContainer = findViewById(R.id.kill_dmg_container);
        killView = findViewById(R.id.kill_view);
        damageCountView = findViewById(R.id.damage_count_view);

        LinearLayout income_container = findViewById(R.id.income_container);
        seasonCoinLayout = findViewById(R.id.dad_season_coin_layout);
        seasonCoinValue = findViewById(R.id.dad_season_coin_value);

        incomeValue = findViewById(R.id.dad_income_value);
        playTimeView = findViewById(R.id.play_time);

        hardTypeTips = findViewById(R.id.hardtype_tips);

        // Same helper the DAD header applies to its mode, kill and income titles, used here on the
        // matching containers of the row.
        BattleRecordUtils.setThreeRowMargins(mode_container, killDmgContainer, income_container);

        // The lambda reads the fields when clicked rather than capturing their values now.
        this.setOnClickListener(view -> {
            BattleRecordUtils.openBattleDetails(extraArg1, extraArg2, userId, roleId);
        });
    }

    public void setDividerVisible(boolean visible) {
        // Looked up on each call instead of being cached in a field.
        View lineView = findViewById(R.id.item_divider);
        lineView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setData(BattleRecordDataMgr.DADBattleData battleData) {
        // A null record is ignored, so the views keep the values of the previous bind.
        if (battleData == null) return;

        setWinImage(battleData.resultIcon);
        setMapName(battleData.mapDesc);
        setGameMode(battleData.modeDesc);
        setGameType(battleData.modeIcon);
        setKillCount(battleData.killingCount);
        setDamageCount(battleData.attackPoint);
        updateIncomeLayout(battleData.isSeasonGame, battleData.seasonCoinIncome, battleData.income);

        setPlayTime(battleData.playTime);
        setHardType(battleData.combatType);
    }

    public void setBattleTypeMode(String battleTypeMode) {

    }

    /**
     * 设置获胜图标
     */
    public void setWinImage(String winImage) {
        winImageView.setVisibility(VISIBLE);
        // The icon view is made visible before the Glide load starts; disallowHardwareConfig keeps
        // Glide from decoding into hardware bitmaps.
        RequestOptions options = new RequestOptions().disallowHardwareConfig();
        GlideUtil.with(getContext()).load(winImage).apply(options).into(winImageView);
    }


    public void setMapName(String mapName) {
        mapNameView.setText(mapName);
    }

    public void setGameMode(String mode) {
        gameModeView.setText(mode);
    }

    public void setGameType(String url) {
        RequestOptions options = new RequestOptions().disallowHardwareConfig();
        GlideUtil.with(getContext()).load(url).apply(options).into(gameTypeView);
    }

    public void setKillCount(int killCount) {
        killView.setText(String.valueOf(killCount));
    }

    public void setDamageCount(int count) {
        damageCountView.setText(String.valueOf(count));
    }

    /**
     * Season coins appear only for season games. Both amounts go through DataUtil.optInt and are
     * tinted when above zero: orange for coins, brand color for income, Black_A85 otherwise. They
     * are printed with grouping in the default locale, so 12345 shows as "12,345" where that
     * locale uses commas. The row height follows the season flag: 64dp with the coin line, 56dp
     * without. The height is written into getLayoutParams, so the row needs LayoutParams from its
     * parent before setData runs.
     */
    @SuppressLint("DefaultLocale")
    private void updateIncomeLayout(boolean isSeasonGame, String _seasonIncome, String _income) {
        if (isSeasonGame) {
            seasonCoinLayout.setVisibility(View.VISIBLE);
            int seasonIncome = DataUtil.optInt(_seasonIncome);
            if (seasonIncome > 0) {
                seasonCoinValue.setTextColor(getResources().getColor(R.color.CgDOrange_600));
            } else {
                seasonCoinValue.setTextColor(getResources().getColor(R.color.Black_A85));
            }
            seasonCoinValue.setText(String.format("%,d", seasonIncome));
        } else {
            seasonCoinLayout.setVisibility(View.GONE);
        }

        //收益
        int income = DataUtil.optInt(_income);
        if (income > 0) {
            incomeValue.setTextColor(getResources().getColor(R.color.CgBrand_600));
        } else {
            incomeValue.setTextColor(getResources().getColor(R.color.Black_A85));
        }
        incomeValue.setText(String.format("%,d", income));

        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = DeviceUtils.dp2px(getContext(), isSeasonGame ? 64 : 56);
        setLayoutParams(params);
    }

    public void setPlayTime(String playTime) {
        playTimeView.setText(playTime);
    }

    public void setHardType(String hardType) {
        // Null or empty text hides the tip entirely instead of showing a blank label.
        if (TextUtils.isEmpty(hardType)) {
            hardTypeTips.setVisibility(View.GONE);
        } else {
            hardTypeTips.setVisibility(View.VISIBLE);
            hardTypeTips.setText(hardType);
        }
    }

    public void setRoleId(long roleId) {
        this.roleId = roleId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * Both values go to the click handler unchanged: the record id string as the first argument,
     * the battle mode string as the second.
     */
    public void setExtraParams(String recordIdStr, String battleModeInt) {
        this.extraArg1 = recordIdStr;
        this.extraArg2 = battleModeInt;
    }
}
