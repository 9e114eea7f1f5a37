/*
 * Shows one big-war team: a header image chosen by team colour, a camp icon marking offense or
 * defense, the team's result text, and a scrolling list with one SingleGameBigWarTeamMemberView
 * per player. bindTeam rebuilds the list on each call, and setEscapeNoticeVisible toggles the
 * escape notice on its own.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.battlerecord.R;

public class SingleGameBigWarTeamView extends FrameLayout {
    private ImageView titleBkg = null;
    private ImageView campImage = null;
    private TextView teamDesc = null;
    private ScrollView teamScroller;
    private LinearLayout memberContainer = null;

    private TextView escapeNotice;

    public SingleGameBigWarTeamView(@NonNull Context context) {
        super(context);

        initViews();
    }

    public SingleGameBigWarTeamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public SingleGameBigWarTeamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_bigwar_team, this, true);

        titleBkg = findViewById(R.id.title_bkg);
        campImage = findViewById(R.id.camp_img);
        teamDesc = findViewById(R.id.team_desc);
        teamScroller = findViewById(R.id.team_scroller);
        memberContainer = findViewById(R.id.team_container);
        escapeNotice = findViewById(R.id.escape_notice);
    }

    public void setEscapeNoticeVisible(boolean visible) {
        if (escapeNotice == null) {
            return;
        }

        escapeNotice.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void bindTeam(RecordDetailModel.BigwarTeam teamData) {
        if (teamData == null) {
            return;
        }

        // Only "blue" and "red" set the header image; any other colour, including null, keeps the
        // image from an earlier bind.
        if (TextUtils.equals(teamData.color, "blue")) {
            titleBkg.setImageResource(R.drawable.cg_team_blue);
        } else if (TextUtils.equals(teamData.color, "red")) {
            titleBkg.setImageResource(R.drawable.cg_team_red);
        }

        // campId "1" selects the offense icon and "2" the defense icon; other values leave the
        // camp image unchanged.
        if (TextUtils.equals(teamData.campId, "1")) {
            campImage.setImageResource(R.drawable.cg_bigwar_offense);
        } else if (TextUtils.equals(teamData.campId, "2")) {
            campImage.setImageResource(R.drawable.cg_bigwar_defense);
        }

        teamDesc.setText(teamData.resultDesc);

        // Clearing first stops a rebind from stacking a second set of member rows under the first.
        memberContainer.removeAllViews();
        for (int i = 0; i < teamData.players.size(); ++i) {
            RecordDetailModel.BigwarPlayer player = teamData.players.get(i);
            // A null player is skipped but still counts toward the last-index check below.
            if (player == null) {
                continue;
            }

            SingleGameBigWarTeamMemberView memberView = new SingleGameBigWarTeamMemberView(getContext());
            // Each row starts with its bottom part visible, and only the row at the last index
            // turns it off; if the last entry is null, no row is switched off.
            memberView.setBottomVisible(true);

            // setData must come before bindData, since bindData returns early without a player.
            memberView.setData(player);
            memberView.bindData();

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            memberContainer.addView(memberView, params);

            if (i == teamData.players.size() - 1) {
                memberView.setBottomVisible(false);
            }
        }
    }
}
