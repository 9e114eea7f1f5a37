/*
 * Shows one equipment attribute as a labelled row, either as a progress bar or as plain text.
 * bindAttr always sets the name, then picks the form from the attribute's maximum value.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;

public class BattleDADEquipAttrView extends FrameLayout {
    private TextView nameText;
    private TextView valueText;
    private ProgressBar progressBar;

    public BattleDADEquipAttrView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADEquipAttrView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADEquipAttrView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_equip_attr, this, true);
        nameText = findViewById(R.id.name);
        valueText = findViewById(R.id.value);
        progressBar = findViewById(R.id.progressBar);
    }

    public void bindAttr(@NonNull LTProfession.Attr attr) {
        nameText.setText(attr.getName());
        // A positive maximum means the attribute has a range and is drawn as a bar; a maximum of
        // zero or less falls back to the preformatted value text.
        if (attr.getMaxValue() > 0.0) {
            valueText.setVisibility(GONE);
            progressBar.setVisibility(VISIBLE);

            // Both values are truncated by the int casts: a maximum of 99.9 and a raw value of
            // 50.7 become a bar of 50 out of 99.
            progressBar.setMax((int) attr.getMaxValue());
            progressBar.setProgress((int) attr.getRawValue());
        } else {
            progressBar.setVisibility(GONE);
            valueText.setVisibility(VISIBLE);

            // The text branch shows getValue, not getRawValue, so any units or formatting come
            // from the data.
            valueText.setText(attr.getValue());
        }
    }
}
