/*
 * Listener registration contract shared by the contest data managers.
 */
package com.tencent.gamehelper.ui.contest.data;

public interface IContestDataMgr {
    void addDataReadyCallback(IDataReadyCallback callback);

    void removeAllDataCallback();

    void removeDataReadyCallback(IDataReadyCallback callback);
}
