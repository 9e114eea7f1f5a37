/*
 * Shows which professions can use an equipment item, followed by its weapon type. bindEquip
 * formats the profession list through joinProfessions and sets both texts.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;

import java.util.List;

public class BattleDADEquipProfView extends FrameLayout {
    private TextView profNameText;
    private TextView weaponTypeText;

    public BattleDADEquipProfView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADEquipProfView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADEquipProfView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * A null or empty list yields the string resource for all professions; otherwise the names are
     * joined with "、" and none is added after the last one. For ["A","B","C"] the loop gives
     * "A、B、C", and a single name comes back unchanged.
     */
    private String joinProfessions(List<String> professions) {
        if (professions == null || professions.isEmpty()) {
            return getContext().getString(R.string.battle_dad_all_profession);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, size = professions.size(); i < size; i++) {
            sb.append(professions.get(i));
            if (i != size - 1) {
                sb.append("、");
            }
        }
        return sb.toString();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_equip_prof, this, true);
        profNameText = findViewById(R.id.prof_name);
        weaponTypeText = findViewById(R.id.weapon_type);
    }

    public void bindEquip(@NonNull LTProfession.Equip equip) {
        // The profession text is formatted each time bindEquip runs, so calling it again
        // overwrites the old text.
        profNameText.setText(joinProfessions(equip.getProf()));
        weaponTypeText.setText(equip.getWeaponType());
    }
}
