package com.tencent.gamehelper.view.pagerlistview;

/**
 * Refresh listener whose callbacks all do nothing; callers override only the ones they need.
 * Being an OnSimpleRefreshListener it fits PageListView, TwinPageListView and FeedPageListView.
 */
public class EmptyListener extends OnSimpleRefreshListener {
}
