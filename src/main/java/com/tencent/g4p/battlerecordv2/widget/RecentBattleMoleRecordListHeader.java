/*
 * Column header for mole battle records. It keeps the base layout and its four-column spacing and
 * only retitles the five columns as result, mode, identity, experience and rating.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecentBattleMoleRecordListHeader extends RecentBattleRecordListHeader {

    public RecentBattleMoleRecordListHeader(@NonNull Context context) {
        this(context, null);
    }

    public RecentBattleMoleRecordListHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentBattleMoleRecordListHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs after the base constructor, so the inherited title views are already found and spaced.
     */
    private void initView() {
        rankTitle.setText("胜负");
        modeTitle.setText("模式");
        killTitle.setText("身份");
        ratingTitle.setText("经验");
        evaluateTitle.setText("评分");
    }

}
