/*
 * A ConstraintLayout wrapper around one ImageView that loads an equipment icon from a URL with
 * Glide. The detail dialog calls loadIcon once with the item's small icon.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

public class BattleDADEquipDetailIconView extends ConstraintLayout {
    private ImageView equipIcon;

    public BattleDADEquipDetailIconView(@NonNull Context context) {
        this(context, null);
    }

    public BattleDADEquipDetailIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BattleDADEquipDetailIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_dad_equip_detail_icon, this, true);
        equipIcon = findViewById(R.id.equip_icon);
    }

    public void loadIcon(String url, int placeHolder) {
        // The same resource serves as placeholder and error image, so a failed load looks the same
        // as one still in progress.
        RequestOptions options = new RequestOptions()
                .placeholder(placeHolder)
                .error(placeHolder)
                .disallowHardwareConfig();

        // Passing this view to GlideUtil.with ties the request to the view, and into replaces any
        // earlier request on equipIcon.
        GlideUtil.with(this)
                .load(url)
                .apply(options)
                .into(equipIcon);
    }
}
