/*
 * Card for the player who eliminated the user: a player header plus four stat cells for rank in
 * match, eliminations, assists and damage. Every constructor inflates the layout. setKillMeData
 * fills everything in one pass and does nothing while the host Activity is finishing or destroyed.
 * A null killer hides the whole card. A private profile hides the divider and stat row and shows a
 * fixed hidden-level label. namesHidden is applied last and blanks whatever level was set before
 * it.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.KillerPlayer;
import com.tencent.g4p.singlegamerecord.widget.SingleGameLiteDataView;
import com.tencent.gamehelper.battlerecord.R;

/**
 * 击杀我的玩家(本场排名/淘汰/助攻/伤害)
 */
public class SingleNormalGameKillMeView extends FrameLayout {

    private SingleNormalGamePlayerView playerView = null;
    private SingleGameLiteDataView rankView = null;
    private SingleGameLiteDataView killView = null;
    private SingleGameLiteDataView assistView = null;
    private SingleGameLiteDataView damageView = null;
    private LinearLayout playerDataContainer = null;

    public SingleNormalGameKillMeView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleNormalGameKillMeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleNormalGameKillMeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Only an Activity context can fail this check; any other context counts as alive.
     */
    private boolean isActivityAlive() {
        boolean result = true;
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                result = false;
            }
        }
        return result;
    }

    private void initViews() {
        // attachToRoot is true, so the lookups below search the inflated layout inside this view.
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_single_normal_game_kill_me,
                this,
                true);
        this.playerView = findViewById(R.id.player_view);
        this.rankView = findViewById(R.id.rank_view);
        this.assistView = findViewById(R.id.assist_view);
        this.damageView = findViewById(R.id.damage_view);
        this.killView = findViewById(R.id.kill_view);
        this.playerDataContainer = findViewById(R.id.player_data_container);
    }

    public void setKillMeData(KillerPlayer killer, boolean namesHidden) {
        if (!isActivityAlive()) {
            return;
        }
        // A null killer hides the card instead of showing blanks.
        if (killer == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        playerView.setPlayerAvatar(killer.roleIcon);
        // The divider is optional in the layout and is looked up on each call.
        View divider = this.findViewById(R.id.divider);
        // A private profile hides the stat container, but the cell values below are still written.
        if (killer.isPrivacy) {
            if(divider != null){
                divider.setVisibility(View.GONE);
            }
            playerDataContainer.setVisibility(View.GONE);
            playerView.setPlayerLevel("", getContext().getResources().getString(R.string.player_hide_level));
        } else {
            if(divider != null){
                divider.setVisibility(View.VISIBLE);
            }
            playerView.setPlayerLevel(killer.divUrl, killer.divName);
            playerDataContainer.setVisibility(View.VISIBLE);
        }
        playerView.setSegmentDifShow(killer.showSegmentDiff);
        playerView.setPlayerName(killer.roleName);
        // This card shows survival time in the slot the elimination list uses for its kill
        // description.
        playerView.setTipVisible(false);
        playerView.setGameTimeVisible(true);
        playerView.setTime(killer.survivalTime);
        playerView.setPlayerData(killer);
        // 本局数据
        rankView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
        rankView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A85));
        // Each number is shown as plain decimal text, for example a rank of 3 becomes "3". The
        // labels are fixed strings.
        rankView.setValue(Integer.toString(killer.rankInMatch));
        rankView.setTip("本场排名");
        killView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
        killView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A85));
        killView.setValue(Integer.toString(killer.kills));
        killView.setTip("淘汰");
        assistView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
        assistView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A85));
        assistView.setValue(Integer.toString(killer.assists));
        assistView.setTip("助攻");
        damageView.setTipTextColor(getContext().getResources().getColor(R.color.Black_A45));
        damageView.setValueTextColor(getContext().getResources().getColor(R.color.Black_A85));
        damageView.setValue(Integer.toString(killer.damage));
        damageView.setTip("伤害");
        // Runs after the privacy branch, so it overrides either level. A hidden, private killer
        // ends up with both icon and label blank.
        if (namesHidden) {
            playerView.setPlayerLevel("", "");
        }
    }
}
