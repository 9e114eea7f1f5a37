/*
 * Binds the view type 13 app-contact rows through AppContactProvider and changes only the long
 * press. The long press logs the shared report, keyed by main role id and user id, then shows a
 * FriendActionMenu holding just the special-attention item.
 */
package com.tencent.g4p.friend.contact;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.friend.contactmenu.FriendActionMenu;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;

/**
 * @ClassName SpecialAttentionContactProvider
 */
public class SpecialAttentionContactProvider extends AppContactProvider {

    public SpecialAttentionContactProvider(FriendListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int viewType() {
        return 13;
    }

    @Override
    public boolean onLongClick(BaseViewHolder holder, AppContact item, int position) {
        ReportUtil.reportWithFriendType(item.f_mainRoleId, item.f_userId, 106009,
                200159, 2, 6, 33);

        FriendActionMenu menu = new FriendActionMenu(context, item.f_userId, item.f_mainRoleId);
        menu.addSpecialAttentionItem();
        // The menu is anchored on the row's item view, and returning true consumes the long press.
        menu.show(holder.itemView);
        return true;
    }
}
