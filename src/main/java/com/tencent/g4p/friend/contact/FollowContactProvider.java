/*
 * Binds followed app contacts (view type 4) by adding a follow view to the base row, and offers a
 * long-press menu for unfollow, remark, pinning and special attention. Pinning goes through the
 * base setPinned into the adapter's app pin set.
 */
package com.tencent.g4p.friend.contact;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.g4p.friend.FriendReporter;
import com.tencent.friend.contactmenu.FriendActionMenu;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.view.commonheader.ComFollowView;

/**
 * 关注联系人Provider
 */

public class FollowContactProvider extends AppContactProvider {
    public FollowContactProvider(FriendListAdapter adapter) {
        super(adapter);
    }

    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public void convert(BaseViewHolder helper, AppContact item, int position) {
        // The base row is bound first, then the follow view is configured and updated with this
        // contact's user and role IDs.
        super.convert(helper, item, position);

        // 关注信息
        ComFollowView follow = helper.getView(R.id.common_follow);
        follow.setVisibility(View.VISIBLE);
        follow.setShowInterFollow(true);
        follow.setShowFollowBackInvite(true);
        follow.setDisableUnFollow(true);
        follow.setFollowBackInviteReportHandler(this::reportFollowBackInvite);
        follow.update(item.f_userId, item.f_mainRoleId);
    }

    public void reportFollowBackInvite(long gameId) {
        FriendReporter.reportRoleId(106009, gameId);
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, AppContact item, int position) {
        ReportUtil.reportWithFriendType(item.f_mainRoleId, item.f_userId,
                106009, 200159, 2, 6, 33);

        // 已置顶
        boolean isTop = isPinned(item.f_userId);
        // 菜单
        FriendActionMenu menu = new FriendActionMenu(context, item.f_userId, item.f_mainRoleId);
        menu.addUnfollowItem(fragmentManager);
        menu.addRemarkItem(item.f_userId, 0);
        menu.addTopItem(isTop, _v -> setPinned(item.f_userId, !isTop));
        menu.addSpecialAttentionItem();
        menu.show(helper.itemView);

        // Returning true marks the long press as consumed.
        return true;
    }
}
