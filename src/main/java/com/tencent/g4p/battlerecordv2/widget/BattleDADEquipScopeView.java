/*
 * Shows the icon of an equipment scope. The view inflates its own layout, and bindScope loads the
 * scope's icon URL into the ImageView with Glide.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.net.data.LTProfession;
import com.tencent.gamehelper.utils.GlideUtil;

public class BattleDADEquipScopeView extends FrameLayout {
    private ImageView icon;

    public BattleDADEquipScopeView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADEquipScopeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADEquipScopeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_equip_scope, this, true);
        icon = findViewById(R.id.icon);
    }

    public void bindScope(@NonNull LTProfession.Scope scope) {
        // No placeholder or error image is set, so the ImageView keeps its layout's default while
        // loading or when the load fails.
        GlideUtil.with(icon).load(scope.getIcon()).into(icon);
    }
}
