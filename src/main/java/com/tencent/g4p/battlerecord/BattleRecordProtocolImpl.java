package com.tencent.g4p.battlerecord;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.tencent.g4p.battlerecordv2.BattleRecordListActivity;
import com.tencent.g4p.battlerecordv2.widget.BattleDADEquipDetailFragment;
import com.tencent.gamehelper.PGProtocol;

public class BattleRecordProtocolImpl implements PGProtocol.IBattleRecordProtocol {
    @Override
    public void openRecordHome(Context context, long userId, long roleId) {
        BattleRecordActivity.openBattleRecord(context, userId, roleId);
    }

    @Override
    public void openRecordList(Context context) {
        BattleRecordListActivity.launchForCurrentRole(context);
    }

    @Override
    public void openPerformance(Context context, String type) {
        BattlePerformanceActivity.launchForCurrentRole(context, type);
    }

    /**
     * The JSON is one serialized LTProfession.Equip. The dialog needs a FragmentActivity, so any
     * other context shows nothing.
     */
    @Override
    public void showLosttombEqiupDetail(Context context, String equipDetailJsonTxt) {
        if (context instanceof FragmentActivity) {
            BattleDADEquipDetailFragment.newInstanceFromData(equipDetailJsonTxt)
                    .show(((FragmentActivity) context).getSupportFragmentManager(), "equip");
        }
    }
}
