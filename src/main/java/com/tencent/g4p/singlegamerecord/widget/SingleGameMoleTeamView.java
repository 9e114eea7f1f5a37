/*
 * Shows one team's result header and a vertical list of player rows built from a
 * RecordDetailModel.WerewolfTeam. setData stores the model and posts refreshTeam to the main
 * looper 100 ms later. refreshTeam returns if the hosting Activity is finishing or destroyed, and
 * otherwise calls bindLoseTeam for campType 2 or bindWinTeam for campType 1. Those two differ only
 * in their logo and background drawables. Both rebuild memberLayout and the playerViews list,
 * which setPlayersSelectable and setPlayersHighlighted walk. Calls to those two made before the
 * delayed bind has run reach the old rows, or none.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;

public class SingleGameMoleTeamView extends FrameLayout {
    private ImageView logoView = null;
    private TextView nameView = null;
    private ImageView winFlagView = null;
    private LinearLayout memberLayout = null;
    private ImageView bkgView = null;
    private FrameLayout headerView;

    /**
     * Mirrors the player rows currently in memberLayout, in the same order. Null players get no
     * entry. It is cleared and refilled on every bind.
     */
    private ArrayList<SingleGameMoleModePlayerView> playerViews = new ArrayList<>();

    /**
     * Read when the delayed refresh runs, not when setData is called.
     */
    private RecordDetailModel.WerewolfTeam teamData = null;

    public SingleGameMoleTeamView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleGameMoleTeamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleGameMoleTeamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_game_mole_team, this, true);

        bkgView= findViewById(R.id.header_bkg);
        headerView = findViewById(R.id.mole_team_header);
        logoView = findViewById(R.id.mole_team_logo);
        nameView = findViewById(R.id.mole_team_name);
        winFlagView = findViewById(R.id.mole_team_win_flag);
        memberLayout = findViewById(R.id.mole_team_member_layout);
    }

    private void bindLoseTeam() {
        if (teamData==null) return;

        if (logoView!=null) logoView.setImageResource(R.drawable.cg_teamicon_ng);
        if (bkgView!=null) bkgView.setImageResource(R.drawable.cg_bg_team_ng);

        // The header text is teamName, a dash, then resultDesc. For example, team "A" with result
        // "B" shows "A-B".
        String exp = "-" + teamData.resultDesc;
        if (nameView!=null) nameView.setText(teamData.teamName + exp);

        if (winFlagView!=null) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(teamData.resultIcon)
                    .apply(options)
                    .into(winFlagView);
        }

        // Clearing both the layout and the list keeps them in step and stops a second setData from
        // duplicating rows. A null players list leaves the team with no rows.
        memberLayout.removeAllViews();
        playerViews.clear();
        if (memberLayout==null || teamData.players==null) return;

        // Each non-null player gets a new full-width row with an 8dp bottom margin. Its data is
        // set before the row is added to the layout.
        for (int i = 0; i < teamData.players.size(); ++i) {
            RecordDetailModel.WerewolfPlayer p = teamData.players.get(i);
            if (p==null) continue;

            SingleGameMoleModePlayerView view = new SingleGameMoleModePlayerView(getContext());
            ViewGroup.LayoutParams p1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams)p1).bottomMargin = DeviceUtils.dp2px(getContext(), 8);
            view.setPlayerData(p);
            playerViews.add(view);
            memberLayout.addView(view, p1);
        }
    }

    /**
     * Same steps as bindLoseTeam, but with the tzb logo and background.
     */
    private void bindWinTeam() {
        if (teamData==null) return;

        if (logoView!=null) logoView.setImageResource(R.drawable.cg_teamicon_tzb);
        if (bkgView!=null) bkgView.setImageResource(R.drawable.cg_bg_team_tzb);

        String exp = "-" + teamData.resultDesc;
        if (nameView!=null) nameView.setText(teamData.teamName + exp);

        if (winFlagView!=null) {
            BaseRequestOptions<RequestOptions> options = new RequestOptions();
            options.disallowHardwareConfig();
            GlideUtil.with(getContext())
                    .load(teamData.resultIcon)
                    .apply(options)
                    .into(winFlagView);
        }

        memberLayout.removeAllViews();
        playerViews.clear();
        if (memberLayout==null || teamData.players==null) return;

        for (int i = 0; i < teamData.players.size(); ++i) {
            RecordDetailModel.WerewolfPlayer p = teamData.players.get(i);
            if (p==null) continue;

            SingleGameMoleModePlayerView view = new SingleGameMoleModePlayerView(getContext());
            ViewGroup.LayoutParams p1 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams)p1).bottomMargin = DeviceUtils.dp2px(getContext(), 8);
            view.setPlayerData(p);
            playerViews.add(view);
            memberLayout.addView(view, p1);
        }
    }

    private void refreshTeam() {
        if (teamData==null) return;

        // Skip binding once the hosting activity is going away
        if (getContext() instanceof Activity) {
            Activity act = (Activity) getContext();
            if (act.isDestroyed() || act.isFinishing()) return;
        }

        // A campType other than 1 or 2 binds nothing and leaves the header and rows as they were.
        if (teamData.campType==2) {
            bindLoseTeam();
        } else if (teamData.campType==1) {
            bindWinTeam();
        }
    }

    /**
     * Forwards the flag to collapse on every current row.
     */
    public void setPlayersSelectable(boolean selectable) {
        for (int i = 0; i < playerViews.size(); ++i) {
            SingleGameMoleModePlayerView view = playerViews.get(i);
            if (view==null) continue;
            view.collapse(selectable);
        }
    }

    /**
     * Forwards the flag to setExpandFlagVisible on every current row.
     */
    public void setPlayersHighlighted(boolean highlight) {
        for (int i = 0; i < playerViews.size(); ++i) {
            SingleGameMoleModePlayerView view = playerViews.get(i);
            if (view==null) continue;
            view.setExpandFlagVisible(highlight);
        }
    }

    public void setData(RecordDetailModel.WerewolfTeam data) {
        teamData = data;

        // Each call posts its own delayed refresh. Every refresh reads teamData when it runs, so
        // two quick calls both bind the second model.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshTeam();
            }
        }, 100);
    }

}
