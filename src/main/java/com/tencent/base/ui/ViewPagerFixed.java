/*
 * ViewPager whose swipe paging can be switched off, and which catches IllegalArgumentException
 * from touch handling, prints it and treats the event as unhandled.
 */
package com.tencent.base.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 吞掉触摸处理中抛出的IllegalArgumentException，并可关闭滑动切换页面。
 */
public class ViewPagerFixed extends ViewPager {
	
	/**
	 * While false, both touch methods return false without calling the superclass, so swipes
	 * neither get intercepted nor move pages; setCurrentItem is not overridden and still changes
	 * pages.
	 */
	private boolean scrollEnabled = true;

	public ViewPagerFixed(Context context) {
		super(context);
	}

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			if (scrollEnabled) {
				return super.onInterceptTouchEvent(ev);
			}
			else {
				// 返回false以拦截滑动事件
				return false;
			}
		} catch (IllegalArgumentException e) {
			//出现IllegalArgumentException。
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			if (scrollEnabled) {
				return super.onTouchEvent(ev);
			}
			else {
				// 返回false以拦截滑动事件
				return false;
			}
		} catch (IllegalArgumentException e) {
			//出现IllegalArgumentException。
			e.printStackTrace();
			return false;
		}
	}	
	
	public void setScrollChangeEnable(boolean enable) {
		scrollEnabled = enable;
	}
}
