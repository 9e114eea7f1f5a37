/*
 * Hosts a second level of league tabs. The menu item passed in the arguments supplies subList, and
 * each entry becomes one ViewPager page with a CenterTabPageIndicator tab titled by its name.
 * Pages are LeagueContentFragment instances built by LeagueFragmentFactory and cached by the
 * menu's unique id. When a page is selected while this fragment is visible to the user, that page
 * is asked to associate its scrollable view.
 */
package com.tencent.gamehelper.ui.league;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.league.leaguemodel.MenuInfo;
import com.tencent.gamehelper.ui.league.leagueview.LeagueSubViewPager;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeagueSubFragment extends LeagueBaseFragment {
	
	private List<MenuInfo> mData = new ArrayList<MenuInfo>();
	private LeagueSubViewPager mViewPager;
	private CenterTabPageIndicator mIndicator;
	private LeagueSubAdapter mAdapter;
	
	/**
	 * Requires the arguments to hold a MenuInfo under menu_item; its subList becomes the page list
	 * that the adapter reads.
	 */
	private void initData() {
		mData.clear();
		Bundle bundle = getArguments();
		MenuInfo menu = (MenuInfo) bundle.getSerializable("menu_item");
		mData.addAll(menu.subList);
	}
	
	private void initView(View root) {
		mViewPager = (LeagueSubViewPager) root.findViewById(R.id.tgt_league_sub_viewpager);
		mIndicator = (CenterTabPageIndicator) root.findViewById(R.id.tgt_league_sub_indicator);
		// viewpager和indicator
		mAdapter = new LeagueSubAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager);
		mAdapter.notifyDataSetChanged();
		
		mIndicator.setTabTextViewStyleAttr(R.attr.vpiSubTabTextViewStyle);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				LeagueContentFragment fragment = getCurrentFragment(position);
				if (null != fragment && getUserVisibleHint()) {
					fragment.associateScrollableView();
				}
			}
		});
	}

	/**
	 * Valid only after onCreateView, because mViewPager and mAdapter are created in initView.
	 */
	public LeagueContentFragment getCurrentFragment() {
		return getCurrentFragment(mViewPager.getCurrentItem());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_sub_league, null);
		// initData fills mData before initView sets the adapter, so getCount is already correct on
		// the first layout.
		initData();
		initView(root);
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	private LeagueContentFragment getCurrentFragment(int position) {
		// instantiateItem returns the fragment the pager already holds for this position and calls
		// getItem only when it holds none, so this finds the live page instead of creating a
		// duplicate.
		return (LeagueContentFragment) mAdapter.instantiateItem(mViewPager, position);
	}

	/**
	 * ViewPager Adapter
	 * 
	 */
	public class LeagueSubAdapter extends FragmentStatePagerAdapter {

		private LeagueFragmentFactory mFactory = new LeagueFragmentFactory();
		/**
		 * Cache of page fragments keyed by LeagueFragment.getMenuUniqueId, so a page rebuilt after
		 * being dropped can reuse its earlier instance.
		 */
		private Map<String, LeagueContentFragment> pagerFragments = new HashMap<String, LeagueContentFragment>();

		@SuppressLint("UseSparseArrays")
		public LeagueSubAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Fragment getItem(int position) {
			MenuInfo info = mData.get(position);
			String uniqueId = LeagueFragment.getMenuUniqueId(info);
			Fragment fragment = null;
			if (pagerFragments.containsKey(uniqueId)) {
				fragment = pagerFragments.get(uniqueId);
			}
			// A cached fragment is reused only when it is not attached; an instance that is still
			// added cannot be added a second time, so a new one is built and replaces the cache
			// entry.
			if (fragment == null || fragment.isAdded()) {
				fragment = mFactory.createFragment(info);
				((Map) pagerFragments).put(uniqueId, fragment);
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mData.get(position).name;
		}
	}

}
