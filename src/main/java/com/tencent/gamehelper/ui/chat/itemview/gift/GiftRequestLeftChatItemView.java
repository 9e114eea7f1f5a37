/*
 * Shows a gift request card on the left side of a chat by handing all card work to an anonymous
 * BaseGiftChatItemView. Its card type is request and its isSender() is false, so setupButton shows
 * the enabled 查看 button. initContentView builds the helper over the inherited mContentView,
 * setData copies the item's sender flag into it, and updateContent passes each message to
 * bindGiftContent.
 */
package com.tencent.gamehelper.ui.chat.itemview.gift;

import android.content.Context;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.ui.chat.itemview.BaseLeftChatItemView;
import com.tencent.gamehelper.ui.chat.model.ChatItem;

/**
 * 礼物求赠卡片 — 左侧（收到求赠消息）
 * 典型场景：对方向我发起礼物求赠
 */
public class GiftRequestLeftChatItemView extends BaseLeftChatItemView {

    private BaseGiftChatItemView mGiftHelper;

    public GiftRequestLeftChatItemView(Context context) {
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
                return false;
            }
        };
        mGiftHelper.initGiftViews(mContentView, mContext);
    }

    @Override
    public void setData(ChatItem chatItem, RoleFriendShip contact) {
        super.setData(chatItem, contact);
        // setData and updateContent both dereference mGiftHelper, which only initContentView
        // assigns, so that method must have run before either.
        mGiftHelper.isSelf = mChatItem.mIsSender;
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        mGiftHelper.bindGiftContent(msgInfo);
    }
}
