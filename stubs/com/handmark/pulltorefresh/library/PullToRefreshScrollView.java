// Stand-in for the unserved Android-PullToRefresh library (com.handmark.pulltorefresh.library): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** Pull-to-refresh around a vertical {@link ScrollView}. */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Creates the scroll view; subclasses may return their own. */
    protected ScrollView a(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }

    @Override
    protected View b(Context context, AttributeSet attrs) {
        ScrollView view = a(context, attrs);
        view.setId(View.generateViewId());
        return view;
    }

    @Override
    public Orientation a() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean b() {
        return l().getScrollY() == 0;
    }

    @Override
    protected boolean c() {
        ScrollView view = l();
        View child = view.getChildAt(0);
        return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
    }
}
