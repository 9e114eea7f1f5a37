/*
 * Shows a tip message's content as plain text. When its container is tapped, it posts an
 * ON_CHANGE_CHAT_ROLE event through EventCenter that carries the message. Unlike the bubble bases,
 * it uses its own layout and sets no avatar or frame.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.MsgInfo;

public class ChangeRoleTipItemView extends ChatItemView {

  private TextView tips;
  private View container;

  public ChangeRoleTipItemView(Context context) {
    super(context);
  }

  @Override
  protected int getLayout() {
    return R.layout.change_role_tip_msg;
  }

  @Override
  protected void initView() {
    container = findViewById(R.id.container);
    tips = (TextView) findViewById(R.id.tips);
  }

  @Override
  protected void updateViewData() {
    // With no bound item or message, the view is left unchanged.
    if (mChatItem != null && mChatItem.mMsg != null) {
      MsgInfo msgInfo = mChatItem.mMsg;
      tips.setText(msgInfo.f_content);
      container.setOnClickListener(
          v -> EventCenter.getInstance().postEvent(EventId.ON_CHANGE_CHAT_ROLE, msgInfo));
    }
  }
}
