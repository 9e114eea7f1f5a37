/*
 * A pull-to-refresh list that builds a FloatingHeaderDelegate from its layout attributes and keeps
 * it in step with the inner list's scrolling. After the superclass constructor returns, the
 * delegate is created and a single scroll listener is set on the list from l(). Both listener
 * callbacks first call the delegate's a() and then hand the event to each listener in
 * scrollListeners, but only when that list is non-null. Every overridden hook calls the superclass
 * version before the corresponding delegate method, so the delegate always acts after the base
 * class.
 */
package com.handmark.pulltorefresh.floating_header;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class FloatingHeaderPullRefreshListView extends PullToRefreshListView implements FloatingHeaderView {

    private FloatingHeaderDelegate floatingHeader;

    public FloatingHeaderPullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupFloatingHeader(attrs);
    }

    private void setupFloatingHeader(AttributeSet attrs) {
        floatingHeader = new FloatingHeaderDelegate(this, attrs);
        ListView listView = l();
        // Setting this listener displaces any listener set earlier on the list; other code
        // receives events only through the scrollListeners loop.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                updateFloatingHeader();
                // With a null scrollListeners the event goes no further than the delegate update.
                if (FloatingHeaderPullRefreshListView.this.scrollListeners != null) {
                    for (AbsListView.OnScrollListener scrollListener : scrollListeners) {
                        scrollListener.onScrollStateChanged(view, scrollState);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateFloatingHeader();
                if (FloatingHeaderPullRefreshListView.this.scrollListeners != null) {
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
        // Guarded because the superclass constructor may invoke these hooks before floatingHeader
        // has been assigned in setupFloatingHeader.
        if (floatingHeader != null) {
            floatingHeader.c();
        }
    }

    @Override
    protected void a(boolean animateToCurrentPosition) {
        super.a(animateToCurrentPosition);
        // The boolean goes only to the superclass; the delegate's e() is called without it.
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
