/*
 * Renders the sender's own equipment-exchange bubble. updateContent parses the message's link JSON
 * into mExchangeInfo, shows its text and item icon, and toggles the invalid marker by end time. A
 * tap on the bubble opens the item detail from the same parsed body. The view shares its layout
 * with the received-side view but never touches the apply button in it.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEscapeExchangeInfo;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.widget.EscapeExchangeIconView;

/**
 * 装备交易
 */
public class EscapeExchangeRightChatItemView extends BaseRightChatItemView {

    private TextView mInvalidView;
    private TextView mExchangeTextView;
    private EscapeExchangeIconView mIconView;
    private IMMsgBodyEscapeExchangeInfo mExchangeInfo;

    public EscapeExchangeRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_escape_exchange_content;
    }

    @Override
    protected void initContentView() {
        mInvalidView =  findViewById(R.id.invalid_view);
        mExchangeTextView = findViewById(R.id.exchange_text);
        mIconView = findViewById(R.id.item_icon_view);
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        IMMsgBodyEscapeExchangeInfo escapeExchangeInfo = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), IMMsgBodyEscapeExchangeInfo.class);
        mExchangeInfo = escapeExchangeInfo;
        if (mExchangeInfo == null) return;
        mExchangeTextView.setText(mExchangeInfo.text);
        mIconView.updateView(mExchangeInfo.itemInfo);
        // endAt is read as seconds and multiplied by 1000 to compare with the millisecond clock,
        // so endAt 100 counts as past from 100000 ms on; before that the marker is hidden again.
        if (mExchangeInfo.endAt * 1000L < System.currentTimeMillis()) {
            mInvalidView.setVisibility(View.VISIBLE);
        } else {
            mInvalidView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onContentClick(MsgInfo msgInfo) {
        // A null body means the last parse failed, so there is no item to show.
        if (mChatItem == null || mChatItem.mMsg == null || mExchangeInfo == null)  return;
        MsgHelper.showEscapeExchangeDetail(getContext(), mExchangeInfo.itemInfo);
    }
}
