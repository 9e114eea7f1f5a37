/*
 * Column header for DAD battle records. It reuses the shared header layout built by the base class
 * and relabels the columns as result, mode, eliminations and income. It hides the evaluation
 * column and spaces the three middle titles with the three-column helper.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.battlerecordv2.BattleRecordUtils;

public class RecentBattleDADRecordListHeader extends RecentBattleRecordListHeader {

    public RecentBattleDADRecordListHeader(@NonNull Context context) {
        this(context, null);
    }

    public RecentBattleDADRecordListHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentBattleDADRecordListHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs after the base constructor has inflated the layout, so every title field is already
     * bound; being private, it runs alongside the base initView instead of replacing it.
     */
    private void initView() {
        rankTitle.setText("胜负");
        modeTitle.setText("模式");
        killTitle.setText("淘汰");
        ratingTitle.setText("收益");
        evaluateTitle.setVisibility(View.GONE);
        BattleRecordUtils.setThreeRowMargins(modeTitle, killTitle, ratingTitle);
    }
}
