/*
 * Renders a tip-style chat entry from the tip_msg layout and puts the message content into its
 * single text view. When the bound item's style is 2, it first applies a compact styling pass
 * before setting the text: side padding on the frame, a short bottom spacer, and a tip background
 * with margin and padding. Every other style keeps the layout's own dimensions.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.ui.chat.model.ChatItem;

public class BannedChatItemView extends ChatItemView {

  private TextView mMsg;

  public BannedChatItemView(Context context) {
    super(context);
  }

  @Override
  protected int getLayout() {
    return R.layout.tip_msg;
  }

  @Override
  protected void initView() {
    mMsg = findViewById(R.id.message);
  }

  @Override
  protected void updateViewData() {
    // Style 2 sets 6dp side padding on the frame, a 6.66dp bottom spacer, and a 10dp top margin
    // plus 5dp padding on the text, roughly 18, 20, 30 and 15 pixels at density 3.
    if (mChatItem != null && mChatItem.style == 2) {
      findViewById(R.id.frame).setPadding(DensityUtil.dip2px(GameTools.getInstance().getContext(), 6), 0, DensityUtil.dip2px(GameTools.getInstance().getContext(), 6), 0);
      View bottom = findViewById(R.id.bottomlayout);
      if (bottom != null && bottom.getLayoutParams() != null) {
        ViewGroup.LayoutParams params = bottom.getLayoutParams();
        params.height = DensityUtil.dip2px(GameTools.getInstance().getContext(), 6.66f);
        bottom.setLayoutParams(params);
      }
      // The margin change needs LinearLayout params, so the background, margin and padding apply
      // only when the text view sits in a LinearLayout.
      if (mMsg != null && mMsg.getLayoutParams() != null && mMsg.getLayoutParams() instanceof LinearLayout.LayoutParams) {
        mMsg.setBackgroundResource(R.drawable.liveroom_tip_msg_shape);
        LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams)mMsg.getLayoutParams());
        lp.topMargin = DensityUtil.dip2px(GameTools.getInstance().getContext(), 10);
        mMsg.setLayoutParams(lp);
        int padding = DensityUtil.dip2px(GameTools.getInstance().getContext(), 5);
        mMsg.setPadding(padding, padding, padding, padding);
      }
    }


    // Text is set for every style; a null item or message leaves whatever text the view already
    // shows.
    if (mChatItem != null && mChatItem.mMsg != null && mMsg != null) {
      mMsg.setText(mChatItem.mMsg.f_content);
    }
  }
}
