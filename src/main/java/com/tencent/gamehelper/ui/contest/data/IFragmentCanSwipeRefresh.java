/*
 * Contract a fragment implements to report whether a swipe refresh may start right now.
 */
package com.tencent.gamehelper.ui.contest.data;

/**
 * 用于检测能否上下拉刷新
 */
public interface IFragmentCanSwipeRefresh {
    boolean canSwipeRefresh();
}
