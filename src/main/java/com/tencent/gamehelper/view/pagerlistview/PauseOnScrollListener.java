package com.tencent.gamehelper.view.pagerlistview;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.tencent.gamehelper.utils.GlideUtil;

/**
 * Intends to pause Glide image requests on scrolling.<br>
 * It allows to pause image loading while app scrolls view and resume loading after scroll ending.<br>
 * It's <b>recommended</b> to use this class to improve scrolling performance in case of quickly loading image
 * displayed by ListView, GridView.
 *
 */
public class PauseOnScrollListener implements AbsListView.OnScrollListener {

	private Context context;
	private final boolean pauseOnScroll;
	private final boolean pauseOnFling;
	private final OnScrollListener externalListener;

	/**
	 * Constructor
	 *
	 * @param context
	 * @param pauseOnScroll
	 *            Whether image loading can be paused while scrolling
	 *            view
	 * @param pauseOnFling
	 *            Whether image loading can be paused while flinging
	 *            view
	 */
	public PauseOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling) {
		// With no external listener, scroll events only pause and resume Glide.
		this(context, pauseOnScroll, pauseOnFling, null);
	}

	/**
	 * Constructor
	 *
	 * @param context
	 * @param pauseOnScroll
	 *            Whether image loading can be paused while scrolling
	 *            view
	 * @param pauseOnFling
	 *            Whether image loading can be paused while flinging
	 *            view
	 * @param customListener
	 *            Your custom {@link OnScrollListener} for listening view scrolling
	 */
	public PauseOnScrollListener(Context context, boolean pauseOnScroll, boolean pauseOnFling, OnScrollListener customListener) {
		this.context = context;
		this.pauseOnScroll = pauseOnScroll;
		this.pauseOnFling = pauseOnFling;
		externalListener = customListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle always resumes requests, even if none were paused. Touch scroll and fling pause
		// them only when their flag is set.
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
			GlideUtil.with(context).resumeRequests();
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (pauseOnScroll) {
				GlideUtil.with(context).pauseRequests();
			}
			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			if (pauseOnFling) {
				GlideUtil.with(context).pauseRequests();
			}
			break;
		}
		// The external listener is called after the Glide pause or resume, for every scroll state.
		if (externalListener != null) {
			externalListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (externalListener != null) {
			externalListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
