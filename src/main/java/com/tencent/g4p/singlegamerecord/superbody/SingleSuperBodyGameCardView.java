/*
 * Renders one player's card for a single match. It shows the division badge, avatar, name and hero
 * card image, then score and K/D with change arrows, four stat tiles, the game time, hero level,
 * medal icons and an evolution total. setGameCardData is the entry point: it stores the record in
 * gameCardData and calls bindData, which fills the views that initViews looks up once. The click
 * handlers set in initViews read gameCardData when tapped, so they always act on the last record
 * bound. The avatar opens the battle record, the tips icon pops up the joined rating tips, and the
 * evolution area pops up the craft plugin list.
 */
package com.tencent.g4p.singlegamerecord.superbody;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.g4p.battlerecord.BattleRecordActivity;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.CraftPlugin;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.HeroPlugin;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.HeroRecord;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.RatingTip;
import com.tencent.g4p.singlegamerecord.subway.SubwayTipPopupWindow;
import com.tencent.g4p.singlegamerecord.widget.SingleGameLiteDataView;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.Util;

import java.util.ArrayList;

public class SingleSuperBodyGameCardView extends FrameLayout {
    private ImageView levelIcon = null;
    private TextView levelName = null;
    private LinearLayout gameDataContainer = null;
    private RoundedImageView playerAvatar = null;
    private TextView playerName = null;
    private TextView gameTime = null;
    private ImageView jobImage = null;

    private ConstraintLayout evolutionLayout = null;
    private TextView evolutionAmount = null;
    private TextView jobLevel = null;
    private LinearLayout medalLayout = null;

    private TextView pointNumber = null;
    private TextView pointNumberChange = null;
    private TextView kdNumber = null;
    private TextView kdNumberChange = null;

    private ImageView showTips = null;
    private ImageView pointChangeImage = null;
    private ImageView kdChangeImage = null;

    private ConstraintLayout constraintLayout = null;

    /**
     * Last record accepted by setGameCardData. Besides the views, the click handlers and the
     * level, medal and evolution parts of bindData read it.
     */
    private HeroRecord gameCardData = null;


    public SingleSuperBodyGameCardView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleSuperBodyGameCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleSuperBodyGameCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Builds one stat tile from a label and a value. A SingleGameLiteDataView is centred inside a
     * FrameLayout with a 3dp rounded background. The tile is added to gameDataContainer at a base
     * size of 36x40dp with weight 1, so the tiles share the row width. The method only appends, so
     * callers clear the container first.
     */
    private void addDataItem(String itemName, String itemData){
        SingleGameLiteDataView liteDataView = new SingleGameLiteDataView(getContext());
        liteDataView.setTip(itemName);
        liteDataView.setValue(itemData);
        FrameLayout itemContainer = new FrameLayout(getContext());
        // -2 is WRAP_CONTENT, so the inner view keeps its own size and is centred in the tile.
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(-2, -2);
        containerParams.gravity = Gravity.CENTER;
        itemContainer.addView(liteDataView, containerParams);

        int cornerRadius = DeviceUtils.dp2px(getContext(), 3);
        Drawable background = Util.getRoundCornerShape(getContext().getResources().getColor(R.color.White_A4), cornerRadius, cornerRadius, cornerRadius, cornerRadius);
        itemContainer.setBackground(background);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 36), DeviceUtils.dp2px(getContext(), 40));
        itemParams.weight = 1f;
        itemParams.gravity = Gravity.CENTER;
        // The 2dp margins on both sides leave a 4dp gap between neighbouring tiles.
        itemParams.rightMargin = DeviceUtils.dp2px(getContext(), 2);
        itemParams.leftMargin = DeviceUtils.dp2px(getContext(), 2);
        gameDataContainer.addView(itemContainer, itemParams);
    }

    /**
     * Called from every constructor. The layout is inflated with attachToRoot true, so the
     * findViewById calls below resolve against this view's own children.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_single_game_superbody_card, this, true);
        levelIcon = findViewById(R.id.level_icon);
        levelName = findViewById(R.id.level_name);
        gameDataContainer = findViewById(R.id.single_game_data_container);
        playerAvatar = findViewById(R.id.player_avatar);
        playerName = findViewById(R.id.player_name);
        jobImage = findViewById(R.id.player_job_img);
        evolutionLayout = findViewById(R.id.player_evolution_layout);
        evolutionAmount = findViewById(R.id.player_evolution_amount);
        gameTime = findViewById(R.id.player_game_time);
        jobLevel = findViewById(R.id.player_job_level);
        medalLayout = findViewById(R.id.game_medal_layout);

        pointNumber = findViewById(R.id.point_number);
        pointNumberChange = findViewById(R.id.point_number_change);
        kdNumber = findViewById(R.id.kd_number);
        kdNumberChange = findViewById(R.id.kd_number_change);
        pointChangeImage = findViewById(R.id.point_change_img);
        kdChangeImage = findViewById(R.id.kd_change_img);
        showTips = findViewById(R.id.show_tips);
        constraintLayout = findViewById(R.id.constraint_layout);

        // gameCardData is read at click time, so the avatar opens the record of whichever user and
        // role were bound last. userId goes through DataUtil.optLong before the call.
        playerAvatar.setOnClickListener(v -> {
            BattleRecordActivity.openBattleRecord(getContext(), DataUtil.optLong(gameCardData.userId),gameCardData.roleId);
        });
        showTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipsDialog();
            }
        });
        evolutionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEvolutionList();
            }
        });
    }

    /**
     * Fills score and K/D the same way. The sign of the change picks the arrow and colour, and the
     * magnitude is shown. For example, scoreValue -12 gives the down icon, CgGreen_600 text and
     * "12". A value of +5 gives the up icon, CgBrand_600 and "5".
     */
    private void bindScoreChange(HeroRecord heroRecord) {
        if (heroRecord == null) {
            return;
        }
        if (heroRecord.scoreValue != 0) {
            if (heroRecord.scoreValue > 0) {
                pointChangeImage.setImageResource(R.drawable.cg_icon_up);
                pointNumberChange.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
            } else {
                pointChangeImage.setImageResource(R.drawable.cg_icon_down);
                pointNumberChange.setTextColor(getContext().getResources().getColor(R.color.CgGreen_600));
            }
            pointNumber.setText(heroRecord.scoreText);
            pointNumberChange.setText(String.valueOf(Math.abs(heroRecord.scoreValue)));
            pointChangeImage.setVisibility(VISIBLE);
        } else {
            pointNumber.setText(heroRecord.scoreText);
            pointNumberChange.setText("0");
            pointChangeImage.setVisibility(GONE);
        }
        if (heroRecord.kdValue != 0) {
            if (heroRecord.kdValue > 0) {
                kdChangeImage.setImageResource(R.drawable.cg_icon_up);
                kdNumberChange.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
            } else {
                kdChangeImage.setImageResource(R.drawable.cg_icon_down);
                kdNumberChange.setTextColor(getContext().getResources().getColor(R.color.CgGreen_600));
            }
            kdNumber.setText(heroRecord.kdText);
            kdNumberChange.setText(String.valueOf(Math.abs(heroRecord.kdValue)));
            kdChangeImage.setVisibility(VISIBLE);
        } else {
            kdNumber.setText(heroRecord.kdText);
            kdNumberChange.setText("0");
            kdChangeImage.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the four tiles in a fixed order: kills, assists, damage, rescues. removeAllViews
     * runs first so that binding again replaces the tiles instead of adding four more.
     */
    private void bindDataItems(HeroRecord heroRecord) {
        if (heroRecord == null) {
            return;
        }
        if (gameDataContainer == null) {
            return;
        }
        gameDataContainer.removeAllViews();
        addDataItem(getContext().getResources().getString(R.string.game_kill), Integer.toString(heroRecord.eliminations));
        addDataItem(getContext().getResources().getString(R.string.game_assist), Integer.toString(heroRecord.assists));
        addDataItem(getContext().getResources().getString(R.string.game_damage), Integer.toString(heroRecord.damage));
        addDataItem(getContext().getResources().getString(R.string.game_save), Integer.toString(heroRecord.rescues));
    }

    private void setGameTime(String timeAmount, int second) {
        if (gameTime == null) {
            return;
        }
        gameTime.setText(timeAmount);
    }

    /**
     * Shows the craft plugins in a popup anchored to evolutionLayout within constraintLayout. With
     * an empty list nothing opens.
     */
    private void showEvolutionList() {
        ArrayList<CraftPlugin> craftPlugins = gameCardData.craftPlugins;
        if (craftPlugins.isEmpty()) {
            return;
        }
        SubwayTipPopupWindow tipPopupWindow = new SubwayTipPopupWindow(getContext(), true, craftPlugins);
        tipPopupWindow.showTip(constraintLayout, evolutionLayout, true);
    }

    /**
     * Joins every rating tip with newlines and then drops the final newline. For example, tips "A"
     * and "B" become "A\nB". When the record has no tips, the popup still opens, with empty text.
     */
    private void showTipsDialog() {
        StringBuilder builder = new StringBuilder();
        if (gameCardData != null && !gameCardData.ratingTips.isEmpty()) {
            for (RatingTip tip : gameCardData.ratingTips) {
                builder.append(tip.content);
                builder.append("\n");
            }
            if (builder.length() > 0){
                builder.deleteCharAt(builder.length()-1);
            }
        }
        SubwayTipPopupWindow tipPopupWindow = new SubwayTipPopupWindow(getContext(), builder.toString(), true);
        tipPopupWindow.showTip(constraintLayout, showTips, true);
    }

    /**
     * Returns before touching any view when the hosting Activity is destroyed or finishing, so no
     * image loads start for a screen being torn down.
     */
    private void bindData(HeroRecord heroRecord) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        if (heroRecord == null) {
            return;
        }
        // The tips button is hidden when the record has no tips and shown otherwise.
        if (heroRecord.ratingTips == null || heroRecord.ratingTips.isEmpty()) {
            showTips.setVisibility(GONE);
        } else {
            showTips.setVisibility(VISIBLE);
        }
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // The same options object, which keeps Glide from using hardware bitmaps, is applied to
        // the division icon, avatar and hero card loads.
        options.disallowHardwareConfig();
        GlideUtil.with(getContext()).load(heroRecord.divUrl).apply(options).into(levelIcon);
        levelName.setText(heroRecord.divName);
        // The oval flag is set before the avatar load starts, so the image is drawn round.
        playerAvatar.setOval(true);
        GlideUtil.with(getContext()).load(heroRecord.roleIcon).apply(options).into(playerAvatar);
        playerName.setText(heroRecord.roleName);
        if (heroRecord.heroInfo != null) {
            jobImage.setVisibility(VISIBLE);
            GlideUtil.with(getContext()).load(heroRecord.heroInfo.nameCard).apply(options).into(jobImage);
        } else {
            jobImage.setVisibility(GONE);
        }
        // bindScoreChange already sets pointNumber and kdNumber, and the two lines after it write
        // the same texts again.
        bindScoreChange(heroRecord);
        pointNumber.setText(heroRecord.scoreText);
        kdNumber.setText(heroRecord.kdText);
        bindDataItems(heroRecord);
        setGameTime(heroRecord.survivalTime, heroRecord.survivalProc);
        // Level, medals and evolution read gameCardData instead of the heroRecord argument.
        // Through setGameCardData the two are the same object.
        jobLevel.setText(String.format("%d级", gameCardData.heroLevel));
        // Cleared before rebuilding so medals do not pile up across binds. Each non-null plugin
        // gets a 20dp view with a 2dp left margin, and every view receives the whole plugin list.
        medalLayout.removeAllViews();
        for (int i = 0; i < gameCardData.heroPlugins.size(); i++) {
            HeroPlugin heroPlugin = gameCardData.heroPlugins.get(i);
            if (heroPlugin==null){
                continue;
            }
            SingleSuperBodyPluginView pluginView = new SingleSuperBodyPluginView(getContext());
            LinearLayout.LayoutParams pluginParam = new LinearLayout.LayoutParams(DeviceUtils.dp2px(getContext(), 20), DeviceUtils.dp2px(getContext(), 20));
            pluginParam.leftMargin = DeviceUtils.dp2px(getContext(), 2);
            GlideUtil.with(SingleSuperBodyGameCardView.this).load(heroPlugin.url).into(pluginView);
            pluginView.setPluginDatas(gameCardData.heroPlugins);
            medalLayout.addView(pluginView, pluginParam);
        }
        // The evolution count is the sum of amount over the non-null craft plugins. For example,
        // amounts 2 and 3 plus one null entry show "5". An empty list hides the whole evolution
        // area.
        ArrayList<CraftPlugin> craftPlugins = heroRecord.craftPlugins;
        if (!craftPlugins.isEmpty()) {
            evolutionLayout.setVisibility(VISIBLE);
            int evolutionNumber = 0;
            for (int i = 0; i < craftPlugins.size(); i++) {
                CraftPlugin craftPlugin = craftPlugins.get(i);
                if (craftPlugin!=null){
                    evolutionNumber += craftPlugin.amount;
                }
            }
            evolutionAmount.setText(""+evolutionNumber);
        } else {
            evolutionLayout.setVisibility(GONE);
        }
    }

    /**
     * A null record is ignored, so the previously bound card stays on screen.
     */
    public void setGameCardData(HeroRecord heroRecord) {
        if (heroRecord == null) {
            return;
        }
        gameCardData = heroRecord;
        bindData(gameCardData);
    }
}
