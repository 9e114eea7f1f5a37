/*
 * Contract for a role card view: report whether an event is awake, load database info, and process
 * data.
 */
package com.tencent.gamehelper.ui.account;

public interface IRoleCardView {

    boolean checkIsEventAwake();

    void loadDbInfoData(boolean toSp);

    void dealData(final boolean checkTime);
}
