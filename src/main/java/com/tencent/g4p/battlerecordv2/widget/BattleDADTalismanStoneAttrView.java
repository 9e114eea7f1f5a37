/*
 * Shows one stone attribute row: an icon picked by category, plus the attribute's name and value
 * when the stone has one.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.utils2.ResourceIconMap;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;

public class BattleDADTalismanStoneAttrView extends ConstraintLayout {

    private ImageView iconView;
    private TextView nameView;
    private TextView valueView;

    public BattleDADTalismanStoneAttrView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADTalismanStoneAttrView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADTalismanStoneAttrView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_talisman_stone_attr, this, true);
        iconView = findViewById(R.id.icon);
        nameView = findViewById(R.id.name);
        valueView = findViewById(R.id.value);
    }

    /**
     * The icon is set from the category whether or not a stone is present. A null stone, or a
     * stone without attr, shows the fixed label 未嵌套 and clears the value text, so a reused row
     * does not keep an old value. Otherwise the name and value come from the stone's attr.
     */
    public void bind(LTProfession.Stone stone, String category) {
        iconView.setImageResource(ResourceIconMap.getFbmgsIcon(category));
        if (stone != null && stone.getAttr() != null){
            nameView.setText(stone.getAttr().getName());
            valueView.setText(stone.getAttr().getValue());
        } else {
            nameView.setText("未嵌套");
            valueView.setText(null);
        }
    }
}
