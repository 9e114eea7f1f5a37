/*
 * Serves a list of tabs to a pager through the exception-tolerant base adapter, taking each page's
 * fragment and title from a TabInfo entry. While tabs is null the adapter reports zero pages. It
 * logs each page it instantiates and keeps the fragment that the pager last set as primary.
 */
package com.tencent.base.ui;

import androidx.fragment.app.Fragment;
import android.view.ViewGroup;

import com.tencent.common.log.TLog;

import java.util.List;

public class ViewTabAdapter extends FragmentStatePagerAdapterEx {
	static final String TAG = ViewTabAdapter.class.getSimpleName();

	protected ViewTabAdapter() {
		super(null);
	}

	private List<TabInfo> tabs;

	private Fragment primaryFragment;

	@Override
	public Fragment getItem(int i) {
		return tabs == null ? null : tabs.get(i).getFragment();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		TLog.d(TAG, "instantiateItem:" + position);
		return super.instantiateItem(container, position);
	}
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The field is reassigned only when the pager passes a different fragment, while the
		// superclass call below runs every time.
		if (primaryFragment != object) {
			primaryFragment = ((Fragment) object);
		}
		super.setPrimaryItem(container, position, object);
	}

	@Override
	public CharSequence getPageTitle(int i) {
		return tabs == null ? null : tabs.get(i).getTitle();
	}

	@Override
	public int getCount() {
		return tabs != null ? tabs.size() : 0;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_UNCHANGED makes the pager keep its existing pages when
		// notifyDataSetChanged is called, instead of recreating them.
		return POSITION_UNCHANGED;
	}

	/**
	 * Tab 信息
	 *
	 */
	public static class TabInfo {
		public CharSequence getTitle() {
			return title;
		}

		public Fragment getFragment() {
			return fragment;
		}

		private CharSequence title;
		private Fragment fragment;
	}

}
