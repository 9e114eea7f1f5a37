/*
 * A pull-to-refresh grid that creates a FloatingHeaderDelegate from its layout attributes and
 * tells it about every scroll of the inner grid. The constructor lets the superclass finish first,
 * then builds the delegate and installs one scroll listener on the grid returned by l(). That
 * listener calls the delegate's a() on each scroll event and then passes the same event to every
 * entry of scrollListeners when that list is non-null. Each overridden hook runs the superclass
 * version first and only then the matching delegate method, so the delegate always follows the
 * base behaviour.
 */
package com.handmark.pulltorefresh.floating_header;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

public class FloatingHeaderPullRefreshGridView extends PullToRefreshGridView implements FloatingHeaderView {

    private FloatingHeaderDelegate floatingHeader;

    public FloatingHeaderPullRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFloatingHeader(attrs);
    }

    private void setupFloatingHeader(AttributeSet attrs) {
        floatingHeader = new FloatingHeaderDelegate(this, attrs);
        GridView gridView = l();
        // setOnScrollListener replaces any listener already on the grid, so scroll events reach
        // other code only through the fan-out loops below.
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                updateFloatingHeader();
                // Forwarding happens after the delegate update, and only when the list exists; a
                // null list means the event stops here.
                if (FloatingHeaderPullRefreshGridView.this.scrollListeners != null) {
                    for (AbsListView.OnScrollListener scrollListener : scrollListeners) {
                        scrollListener.onScrollStateChanged(view, scrollState);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateFloatingHeader();
                if (FloatingHeaderPullRefreshGridView.this.scrollListeners != null) {
                    for (AbsListView.OnScrollListener scrollListener : scrollListeners) {
                        scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                }
            }

            private void updateFloatingHeader() {
                if (floatingHeader != null) {
                    floatingHeader.a();
                }
            }
        });
    }

    @Override
    protected void d() {
        super.d();
        // The null checks matter if these hooks run while the superclass constructor is still
        // executing, before setupFloatingHeader has assigned floatingHeader.
        if (floatingHeader != null) {
            floatingHeader.c();
        }
    }

    @Override
    protected void a(boolean animateToCurrentPosition) {
        super.a(animateToCurrentPosition);
        // The superclass call comes first here too, with the boolean passed through unchanged; the
        // delegate's e() takes no argument.
        if (floatingHeader != null) {
            floatingHeader.e();
        }
    }

    @Override
    protected void e() {
        super.e();
        if (floatingHeader != null) {
            floatingHeader.d();
        }
    }

    @Override
    protected void f() {
        super.f();
        if (floatingHeader != null) {
            floatingHeader.b();
        }
    }

    @Override
    protected void a(Bundle bundle) {
        super.a(bundle);
        floatingHeader.b(bundle);
    }

    @Override
    protected void b(Bundle bundle) {
        super.b(bundle);
        floatingHeader.a(bundle);
    }

    private List<AbsListView.OnScrollListener> scrollListeners;

}
