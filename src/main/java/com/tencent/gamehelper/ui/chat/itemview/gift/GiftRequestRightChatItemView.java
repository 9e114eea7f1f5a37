/*
 * Shows a gift request card on the right side of a chat through an anonymous BaseGiftChatItemView.
 * Its card type is request and its isSender() is true, so setupButton hides the button with GONE.
 * initContentView binds the helper to the inherited mContentView and mContext, setData copies the
 * sender flag, and updateContent forwards each message to bindGiftContent.
 */
package com.tencent.gamehelper.ui.chat.itemview.gift;

import android.content.Context;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.ui.chat.itemview.BaseRightChatItemView;
import com.tencent.gamehelper.ui.chat.model.ChatItem;

/**
 * 礼物求赠卡片 — 右侧（发送求赠消息）
 * 典型场景：我向对方发起礼物求赠
 */
public class GiftRequestRightChatItemView extends BaseRightChatItemView {

    private BaseGiftChatItemView mGiftHelper;

    public GiftRequestRightChatItemView(Context context) {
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
                return CARD_TYPE_GIFT_REQUEST;
            }

            @Override
            protected boolean isSender() {
                // With true, the button is hidden. Taps still reach cardClick through the card
                // root, and cardClick does nothing for a request card sent by the current user.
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
