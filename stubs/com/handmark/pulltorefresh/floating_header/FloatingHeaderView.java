// Stand-in for the Android-PullToRefresh floating-header library's FloatingHeaderView, which the tree lacks: only what this app uses.
package com.handmark.pulltorefresh.floating_header;

/** Marks a pull-to-refresh view that keeps a floating header in line with its pull (see {@link FloatingHeaderDelegate}). */
public interface FloatingHeaderView {
}
