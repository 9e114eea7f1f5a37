/*
 * Listener told whether a manager's load failed or its data is ready.
 */
package com.tencent.gamehelper.ui.contest.data;

public interface IDataReadyCallback {
    void onDataFailed();

    void onDataReady(IContestDataMgr dataMgr);
}
