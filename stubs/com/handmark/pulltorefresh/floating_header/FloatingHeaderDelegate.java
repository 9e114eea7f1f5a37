// Stand-in for the Android-PullToRefresh floating-header library's FloatingHeaderDelegate, which the tree lacks: only the members this app calls.
package com.handmark.pulltorefresh.floating_header;

import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Keeps a header view that floats over a pull-to-refresh view in line with the pull: while the
 * user pulls or the view refreshes, the header moves by the pull's offset; at rest it goes back.
 * The header is the view whose id the host's layout gives in its {@code floatingHeader}
 * attribute (res-auto namespace); without one the delegate does nothing.
 * Shrunk member names: a() scroll, b() reset, c() pull, d() release-to-refresh, e() refreshing,
 * a(Bundle) save state, b(Bundle) restore state.
 */
public class FloatingHeaderDelegate {
    private static final String NS_AUTO = "http://schemas.android.com/apk/res-auto";
    private static final String STATE_HIDDEN = "floating_header_hidden";

    private final PullToRefreshBase<?> host;
    private final int headerId;
    private View header;
    private boolean hidden;

    public FloatingHeaderDelegate(PullToRefreshBase<?> host, AttributeSet attrs) {
        this.host = host;
        this.headerId = attrs == null ? 0 : attrs.getAttributeResourceValue(NS_AUTO, "floatingHeader", 0);
    }

    private View header() {
        if (header == null && headerId != 0) {
            View root = host.getRootView();
            header = root == null ? null : root.findViewById(headerId);
        }
        return header;
    }

    /** Follows the host's pull offset (the host scrolls itself to show its loading view). */
    private void follow() {
        View view = header();
        if (view == null) {
            return;
        }
        boolean horizontal = host.a() == PullToRefreshBase.Orientation.HORIZONTAL;
        if (horizontal) {
            view.setTranslationX(-host.getScrollX());
        } else {
            view.setTranslationY(-host.getScrollY());
        }
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    /** The content scrolled. */
    public void a() {
        follow();
    }

    /** The host is back at rest. */
    public void b() {
        View view = header();
        if (view != null) {
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /** A pull started. */
    public void c() {
        follow();
    }

    /** The pull went far enough to refresh on release. */
    public void d() {
        follow();
    }

    /** A refresh started. */
    public void e() {
        follow();
    }

    public void a(Bundle saveState) {
        View view = header();
        saveState.putBoolean(STATE_HIDDEN, view != null && view.getVisibility() != View.VISIBLE);
    }

    public void b(Bundle savedState) {
        hidden = savedState.getBoolean(STATE_HIDDEN, false);
        b();
    }
}
