/*
 * Binds an oasis battle record onto the row layout inherited from RecentBattleRecordListItemV2.
 * The constructors hide the point column and respace the remaining three with the same helper as
 * RecentBattleOasisRecordListHeader. bindNormalData then chooses what the result column shows by
 * game kind and fills the shared views through the inherited setters and fields.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.battlerecordv2.BattleRecordUtils;
import com.tencent.g4p.battlerecordv2.data.BattleRecordDataMgr;

public class RecentBattleOasisRecordListItem extends RecentBattleRecordListItemV2 {

    public RecentBattleOasisRecordListItem(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        pointContainer.setVisibility(View.GONE);
        BattleRecordUtils.setThreeRowMarginsAlt(modeContainer, killDmgContainer, dataContainer);
    }

    public void bindNormalData(BattleRecordDataMgr.NormalBattleData battleData) {
        // A null record returns early and leaves the previous bind on screen.
        if(battleData == null) {
            return;
        }

        // Result column: isTDgame records show the wave number, isParkour records the rank, and
        // all others the result icon. isTDgame is tested first, so a record flagged as both shows
        // waves.
        if(battleData.isTDgame) {
            setWaveNumber(battleData.waveNum);
        } else if(battleData.isParkour) {
            setRank(battleData.rank);
        } else {
            setWinImage(battleData.resultIcon);
        }

        setBadgeVisible(false);
        setMapName(battleData.mapName);
        setGameMode(battleData.modeName);

        // isTDgame records take the kill figure from killingCount, all others from killCount.
        if(battleData.isTDgame) {
            killView.setText(String.valueOf(battleData.killingCount));
        } else {
            killView.setText(String.valueOf(battleData.killCount));
        }

        damageCountView.setText(String.valueOf(battleData.damageCount));

        // Point, point change and honors are hidden for every oasis record, whatever its kind.
        pointView.setVisibility(View.GONE);
        deltaPointView.setVisibility(View.GONE);
        honorLayout.setVisibility(View.GONE);
        setGameTime(battleData.playTime);

        setBattleIds(battleData.battleId, battleData.battleMode);
    }

    public RecentBattleOasisRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecentBattleOasisRecordListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

}
