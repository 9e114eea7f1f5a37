// Stand-in for the unserved Android-PullToRefresh library (com.handmark.pulltorefresh.library): only the members this app calls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** Pull-to-refresh around a {@link GridView}. */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {
    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View b(Context context, AttributeSet attrs) {
        GridView view = new GridView(context, attrs);
        view.setId(View.generateViewId());
        return view;
    }

    @Override
    public Orientation a() {
        return Orientation.VERTICAL;
    }

    @Override
    protected boolean b() {
        GridView view = l();
        return view.getChildCount() == 0
                || view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean c() {
        GridView view = l();
        int count = view.getCount();
        if (count == 0 || view.getChildCount() == 0) {
            return true;
        }
        View last = view.getChildAt(view.getChildCount() - 1);
        return view.getLastVisiblePosition() >= count - 1
                && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
