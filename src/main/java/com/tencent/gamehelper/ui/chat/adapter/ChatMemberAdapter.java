/*
 * Binds group chat settings grid cells. Each GroupMember's type picks either a real member avatar
 * with name, or an action icon for adding members, removing members or setting admins. The owner
 * tag follows isOwner on every cell.
 */
package com.tencent.gamehelper.ui.chat.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.model.GroupMember;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

public class ChatMemberAdapter extends BaseQuickAdapter<GroupMember, BaseViewHolder> {

    private final Context context;

    public ChatMemberAdapter(Context context) {
        super(R.layout.chat_group_setting_member_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, GroupMember item) {
        // Set before the type branches, so action cells also honour isOwner.
        helper.setVisible(R.id.owner_tag, item.isOwner);

        ComAvatarViewGroup memberAvatar = helper.getView(R.id.member_avatar);
        ImageView fragmeView = helper.getView(R.id.action_icon);

        // Type 0 is a real member; 1, 2 and 3 are the add, remove and manage-admin action cells.
        // Other values only update the owner tag.
        if (item.type == 0) {
            memberAvatar.setVisibility(View.VISIBLE);
            // The header item takes its clickability from the member, so avatar taps follow
            // item.isAvatarClickable.
            CommonHeaderItem headerItem = Contact.createItem(item.contact);
            headerItem.isAvatarClickable = item.isAvatarClickable;
            memberAvatar.updateView(context, headerItem);
            memberAvatar.showFragmeVisibility(View.GONE);
            fragmeView.setVisibility(View.GONE);

            helper.setText(R.id.name, item.contact.f_userName);

            // Avatar clicks in member cells send a fixed module report.
            memberAvatar.setOnHandleClickReportListener(() -> DataReportManager.reportModuleLogData(106014,
                    200116, 2, 6, 33, null));
        }else if (item.type == 1) {
            // Action cells hide the avatar and show the icon view instead, because recycled
            // holders may still show the opposite state.
            memberAvatar.setVisibility(View.GONE);
            fragmeView.setVisibility(View.VISIBLE);
            fragmeView.setImageResource(R.drawable.cg_icon_addmember);
            helper.setText(R.id.name, "添加成员");
        } else if (item.type == 2) {
            memberAvatar.setVisibility(View.GONE);
            fragmeView.setVisibility(View.VISIBLE);
            fragmeView.setImageResource(R.drawable.cg_icon_minusmember);
            helper.setText(R.id.name, "删除成员");
        } else if (item.type == 3) {
            memberAvatar.setVisibility(View.GONE);
            fragmeView.setVisibility(View.VISIBLE);
            fragmeView.setImageResource(R.drawable.cg_icon_editmanager);
            helper.setText(R.id.name, "设置群管理员");
        }
    }
}
