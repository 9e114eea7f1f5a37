/*
 * List adapter for share targets of three kinds: app friends, game friends and groups. getViewType
 * maps each item to a type constant, and registerItemProvider supplies one provider per type whose
 * convert binds the row. The two friend providers share a layout and binding, while the group
 * provider has its own. Avatar size and nickname width are read once from dimension resources in
 * the constructor.
 */
package com.tencent.gamehelper.ui.share;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.a.a.e;
import com.chad.library.a.a.f;
import com.chad.library.a.a.i.a;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComContactListNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;

public class ShareToFriendsAdapter extends f<Object, e> {
    public static final int TYPE_APP_FRIEND = 1;
    public static final int TYPE_GAME_FRIEND = 2;
    public static final int TYPE_GROUP = 3;

    private final Context context;
    private final int headerSize;
    private final int nameMaxWidth;

    /**
     * super(null) starts with no data; headerSize and nameMaxWidth are assigned before
     * finishInitialize, and the friend providers read both when binding.
     */
    public ShareToFriendsAdapter(Context context) {
        super(null);
        this.context = context;

        headerSize = context.getResources().getDimensionPixelSize(R.dimen.head_avatar_size);
        nameMaxWidth = context.getResources().getDimensionPixelSize(R.dimen.nickname_max_width);

        finishInitialize();
    }

    @Override
    protected int getViewType(Object o) {
        // AppContact is tested first; a Contact with a positive f_groupType is a group, any other
        // Contact is a game friend, and any other object gets 0, which none of the providers
        // registered here declares.
        if (o instanceof AppContact) {
            return TYPE_APP_FRIEND;
        } else if (o instanceof Contact) {
            Contact contact = (Contact) o;
            if (contact.f_groupType > 0) {
                return TYPE_GROUP;
            } else {
                return TYPE_GAME_FRIEND;
            }
        }
        return 0;
    }

    @Override
    public void registerItemProvider() {
        // Each provider registered here declares one of the three type constants that getViewType
        // returns.
        mProviderDelegate.b(new GameFriendItemProvider());
        mProviderDelegate.b(new AppFriendItemProvider());
        mProviderDelegate.b(new GroupItemProvider());
    }

    class GameFriendItemProvider extends a<Contact, e> {
        @Override
        public int viewType() {
            return TYPE_GAME_FRIEND;
        }

        @Override
        public int layout() {
            return R.layout.item_share_friend;
        }

        @Override
        public void convert(e helper, Contact item, int position) {
            // The contact becomes one CommonHeaderItem that feeds all four header views; the
            // avatar has border 0, a square headerSize and taps disabled.
            CommonHeaderItem headerItem = Contact.createItem(item);
            ComAvatarViewGroup commonAvatarView = helper.getView(R.id.common_avatar_view);
            commonAvatarView.setAvatarCircleImageBorderWidth(0);
            commonAvatarView.setHeaderViewSize(headerSize, headerSize);
            commonAvatarView.updateView(context, headerItem);
            commonAvatarView.setHeadClickable(false);

            ComContactListNickNameGroup commonNicknameView = helper.getView(R.id.common_nickname_view);
            commonNicknameView.setNickNameMaxWidth(nameMaxWidth);
            commonNicknameView.updateView(context, headerItem);

            ComOnlineView comOnlineView = helper.getView(R.id.online_layout);
            comOnlineView.setHideGameStatus(true);
            comOnlineView.updateView(context, headerItem);

            ComRoleDescGroup comRoleDescGroup = helper.getView(R.id.common_role_desc);
            comRoleDescGroup.updateView(context, headerItem);
        }
    }

    class AppFriendItemProvider extends a<AppContact, e> {
        @Override
        public int viewType() {
            return TYPE_APP_FRIEND;
        }

        @Override
        public int layout() {
            return R.layout.item_share_friend;
        }

        @Override
        public void convert(e helper, AppContact item, int position) {
            // Binding matches the game friend provider except that the header item comes from
            // AppContact.createItem.
            CommonHeaderItem headerItem = AppContact.createItem(item);
            ComAvatarViewGroup commonAvatarView = helper.getView(R.id.common_avatar_view);
            commonAvatarView.setAvatarCircleImageBorderWidth(0);
            commonAvatarView.setHeaderViewSize(headerSize, headerSize);
            commonAvatarView.updateView(context, headerItem);
            commonAvatarView.setHeadClickable(false);

            ComContactListNickNameGroup commonNicknameView = helper.getView(R.id.common_nickname_view);
            commonNicknameView.setNickNameMaxWidth(nameMaxWidth);
            commonNicknameView.updateView(context, headerItem);

            ComOnlineView comOnlineView = helper.getView(R.id.online_layout);
            comOnlineView.setHideGameStatus(true);
            comOnlineView.updateView(context, headerItem);

            ComRoleDescGroup comRoleDescGroup = helper.getView(R.id.common_role_desc);
            comRoleDescGroup.updateView(context, headerItem);
        }
    }

    class GroupItemProvider extends a<Contact, e> {
        @Override
        public int viewType() {
            return TYPE_GROUP;
        }

        @Override
        public int layout() {
            return R.layout.item_share_group;
        }

        @Override
        public void convert(e helper, Contact item, int position) {
            ImageView groupAvatar = helper.getView(R.id.group_avatar);
            // The group icon URL in f_roleIcon loads through GlideUtil with the shared group
            // avatar options.
            GlideUtil.with(context)
                    .load(item.f_roleIcon)
                    .apply(OptionsUtil.sAvatarGroupOptions)
                    .into(groupAvatar);

            helper.setText(R.id.group_name, item.f_roleName);

            // The visibility call for group_owner gets the non-empty test of f_ownerUserName, and
            // the owner text is formatted even when that name is empty.
            helper.setGone(R.id.group_owner, !TextUtils.isEmpty(item.f_ownerUserName));
            String owner = context.getString(R.string.share_group_owner, item.f_ownerUserName);
            helper.setText(R.id.group_owner, owner);

            // The member count fills the share_group_num format string, e.g. 12 becomes its format
            // argument.
            String num = context.getString(R.string.share_group_num, item.f_memberCount);
            helper.setText(R.id.group_desc, num);
        }
    }
}
