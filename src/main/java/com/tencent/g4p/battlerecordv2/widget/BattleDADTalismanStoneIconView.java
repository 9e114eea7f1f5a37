/*
 * Shows one stone slot as an icon over a quality background, with a level badge. Each constructor
 * ends in initViews, which inflates the layout and caches the three child views. setStone then
 * switches the same views between an empty-slot look and a filled look, so it can be called again
 * on a reused view.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.utils2.ResourceIconMap;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;
import com.tencent.gamehelper.utils.GlideUtil;

/**
 * 灵石 [图标]
 */
public class BattleDADTalismanStoneIconView extends ConstraintLayout {

    private ImageView stoneIcon;
    private ImageView levelIcon;
    private TextView level;

    public BattleDADTalismanStoneIconView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADTalismanStoneIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADTalismanStoneIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // The layout is attached to this view, so its children become children of this
        // ConstraintLayout; the findViewById calls below only work after this inflate.
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_talisman_stone_icon, this, true);
        stoneIcon = findViewById(R.id.stone_icon);
        levelIcon = findViewById(R.id.level_icon);
        level = findViewById(R.id.level);
    }

    public void setStone(LTProfession.Stone stone, String slotType) {
        // The slot-type icon is resolved before the branch because both paths use it: as the
        // dimmed image of an empty slot, and as Glide's placeholder and error image when a stone
        // exists.
        int errorIconId = ResourceIconMap.getFbmgsIcon(slotType);
        if (null == stone) {
            // Resource id 0 removes any quality background left by an earlier filled call.
            setBackgroundResource(0);
            // A quarter opacity marks the slot as empty.
            stoneIcon.setAlpha(0.25f);
            stoneIcon.setImageResource(errorIconId);
            levelIcon.setVisibility(View.GONE);
            level.setVisibility(View.GONE);
        } else {
            int qualityIconId = ResourceIconMap.getQualityIcon(stone.getQuality());
            setBackgroundResource(qualityIconId);
            // Opacity is reset to full so a view that was shown empty earlier does not stay
            // dimmed.
            stoneIcon.setAlpha(1.0F);
            RequestOptions op = new RequestOptions()
                    .placeholder(errorIconId)
                    .error(errorIconId)
                    .disallowHardwareConfig();
            GlideUtil.with(this)
                    .load(stone.getIcon())
                    .apply(op)
                    .into(stoneIcon);
            levelIcon.setVisibility(View.VISIBLE);
            level.setVisibility(View.VISIBLE);
            // The level badge and icon are shown again here because an earlier empty call may have
            // set them to GONE.
            level.setText(String.valueOf(stone.getLevel()));
        }
    }
}
