/*
 * Binds the view type 5 rows of the friend list, reusing AppContactProvider for binding and
 * changing only the long press. The long press logs a report keyed by the contact's main role id
 * and user id, then opens a FriendActionMenu anchored on the row with the delete-stranger and
 * remark items.
 */
package com.tencent.g4p.friend.contact;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.friend.contactmenu.FriendActionMenu;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;

/**
 * @ClassName AppContactFollowProvider
 */
public class AppContactFollowProvider extends AppContactProvider {

    public AppContactFollowProvider(FriendListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, AppContact item, int position) {
        ReportUtil.reportWithFriendType(item.f_mainRoleId, item.f_userId, 106009,
                200159, 2, 6, 33);

        FriendActionMenu menu = new FriendActionMenu(context, item.f_userId, item.f_mainRoleId);
        menu.addDeleteStrangerItem();
        // The remark item gets 0 as its role id, whereas the game-friend providers pass the
        // contact's role id.
        menu.addRemarkItem(item.f_userId, 0L);
        menu.show(helper.itemView);
        // Returning true marks the long press as consumed, so the row's ordinary click does not
        // also fire.
        return true;
    }
}
