/*
 * Base for game contact rows (Contact, keyed by role ID). It binds the header views, shows the
 * offline time only for chat-capable contacts, opens a private chat on tap, and passes pin checks
 * and changes to the FriendListAdapter with the subclass's view type. Sizes and adapter references
 * are read once, in the constructor.
 */
package com.tencent.g4p.friend.contact;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.g4p.friend.FriendReporter;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComContactListNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;

/**
 * 游戏联系人Provider
 */
public abstract class GameContactProvider extends BaseItemProvider<Contact, BaseViewHolder> {
    protected final Context context;
    protected final FriendListAdapter adapter;
    protected final FragmentManager fragmentManager;
    protected final int avatarSize;
    protected final int nickNameMaxWidth;

    public GameContactProvider(FriendListAdapter adapter) {
        this.adapter= adapter;
        this.context = adapter.getContext();
        this.fragmentManager = adapter.getFragmentManager();
        this.avatarSize = DeviceUtils.dp2px(this.context, 48.0f);
        this.nickNameMaxWidth = DeviceUtils.dp2px(this.context, 150.0f);
    }

    /**
     * The ID checked is the role ID, whereas the app provider uses user IDs; a subclass returning
     * view type 0 gets the adapter's game pin set.
     */
    public boolean isPinned(long roleId) {
        return adapter.isPinned(viewType(), roleId);
    }

    @Override
    public int layout() {
        return R.layout.friend_contact_game_item;
    }

    @Override
    public void convert(BaseViewHolder helper, Contact item, int position) {
        // Both branches set the background so that a recycled row never keeps the pinned color.
        if(isPinned(item.f_roleId)) {
            helper.itemView.setBackgroundColor(context.getResources().getColor(R.color.Black_A4));
        } else {
            helper.itemView.setBackgroundResource(R.drawable.contact_item_bg);
        }

        CommonHeaderItem headerItem = Contact.createItem(item);
        ComAvatarViewGroup avatar = helper.getView(R.id.common_avatar);
        avatar.setHeaderViewSize(avatarSize, avatarSize);
        avatar.setSexViewVisibility(View.VISIBLE);
        avatar.setBorderVisible(View.VISIBLE);
        avatar.setFragmeVisibility(View.VISIBLE);
        avatar.setCheckLogout(false);
        avatar.setHeadClickable(true);
        avatar.setOnHandleClickReportListener(() -> {
            FriendReporter.reportContactTag(viewType(), item);
        });
        avatar.updateView(context, headerItem);

        ComContactListNickNameGroup nickName = helper.getView(R.id.common_nickname);
        nickName.setNickNameMaxWidth(nickNameMaxWidth);
        nickName.setLevelViewVisibility(false);
        nickName.showSpark(true);
        nickName.updateView(context, headerItem);

        ComRoleDescGroup roleDesc = helper.getView(R.id.common_role_desc);
        roleDesc.setShowAccountType(true);
        roleDesc.updateView(context, headerItem);

        ComOnlineView onlineView = helper.getView(R.id.online_layout);
        onlineView.updateView(context, headerItem);

        // 是否能聊天（好友可聊天，才显示最后在线时间）
        boolean canChat = item.f_canChat == 1;

        // 显示是否在线
        boolean hasOnline = headerItem.online > 0 && headerItem.online <= 4;
        // Example: online 0 with f_canChat 1 shows the offline time, while online 3, or f_canChat
        // 0, hides it.
        if(!hasOnline && canChat) {
            // 显示最后在线时间
            onlineView.showOfflineTimeView(headerItem.offlineTime);
        } else {
            // 不显示最后在线时间
            onlineView.showOfflineTimeVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, Contact data, int position) {
        // Unlike the app provider, the click report here also passes f_isLuckyStar, and
        // super.onClick is not called.
        ReportUtil.reportWithFriendType(data.f_roleId, data.f_userId,
                106009, 200145, 2, 6, 23,
                data.f_isLuckyStar);

        // Because of the cast, the adapter's context must be an Activity.
        ChatActivity.startPrivateChat((Activity)context, data);
    }

    /**
     * Pins or unpins by role ID in the set chosen by this provider's view type; the adapter
     * ignores types that have no set.
     */
    public void setPinned(long roleId, boolean isPinned) {
        adapter.setTop(viewType(), roleId, isPinned);
    }
}
