/*
 * Shows the player who killed this player: the header title, a player row with survival time and
 * stats, and the killer's equipment grid below it. A missing record or killer hides the whole
 * view. A privacy-flagged killer gets the hidden-level text instead of a division, and the
 * equipment grid is hidden. The row's tip is turned off in initView and again on every bind.
 */
package com.tencent.g4p.singlegamerecord.subway;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.EscapeRecord;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.MatchDetail;
import com.tencent.g4p.singlegamerecord.newui.SingleNormalGamePlayerView;
import com.tencent.gamehelper.battlerecord.R;

public class SingleSubwayKillMeView extends FrameLayout {

    private TextView flagName = null;
    private SingleNormalGamePlayerView playerView = null;
    private SingleSubwayEquipmentNoTitleView equipmentNoTitleView = null;
    private LinearLayout emptyLayout = null;

    public SingleSubwayKillMeView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleSubwayKillMeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleSubwayKillMeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_subway_kill_me, this, true);
        playerView = (SingleNormalGamePlayerView)findViewById(R.id.player_view);
        equipmentNoTitleView = (SingleSubwayEquipmentNoTitleView)findViewById(R.id.equipment_no_title);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        flagName = (TextView)findViewById(R.id.view_flag_name);
        
        // Needs playerView already looked up, so it must come after the findViewById calls.
        clearPlayerState();
    }

    public void bindData(EscapeRecord escapeRecord){
        // A null record or a record without killerDetail takes this path, and nothing else is read
        // from the record.
        if (escapeRecord == null || escapeRecord.killerDetail == null) {
            playerView.setVisibility(GONE);
            equipmentNoTitleView.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
            setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        MatchDetail playerDetail = escapeRecord.killerDetail;
        emptyLayout.setVisibility(GONE);
        playerView.setVisibility(VISIBLE);

        flagName.setText(escapeRecord.killerTitle);
        playerView.setPlayerAvatar(playerDetail.roleIcon);

        // Privacy hides the equipment grid and shows the hidden-level string; otherwise the grid
        // is made visible again, undoing an earlier private bind.
        if(playerDetail.isPrivacy){
            equipmentNoTitleView.setVisibility(GONE);
            playerView.setPlayerLevel("", getContext().getResources().getString(R.string.player_hide_level));
        } else {
            playerView.setPlayerLevel(playerDetail.divUrl, playerDetail.divName);
            equipmentNoTitleView.setVisibility(VISIBLE);
        }

        playerView.setSegmentDifShow(playerDetail.showSegmentDiff);
        playerView.setPlayerName(playerDetail.roleName);
        playerView.setTipVisible(false);
        playerView.setTipVisible(false);
        playerView.setTime(playerDetail.survivalTime);
        playerView.setPlayerData(playerDetail);
        // Equipment is bound even when the grid is hidden for privacy; it receives the killer's
        // detail and the record's mutation-core flag but no escape record.
        equipmentNoTitleView.bindPlayerData(playerDetail, escapeRecord.showMutationCore);
    }

    /**
     * Public, so callers can hide the row's tip after init; it changes only the tip's visibility.
     */
    public void clearPlayerState() {
        playerView.setTipVisible(false);
    }
}
