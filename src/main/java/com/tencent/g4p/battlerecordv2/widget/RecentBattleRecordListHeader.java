/*
 * Base column header for the recent-battle lists. It inflates the shared header layout, exposes
 * its five title views to subclasses and gives the mode, kill, rating and evaluation titles
 * four-column spacing. Each subclass runs its own private initView after this constructor returns,
 * so it can relabel, hide or respace titles on top of this setup.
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

public class RecentBattleRecordListHeader extends FrameLayout {

    /**
     * Protected so subclass headers can relabel or hide them; rankTitle is not passed to the
     * margin helper.
     */
    protected TextView rankTitle;
    protected TextView modeTitle;
    protected TextView killTitle;
    protected TextView ratingTitle;

    protected TextView evaluateTitle;

    public RecentBattleRecordListHeader(@NonNull Context context) {
        this(context, null);
    }

    public RecentBattleRecordListHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentBattleRecordListHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Private, so a subclass's own initView does not replace it; this one runs inside the base
     * constructor before any subclass code.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_battle_record_list_header, this, true);
        rankTitle = findViewById(R.id.rank_title);
        modeTitle = findViewById(R.id.mode_title);
        killTitle = findViewById(R.id.kill_title);
        ratingTitle = findViewById(R.id.rating_title);
        evaluateTitle = findViewById(R.id.evaluate_title);

        BattleRecordUtils.setFourRowMargins(modeTitle, killTitle, ratingTitle, evaluateTitle);
    }
}
