/*
 * Lists the players this player killed in one match. bindData writes the record's kills title,
 * then either hides the whole view when the kill list is null or empty, or rebuilds the list. A
 * rebuild clears the container and adds one row per non-null entry, with a thin divider between
 * rows. Each row is a SingleNormalGamePlayerView built in code and filled with avatar, level, name
 * and stats, then added with a fixed height and side margins.
 */
package com.tencent.g4p.singlegamerecord.subway;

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

import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.EscapeRecord;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.MatchDetail;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel.PlayerBase;
import com.tencent.g4p.singlegamerecord.newui.SingleNormalGamePlayerView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

import java.util.ArrayList;

public class SingleSubwayKillByMeView extends FrameLayout {

    private TextView flagName = null;
    private LinearLayout killItemContainer = null;
    private LinearLayout emptyLayout = null;
    private ImageView flagImg;

    public SingleSubwayKillByMeView(@NonNull Context context) {
        super(context);
        initView();
    }

    public SingleSubwayKillByMeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SingleSubwayKillByMeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_single_subway_kill_by_me, this, true);

        killItemContainer = (LinearLayout) findViewById(R.id.ikill_item_container);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        flagImg = (ImageView)findViewById(R.id.view_flag_img);
        flagName = (TextView)findViewById(R.id.view_flag_name);
    }

    public void bindData(EscapeRecord escapeRecord){
        if (escapeRecord == null) {
            return;
        }

        flagName.setText(escapeRecord.killsTitle);
        ArrayList<MatchDetail> killDetails = escapeRecord.killDetails;

        // The inner views are toggled as well, but setVisibility(GONE) on this view hides the
        // empty layout along with the list.
        if (killDetails == null || killDetails.isEmpty()) {
            killItemContainer.setVisibility(GONE);
            emptyLayout.setVisibility(VISIBLE);
            setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        killItemContainer.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);

        // Drops the rows from any earlier bind so that rebinding does not append duplicates.
        killItemContainer.removeAllViews();
        for (int i = 0; i < killDetails.size(); ++i) {
            // The list holds MatchDetail, read here through the PlayerBase type, so each row uses
            // base-player fields only.
            PlayerBase playerDetail = killDetails.get(i);
            if(playerDetail == null){
                continue;
            }

            // The divider depends on the container's child count, not on the loop index, so
            // skipped null entries never add a leading divider; for example, [null, A, B] gives A,
            // divider, B.
            boolean isNeedDivLine = killItemContainer.getChildCount() != 0;

            SingleNormalGamePlayerView playerView = new SingleNormalGamePlayerView(getContext());
            playerView.setPlayerAvatar(playerDetail.roleIcon);

            // Privacy-flagged players get an empty division icon URL and the hidden-level string
            // in place of their division.
            if(playerDetail.isPrivacy){
                playerView.setPlayerLevel("", getContext().getResources().getString(R.string.player_hide_level));
            } else {
                playerView.setPlayerLevel(playerDetail.divUrl, playerDetail.divName);
            }

            playerView.setSegmentDifShow(playerDetail.showSegmentDiff);
            playerView.setPlayerName(playerDetail.roleName);
            playerView.setViewTip("");
            playerView.setPlayerData(playerDetail);

            // A 12dp side margin is shared by dividers and rows so that they line up; each divider
            // is 1dp tall in Black_A4 and each row is 64dp tall.
            int containerMargin = DeviceUtils.dp2px(getContext(), 12.0F);
            if(isNeedDivLine){
                View divLine = new View(getContext());
                divLine.setBackgroundColor(getContext().getResources().getColor(R.color.Black_A4));
                int viewHeight = DeviceUtils.dp2px(getContext(), 1.0F);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, viewHeight);
                params.leftMargin = containerMargin;
                params.rightMargin = containerMargin;
                killItemContainer.addView(divLine, params);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 64.0F));
            params.leftMargin = containerMargin;
            params.rightMargin = containerMargin;
            killItemContainer.addView(playerView, params);
        }
    }
}
