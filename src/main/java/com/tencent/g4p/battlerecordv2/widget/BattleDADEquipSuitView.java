/*
 * Displays an equipment suit: its icon, its name, a "(progress/total)" counter, and one
 * BattleDADEquipSuitEffectView per bonus tier stacked in a LinearLayout. bindSuit rebuilds the
 * effect rows on every call, so the same view can be rebound to another suit. It dims each tier
 * whose required count is above the current progress.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.List;

public class BattleDADEquipSuitView extends FrameLayout {
    private ImageView iconView;
    private TextView nameView;
    private TextView valueView;
    private LinearLayout effectLayout;

    public BattleDADEquipSuitView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADEquipSuitView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADEquipSuitView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_equip_suit, this, true);
        iconView = findViewById(R.id.icon);
        nameView = findViewById(R.id.name);
        valueView = findViewById(R.id.value);
        effectLayout = findViewById(R.id.effect_layout);
    }

    /**
     * DefaultLocale is suppressed for the String.format call below, which formats only two
     * integers.
     */
    @SuppressLint("DefaultLocale")
    public void bindSuit (@NonNull LTProfession.Suit suit) {
        GlideUtil.with(iconView)
                .load(suit.getIcon())
                .into(iconView);
        nameView.setText(suit.getName());
        // With progress 3 and total 5 this shows "(3/5)".
        valueView.setText(String.format("(%d/%d)", suit.getProgress(), suit.getTotal()));
        List<LTProfession.SuitEffect> suitEffects = suit.getSuitEffects();
        // Old rows are cleared before the null/empty check. A rebind therefore never keeps rows
        // from the previous suit, even when the new suit has no effects.
        effectLayout.removeAllViews();
        if (suitEffects != null && !suitEffects.isEmpty()) {
            effectLayout.setVisibility(View.VISIBLE);
            // Each tier gets a freshly created row. With progress 3, a tier with active count 4
            // ends up at alpha 0.5 and one with count 3 at alpha 1, because only counts strictly
            // above the progress are dimmed.
            for (LTProfession.SuitEffect effect : suitEffects) {
                BattleDADEquipSuitEffectView effectView = new BattleDADEquipSuitEffectView(getContext());
                effectView.bindEffect(effect);
                // Effects not yet reached by the suit progress are dimmed
                effectView.setAlpha(effect.getActiveCount() > suit.getProgress() ? 0.5f : 1f);
                // Rows fill the width and wrap their height. The params are LinearLayout ones
                // because effectLayout is a LinearLayout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                effectLayout.addView(effectView, params);
            }
        } else {
            // GONE rather than INVISIBLE, so a suit with no effects leaves no empty space.
            effectLayout.setVisibility(View.GONE);
        }
    }
}
