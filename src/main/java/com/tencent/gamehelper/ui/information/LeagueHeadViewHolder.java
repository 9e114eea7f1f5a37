/*
 * Holds the views of a league match header, looked up once by resource id from the view passed in,
 * so a caller can fill them without repeated findViewById calls. All fields are package-private
 * and set only in the constructor. An id missing from the layout leaves its field null, and an id
 * bound to another view type makes the cast throw ClassCastException.
 */
package com.tencent.gamehelper.ui.information;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.MatchCheerView;

class LeagueHeadViewHolder {
    TextView leagueTagView, leagueNameView, leagueDateView, leftTeamScoreView,
            rightTeamScoreView, leftTeamNameView, rightTeamNameView, leagueVideoTextView;
    MatchCheerView matchCheerView;
    TextView leftSupport, rightSupport;
    ImageView leagueVsView, leftTeamLogoView, rightTeamLogoView, colonView;
    View rootView, shadowView, leagueScoreView, leftTeamScoreBkg, rightTeamScoreBkg;

    LeagueHeadViewHolder(View view) {
        //联赛赛事
        leagueTagView = (TextView) view.findViewById(R.id.league_tag);
        leagueNameView = (TextView) view.findViewById(R.id.league_name);
        leagueDateView = (TextView) view.findViewById(R.id.league_time);
        leftTeamScoreView = (TextView) view.findViewById(R.id.left_team_score);

        rightTeamScoreView = (TextView) view.findViewById(R.id.right_team_score);
        leagueVsView = (ImageView) view.findViewById(R.id.league_vs);
        leftTeamNameView = (TextView) view.findViewById(R.id.left_team_name);

        leftTeamLogoView = (ImageView) view.findViewById(R.id.left_team_logo_view);
        rightTeamLogoView = (ImageView) view.findViewById(R.id.right_team_logo_view);
        rightTeamNameView = (TextView) view.findViewById(R.id.right_team_name);
        leagueVideoTextView = (TextView) view.findViewById(R.id.league_video_text);
        //阴影
        shadowView = view.findViewById(R.id.shadow_view);
        leagueScoreView = view.findViewById(R.id.league_score_layout);
        colonView = (ImageView) view.findViewById(R.id.league_colon);
        leftTeamScoreBkg = view.findViewById(R.id.left_team_score_bkg);
        rightTeamScoreBkg = view.findViewById(R.id.right_team_score_bkg);
        leftSupport = (TextView) view.findViewById(R.id.team1_support);
        rightSupport = (TextView) view.findViewById(R.id.team2_support);
        matchCheerView = (MatchCheerView) view.findViewById(R.id.match_cheer_view);

        // Keeps the view the other fields were found in, so the caller can reach the whole header.
        rootView = view;
    }
}
