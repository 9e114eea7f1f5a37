/*
 * Lets contest views accept a data manager and refresh their display.
 */
package com.tencent.gamehelper.ui.contest.widget;

import com.tencent.gamehelper.ui.contest.data.IContestDataMgr;

/**
 * 所有赛事相关的View的接口
 */
public interface IContestView
{
    void setDataMgr(IContestDataMgr mgr);
    void refreshView();
}
