/*
 * Fills a container with one card per top-ranked team in a match record, reusing the parent
 * fragment's fields (top5Teams, teamContainer, emptyLayout) and its empty-state handling. init
 * runs the parent setup, then swaps the parent backgrounds for a bordered empty layout.
 * renderTeams rebuilds the whole list on every call.
 */
package com.tencent.g4p.singlegamerecord.superbody;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.g4p.singlegamerecord.SingleGameTop5TeamFragment;
import com.tencent.g4p.singlegamerecord.data.RecordDetailModel;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;

public class SingleSuperBodyGameTop5TeamFragment extends SingleGameTop5TeamFragment {
    private ImageView coverMask1;
    private ImageView coverMask2;

    @Override
    protected void init() {
        super.init();
        coverMask1 = (ImageView) findViewById(R.id.cover_mask_1);
        coverMask2 = (ImageView) findViewById(R.id.cover_mask_2);

        // The parent backgrounds are cleared so each team card's own bordered background shows,
        // and the empty state gets a bordered drawable instead.
        contentView.setBackground(null);
        teamContainer.setBackground(null);

        emptyLayout.setBackgroundResource(R.drawable.cg_borderlist);
    }

    @Override
    protected void renderTeams() {
        // A null or empty list still removes the old cards before the empty view is shown, so
        // earlier teams do not stay visible.
        if (top5Teams == null || top5Teams.isEmpty()) {
            teamContainer.removeAllViews();
            showEmptyView();
            return;
        }

        hideEmptyView();

        // The list is rebuilt from scratch, so calling this twice does not duplicate cards.
        teamContainer.removeAllViews();

        for (int i = 0; i < top5Teams.size(); ++i) {
            RecordDetailModel.RankGroup rankGroup = top5Teams.get(i);
            // Null groups are skipped without leaving a gap or placeholder.
            if (rankGroup == null) {
                continue;
            }

            SingleSuperBodyGameTop5TeamView teamView = new SingleSuperBodyGameTop5TeamView(getContext());
            teamView.setData(rankGroup.rank, rankGroup.players);

            // Each card gets 10 dp below it and 14 dp on both sides.
            int mh8 = DeviceUtils.dp2px(getContext(), 10);
            int mh12 = DeviceUtils.dp2px(getContext(), 14);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = mh8;
            layoutParams.leftMargin = mh12;
            layoutParams.rightMargin = mh12;
            teamContainer.addView(teamView, layoutParams);
        }
    }

    @Override
    protected int getPageId() {
        return 104017;
    }

    @Override
    protected int getDisplayType() {
        return 2;
    }
}
