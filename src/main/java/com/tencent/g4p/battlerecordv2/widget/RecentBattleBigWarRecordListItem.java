/*
 * Draws a big-war battle record in the all-type row layout by driving the inherited views and
 * setters directly, instead of going through the shared bindData path. bindNormalData fills the
 * result icon, map, kill count, honors, play time and battle ids. It hides the rank, mode, type
 * and point-change views and leaves "-" in the point column.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.battlerecordv2.data.BattleRecordDataMgr;

public class RecentBattleBigWarRecordListItem extends RecentBattleAllTypeRecordListItem {

    public RecentBattleBigWarRecordListItem(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
    }

    public void bindNormalData(BattleRecordDataMgr.NormalBattleData battleData) {
        // A null record returns at once and leaves whatever an earlier bind put in the row.
        if(battleData == null) {
            return;
        }

        setBadgeVisible(false);
        setWinImage(battleData.resultIcon);

        rankContainer.setVisibility(View.GONE);
        gameModeView.setVisibility(View.GONE);
        gameTypeView.setVisibility(View.GONE);
        deltaPointView.setVisibility(View.GONE);
        pointView.setText("-");

        setMapName(battleData.mapName);
        setKillCount(battleData.killCount);

        // Clearing first matters when the row is bound again: without it, honor icons from the
        // previous record would stay next to the new ones.
        honorLayout.removeAllViews();
        for(int i = 0; i < battleData.honorUrlList.size(); i++) {
            addHonorImage(battleData.honorUrlList.get(i));
        }
        setGameTime(battleData.playTime);

        // The id and mode go to the inherited setBattleIds, like the last step of the oasis row's
        // bind.
        setBattleIds(battleData.battleId, battleData.battleMode);
    }

    public RecentBattleBigWarRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecentBattleBigWarRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

}
