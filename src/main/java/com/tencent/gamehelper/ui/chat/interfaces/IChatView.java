/*
 * Declares the view operations of a chat screen: handling a count of new messages, bottom and
 * refresh checks, jumping, list and danmaku updates, and title remark refresh.
 */
package com.tencent.gamehelper.ui.chat.interfaces;

import com.tencent.gamehelper.model.MsgInfo;

public interface IChatView {

  void dealNewMsg(int count);

  boolean isLieInBottom(int firstVisibleItem, int visibleItemCount);

  boolean isRefreshing(int type);

  void jumpToPosition(int position, boolean smooth);

  void updateDanmakuView(MsgInfo msgInfo, int position);

  void updateListView(int type, int position, int offset);

  void updateTitleRemark();

}
