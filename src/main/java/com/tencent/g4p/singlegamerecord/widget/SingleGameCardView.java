/*
 * Renders one game's record card: level icon and name, rating and K/D with coloured up or down
 * deltas, a row of four stat items, a game-time view and a radar chart with a comment. Each
 * constructor inflates the layout into this FrameLayout and caches its child views, so the binding
 * methods can rely on those references. setGameCardData is the entry point. It hands non-null data
 * to bindGameData, which fills the views in a fixed order and does nothing when the hosting
 * Activity is finishing or destroyed.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.singlegamerecord.model.SingleGameRecordModel;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.personcenter.battle.common.seasonoverview.RadarView;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SingleGameCardView extends FrameLayout {
    /**
     * Colour for positive deltas; fallColor is used for negative ones, and a zero delta gets
     * neither.
     */
    private final int riseColor = Color.parseColor("#ffba00");
    private final int fallColor = Color.parseColor("#30bf78");
    private ImageView levelIcon = null;
    private TextView levelName = null;
    private TextView pointValue = null;
    private TextView pointDeltaValue = null;

    private TextView kdValue = null;
    private TextView kdDeltaValue = null;

    private TextView pointDeltaArrow = null;
    private TextView kdDeltaArrow = null;

    private SingleGamePlayerGameTimeView gameTimeView = null;
    private LinearLayout dataContainer = null;
    private RadarView radarView = null;

    private TextView commentView = null;

    /**
     * Last data passed to setGameCardData; null until the first call.
     */
    private SingleGameRecordModel.SingleGameData gameCardData = null;

    public SingleGameCardView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleGameCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleGameCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Appends one stat item. Weight 1 lets the items split the container evenly, and the item is
     * added before its tip and value are set.
     */
    private void addDataItem(String tip, String value) {
        SingleGameLiteDataView view = new SingleGameLiteDataView(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.weight = 1f;
        dataContainer.addView(view, lp);
        view.setTip(tip);
        view.setValue(value);
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_single_game_card, this, true);
        levelIcon = findViewById(R.id.level_icon);
        levelName = findViewById(R.id.level_name);
        pointValue = findViewById(R.id.player_point_value);
        pointDeltaValue = findViewById(R.id.player_point_delta_value);
        kdValue = findViewById(R.id.player_kd_value);
        kdDeltaValue = findViewById(R.id.player_kd_delta_value);
        pointDeltaArrow = findViewById(R.id.player_point_delta_arrow);
        kdDeltaArrow = findViewById(R.id.player_kd_delta_arrow);
        gameTimeView = findViewById(R.id.single_game_time_view);
        dataContainer = findViewById(R.id.single_game_data_container);
        radarView = findViewById(R.id.single_game_radar_view);
        commentView = findViewById(R.id.player_comment);
    }

    /**
     * Toggles the rating block and formats both deltas as absolute values, so the sign shows only
     * through the arrow and colour. Example: pointDelta -12 gives text 12, a down arrow and
     * fallColor; kdDelta 0.456 gives 0.46 with an up arrow and riseColor.
     */
    private void bindDelta(SingleGameRecordModel.SingleGameData data) {
        if(data == null) {
            return;
        }

        // The rating rows are hidden here and shown again when a later binding does not set
        // hideRating.
        if(data.hideRating) {
            pointValue.setVisibility(View.GONE);
            pointDeltaArrow.setVisibility(View.GONE);
            pointDeltaValue.setVisibility(View.GONE);
            kdValue.setVisibility(View.GONE);
            kdDeltaArrow.setVisibility(View.GONE);
            kdDeltaValue.setVisibility(View.GONE);
            findViewById(R.id.player_point_tip).setVisibility(View.GONE);
            findViewById(R.id.player_kd_tip).setVisibility(View.GONE);
            return;
        }

        // Restores every view that the hideRating branch hides, including the two tip labels
        // looked up by id.
        pointValue.setVisibility(View.VISIBLE);
        pointDeltaArrow.setVisibility(View.VISIBLE);
        pointDeltaValue.setVisibility(View.VISIBLE);
        kdValue.setVisibility(View.VISIBLE);
        kdDeltaArrow.setVisibility(View.VISIBLE);
        kdDeltaValue.setVisibility(View.VISIBLE);
        findViewById(R.id.player_point_tip).setVisibility(View.VISIBLE);
        findViewById(R.id.player_kd_tip).setVisibility(View.VISIBLE);

        // A delta of 0 leaves its string empty and does not touch the arrow's text or colour.
        String pointDeltaStr = "";
        if(data.pointDelta > 0) {
            pointDeltaStr = String.format("%d", Math.abs(data.pointDelta));
            pointDeltaValue.setTextColor(riseColor);
            pointDeltaArrow.setText("↑");
            pointDeltaArrow.setTextColor(riseColor);
        }
        else if(data.pointDelta < 0) {
            pointDeltaStr = String.format("%d", Math.abs(data.pointDelta));
            pointDeltaValue.setTextColor(fallColor);
            pointDeltaArrow.setText("↓");
            pointDeltaArrow.setTextColor(fallColor);
        }
        String kdDeltaStr = "";
        if(data.kdDelta > 0) {
            kdDeltaStr = String.format("%.2f", Math.abs(data.kdDelta));
            kdDeltaValue.setTextColor(riseColor);
            kdDeltaArrow.setText("↑");
            kdDeltaArrow.setTextColor(riseColor);
        }
        else if(data.kdDelta < 0) {
            kdDeltaStr = String.format("%.2f", Math.abs(data.kdDelta));
            kdDeltaValue.setTextColor(fallColor);
            kdDeltaArrow.setText("↓");
            kdDeltaArrow.setTextColor(fallColor);
        }

        kdDeltaValue.setText(kdDeltaStr);
        pointDeltaValue.setText(pointDeltaStr);
    }

    private void bindStats(SingleGameRecordModel.SingleGameData data) {
        if(data == null) {
            return;
        }

        if(dataContainer == null) {
            return;
        }

        // Clearing first keeps repeated bindings from stacking items. The container then holds
        // exactly four items: kills, assists, damage and saves, in that order.
        dataContainer.removeAllViews();
        addDataItem(getContext().getResources().getString(R.string.game_kill), Integer.toString(data.killCount));
        addDataItem(getContext().getResources().getString(R.string.game_assist), Integer.toString(data.assistCount));
        addDataItem(getContext().getResources().getString(R.string.game_damage), Integer.toString(data.damage));
        addDataItem(getContext().getResources().getString(R.string.game_save), Integer.toString(data.saveCount));
    }

    /**
     * Expects non-null data with a non-null radarScores map. bindGameData is its only caller and
     * has already returned early on null data.
     */
    private void bindRadar(SingleGameRecordModel.SingleGameData data) {
        int strokeWidth = DeviceUtils.dp2px(getContext(), 1);
        RadarView.PathParam param1 = new RadarView.PathParam()
                .setLineColor(0xFFFFBA00)
                .setFillColor(0xFFFFBA00)
                .setShadowColor(0x66FF9C00)
                .setLineWidth(strokeWidth);
        // Scores are treated as percentages and rescaled to the range 0 to 15; for example, a
        // score of 80 becomes 80 / 100 * 15 = 12.
        int maxScore = 15;
        String[] labels = new String[data.radarScores.size()];
        float[] currData = new float[data.radarScores.size()];
        float[] avgData = new float[data.radarScores.size()];
        int index = 0;
        // Labels, and with them the chart axes, follow the map's key iteration order.
        for(String key : data.radarScores.keySet()) {
            labels[index] = key;
            currData[index] = data.radarScores.get(key);
            avgData[index] = (currData[index] / 100f * maxScore);
            ++index;
        }
        // Only the rescaled series is passed to the chart, alongside a PathParam array whose
        // second entry is null.
        List<float[]> datas = new ArrayList<>();
        datas.add(avgData);
        radarView.setData(labels, datas, new RadarView.PathParam[]{param1, null});
        if(commentView != null) {
            commentView.setText(data.comment);
        }
    }

    private void setGameTime(String time, int damage) {
        if(gameTimeView == null) {
            return;
        }

        gameTimeView.setTime(time, damage);
    }

    private void bindGameData(SingleGameRecordModel.SingleGameData data) {
        // Returns early when the view sits in a finishing or destroyed Activity, before any Glide
        // load is started with that context.
        if(getContext() instanceof Activity) {
            Activity activity = (Activity)getContext();
            if(activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
        }
        if(data == null) {
            return;
        }

        // The level icon load is made with hardware bitmaps disallowed.
        BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
        requestOptions.disallowHardwareConfig();
        GlideUtil.with(getContext())
                .load(data.levelIconUrl)
                .apply(requestOptions)
                .into(levelIcon);

        levelName.setText(data.levelName);
        // bindDelta only changes visibility and the delta views. The point and K/D values below
        // are still written when hideRating has hidden them.
        bindDelta(data);

        pointValue.setText(data.point);
        kdValue.setText(data.kd);
        bindStats(data);

        setGameTime(data.gameTimeText, data.gameTimeValue);
        bindRadar(data);
    }

    /**
     * Ignores null, so the previously bound card stays on screen. Otherwise it records the data
     * and binds it at once.
     */
    public void setGameCardData(SingleGameRecordModel.SingleGameData cardData) {
        if(cardData == null) {
            return;
        }

        gameCardData = cardData;
        bindGameData(cardData);
    }
}
