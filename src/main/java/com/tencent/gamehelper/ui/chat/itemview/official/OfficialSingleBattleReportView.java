/*
 * Adds a battle report strip to an official title-picture-link message, showing the player's rank,
 * team size, mode name and mode icon. updateViewData lets the parent render first, then reads the
 * param object from the link payload. The strip is created on the first update that has a param
 * and reused after that, and a later message without one hides it. The parsed values live in
 * fields so the lazy init can apply them, and BattleReportExtraView inflates its own layout and
 * formats each value.
 */
package com.tencent.gamehelper.ui.chat.itemview.official;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.utils.GlideUtil;

import org.json.JSONObject;

public class OfficialSingleBattleReportView extends OfficialTitlePicLinkView
{
    /**
     * Last values read from param. init applies them, so they must be assigned before init is
     * called.
     */
    private int mRank = 0;
    private String mTeamCount = "";
    private String mModeText = "";
    private String mModeUrl = "";
    private BattleReportExtraView mExtraView = null;

    public OfficialSingleBattleReportView(Context context)
    {
        super(context);
    }

    private void init()
    {
        mExtraView = new BattleReportExtraView(getContext());
        mExtraView.setModeImage(mModeUrl);
        mExtraView.setRank(mRank);
        mExtraView.setPlayerCount(mTeamCount);
        mExtraView.setModeText(mModeText);
        // Attaches the strip at the bottom left, full width and 72 dp high, converted to pixels
        // for the current display.
        addExtraView(mExtraView, Gravity.BOTTOM | Gravity.LEFT, ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(getContext(), 72.0F));
    }

    @Override
    protected void updateViewData()
    {
        super.updateViewData();
        // A missing link payload or "param" object returns early. The strip is hidden,
        // or is never created.
        JSONObject linkData = ChatUtil.getLinkData(mChatItem.mMsg);
        if(linkData == null)
        {
            if(mExtraView != null)
            {
                mExtraView.setVisibility(View.GONE);
            }
            return;
        }
        JSONObject paramObject = linkData.optJSONObject("param");
        if(paramObject == null)
        {
            if(mExtraView != null)
            {
                mExtraView.setVisibility(View.GONE);
            }
            return;
        }

        // Missing keys fall back to optInt's 0 and optString's empty string, so a param without
        // rank shows 0.
        mRank = paramObject.optInt("rank");
        mModeText = paramObject.optString("title");
        mModeUrl = paramObject.optString("battleModeIcon");
        mTeamCount = paramObject.optString("teamSize");

        // The first payload creates and attaches the strip once. Later calls only refresh it,
        // which also makes it visible again after an earlier hide.
        if(mExtraView == null)
        {
            init();
        }
        else
        {
            mExtraView.setVisibility(View.VISIBLE);
            mExtraView.setModeImage(mModeUrl);
            mExtraView.setRank(mRank);
            mExtraView.setPlayerCount(mTeamCount);
            mExtraView.setModeText(mModeText);
        }
    }

    private class BattleReportExtraView extends FrameLayout
    {
        private TextView rankView = null;
        private TextView playerView = null;
        private ImageView modeView = null;
        private TextView modeText = null;

        public BattleReportExtraView(@NonNull Context context)
        {
            super(context);
            initView();
        }

        private void initView()
        {
            // Inflates with attachToRoot true, so the layout's views become children of this
            // FrameLayout and are found through this.findViewById.
            LayoutInflater.from(getContext()).inflate(R.layout.view_official_battle_report, this, true);
            rankView = this.findViewById(R.id.single_game_my_rank);
            playerView = this.findViewById(R.id.single_game_player_count);
            modeView = this.findViewById(R.id.single_game_mode);
            modeText = this.findViewById(R.id.single_game_mode_text);
        }

        public void setModeImage(String url)
        {
            Context context = this.getContext();
            // Skips the image load when the view's context is an Activity that is finishing or
            // destroyed; any other context loads as usual.
            if(context instanceof Activity)
            {
                Activity activity = (Activity)context;
                if(activity.isDestroyed() || activity.isFinishing())
                {
                    return;
                }
            }
            // The null checks in these setters turn each one into a no-op when the inflated layout
            // lacks the matching id.
            if(modeView == null)
            {
                return;
            }
            GlideUtil.with(getContext()).load(url).into(modeView);
        }

        public void setModeText(String text)
        {
            if(modeText == null)
            {
                return;
            }
            // A fixed dot prefix is added: title "Solo" shows "·Solo".
            modeText.setText("·" + text);
        }

        public void setPlayerCount(String count)
        {
            if(playerView != null)
            {
                // A slash prefix is added so the count reads after the rank: teamSize "100" shows
                // "/100", next to a rank of 3.
                playerView.setText("/" + count);
            }
        }

        public void setRank(int rank)
        {
            if(rankView != null)
            {
                // Rank 3 shows "3", and the default 0 from a missing key shows "0".
                rankView.setText(Integer.toString(rank));
            }
        }
    }
}
