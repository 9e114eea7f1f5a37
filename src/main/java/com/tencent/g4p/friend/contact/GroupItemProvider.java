/*
 * Binds group-chat rows (view type 10): the group avatar loaded through Glide, the group name, a
 * member count, and a tag for the current user's role in the group. A tap logs a report and opens
 * the game chat, passing the group's role id together with the current account's role id.
 */
package com.tencent.g4p.friend.contact;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GroupAdminShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

/**
 * @ClassName GroupItemProvider
 * @Description 群聊列表项
 */
public class GroupItemProvider extends BaseItemProvider<Contact, BaseViewHolder> {

    private final Context context;

    public GroupItemProvider(Context context) {
        this.context = context;
    }

    /**
     * The owner check comes first, so an owner who is also an admin is tagged "群主". A user who is
     * neither gets an empty string, which convert turns into a hidden badge.
     */
    private String getGroupRole(Contact contact) {
        final long myselfUserId = AccountMgr.getInstance().getMyselfUserId();
        // 群主
        if (contact.f_owner == myselfUserId) {
            return "群主";
        }
        // 管理员
        final GroupAdminShipManager groupAdminShipManager = GroupAdminShipManager.getInstance();
        // The group is identified by the contact's role id field, and membership by the current
        // user id.
        if (groupAdminShipManager.isGroupAdmin(contact.f_roleId, myselfUserId)) {
            return "管理员";
        }
        return "";
    }

    @Override
    public int viewType() {
        return 10;
    }

    @Override
    public void onClick(BaseViewHolder helper, Contact data, int position) {
        DataReportManager.reportModuleLogData(106009, 200155, 2, 6, 23, null);
        final long selfRoleId = AccountMgr.getInstance().getCurrentRoleId();
        ChatActivity.startGameChat(context, data.f_roleId, selfRoleId);
    }

    @Override
    public int layout() {
        return R.layout.friend_contact_group_item;
    }

    @Override
    public void convert(BaseViewHolder helper, Contact item, int position) {
        ImageView imageView = helper.getView(R.id.group_avatar);
        GlideUtil.with(this.context)
                .load(item.f_roleIcon)
                .apply(OptionsUtil.sAvatarGroupOptions)
                .into(imageView);
        helper.setText(R.id.group_name, item.f_roleName);
        // For example, f_memberCount 12 gives "共12人".
        String groupDesc = "共" + item.f_memberCount + "人";
        helper.setText(R.id.group_desc, groupDesc);
        // group role tag
        String groupRole = getGroupRole(item);
        helper.setText(R.id.group_badge, groupRole);
        // Hides the badge when the role string is empty, so ordinary members show no tag.
        helper.setGone(R.id.group_badge, !TextUtils.isEmpty(groupRole));
    }

}
