/*
 * A card for one team in the match record. It shows a rank badge and title, then the team's
 * members in one of two layouts. For the player's own team, full-size member rows stack
 * vertically, separated by 1dp dividers. For another team, up to four compact member slots sit in
 * one or two rows. All child views come from view_single_normal_game_team during construction, and
 * bindTeam fills them from a player list, a flag for the own team and a rank.
 */
package com.tencent.g4p.singlegamerecord.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

import java.util.ArrayList;

/**
 * 队伍信息 显示
 */
public class SingleNormalGameTeamView extends FrameLayout {

    /**
     * Fixed child views looked up once in initViews. bindTeam changes their visibility, text and
     * margins but never replaces them.
     */
    private ConstraintLayout rootContainer = null;
    private ImageView rankIcon = null;
    private TextView rankText = null;
    private TextView rankTitle = null;
    private LinearLayout myTeamContainer = null;
    /**
     * The two rows of the compact layout. The second row is shown only when a team has more than
     * two players.
     */
    private ConstraintLayout otherTeamContainer1 = null;
    private ConstraintLayout otherTeamContainer2 = null;
    /**
     * Four fixed compact slots filled by list index, which caps the other-team layout at four
     * players.
     */
    private SingleGameTeamMemberSmallView teamMember1 = null;
    private SingleGameTeamMemberSmallView teamMember2 = null;
    private SingleGameTeamMemberSmallView teamMember3 = null;
    private SingleGameTeamMemberSmallView teamMember4 = null;
    private View verticalDivider  = null;

    public SingleNormalGameTeamView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public SingleNormalGameTeamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SingleNormalGameTeamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_normal_game_team, this, true);

        rootContainer = findViewById(R.id.team_root_container);
        rankIcon = findViewById(R.id.rank_icon);
        rankText = findViewById(R.id.rank_text);
        rankTitle = findViewById(R.id.rank_title);
        verticalDivider = findViewById(R.id.vertical_divider);
        myTeamContainer = findViewById(R.id.my_team_container);
        otherTeamContainer1 = findViewById(R.id.other_team_container_1);
        otherTeamContainer2 = findViewById(R.id.other_team_container_2);
        teamMember1 = findViewById(R.id.team_member_1);
        teamMember2 = findViewById(R.id.team_member_2);
        teamMember3 = findViewById(R.id.team_member_3);
        teamMember4 = findViewById(R.id.team_member_4);
    }

    /**
     * 绑定队伍信息
     * @param teamInfo 队伍信息
     * @param isMyTeam 是否己方队伍
     * @param rank  排名
     */
    public void bindTeam(ArrayList<RecordDetailModel.ClassicsPlayer> teamInfo, boolean isMyTeam, int rank) {
        // A null or empty list returns at once and leaves every child view unchanged.
        if (teamInfo == null || teamInfo.isEmpty()) {
            return;
        }

        // 展示排名信息
        if (rankIcon != null) {
            // Ranks 1 to 3 each get their own icon and background. Ranks 4 and 5 get their own
            // icon but share the "other" background. Any other rank, including 0 or a negative
            // value, uses the generic icon and writes the number into rankText.
            switch (rank) {
                case 1:
                {
                    rankIcon.setImageResource(R.drawable.cg_icon_teamtop1);
                    rootContainer.setBackgroundResource(R.drawable.cg_bg_teamdatatop1);

                    rankText.setVisibility(View.GONE);
                    // The rank title text ("ranked first") is set only for ranks 1 to 5. In the
                    // default branch, rankTitle keeps whatever text it had before.
                    rankTitle.setText("排名第一");
                }
                break;
                case 2:
                {
                    rankIcon.setImageResource(R.drawable.cg_icon_teamtop2);
                    rootContainer.setBackgroundResource(R.drawable.cg_bg_teamdatatop2);

                    rankText.setVisibility(View.GONE);
                    rankTitle.setText("排名第二");
                }
                break;
                case 3:
                {
                    rankIcon.setImageResource(R.drawable.cg_icon_teamtop3);
                    rootContainer.setBackgroundResource(R.drawable.cg_bg_teamdatatop3);

                    rankText.setVisibility(View.GONE);
                    rankTitle.setText("排名第三");
                }
                break;
                case 4:
                {
                    rankIcon.setImageResource(R.drawable.cg_icon_teamtop4);
                    rootContainer.setBackgroundResource(R.drawable.cg_bg_teamdatatopother);

                    rankText.setVisibility(View.GONE);
                    rankTitle.setText("排名第四");
                }
                break;
                case 5:
                {
                    rankIcon.setImageResource(R.drawable.cg_icon_teamtop5);
                    rootContainer.setBackgroundResource(R.drawable.cg_bg_teamdatatopother);

                    rankText.setVisibility(View.GONE);
                    rankTitle.setText("排名第五");
                }
                break;
                default: {
                    rankIcon.setImageResource(R.drawable.cg_icon_teamtopother);
                    rootContainer.setBackgroundResource(R.drawable.cg_bg_teamdatatopother);

                    rankText.setText(Integer.toString(rank));
                    rankText.setVisibility(View.VISIBLE);
                }
            }
        }

        // 设置队伍信息
        if (isMyTeam) {
            // For the player's own team, this title replaces any rank title set by the switch
            // above.
            rankTitle.setText("我的队伍");

            myTeamContainer.setVisibility(View.VISIBLE);
            otherTeamContainer1.setVisibility(View.GONE);
            otherTeamContainer2.setVisibility(View.GONE);

            // 填充 我的队伍
            myTeamContainer.removeAllViews();
            for (int i = 0; i < teamInfo.size(); i++) {
                RecordDetailModel.ClassicsPlayer player = teamInfo.get(i);
                if (player == null) continue;
                // The divider check uses the child count before this row is added, so the first
                // row gets no divider and each later row gets one above it. Null players are
                // skipped, so [p1, null, p2] gives p1, divider, p2.
                boolean shouldAddDivider = myTeamContainer.getChildCount() != 0;
                SingleGameTeamMemberView2 playerView = new SingleGameTeamMemberView2(getContext());
                playerView.setMemberData(player);

                // 添加分隔线
                if (shouldAddDivider) {
                    View divider = new View(getContext());
                    divider.setBackgroundColor(getContext().getResources().getColor(R.color.Black_A4));
                    int height = DeviceUtils.dp2px(getContext(), 1);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
                    myTeamContainer.addView(divider, layoutParams);
                }

                // 添加头像信息
                LinearLayout.LayoutParams memberParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 110));
                // Each member row has a fixed height of 110dp and fills the width.
                myTeamContainer.addView(playerView, memberParams);
            }

        } else {
            myTeamContainer.setVisibility(View.GONE);
            otherTeamContainer1.setVisibility(View.VISIBLE);
            // Row count follows the raw list size, so null entries count too. Three or four
            // entries use two rows, and one or two entries use one row.
            if (teamInfo.size() > 2) {
                otherTeamContainer2.setVisibility(View.VISIBLE);

                // 展示两行的时候 垂直分割线不上下留空
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) verticalDivider.getLayoutParams();
                // With two rows, the vertical divider runs edge to edge. With one row, it is inset
                // by 12dp at the top and bottom.
                params.topMargin = 0;
                params.bottomMargin = 0;
                verticalDivider.setLayoutParams(params);
            } else {
                otherTeamContainer2.setVisibility(View.GONE);

                // 展示一行的时候 垂直分割线上下留空
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) verticalDivider.getLayoutParams();
                params.topMargin = DeviceUtils.dp2px(getContext(), 12);
                params.bottomMargin = DeviceUtils.dp2px(getContext(), 12);
                verticalDivider.setLayoutParams(params);
            }

            // One player leaves the second slot of row one empty, so it is hidden. Three players
            // leave the fourth slot empty, so it is hidden. These calls only hide slots. Nothing
            // in this method shows them again.
            if (teamInfo.size() == 1) {
                teamMember2.setVisibility(View.GONE);
            }

            if (teamInfo.size() == 3) {
                teamMember4.setVisibility(View.GONE);
            }

            // 填充 对方队伍
            for (int i = 0; i < teamInfo.size(); i++) {
                RecordDetailModel.ClassicsPlayer player = teamInfo.get(i);
                if (player == null) continue;
                switch (i) {
                    case 0:
                        teamMember1.setMemberData(player);
                        break;
                    case 1:
                        teamMember2.setMemberData(player);
                        break;
                    case 2:
                        teamMember3.setMemberData(player);
                        break;
                    case 3:
                        teamMember4.setMemberData(player);
                        break;
                }
            }

        }
    }

}
