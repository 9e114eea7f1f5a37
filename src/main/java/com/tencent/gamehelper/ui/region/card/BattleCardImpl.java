/*
 * Contract the presenter uses to drive the career card page: trigger reloads, push fetched page
 * data with a success flag, hide the add-friend button, show or hide a progress dialog and read
 * the current page data.
 */
package com.tencent.gamehelper.ui.region.card;

import com.tencent.gamehelper.ui.region.model.BattlePageInfo;

public interface BattleCardImpl {
    void getBattleCardInfo();

    /**
     * 更新生涯页面数据
     *
     * @param battlePageInfo 生涯页所用到的数据
     * @param isDataSuccess 数据请求成功or失败
     */
    void updateBattleCardInfo(BattlePageInfo battlePageInfo, boolean isDataSuccess);

    /**
     * 隐藏"加好友"按钮
     */
    void hideAddFriendBtn();

    void showDialog(String showMsg);
    void hideDialog();
    BattlePageInfo getBattlePageInfo();
}
