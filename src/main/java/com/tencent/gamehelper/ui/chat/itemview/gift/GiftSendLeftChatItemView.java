/*
 * Shows a gift send card on the left side of a chat by delegating to an anonymous
 * BaseGiftChatItemView. Its card type is send and its isSender() is false, so the 查看 button is
 * shown and enabled. The helper is built and bound in initContentView; setData then copies the
 * sender flag, and updateContent hands each message to bindGiftContent.
 */
package com.tencent.gamehelper.ui.chat.itemview.gift;

import android.content.Context;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.ui.chat.itemview.BaseLeftChatItemView;
import com.tencent.gamehelper.ui.chat.model.ChatItem;

/**
 * 礼物赠送卡片 — 左侧（收到赠送消息）
 * 典型场景：对方赠送了一个礼物给我
 */
public class GiftSendLeftChatItemView extends BaseLeftChatItemView {

    private BaseGiftChatItemView mGiftHelper;

    public GiftSendLeftChatItemView(Context context) {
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
                return false;
            }
        };
        mGiftHelper.initGiftViews(mContentView, mContext);
    }

    @Override
    public void setData(ChatItem chatItem, RoleFriendShip contact) {
        super.setData(chatItem, contact);
        // This dereferences mGiftHelper, so initContentView must have created the helper before
        // setData is called.
        mGiftHelper.isSelf = mChatItem.mIsSender;
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        mGiftHelper.bindGiftContent(msgInfo);
    }
}
