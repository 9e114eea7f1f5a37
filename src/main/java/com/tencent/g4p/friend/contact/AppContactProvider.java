/*
 * Binds an app contact row (AppContact, keyed by user ID) in the friend list and handles taps on
 * it; concrete subclasses supply viewType() and may extend convert or add a long-press menu. Each
 * provider reads the context, fragment manager and sizes from the FriendListAdapter once, at
 * construction. Pin checks and pin changes go back to that adapter with the subclass's own view
 * type, so the pin set used depends on which subclass is bound.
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
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComContactListNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;

/**
 * 应用内联系人Provider基类
 */
public abstract class AppContactProvider extends BaseItemProvider<AppContact, BaseViewHolder> {
    protected final Context context;
    protected final FriendListAdapter adapter;
    protected final FragmentManager fragmentManager;
    /**
     * Avatar edge in pixels, converted from 48dp once here so convert does not repeat the
     * conversion for every row.
     */
    protected final int avatarSize;
    protected final int nickNameMaxWidth;

    public AppContactProvider(FriendListAdapter adapter) {
        this.adapter = adapter;
        this.context = adapter.getContext();
        this.fragmentManager = adapter.getFragmentManager();
        this.avatarSize = DeviceUtils.dp2px(this.context, 48.0f);
        this.nickNameMaxWidth = DeviceUtils.dp2px(this.context, 150.0f);
    }

    /**
     * Asks the adapter whether the user ID is in the pin set for this provider's view type; a type
     * with no pin set always yields false.
     */
    public boolean isPinned(long userId) {
        return adapter.isPinned(viewType(), userId);
    }

    @Override
    public int layout() {
        return R.layout.friend_contact_app_item;
    }

    @Override
    public void convert(BaseViewHolder helper, AppContact item, int position) {
        // Pinned rows get a solid color and the rest get the normal item background; both branches
        // set it because a recycled view may still carry the other state.
        if(isPinned(item.f_userId)) {
            helper.itemView.setBackgroundColor(context.getResources().getColor(R.color.Black_A4));
        } else {
            helper.itemView.setBackgroundResource(R.drawable.contact_item_bg);
        }

        // One header item feeds all four header views below, so they all show the same contact
        // data.
        CommonHeaderItem headerItem = AppContact.createItem(item);
        ComAvatarViewGroup avatar = helper.getView(R.id.common_avatar);
        avatar.setHeaderViewSize(avatarSize, avatarSize);
        avatar.setSexViewVisibility(View.VISIBLE);
        avatar.setBorderVisible(View.VISIBLE);
        avatar.setFragmeVisibility(View.VISIBLE);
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

        // 显示是否在线
        boolean hasOnline = headerItem.online > 0 && headerItem.online <= 4;
        // Values 1 to 4 of online count as online. Example: online 0 with userId 123 shows the
        // last offline time, while online 2, or userId 0, hides it.
        if(!hasOnline && headerItem.userId != 0) {
            // 显示最后在线时间
            onlineView.showOfflineTimeView(headerItem.offlineTime);
        } else {
            // 不显示最后在线时间
            onlineView.showOfflineTimeVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, AppContact data, int position) {
        super.onClick(helper, data, position);

        ReportUtil.reportWithFriendType(data.f_mainRoleId, data.f_userId,
                106009, 200145, 2, 6, 23);

        // The adapter's context is cast to Activity, so the adapter must be built with an Activity
        // context for the private chat to open.
        ChatActivity.startPrivateChat((Activity)context, data);
    }

    /**
     * Passes this provider's view type so the adapter picks the matching pin set and storage key;
     * for a type without them nothing changes.
     */
    public void setPinned(long userId, boolean isPinned) {
        adapter.setTop(viewType(), userId, isPinned);
    }

}
