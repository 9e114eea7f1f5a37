/*
 * Builds the card for one team in a squad-mode record from a single template layout that holds
 * three title variants: versus team, parkour and tower defence. `bindTeam` must run first. It sets
 * the title background, chooses `teamMode` from the record's flags, shows only that mode's title
 * section and fills its column headings from the first player's `infoKeys`. It then calls
 * `addPlayerViews`, which rebuilds the player rows using the row view class matching `teamMode`.
 * Because rows are chosen by the stored `teamMode`, calling `addPlayerViews` before any `bindTeam`
 * adds no rows.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.utils2.TextHelper;
import com.tencent.gamehelper.battlerecord.R;

import java.util.ArrayList;

/**
 * 小队模式中每个队伍的卡片，
 * 各子模式共用一个模板布局，然后筛选性地显示
 */
public class SingleGameOasisTeamView extends FrameLayout {
    /**
     * Possible values of `teamMode`. Its initial 0 matches none of them.
     */
    public static final int MODE_VS_TEAM = 1;
    public static final int MODE_PARKOUR = 2;
    public static final int MODE_TDGAME = 3;

    private ImageView titleBkg = null;
    private ConstraintLayout vsteamTitleLayout = null;
    private TextView teamPoint = null;
    private TextView teamDesc = null;
    private TextView vsteamInfo0Key = null;
    private TextView vsteamInfo1Key = null;
    private TextView vsteamInfo2Key = null;
    private TextView vsteamInfo3Key = null;

    private ConstraintLayout parkourTitleLayout = null;
    private TextView parkourTitle = null;
    private TextView parkourInfo0Key = null;
    private TextView parkourInfo1Key = null;
    private TextView parkourInfo2Key = null;

    private ConstraintLayout tdgameTitleLayout = null;
    private TextView tdgameAliveTime = null;
    private TextView tdgameInfo0Key = null;
    private TextView tdgameInfo1Key = null;

    private LinearLayout teamContainer = null;

    //显示模式，取值见 MODE_VS_TEAM、MODE_PARKOUR、MODE_TDGAME
    private int teamMode = 0;

    public SingleGameOasisTeamView(@NonNull Context context) {
        this(context, null);
    }

    public SingleGameOasisTeamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGameOasisTeamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // The template is attached to this view, so all three title layouts exist at once and are
        // toggled by visibility.
        LayoutInflater.from(getContext()).inflate(R.layout.view_oasis_team, this, true);

        titleBkg = findViewById(R.id.title_bkg);

        vsteamTitleLayout = findViewById(R.id.vsteam_mode_title_layout);
        teamPoint = findViewById(R.id.team_point);
        teamDesc = findViewById(R.id.team_desc);
        vsteamInfo0Key = findViewById(R.id.vsteam_info_0_key);
        vsteamInfo1Key = findViewById(R.id.vsteam_info_1_key);
        vsteamInfo2Key = findViewById(R.id.vsteam_info_2_key);
        vsteamInfo3Key = findViewById(R.id.vsteam_info_3_key);

        parkourTitleLayout = findViewById(R.id.parkour_mode_title_layout);
        parkourTitle = findViewById(R.id.parkour_title);
        parkourInfo0Key = findViewById(R.id.parkour_info_0_key);
        parkourInfo1Key = findViewById(R.id.parkour_info_1_key);
        parkourInfo2Key = findViewById(R.id.parkour_info_2_key);

        tdgameTitleLayout = findViewById(R.id.tdgame_mode_title_layout);
        tdgameAliveTime = findViewById(R.id.tdgame_alive_time);
        tdgameInfo0Key = findViewById(R.id.tdgame_info_0_key);
        tdgameInfo1Key = findViewById(R.id.tdgame_info_1_key);

        // Vertical container that receives one row view per player.
        teamContainer = findViewById(R.id.team_container);
    }

    /**
     * 循环添加每个球员的视图
     * @param players 要添加的球员列表
     * @param mode 要添加的模式，依据不同的模式加载不同的视图样式
     * @param eliminated 当前队伍是否已经淘汰
     */
    public void addPlayerViews(ArrayList<RecordDetailModel.UgcmPlayer> players, int mode, boolean eliminated) {
        // A null or empty list returns before `removeAllViews`, so any rows from an earlier call
        // stay on screen.
        if (players == null || players.isEmpty()) {
            return;
        }

        // Old rows are cleared first, so rebinding a team replaces rows instead of stacking
        // duplicates.
        teamContainer.removeAllViews();

        for (int i = 0; i < players.size(); ++i) {
            RecordDetailModel.UgcmPlayer player = players.get(i);
            // Null entries are skipped, but the loop index still counts them when the divider
            // position is decided.
            if (player == null) {
                continue;
            }

            // The row class follows `teamMode`, not the `mode` argument. `mode` and `eliminated`
            // are only forwarded to parkour rows.
            if (teamMode == MODE_PARKOUR) {
                SingleGameOasisParkourPlayerView playerView = new SingleGameOasisParkourPlayerView(getContext());
                playerView.bindPlayer(player, mode, eliminated);

                // The divider is hidden only on index size-1. With 4 players, indexes 0–2 show a
                // divider and index 3 does not.
                playerView.setDividerVisible(!(i == players.size() - 1));

                // Each row spans the container width and wraps its own height.
                teamContainer.addView(playerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else if (teamMode == MODE_VS_TEAM) {
                SingleGameOasisVSTeamPlayerView playerView = new SingleGameOasisVSTeamPlayerView(getContext());
                playerView.bind(player);

                playerView.setDividerVisible(!(i == players.size() - 1));

                teamContainer.addView(playerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else if (teamMode == MODE_TDGAME) {
                SingleGameOasisTDGamePlayerView playerView = new SingleGameOasisTDGamePlayerView(getContext());
                playerView.bind(player);

                playerView.setDividerVisible(!(i == players.size() - 1));

                teamContainer.addView(playerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * 绑定UgcmTeam实体
     * @param ugcmTeam 队伍实体
     * @param ugcmRecord 用于判断模式的实体
     * @param isMine 为 true 时标题背景用 cg_team_lz，否则用 cg_team_others
     */
    public void bindTeam(RecordDetailModel.UgcmTeam ugcmTeam, RecordDetailModel.UgcmRecord ugcmRecord, boolean isMine) {
        // `isMine` picks one of two title background drawables.
        titleBkg.setBackgroundResource(isMine ? R.drawable.cg_team_lz : R.drawable.cg_team_others);

        // One heading set serves the whole card: it is taken from the first player's `infoKeys`,
        // and is null when the team has no players.
        ArrayList<String> keyInfo = ugcmTeam.players.isEmpty() ? null : ugcmTeam.players.get(0).infoKeys;

        // The flags are checked in order TD, parkour, versus, so a record with several flags set
        // is treated as tower defence. If none is set, `teamMode` keeps its previous value (0 on a
        // new view), and neither a title section nor rows are produced.
        if (ugcmRecord.isTDgame) {
            teamMode = MODE_TDGAME;
        } else if (ugcmRecord.isParkour) {
            teamMode = MODE_PARKOUR;
        } else if (ugcmRecord.isVsTeam) {
            teamMode = MODE_VS_TEAM;
        }

        // Each branch makes exactly one title layout visible and hides the other two.
        if (teamMode == MODE_VS_TEAM) {
            vsteamTitleLayout.setVisibility(VISIBLE);
            parkourTitleLayout.setVisibility(GONE);
            tdgameTitleLayout.setVisibility(GONE);

            teamPoint.setText(ugcmTeam.kills);
            // The result text gets a "/ " prefix, so resultDesc "Win" shows "/ Win" beside the
            // point count.
            teamDesc.setText(String.format("/ %s", ugcmTeam.resultDesc));

            // Versus mode has four heading slots, read from `keyInfo` indexes 0–3.
            vsteamInfo0Key.setText(TextHelper.getListItem(keyInfo, 0));
            vsteamInfo1Key.setText(TextHelper.getListItem(keyInfo, 1));
            vsteamInfo2Key.setText(TextHelper.getListItem(keyInfo, 2));
            vsteamInfo3Key.setText(TextHelper.getListItem(keyInfo, 3));
        } else if (teamMode == MODE_PARKOUR) {
            vsteamTitleLayout.setVisibility(GONE);
            parkourTitleLayout.setVisibility(VISIBLE);
            tdgameTitleLayout.setVisibility(GONE);

            parkourInfo0Key.setText(TextHelper.getListItem(keyInfo, 0));
            parkourInfo1Key.setText(TextHelper.getListItem(keyInfo, 1));
            parkourInfo2Key.setText(TextHelper.getListItem(keyInfo, 2));

            // Record mode 1 shows the nickname as a white T14B title, or an empty string in the
            // same style when it is null. Every other mode draws a rank badge from the team rank.
            if (ugcmRecord.mode == 1) {
                if (ugcmRecord.nickName != null) {
                    parkourTitle.setTextAppearance(getContext(), R.style.T14B);
                    parkourTitle.setTextColor(getResources().getColor(R.color.White));
                    parkourTitle.setText(ugcmRecord.nickName);
                } else {
                    parkourTitle.setTextAppearance(getContext(), R.style.T14B);
                    parkourTitle.setTextColor(getResources().getColor(R.color.White));
                    parkourTitle.setText("");
                }
            } else {
                TextHelper.setRankBadge(parkourTitle, ugcmTeam.rank, ugcmTeam.rank);
            }
        } else if (teamMode == MODE_TDGAME) {
            vsteamTitleLayout.setVisibility(GONE);
            parkourTitleLayout.setVisibility(GONE);
            tdgameTitleLayout.setVisibility(VISIBLE);

            // Tower defence shows two headings plus the team's alive time.
            tdgameInfo0Key.setText(TextHelper.getListItem(keyInfo, 0));
            tdgameInfo1Key.setText(TextHelper.getListItem(keyInfo, 1));

            tdgameAliveTime.setText(ugcmTeam.teamAliveTime);
        }

        // Rows are added only after `teamMode` is set above, because `addPlayerViews` picks the
        // row class from it. `selfNotRanked` is passed as the eliminated flag.
        addPlayerViews(ugcmTeam.players, ugcmRecord.mode, ugcmTeam.selfNotRanked);
    }
}
