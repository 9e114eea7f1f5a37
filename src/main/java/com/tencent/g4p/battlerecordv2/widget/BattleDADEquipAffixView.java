/*
 * Shows one equipment affix as a FrameLayout with its own inflated layout, used as a row in the
 * equipment detail dialog. bindAffix switches between two states: an identified affix shows a
 * quality background, a name and a value, and an unidentified one shows only a placeholder icon.
 * All four child views are set on every bind, so reusing a view for a different affix leaves no
 * stale visibility.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.utils2.ResourceIconMap;
import com.tencent.gamehelper.utils2.SpanUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;

public class BattleDADEquipAffixView extends FrameLayout {
    private ImageView undeterminedIcon;
    private ImageView backgroundIcon;
    private TextView nameText;
    private TextView valueText;

    public BattleDADEquipAffixView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADEquipAffixView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADEquipAffixView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_equip_affix, this, true);
        undeterminedIcon = findViewById(R.id.undetermined);
        backgroundIcon = findViewById(R.id.background);
        nameText = findViewById(R.id.name);
        valueText = findViewById(R.id.value);
    }

    public void bindAffix(@NonNull LTProfession.Affix affix) {
        // Identification alone chooses the state; quality, name and description are read only in
        // this branch.
        if (affix.getIdentificated()) {
            undeterminedIcon.setVisibility(GONE);
            backgroundIcon.setVisibility(VISIBLE);
            nameText.setVisibility(VISIBLE);
            valueText.setVisibility(VISIBLE);

            // The background drawable comes from ResourceIconMap keyed by the affix quality.
            backgroundIcon.setImageResource(ResourceIconMap.getValueAffixIcon(affix.getQuality()));
            // Name and value both pass through SpanUtils.highlightNumbers with the same colour;
            // they differ only in text style, A12 for the name and A14 for the value.
            SpannableString name = SpanUtils.highlightNumbers(getContext(), affix.getAffix(), R.style.A12, R.color.dad_mainA85);
            nameText.setText(name);

            SpannableString value = SpanUtils.highlightNumbers(getContext(), affix.getDesc(), R.style.A14, R.color.dad_mainA85);
            valueText.setText(value);
        } else {
            // Unidentified affixes hide the name and value completely (GONE), so the row shrinks
            // to the placeholder icon.
            undeterminedIcon.setVisibility(VISIBLE);
            backgroundIcon.setVisibility(GONE);
            nameText.setVisibility(GONE);
            valueText.setVisibility(GONE);
        }
    }
}
