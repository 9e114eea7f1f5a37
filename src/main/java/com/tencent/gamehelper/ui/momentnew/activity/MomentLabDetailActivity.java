/*
 * Shows one moment label as a set of tabbed pages, one page per tag that the server returns for
 * that label. The label id and name come from the intent, and a JSON homepage parameter can
 * override the id. initView sets up the pager, the tab indicator and the exception layout.
 * initData then requests the tag list, and the callback turns it into LabDetailParam entries.
 * mData is shared by the callback and the pager adapter. It is replaced only inside a runnable
 * posted to the UI thread, and then both the adapter and the indicator are notified so the page
 * count and the titles stay in step. Tags 1, 2 and 3 get a MomentLabDetailFragment built from the
 * label id, the tag id and the name, and any other tag gets an EmptyFragment.
 */
package com.tencent.gamehelper.ui.momentnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentGetByLabidScene;
import com.tencent.gamehelper.ui.main.BaseContentFragment;
import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.ui.momentnew.MomentLabDetailFragment;
import com.tencent.gamehelper.ui.momentnew.data.LabDetailParam;
import com.tencent.gamehelper.view.ParentViewPager;
import com.tencent.gamehelper.view.pagerindicator.CenterTabPageIndicator;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.a;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentLabDetailActivity extends BaseActivity {

	/**
	 * The page list that backs getCount, getPageTitle and createFragment; its position i is page
	 * i.
	 */
	private List<LabDetailParam> mData =  new ArrayList<>();

	public static final String TAG = MomentLabDetailActivity.class.getSimpleName();
	public static final String MOMENT_LAB_DETAIL_LABID = "MOMENT_LAB_DETAIL_LABID";
	public static final String MOMENT_LAB_DETAIL_NAME = "MOMENT_LAB_DETAIL_NAME";

	// Views
	private ParentViewPager mViewPager;
	private CenterTabPageIndicator mIndicator;
	private LabDetailPagerFragmentAdapter mFragmentAdapter;
	private ExceptionLayout mExceptionLayout;

	private int mLabId;
	private String name;

	/**
	 * On success the loading view is cleared before parsing, so a parse failure shows the
	 * network error view with its refresh option.
	 */
	private INetSceneCallback mCallback = new INetSceneCallback() {
		@Override
		public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object data) {
			if (flag == 0 && errCode == 0) {
				mExceptionLayout.showResult();
				try {
					JSONObject dataJson = responseJson.getJSONObject("data");
					// Both calls throw JSONException when "data" or "listTag" is absent, which
					// sends control to the error view below.
					JSONArray list = dataJson.getJSONArray("listTag");

					// Entries are parsed into a local list, so mData changes only on the UI thread
					// together with the adapter notification.
					final List<LabDetailParam> dataList = new ArrayList<>();

					for (int i=0; i<list.length(); i++) {
						JSONObject jsonObject = list.getJSONObject(i);
						LabDetailParam param = new LabDetailParam(jsonObject);
						dataList.add(param);
					}

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mData.clear();
							mData.addAll(dataList);
							mFragmentAdapter.notifyDataSetChanged();
							mIndicator.notifyDataSetChanged();
							// With zero or one tag the tab strip is hidden; no branch here makes
							// it visible again on a later refresh.
							if (mData.size() <= 1) {
								mIndicator.setVisibility(View.GONE);
							}
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
					mExceptionLayout.showNetError();
				}

			} else {
				mExceptionLayout.showNetError();
			}
		}
	};

	private void initData() {
		BaseNetScene scene = new MomentGetByLabidScene(mLabId, 100, 1, "");
		scene.setCallback(mCallback);
		SceneCenter.getInstance().doScene(scene);
	}

	private void initView() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.show();
		setTitle(name);
		TextView textView = getFunctionView();
		textView.setVisibility(View.VISIBLE);
		textView.setText("");

		mViewPager = findViewById(R.id.labdetail_moment_viewpager);
		mIndicator = findViewById(R.id.labdetail_moment_indicator);

		mIndicator.setTabTextViewStyleAttr(R.attr.vpiLeagueTabPageIndicatorStyle);
		mFragmentAdapter = new LabDetailPagerFragmentAdapter(getSupportFragmentManager());
		// Keeps up to two pages on each side of the current page alive, so swiping between nearby
		// tags does not recreate them.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(mFragmentAdapter);
		mIndicator.setViewPager(mViewPager);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
			}
		});

		mExceptionLayout = findViewById(R.id.empty_view);
		mExceptionLayout.setOperation(new ExceptionLayout.IOperation() {
			@Override
			public void refresh() {
				initData();
			}
		});
		// Loading stays visible until the callback shows the result or the network error view.
		mExceptionLayout.showLoading();
	}

	class LabDetailPagerFragmentAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps a position to the last fragment created for it; the weak reference lets a dropped
		 * fragment be collected instead of being held by this map.
		 */
		private Map<Integer, WeakReference<BaseContentFragment>> pagerAdapters = new HashMap<>();

		public LabDetailPagerFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Each call builds a new fragment and replaces the map entry for the position. For
		 * example, tagid 2 gives a MomentLabDetailFragment with labId, tagId 2 and the tag name as
		 * arguments, and tagid 5 gives an EmptyFragment.
		 */
		public BaseContentFragment createFragment(int position) {

			BaseContentFragment fragment;
			LabDetailParam param = mData.get(position);
			if (param.tagid == 1 || param.tagid == 2 || param.tagid == 3) {
				MomentLabDetailFragment fragment1 = new MomentLabDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("labId", mLabId);
				bundle.putInt("tagId", param.tagid);
				bundle.putString("name", param.name);
				fragment1.setArguments(bundle);
				fragment = fragment1;

			} else {
				fragment = new EmptyFragment();
			}

			WeakReference<BaseContentFragment> reference = new WeakReference<>(fragment);
			pagerAdapters.put(position, reference);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			a.j(TAG, "destroyitem, position:"+position+", obj:"+object);
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		/**
		 * A cached fragment is reused only while its reference still holds it and it is not
		 * attached. If it is attached, has been collected, or was never cached, a new one is
		 * created through createFragment.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment item = null;
			if (pagerAdapters.containsKey(position)) {
				WeakReference<BaseContentFragment> reference = pagerAdapters.get(position);
				item = reference == null ? null : reference.get();
				if (item!=null && item.isAdded()) {
					item = createFragment(position);
				}

			}
			if (item == null) {
				item = createFragment(position);
			}
			return item;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab titles come straight from the tag names, so they follow whatever mData holds at
			// that moment.
			return mData.get(position).name;
		}
	}


	/**
	 * @param context 上下文
	 * @param labId 标签id
	 * @param name 标签名
	 */
	public static void show(Context context, int labId, String name) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, MomentLabDetailActivity.class);
		intent.putExtra(MOMENT_LAB_DETAIL_LABID, labId);
		intent.putExtra(MOMENT_LAB_DETAIL_NAME, name);
		context.startActivity(intent);
	}

	@Override
	protected void onPgCreate(Bundle savedInstanceState) {
		super.onPgCreate(savedInstanceState);
		setContentView(R.layout.fragment_labdetail);

		Intent intent = getIntent();
		if (intent != null) {
			try {
				// A missing label-id extra leaves the id at 0.
				mLabId = intent.getIntExtra(MOMENT_LAB_DETAIL_LABID, 0);
				name = intent.getStringExtra(MOMENT_LAB_DETAIL_NAME);
				// When a homepage parameter is present, its "labelId" replaces the extra, and
				// optInt gives 0 if that key is absent. Malformed JSON is swallowed, which keeps
				// the values read before the failure.
				String param = intent.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM");
				if (!TextUtils.isEmpty(param)) {
					JSONObject jsonObject = new JSONObject(param);
					mLabId = jsonObject.optInt("labelId");
				}
			} catch (Exception e) {
			}
		}
		// The title is set here only for a non-empty name, but initView below calls setTitle(name)
		// again without this check.
		if (!TextUtils.isEmpty(name)) {
			setTitle(name);
		}

		// initView must come before initData, because the request callback uses mExceptionLayout,
		// mFragmentAdapter and mIndicator.
		initView();
		initData();
	}
}
