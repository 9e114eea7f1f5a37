/*
 * Shows a league score table in a ListView. onCreateView inflates the layout, builds the adapter,
 * then fills mData from the ScoreNav passed in the arguments. Index 0 of mData holds a marker row
 * that the adapter draws with the title layout. Every later row is a team entry whose displayed
 * rank is its list position. findScrollableView hands the same ListView to the parent for scroll
 * handling.
 */
package com.tencent.gamehelper.ui.league;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.league.leaguemodel.ScoreItem;
import com.tencent.gamehelper.ui.league.leaguemodel.ScoreNav;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LeagueScoreFragment extends LeagueContentFragment {

	public final static String LEAGUE_SCORE="LEAGUE_SCORE";
	
	private ListView mListView;
	private BaseAdapter mListAdapter;
	
	/**
	 * Backing list shared with the adapter; index 0 is the title marker and team rows follow from
	 * index 1.
	 */
	private List<ScoreItem> mData = new ArrayList<ScoreItem>();
	
	private void initData() {
		Bundle bundle = getArguments();
		// Requires the arguments to hold a ScoreNav under the LEAGUE_SCORE key.
		ScoreNav nav = (ScoreNav) bundle.getSerializable(LEAGUE_SCORE);
		// 填充数据
		mData.clear();
		// Marker item placed first so the list opens with the title row; getItemViewType sends
		// items with a negative rank to view type 0.
		mData.add(new ScoreItem(-1));
		mData.addAll(nav.list);
		// Needs mListAdapter to exist already, which is why onCreateView runs initView before
		// initData.
		mListAdapter.notifyDataSetChanged();
	}
	
	private void initView(View root) {
		mListView = (ListView) root.findViewById(R.id.league_score_listview);
		mListAdapter = new LeagueScoreAdapter();
		mListView.setAdapter(mListAdapter);
	}
	
	@Override
	public View findScrollableView() {
		// Returns null before the view is created or after it is destroyed.
		if (getView() == null) return null;
		return getView().findViewById(R.id.league_score_listview);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_league_score, null);
		initView(root);
		initData();
		return root;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	class LeagueScoreAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}
		
		@Override
		public int getViewTypeCount() {
			// Two row layouts, 0 for the title and 1 for team rows, so ListView keeps a separate
			// recycle pool for each kind.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			ScoreItem item = mData.get(position);
			return item.rank < 0 ? 0 : 1;
		}

		/**
		 * item_league_score_content.xml[积分item]
		 * item_league_score_title.xml[积分标题]
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ScoreItem item = mData.get(position);
			int viewType = getItemViewType(position);
			// A recycled convertView always matches this position's view type, because ListView
			// recycles per type as reported by getItemViewType.
			if (convertView == null) {
				if (viewType == 0) {// 排名标题
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_league_score_title, null);
				} else {//积分列表项
					convertView = LayoutInflater.from(getActivity()).inflate(
							R.layout.item_league_score_content, null);
				}
			}
			// Only team rows are bound; the title layout carries no per-item data.
			if (viewType > 0) {
				TextView rank = (TextView) ViewHolder.findAndPutViewById(convertView,
					R.id.league_score_rank);
				ImageView ricon = (ImageView) ViewHolder.findAndPutViewById(convertView,
					R.id.league_score_ricon);
				ImageView ticon = (ImageView) ViewHolder.findAndPutViewById(convertView,
					R.id.league_score_ticon);
				TextView name = (TextView) ViewHolder.findAndPutViewById(convertView,
					R.id.league_score_name);
				TextView win = (TextView) ViewHolder.findAndPutViewById(convertView,
					R.id.league_score_win);
				TextView lose = (TextView) ViewHolder.findAndPutViewById(convertView,
					R.id.league_score_lose);
				TextView point = (TextView) ViewHolder.findAndPutViewById(convertView,
					R.id.league_score_point);
				
				GlideUtil.with(mContext).load(item.ricon).into(ricon);
				GlideUtil.with(mContext).load(item.ticon).into(ticon);
				// Rank is the list position, which works because the title occupies index 0: the
				// first team, at position 1, shows rank 1.
				rank.setText(position+"");
				// Positions 1 to 3, the top three ranks, get white text; position 0 never reaches
				// here because it is the title row.
				if (position <= 3) {
					rank.setTextColor(getResources().getColor(R.color.white));
				} else {
					rank.setTextColor(getResources().getColor(R.color.league_score_title_color));
				}
				name.setText(item.name);
				win.setText(item.win+"");
				lose.setText(item.lose+"");
				point.setText(item.point+"");
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
}
