package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.meetme.android.horizontallistview.HorizontalListView;

public class ParentViewPager extends ViewPager {
	protected boolean scrollEnable = true;
	private static final String TAG = "ParentViewPager";
	protected boolean swallowHorizontalTouch = false;
	private float ox;
	private float oy;
	private boolean horizontalScroll = false;
	private ICanScrollCallback mOutSetCanScrollCallback = null;

	public ParentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private final int mTouchSlop;

	/**
	 * Returning true tells ViewPager the child takes the drag, so the pager does not page. With
	 * scrolling disabled, every drag is left to the child.
	 */
	@Override
	public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {

		Log.i(TAG, "enter callScroll, v->" + v.toString());
		if(!scrollEnable){
			return true;
		}
		// With a callback that returns false, the outer pager takes over only at the inner pager's
		// edges. That is the last page dragged left (dx < 0) or the first page dragged right (dx >
		// 0). Otherwise the inner pager keeps the drag.
		if (v != this && v instanceof ViewPager) { // 如果嵌套了viewpager
			ViewPager vp = (ViewPager) v;
			int item = vp.getCurrentItem();
			int count = vp.getAdapter().getCount();

			boolean canScroll = true;
			if (mOutSetCanScrollCallback != null) {
				canScroll = mOutSetCanScrollCallback.canScroll();
			}
			return canScroll ? true : !(item == (count - 1) && dx < 0 || ((item == 0) && (dx > 0)));
		}else if (v != this && v instanceof HorizontalListView) { // 如果嵌套了HorizontalListView
			HorizontalListView vp = (HorizontalListView) v;
			int firstItem = vp.getFirstVisiblePosition();
			int lastItem = vp.getLastVisiblePosition();
			View lastChildren= vp.getChildAt(vp.getChildCount()-1);
			int count = vp.getAdapter().getCount();
			// Hands the drag back at the start when item 0 is first and its scroll offset is 0. At
			// the end, it hands back when the last item's right edge is inside the right padding.
			if (firstItem == 0 && dx > 0 && vp.getCurrentX() == 0) {
				return false;
			}else if(lastItem == count - 1 && dx < 0 && lastChildren != null
					&& lastChildren.getRight() <= (vp.getRight()-vp.getPaddingRight())) {
				return false;
			}else {
				return true;
			}
		}else if (v != this && v instanceof SeekBar) { // 如果嵌套了SeekBar
			return true;
		} else if (v != this && v instanceof RecyclerView) {
			RecyclerView.LayoutManager layoutManager = ((RecyclerView) v).getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager) {
				int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
				if (orientation == LinearLayoutManager.HORIZONTAL) {
					return true;
				}
			}
		}
		return super.canScroll(v, checkV, dx, x, y);
	}

	public void enableScroll(boolean enable){
		scrollEnable = enable;
	}

	/**
	 * 解决viewpager和Scrollview事件冲突
	 */
	@SuppressLint("WrongCall")
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When set, the pager neither intercepts nor handles touches.
		if(horizontalScroll){
			return false;
		}
		try {
			if (swallowHorizontalTouch) {
				final int action = ev.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN: {
					ox = ev.getX();
					oy = ev.getY();
				}
					break;
				case MotionEvent.ACTION_MOVE: {
					// Distances are measured from the previous event, not from the down point.
					// With a slop of 16, a move of 20 px across and 5 px down is intercepted.
					float diffX = Math.abs(ox - ev.getX());
					float diffY = Math.abs(oy - ev.getY());
					ox = ev.getX();
					oy = ev.getY();
					if (diffX > mTouchSlop && diffY < diffX) {
						return true;
					}
				}
					break;
				}
			}
			return super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if(horizontalScroll){
				return false;
			}
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			// An exception during touch handling reports the event as consumed.
			return true;
		}
	}

	public void setCanScrollCallback(ICanScrollCallback callback) {
		mOutSetCanScrollCallback = callback;
	}

	public interface ICanScrollCallback {
		boolean canScroll();
	}

	public void setSwallowHorizontalTouch(boolean swallowHorizontalTouch) {
		this.swallowHorizontalTouch = swallowHorizontalTouch;
	}

	public void setHorizontalScroll(boolean horizontalScroll) {
		Log.i(TAG,"horizonScroll->"+horizontalScroll);
		this.horizontalScroll = horizontalScroll;
	}
}
