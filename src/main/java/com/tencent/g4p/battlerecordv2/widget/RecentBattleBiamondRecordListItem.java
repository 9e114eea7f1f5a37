/*
 * Adapts a normal battle record to the all-type list row. bindNormalData wraps the record in a new
 * AllTypeBattleData, copies its tabIndex, keeps the record itself as normalBattleData, and hands
 * the wrapper to the inherited bindData, which does all of the drawing. Each constructor chains to
 * the matching super constructor and then calls an empty initViews hook.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.battlerecordv2.data.BattleRecordDataMgr;

public class RecentBattleBiamondRecordListItem extends RecentBattleAllTypeRecordListItem {

    public RecentBattleBiamondRecordListItem(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {

    }

    /**
     * A new wrapper is built on every call, so nothing from an earlier bind carries over through
     * it.
     */
    public void bindNormalData(BattleRecordDataMgr.NormalBattleData battleData) {
        BattleRecordDataMgr.AllTypeBattleData oasisData = new BattleRecordDataMgr.AllTypeBattleData();
        oasisData.tabIndex = battleData.tabIndex;
        oasisData.normalBattleData = battleData;

        bindData(oasisData);
    }

    public RecentBattleBiamondRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecentBattleBiamondRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

}
