/*
 * Column header for oasis battle records. It starts from the base header, hides the rating column
 * and respaces the mode, kill and evaluation titles with the alternate three-column helper.
 * RecentBattleOasisRecordListItem applies the same helper to its mode, kill/damage and data
 * containers.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.battlerecordv2.BattleRecordUtils;

public class RecentBattleOasisRecordListHeader extends RecentBattleRecordListHeader {

    public RecentBattleOasisRecordListHeader(@NonNull Context context) {
        this(context, null);
    }

    public RecentBattleOasisRecordListHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentBattleOasisRecordListHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Called after the base constructor has applied four-column margins, so this respacing is
     * applied last.
     */
    private void initView() {
        ratingTitle.setVisibility(GONE);

        BattleRecordUtils.setThreeRowMarginsAlt(modeTitle, killTitle, evaluateTitle);
    }
}
