/*
 * Shows league standings as one swipeable tab per ScoreNav entry, read from the stored League row
 * for the current menu's game, league and type. initData parses that row's JSON into mData, and
 * the pager adapter builds one LeagueScoreFragment per entry. A refresh sends
 * GetPointInfoListScene, and its callback stores the response as the League row and then re-reads
 * it on the UI thread. Pull-to-refresh works only while the current page's list is at its top;
 * findScrollableView locates that list and keeps it for the check.
 */
package com.tencent.gamehelper.ui.league;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.LeagueManager;
import com.tencent.gamehelper.model.League;
import com.tencent.gamehelper.netscene.GetPointInfoListScene;
import com.tencent.gamehelper.storage.viewmodelstore.LeagueStorageModel;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.league.leaguemodel.ScoreNav;
import com.tencent.gamehelper.view.ChildViewPager;
import com.tencent.gamehelper.view.CustomSwipeRefreshLayout;
import com.tencent.gamehelper.view.pagerindicator.TabPageIndicator;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.a;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeagueScoreNavFragment extends LeagueContentFragment {

	public final static String LEAGUE_SCORE = "LEAGUE_SCORE";

	private ChildViewPager mViewPager;
	private TabPageIndicator mIndicator;
	private TextView mTvRefreshTips;
	private LeagueScoreNavAdapter mAdapter;
	private List<ScoreNav> mData = new ArrayList<>();
	private BgPageView mBgPageView;
	private CustomSwipeRefreshLayout mSwipeRefreshLayout;
	private ListView mListView;
	private boolean mShowTip = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// initData runs before initView, so mAdapter is still null here and initData only fills
		// mData and starts the request. The adapter created in initView then reads the filled
		// list.
		View view = inflater.inflate(R.layout.fragment_league_score_nav,null);
		initData(true);
		initView(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private void initData(boolean needRefresh) {
		MenuInfo menuInfo = getMenuInfo();
		if (menuInfo == null)
			return;
		League item = LeagueManager.getInstance().getLeagueItem(menuInfo.gameId, menuInfo.leagueId, menuInfo.type);

		// The request starts before the cache is checked, so the first load hits the network even
		// when no League row is stored yet.
		if (needRefresh) {
			updateData(menuInfo);
		}
		if (item == null)
			return;
		String result = item.f_leagueInfo;
		List<ScoreNav> list = new ArrayList<>();
		// Expects {"data":{"list":[...]}}. Any exception stops parsing, and the entries read so
		// far are kept.
		try {
			JSONObject jsonObject = new JSONObject(result);
			jsonObject = jsonObject.getJSONObject("data");
			JSONArray jsonArray = jsonObject.getJSONArray("list");
			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);
				list.add(new ScoreNav(jsonObject));
			}
		} catch (Exception e) {

		}
		mData.clear();
		mData.addAll(list);

		// When called from onCreateView the views are not built yet, so this step is skipped. It
		// runs after a network update.
		if (getActivity() == null || mAdapter == null)
			return;
		if (mViewPager.getAdapter() == null)
			return;
		mAdapter.notifyDataSetChanged();
		mIndicator.notifyDataSetChanged();
	}

	private void initView(View view) {
		mSwipeRefreshLayout = (CustomSwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		mSwipeRefreshLayout.setOnRefreshListener(mSwipeRefreshListener);
		mSwipeRefreshLayout.setOnChildScrollUpListener(new CustomSwipeRefreshLayout.OnChildScrollUpListener() {
			@Override
			public boolean canChildScrollUp() {
				if (mListView == null) {
					return false;
				}
				// Returns true (child can scroll, so no refresh) when the list is past its first
				// row, has no first child yet, or its first row is partly scrolled off the top.
				return mListView.getFirstVisiblePosition() > 0 || mListView.getChildAt(0) == null || mListView.getChildAt(0).getTop() < 0;
			}
		});

		mViewPager = (ChildViewPager) view.findViewById(R.id.tgt_league_score_viewpager);
		mIndicator = (TabPageIndicator) view.findViewById(R.id.tgt_league_score_indicator);
		mAdapter = new LeagueScoreNavAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);

		//tips
		mTvRefreshTips = (TextView) view.findViewById(R.id.tv_refresh_tips);
		LinearLayout tipsLayout = (LinearLayout) view.findViewById(R.id.tips_layout);
		// Bottom padding of league_main_content_height keeps the loading and error tips above that
		// area.
		tipsLayout.setPadding(0, 0, 0, GameTools.getInstance().getContext().getResources().getDimensionPixelOffset(R.dimen.league_main_content_height));
		mBgPageView = new BgPageView(getActivity(), tipsLayout, mSwipeRefreshLayout);
		// The loading view stays until mCallback calls showContent or showLoadException.
		mBgPageView.showLoading();
	}

	private SwipeRefreshLayout.OnRefreshListener mSwipeRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {

			MenuInfo menuInfo = getMenuInfo();
			if (menuInfo != null) {
				updateData(menuInfo);
			}
			// Marks this load as user-started, so the callback shows a refresh result tip and then
			// clears the flag.
			mShowTip = true;
		}
	};

	// 更新数据库
	private INetSceneCallback mCallback = new INetSceneCallback() {
		@Override
		public void onNetEnd(int flag, final int errCode, final String errMsg, JSONObject responseJson, Object object) {
			// The MenuInfo passed to setObject in updateData comes back as object. It supplies the
			// key under which the whole response is stored.
			if (flag == 0 && errCode == 0) {
				MenuInfo where = (MenuInfo) object;
				League item = new League();
				item.f_gameId = where.gameId;
				item.f_leagueId = where.leagueId;
				item.f_type = where.type;
				item.f_leagueInfo = responseJson.toString();
				LeagueStorageModel.Companion.get().addOrUpdate(item);
				if (null != getActivity()) {
					getActivity().runOnUiThread(new Runnable() {
						public void run() {
							// Passes false so the stored row is re-read without sending another
							// request, which would loop.
							initData(false);
							if (mSwipeRefreshLayout != null) {
								mSwipeRefreshLayout.setRefreshing(false);
							}
						}
					});
				}
			}
			// Runs for both success and failure. On success it is queued after the initData
			// runnable above.
			if (null != getActivity()) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						if (flag == 0 && errCode == 0) {
							mBgPageView.showContent();
							if (mShowTip) {
								showRefreshResult(mTvRefreshTips, "(づ￣ 3￣)づ已刷新！");
							}
						} else {
							if (mSwipeRefreshLayout != null) {
								mSwipeRefreshLayout.setRefreshing(false);
							}
							mBgPageView.showLoadException(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Retry reloads the cache and sends a new request.
									initData(true);
								}
							});
							if (mShowTip) {
								showRefreshResult(mTvRefreshTips, "" + errMsg);
							}
						}
						mShowTip = false;
					}
				});
			}
		}
	};

	private void updateData(MenuInfo menuInfo) {
		// leagueId is cast to int for the scene.
		GetPointInfoListScene scene = new GetPointInfoListScene(menuInfo.gameId, (int) menuInfo.leagueId);
		scene.setCallback(mCallback);
		scene.setObject(menuInfo);
		SceneCenter.getInstance().doScene(scene);
	}

	public void setListView(ListView listView) {
		this.mListView = listView;
	}

	@Override
	public View findScrollableView() {
		if (getView() == null || mAdapter == null || mData.size() == 0) {
			return null;
		}
		a.a("findScrollableView", mData.size() + "");
		int index = mViewPager.getCurrentItem();
		// instantiateItem returns the fragment the pager already holds for this position, or
		// builds one through getItem.
		LeagueScoreFragment fragment = (LeagueScoreFragment) mAdapter.instantiateItem(mViewPager, index);
		if (fragment == null) {
			return null;
		}
		View view = fragment.findScrollableView();
		if (view != null && view instanceof ListView) {
			// Keeps the list so canChildScrollUp can check the current page.
			setListView((ListView) view);
		}
		return view;
	}

	class LeagueScoreNavAdapter extends FragmentStatePagerAdapter {
		private Map<Integer, LeagueScoreFragment> pagerFragments = new HashMap<>();

		@SuppressLint("UseSparseArrays")
		public LeagueScoreNavAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			try {
				// A NullPointerException from the superclass is caught and printed, so the update
				// does not throw.
				super.finishUpdate(container);
			} catch (NullPointerException nullPointerException) {
				System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
			}
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Fragment getItem(int position) {
			LeagueScoreFragment fragment = null;
			// A cached fragment is reused only while it is not added. An added one is replaced by
			// a new instance, which overwrites the map entry.
			if (pagerFragments.containsKey(position)) {
				fragment = pagerFragments.get(position);
			}
			if (fragment == null || fragment.isAdded()) {
				fragment = new LeagueScoreFragment();
				Bundle params = new Bundle();
				params.putSerializable(LEAGUE_SCORE, (Serializable) mData.get(position));
				fragment.setArguments(params);
				pagerFragments.put(position, fragment);
			} else {
				// Updates the reused fragment's arguments so it shows the current ScoreNav at this
				// position.
				fragment.getArguments().putSerializable(LEAGUE_SCORE, (Serializable) mData.get(position));
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mData.get(position).gname;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// so new mData is always shown.
			return POSITION_NONE;
		}
	}

}
