/*
 * Shows the result header of an Oasis match: a result image, the rank over the total player count,
 * and the mode name and id. Each is set by its own setter on views cached once in initView.
 * setResultRank and setWaveNumber both write to the same rank text view, so whichever runs last
 * decides what it shows.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.utils2.TextHelper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class SingleGameOasisStateView extends FrameLayout {

    private ImageView resultImage;
    private LinearLayout rankLayout;
    private TextView resultRankView;
    private TextView totalPlayerView;
    private TextView modeNameView;
    private TextView modeIdView;

    public SingleGameOasisStateView(@NonNull Context context) {
        this(context, null);
    }

    public SingleGameOasisStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGameOasisStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_battlerecord_oasis_state, this, true);
        resultImage = findViewById(R.id.result_image);
        rankLayout = findViewById(R.id.rank_layout);
        resultRankView = findViewById(R.id.result_rank);
        totalPlayerView = findViewById(R.id.total_player);
        modeNameView = findViewById(R.id.mode_name);
        modeIdView = findViewById(R.id.mode_id);
    }

    public void setRankLayoutVisible(boolean visible) {

        rankLayout.setVisibility(visible?VISIBLE:GONE);
    }

    public void setResultImageVisible(boolean visible) {

        resultImage.setVisibility(visible?VISIBLE:GONE);
    }

    public void setModeId(String id) {

        // Puts a fixed Chinese label before the id, so "42" becomes "玩法ID:42".
        modeIdView.setText(String.format("玩法ID:%s", id));
    }

    public void setModeName(String name) {

        modeNameView.setText(name);
    }

    public void setResultImage(String url) {
        // Passing this view to GlideUtil.with ties the load to the view rather than to a bare
        // context.
        GlideUtil.with(this).load(url).into(resultImage);
    }

    public void setResultRank(int rank) {

        // Leaves the badge styling to TextHelper.setRankBadge and passes rank for both of its int
        // arguments.
        TextHelper.setRankBadge(resultRankView, rank, rank);
    }

    public void setTotalPlayerNum(String num) {

        // Adds a leading slash so the count reads after the rank, e.g. "100" becomes "/100".
        totalPlayerView.setText(String.format("/%s", num));
    }

    /**
     * Replaces the rank text with a wave count in the brand color, e.g. 7 shows "7". The color
     * stays on this view if setResultRank runs later, unless setRankBadge resets it.
     */
    public void setWaveNumber(int numWave) {
        resultRankView.setText(String.valueOf(numWave));
        int brandColor = getContext().getResources().getColor(R.color.CgBrand_600);
        resultRankView.setTextColor(brandColor);
    }


}
