/*
 * Shows a gift send card on the right side of a chat by delegating to an anonymous
 * BaseGiftChatItemView. Its card type is send and its isSender() is true, so the button is hidden.
 * initContentView creates and binds the helper, setData copies the sender flag, and updateContent
 * forwards each message to bindGiftContent.
 */
package com.tencent.gamehelper.ui.chat.itemview.gift;

import android.content.Context;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.ui.chat.itemview.BaseRightChatItemView;
import com.tencent.gamehelper.ui.chat.model.ChatItem;

/**
 * 礼物赠送卡片 —— 右侧（发送消息）。
 * 与 BaseRightChatItemView 配对使用。
 */
public class GiftSendRightChatItemView extends BaseRightChatItemView {

    private BaseGiftChatItemView mGiftHelper;

    public GiftSendRightChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.item_chat_gift_card;
    }

    @Override
    protected void initContentView() {
        mGiftHelper = new BaseGiftChatItemView() {
            @Override
            protected int getCardType() {
                return CARD_TYPE_GIFT_SEND;
            }

            @Override
            protected boolean isSender() {
                // Fixed at true for this side. A tap on the card still reaches cardClick, which
                // opens the sender dialog when the message's sender id matches the current user.
                return true;
            }
        };
        mGiftHelper.initGiftViews(mContentView, mContext);
    }

    @Override
    public void setData(ChatItem chatItem, RoleFriendShip contact) {
        super.setData(chatItem, contact);
        mGiftHelper.isSelf = mChatItem.mIsSender;
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        mGiftHelper.bindGiftContent(msgInfo);
    }
}
