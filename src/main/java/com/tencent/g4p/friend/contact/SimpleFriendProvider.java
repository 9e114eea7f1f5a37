/*
 * Binds the view type 8 game-friend rows using GameContactProvider's binding unchanged, so these
 * rows lack the appointment, reminder and watch-battle controls added in FriendItemProvider. The
 * long press reports like the other providers and opens a menu with the remark, pin and
 * special-attention items, but no delete item.
 */
package com.tencent.g4p.friend.contact;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.friend.contactmenu.FriendActionMenu;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;

/**
 * @ClassName SimpleFriendProvider
 * @Description 简单的游戏好友列表
 */
public class SimpleFriendProvider extends GameContactProvider {

    public SimpleFriendProvider(FriendListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int viewType() {
        return 8;
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, Contact contact, int position) {
        ReportUtil.reportWithFriendType(contact.f_roleId, contact.f_userId, 106009,
                200159, 2, 6, 33);
        // 获取置顶状态
        final boolean top = isPinned(contact.f_roleId);

        FriendActionMenu menu = new FriendActionMenu(context, contact.f_userId, contact.f_roleId);
        menu.addRemarkItem(contact.f_userId, contact.f_roleId);
        menu.addTopItem(top, v -> setPinned(contact.f_roleId, !top));
        menu.addSpecialAttentionItem();
        menu.show(helper.itemView);
        return true;
    }
}
