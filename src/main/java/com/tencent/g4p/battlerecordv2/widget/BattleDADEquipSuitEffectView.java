/*
 * Shows one suit bonus tier: the piece count it needs as plain text, and its description passed
 * through SpanUtils.highlightNumbers. The layout is inflated in the constructor chain, so
 * bindEffect can be called right after construction, which is how BattleDADEquipSuitView uses it
 * for every effect.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.utils2.SpanUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;

public class BattleDADEquipSuitEffectView extends FrameLayout {
    private TextView countView;
    private TextView descView;

    public BattleDADEquipSuitEffectView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADEquipSuitEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADEquipSuitEffectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews();
    }

    private void inflateViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_equip_suit_effect, this, true);
        countView = findViewById(R.id.count);
        descView = findViewById(R.id.desc);
    }

    public void bindEffect (@NonNull LTProfession.SuitEffect effect) {
        // String.valueOf is needed because an int passed straight to setText is taken as a string
        // resource id. For example, an active count of 2 shows "2".
        countView.setText(String.valueOf(effect.getActiveCount()));
        SpannableString descString = SpanUtils.highlightNumbers(getContext(), effect.getEffectDesc(), R.style.A12, R.color.dad_mainA85);
        descView.setText(descString);
    }
}
