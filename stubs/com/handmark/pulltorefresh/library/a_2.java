// Stand-in for the unserved Android-PullToRefresh library (com.handmark.pulltorefresh.library): only the members this app calls.
package com.handmark.pulltorefresh.library;

/**
 * Shrunk name of the over-scroll helper: when a fling carries the refreshable view past its
 * start or end, the header or footer shows by the overshoot, and goes back once the view is in
 * range again.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
                         int scrollRange, boolean isTouchEvent) {
        boolean horizontal = view.a() == PullToRefreshBase.Orientation.HORIZONTAL;
        int delta = horizontal ? deltaX : deltaY;
        int scroll = horizontal ? scrollX : scrollY;
        if (isTouchEvent || view.isRefreshing() || view.k() == PullToRefreshBase.Mode.DISABLED) {
            return;
        }
        int newScroll = scroll + delta;
        if (newScroll < 0 && view.k().permitsPullFromStart()) {
            view.setHeaderScroll(newScroll / 2);
            view.smoothScrollTo(0);
        } else if (newScroll > scrollRange && view.k().permitsPullFromEnd()) {
            view.setHeaderScroll((newScroll - scrollRange) / 2);
            view.smoothScrollTo(0);
        }
    }
}
