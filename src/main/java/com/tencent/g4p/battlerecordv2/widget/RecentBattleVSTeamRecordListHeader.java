/*
 * Builds the header row for the VS team record list. It inflates its layout into itself and
 * applies the shared five-column margins to the title views. The one- and two-argument
 * constructors delegate to the three-argument one, so initHeaderTitles runs exactly once.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.battlerecordv2.BattleRecordUtils;
import com.tencent.gamehelper.battlerecord.R;

public class RecentBattleVSTeamRecordListHeader extends FrameLayout {
    public RecentBattleVSTeamRecordListHeader(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The five titles are passed in the order that BattleRecordUtils.setFiveRowMargins expects for
     * its columns.
     */
    private void initHeaderTitles() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_vsteam_record_list_header, this, true);
        BattleRecordUtils.setFiveRowMargins((TextView) findViewById(R.id.mode_title),
                (TextView) findViewById(R.id.kill_title),
                (TextView) findViewById(R.id.point_title),
                (TextView) findViewById(R.id.assist_title),
                (TextView) findViewById(R.id.data_title));
    }

    public RecentBattleVSTeamRecordListHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentBattleVSTeamRecordListHeader(@NonNull Context context, @Nullable AttributeSet attrs,
                                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeaderTitles();
    }
}
