/*
 * View-side contract that chat logic calls back into to refresh the message list, danmaku, title
 * remark and new-message state, and to ask about refresh mode and scroll position.
 */
package com.tencent.gamehelper.ui.chat;

import com.tencent.gamehelper.model.MsgInfo;

import java.util.List;

public interface IChatView {
    public boolean isRefreshing(int refreshMode);

    public void onOfficiallyMsgAdd(List<MsgInfo> infos);

    public void updateTitleRemark();

    public void updateListView(int direction, int messagePosition, int mesageListSize);
    public void updateDanmakuView(MsgInfo msgInfo, int numRoomEnableShowDanmaku);
    public boolean isLieInBottom(int lastestVisibleItemPosition, int totalItemCount);
    public void dealNewMsg(int theMsgChange);
}
