/*
 * Horizontal auto-scrolling banner strip with a page indicator, filled with JSON banner items.
 * init must run first, because it builds the fragment adapter over mBannerData and attaches the
 * adapter and the indicator to the pager. setBannerData then replaces the list, and
 * onBannerDataChange refreshes the adapter and indicator. With no items it hides the strip, with
 * one item it shows a single static page, and with more it starts auto-scroll.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.ui.information.adapter.BannerFragmentExAdapter;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.view.pagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BannerView extends FrameLayout {

	/**
	 * Auto-scroll interval in milliseconds, also passed when auto-scroll restarts after a data
	 * change.
	 */
	public static final int BANNER_INTERVAL = 5000;
	public static final float BANNER_SCROLL_DURATION = 3.0f;

	private AutoScrollViewPager mHeaderViewPager;
	private View mHeaderView;
	private IconPageIndicator mHeaderPageIndicator;
	private BannerFragmentExAdapter mBannerPagerAdapter;
	private List<JSONObject> mBannerData = new ArrayList<>();

	public BannerView(@NonNull Context context) {
		super(context);
		initInner();
	}

	public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initInner();
	}

	/**
	 * Inflates the layout into this view, sets the pager timing and sets a square 4dp indicator
	 * icon. mHeaderView is this view itself, so hiding it hides the whole strip.
	 */
	private void initInner() {
		LayoutInflater.from(getContext()).inflate(R.layout.information_header_view, this);
		mHeaderView = this;

		mHeaderViewPager = findViewById(R.id.tgt_information_header_viewpager);
		mHeaderViewPager.setSlideBorderMode(2);
		mHeaderViewPager.setInterval(BANNER_INTERVAL);
		mHeaderViewPager.setAutoScrollDurationFactor(BANNER_SCROLL_DURATION);
		mHeaderPageIndicator = findViewById(R.id.tgt_information_header_indicator);
		int size = DeviceUtils.dp2px(ContextHolder.getApplicationContext(), 4);
		mHeaderPageIndicator.setIconSize(size, size);
	}

	/**
	 * Packs these values into a Bundle, with eventId set to eventIdBase plus 27, and delegates to
	 * the Bundle overload.
	 */
	public void init(FragmentManager fragmentManager, long channelId, int bannerType, int eventIdBase, int modId, int pos1, int pos2, SmartRefreshLayout refreshLayout, BannerClickCallback callback) {
		Bundle bundle = new Bundle();
		bundle.putInt("eventId", eventIdBase + 27);
		bundle.putInt("modId", modId);
		bundle.putInt("pos1", pos1);
		bundle.putInt("pos2", pos2);
		bundle.putLong("channelId", channelId);
		bundle.putInt("bannerType", bannerType);
		init(fragmentManager, bundle, refreshLayout, callback);
	}

	public void init(FragmentManager fragmentManager, Bundle bundle, SmartRefreshLayout refreshLayout, BannerClickCallback callback) {
		mBannerPagerAdapter = new BannerFragmentExAdapter(fragmentManager, mBannerData, bundle, mHeaderViewPager);
		mBannerPagerAdapter.setBannerClickCallback(callback);
		mHeaderViewPager.setAdapter(mBannerPagerAdapter);
		if (mHeaderPageIndicator != null) {
			mHeaderPageIndicator.setViewPager(mHeaderViewPager);
		}

		if (refreshLayout != null) {
			// While the pager is touched, pull-to-refresh is disabled so horizontal swipes are not
			// taken as a refresh. It is re-enabled on ACTION_UP or ACTION_CANCEL. Returning false leaves the event
			// to the pager.
			mHeaderViewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					refreshLayout.setEnabled(false);
					if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
						refreshLayout.setEnabled(true);
					}
					return false;
				}
			});
		}

	}

	private void onBannerDataChange() {
		// Exactly two items set the adapter's two-page flag, and any other count clears it.
		if (mBannerData.size() == 2) {
			mBannerPagerAdapter.setIsTwoPage(true);
		} else {
			mBannerPagerAdapter.setIsTwoPage(false);
		}
		mBannerPagerAdapter.notifyDataSetChanged();
		if (mHeaderPageIndicator != null) {
			mHeaderPageIndicator.notifyDataSetChanged();
			int width = mHeaderPageIndicator.getWidth();
			// A width of 0 means the indicator has not been laid out yet, so it is measured
			// unconstrained to get a width for the adapter's indicator margin.
			if (width == 0) {
				mHeaderPageIndicator.measure(0, 0);
				width = mHeaderPageIndicator.getMeasuredWidth();
			}
			mBannerPagerAdapter.setIndicatorMargin(width);
		}

		// 当banner数量为0的时候，不显示此view
		if (mBannerData.size() < 1) {
			mHeaderViewPager.stopAutoScroll();
			mHeaderView.setVisibility(GONE);
			mHeaderViewPager.setVisibility(GONE);
			if (mHeaderPageIndicator != null) {
				mHeaderPageIndicator.setVisibility(GONE);
			}
		} else {
			mHeaderView.setVisibility(VISIBLE);
			mHeaderViewPager.setVisibility(VISIBLE);
			if (mHeaderPageIndicator != null) {
				mHeaderPageIndicator.setVisibility(VISIBLE);
			}
			if (mBannerData.size() == 1) {
				if (mHeaderPageIndicator != null) {
					mHeaderPageIndicator.setVisibility(GONE);
				}
				mHeaderViewPager.stopAutoScroll();
				mHeaderViewPager.setCurrentItem(0);
			} else {
				mHeaderViewPager.startAutoScroll(BANNER_INTERVAL);
				// The start position lies near the middle of a range of about 1,000,000, at an
				// exact multiple of the item count. For 3 items, 1000000/3 = 333333, halved to
				// 166666, and times 3 gives 499998.
				int itemMultiple = 1000000 / mBannerData.size();
				int itemMultipleDiv = itemMultiple / 2;
				mHeaderViewPager.setCurrentItem(itemMultipleDiv * mBannerData.size());
			}
		}
	}

	public void setBannerData(List<JSONObject> bannerData) {
		// Null or empty input only hides the view and leaves the previous items in mBannerData, so
		// getBannerData still returns them.
		if (bannerData == null || bannerData.size() == 0) {
			hide();
			return;
		}
		mBannerData.clear();
		mBannerData.addAll(bannerData);
		onBannerDataChange();
	}

	/**
	 * Sets the height to the screen width minus 16dp, divided by dimensionRatio; for example,
	 * 1032px wide at ratio 3.0 gives 344px. Any ConstraintLayout ratio is cleared so it does not
	 * override the explicit height, and layout params must already exist.
	 */
	public void resize(float dimensionRatio) {
		int width = DeviceUtils.getScreenWidth(getContext()) - DeviceUtils.dp2px(getContext(), 16);
		float height = width / dimensionRatio;
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		if (layoutParams instanceof ConstraintLayout.LayoutParams) {
			((ConstraintLayout.LayoutParams) layoutParams).dimensionRatio = null;
		}
		layoutParams.height = (int) height;
		setLayoutParams(layoutParams);
	}

	/**
	 * 获取banner的数据
	 */
	public List<JSONObject> getBannerData() {
		return mBannerData;
	}

	/**
	 * Maps a pager position through the adapter; before init, it returns the position unchanged.
	 */
	public int getPosition(int position) {
		if (mBannerPagerAdapter != null) {
			return mBannerPagerAdapter.getPosition(position);
		}
		return position;
	}

	public void addOnPageSelectListener(ViewPager.OnPageChangeListener onPageChangeListener) {
		if (mHeaderViewPager == null || onPageChangeListener == null) {
			return;
		}
		mHeaderViewPager.addOnPageChangeListener(onPageChangeListener);
	}

	/**
	 * 停止自动滚动
	 */
	public void stopAutoScroll() {
		mHeaderViewPager.stopAutoScroll();
	}

	public void startAutoScroll() {
		mHeaderViewPager.startAutoScroll();
	}

	public IconPageIndicator getIndicator() {
		return mHeaderPageIndicator;
	}

	/**
	 * A later setBannerData call with items makes the view visible again, since mHeaderView is
	 * this view.
	 */
	public void hide() {
		stopAutoScroll();
		setVisibility(GONE);
	}
}
