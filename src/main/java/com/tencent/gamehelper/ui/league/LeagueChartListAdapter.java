/*
 * Builds the pages of one league's match list and binds each match row. getScene requests the
 * current page index for the selected game, resolveDataList turns the "data.list" JSON into
 * ChartItems, and isScrollOver compares the index against "pageCount". saveFirstPageData caches
 * the raw first-page response in LeagueStorage under TYPE, and initData loads that cache back into
 * the list. A ChartItem with mId 0 stands for the loading footer at the end of the list and gets
 * its own view type. getScene and resolveDataList share mLeagueDateSet, so that a date header
 * shows only on the first match of each date across all loaded pages.
 */
package com.tencent.gamehelper.ui.league;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.LeagueManager;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.netscene.LeagueChartScene;
import com.tencent.gamehelper.netscene.NetScene;
import com.tencent.gamehelper.storage.LeagueStorage;
import com.tencent.gamehelper.ui.league.leaguemodel.ChartItem;
import com.tencent.gamehelper.utils.ViewFinder;
import com.tencent.gamehelper.view.pagerlistview.PageAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class LeagueChartListAdapter extends PageAdapter<ChartItem> {

    /**
     * Marks this adapter's cached League rows. The same value is used when saving and when
     * loading, so both sides find the same row.
     */
    public static final int TYPE = 6;

    private int mLeagueId;
    private Set<String> mLeagueDateSet = new HashSet<>();

    protected LeagueChartListAdapter(Context context, int leagueId) {
        super(context);
        mLeagueId = leagueId;
    }

    @Override
    public NetScene getScene() {
        // A request for page 0 starts a reload, so the dates seen earlier are forgotten. For later
        // pages the set is kept, and a date already shown on an earlier page gets no second
        // header.
        if (mCurrentIndex == 0) {
            mLeagueDateSet.clear();
        }
        Integer gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        LeagueChartScene scene = new LeagueChartScene(gameId, mLeagueId, mCurrentIndex);
        // The game id rides along with the scene. saveFirstPageData expects that same Integer as
        // its obj argument.
        scene.setObject(gameId);
        return scene;
    }

    @Override
    public void initData() {
        int gameId = UserConfigManager.getInstance().getInt("key_current_selected_game_id");
        // The cached first page is parsed through resolveDataList, so it also fills
        // mLeagueDateSet. A missing row or unparsable JSON leaves the list as it was.
        League league = LeagueManager.getInstance().getLeagueItem(gameId, mLeagueId, TYPE);
        if (league != null)  {
            String str = league.f_leagueInfo;
            try {
                JSONObject object = new JSONObject(str);
                List<ChartItem> chartItems = resolveDataList(object);
                if (chartItems.size() > 0) {
                    mData.addAll(chartItems);
                    notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addLoadItem() {
        // At most one footer is kept. For example [A, B] becomes [A, B, footer], and a second call
        // leaves it unchanged.
        if (mData.size() > 0 && mData.get(mData.size() - 1).mId == 0) {
            return;
        }
        ChartItem loadItem = new ChartItem(0L,"");
        mData.add(loadItem);
        notifyDataSetChanged();
    }

    @Override
    public void removeLoadItem() {
        if (mData.size() == 0) {
            return;
        }
        // Only a trailing footer is removed, and a real item in the last place is kept.
        ChartItem item = mData.get(mData.size() - 1);
        if (item.mId == 0) {
            mData.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void saveFirstPageData(JSONObject object, Object obj) {
        // obj must be the Integer game id that getScene attached to the scene.
        int gameId = (Integer) obj;
        try {

            League league = new League();
            league.f_gameId = gameId;
            league.f_leagueId = mLeagueId;
            league.f_type = TYPE;
            // The whole response is stored as text under game id, league id and TYPE, which are
            // the keys that initData queries with.
            league.f_leagueInfo = object.toString();

            LeagueStorage.getInstance().addOrUpdate(league);

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isScrollOver(JSONObject object) {
        // pageCount stays 0 when "data" or "pageCount" is missing, and then any index counts as
        // the end. With pageCount 3, index 2 loads more, while index 3 stops.
        int pageCount = 0;
        try {
            pageCount = object.getJSONObject("data").optInt("pageCount");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (mCurrentIndex >= pageCount);
    }

    @Override
    public List<ChartItem> resolveDataList(JSONObject object) {
        List<ChartItem> chartItems = new ArrayList<>();

        try {
            // Parsing stops at the first missing key or bad entry, and the items parsed before
            // that point are still returned.
            JSONObject data = object.getJSONObject("data");
            JSONArray list = data.getJSONArray("list");

            for (int i = 0; i < list.length(); i++) {
                JSONObject chart = list.getJSONObject(i);

                // only the first item of each date shows the date header
                String time = chart.optString("date");
                // For example, dates "d1", "d1", "d2" give headers "d1", "", and "d2".
                if (mLeagueDateSet.contains(time)) {
                    time = "";
                } else {
                    mLeagueDateSet.add(time);
                }

                chartItems.add(new ChartItem(chart, time));
            }
        } catch (Exception e) {

        }
        return chartItems;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ChartItem item = mData.get(position);

        // Type 0 is the footer and type 1 is a match row, which matches the two types from
        // getViewTypeCount. This lets the list hand back a recycled view of the same layout.
        return item.mId == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ChartItem item = mData.get(position);
        int viewType = getItemViewType(position);

        View view = convertView;
        if (view == null) {
            // The layout is inflated only when there is no recycled view. The view type keeps a
            // recycled view matched to the layout of its item.
            if (item.mId == 0) {
                view = LayoutInflater.from(mContext).inflate(R.layout.loading_foot, null);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.league_chart_item, null);
            }
        }

        // The footer needs no data bound to it.
        if (viewType > 0) {
            View mainContent = ViewFinder.find(view, R.id.league_chart_main_content);
            TextView lbLeagueTime = (TextView) ViewFinder.find(view, R.id.league_date);
            View topGap = ViewFinder.find(view, R.id.top_gap);
            TextView lbLeagueTag = (TextView) ViewFinder.find(view, R.id.league_tag);
            TextView lbLeagueName = (TextView) ViewFinder.find(view, R.id.league_name);
            TextView lbLeagueGameTime = (TextView) ViewFinder.find(view, R.id.league_time);

            TextView lbLeftTeamScore = (TextView) ViewFinder.find(view, R.id.left_team_score);
            TextView lbRightTeamScore = (TextView) ViewFinder.find(view, R.id.right_team_score);
            TextView lbLeftTeamName = (TextView) ViewFinder.find(view, R.id.left_team_name);
            ImageView ivLeftTeamLogo = (ImageView) ViewFinder.find(view, R.id.left_team_logo_view);
            ImageView ivRightTeamLogo = (ImageView) ViewFinder.find(view, R.id.right_team_logo_view);
            TextView lbRightTeamName = (TextView) ViewFinder.find(view, R.id.right_team_name);
            TextView lbBtnTitle = (TextView) ViewFinder.find(view, R.id.league_video_text);

            // An empty date, meaning a repeated day, hides the header and shows the top gap
            // instead.
            if (TextUtils.isEmpty(item.leagueDate)) {
                lbLeagueTime.setVisibility(View.GONE);
                topGap.setVisibility(View.VISIBLE);
            } else {
                lbLeagueTime.setVisibility(View.VISIBLE);
                topGap.setVisibility(View.GONE);
                lbLeagueTime.setText(item.leagueDate);
            }

            lbLeagueName.setText(item.leagueName);

            // The ChartItem is stored as the tag so that the click listener can tell which match
            // was tapped.
            mainContent.setOnClickListener(mListener);
            mainContent.setTag(item);

            // Statuses 0 and 1 show "watch live" with "not started" or "in progress", and status 2
            // shows "ended" with "watch replay". Any other status leaves the texts that the
            // recycled view already had.
            if (item.leagueStatus == 0) {
                lbLeagueTag.setText("未开始");
                lbBtnTitle.setText("观看直播");
            } else if(item.leagueStatus == 1) {
                lbLeagueTag.setText("进行中");
                lbBtnTitle.setText("观看直播");
            } else if(item.leagueStatus == 2) {
                lbLeagueTag.setText("已结束");
                lbBtnTitle.setText("观看回顾");
            }

            lbLeagueName.setText(item.leagueName);
            lbLeagueGameTime.setText(item.leagueTime);

            if (!TextUtils.isEmpty(item.teamaScore +"" )) {
                lbLeftTeamScore.setText(item.teamaScore +"");
            }
            lbLeftTeamName.setText(item.teamaName);
            // ImageLoader loads the team logo URL into the view.
            ImageLoader.getInstance().displayImage(item.teamaLogo, ivLeftTeamLogo);

            if (!TextUtils.isEmpty(item.teambScore + "")) {
                lbRightTeamScore.setText(item.teambScore + "");
            }
            lbRightTeamName.setText(item.teambName);
            ImageLoader.getInstance().displayImage(item.teambLogo, ivRightTeamLogo);
        }
        return view;
    }
}
