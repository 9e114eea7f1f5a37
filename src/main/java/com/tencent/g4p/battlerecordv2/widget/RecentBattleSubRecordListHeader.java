/*
 * Header for the sub-record battle list: it reuses RecentBattleRecordListHeader's layout and
 * relabels its five column titles. The shorter constructors chain into the three-argument one, so
 * initView runs once, after the superclass has built those title views.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RecentBattleSubRecordListHeader extends RecentBattleRecordListHeader {
    public RecentBattleSubRecordListHeader(@NonNull Context context) {
        this(context, null);
    }

    public RecentBattleSubRecordListHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentBattleSubRecordListHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        rankTitle.setText("排名");
        modeTitle.setText("模式");
        killTitle.setText("淘汰");
        ratingTitle.setText("积分");
        evaluateTitle.setText("收益");
    }
}
