/*
 * Binds plain app contacts (view type 6) with the base row but no offline time, plus a long-press
 * menu for removing from the blacklist and editing the remark. Type 6 has no pin set in the
 * adapter, so these rows never show as pinned.
 */
package com.tencent.g4p.friend.contact;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.friend.contactmenu.FriendActionMenu;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;

/**
 * 普通联系人Provider
 */
public class PlainContactProvider extends AppContactProvider {
    public PlainContactProvider(FriendListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int viewType() {
        return 6;
    }

    @Override
    public void convert(BaseViewHolder helper, AppContact item, int position) {
        super.convert(helper, item, position);

        // 隐藏最后在线时间
        ComOnlineView onlineView = helper.getView(R.id.online_layout);
        onlineView.showOfflineTimeVisibility(View.GONE);
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, AppContact item, int position) {
        ReportUtil.reportWithFriendType(item.f_mainRoleId, item.f_userId,
                106009, 200159, 2, 6, 33);

        FriendActionMenu menu = new FriendActionMenu(context, item.f_userId, item.f_mainRoleId);
        menu.addRemoveBlacklistItem();
        menu.addRemarkItem(item.f_userId, 0);
        menu.show(helper.itemView);

        // Returning true consumes the long press.
        return true;
    }
}
