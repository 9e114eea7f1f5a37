/*
 * Shows chat rooms as grid cells with an avatar, a name and an online-count text, and opens a
 * room's chat when its cell is tapped. setDataList replaces the whole backing list and refreshes
 * the grid. getView binds a cell and stores its Contact as a tag on the clickable layout. onClick
 * reads that tag back, makes sure a friendship record exists for the current role and that room,
 * saves the contact and starts the chat screen. The current role is read each time a cell is bound
 * or clicked and is never cached.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.AppContextHolder;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.utils.AvatarDrawableFactory;
import com.tencent.gamehelper.utils.DrawableUtil;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomGridAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * The adapter keeps its own copy of the entries, so later changes to the list passed to
     * setDataList show only after that method is called again.
     */
    private List<ContactCategory> mData = new ArrayList<>();

    private Activity mActivity;

    public ChatRoomGridAdapter(Activity activity) {
        mActivity = activity;
    }

    /**
     * A null argument leaves the current items on screen. Any other list replaces the contents
     * wholesale and triggers a full refresh.
     */
    public void setDataList(List<ContactCategory> cons) {
        if (cons != null && cons.size() >= 0) {
            mData.clear();
            mData.addAll(cons);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ContactCategory simpleContact = (ContactCategory) getItem(position);

        // A recycled cell is reused as given, and inflation happens only when there is none. The
        // child views are looked up again on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(AppResources.layout.chat_room_simple_item, viewGroup, false);
        }

        View chatRoomLayout = ViewHelper.findView(convertView, AppResources.id.chat_room_simple);
        ImageView chatRoomAvatar = (ImageView) ViewHelper.findView(convertView, AppResources.id.simple_chat_room_avatar);
        TextView chatRoomName = (TextView) ViewHelper.findView(convertView, AppResources.id.simple_chat_room_name);
        TextView onlineText = (TextView) ViewHelper.findView(convertView, AppResources.id.simple_chat_room_online_text);

        // When con is null, the recycled cell keeps the image and texts it showed before. The tag
        // is still set to null, so onClick ignores a tap on that cell.
        Contact con = simpleContact.con;
        if (con != null) {

            if (!TextUtils.isEmpty(con.f_roleIcon)) {
                ImageLoader.with(mActivity).load(con.f_roleIcon).
                        placeholder(DrawableUtil.PLACEHOLDER)
                        .into(chatRoomAvatar);
            } else {
                // With no icon URL, a drawable is generated from the name's first character. Its
                // seed is the contact id plus the current role id, so contact 100 with role 5
                // gives 105, and the same room can look different for different roles.
                int avatarWidth = (int) AppContextHolder.getInstance().getContext().getResources().getDimension(AppResources.dimen.chat_room_avatar_width);
                long coded = con.f_roleId;
                Role role = AccountMgr.getInstance().getCurrentRole();
                if (role != null) {
                    coded += role.f_roleId;
                }
                // An empty role name falls back to a fixed one-character label, so the generated
                // avatar always has a character to draw.
                String name = TextUtils.isEmpty(con.f_roleName) ? "助" : con.f_roleName.substring(0, 1);
                chatRoomAvatar.setImageDrawable(AvatarDrawableFactory.getInstance().createDrawable(name,
                        avatarWidth, avatarWidth, coded));
            }
            chatRoomName.setText(con.f_roleName);
            onlineText.setText(con.f_friendGroupCountStr);
        }
        chatRoomLayout.setOnClickListener(this);
        // onClick uses this tag, keyed by chat_grid_item, to find out which contact was tapped.
        chatRoomLayout.setTag(AppResources.id.chat_grid_item, con);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case AppResources.id.chat_room_simple: {
                Object obj = v.getTag(AppResources.id.chat_grid_item);
                // instanceof is already false for null, so any tag that is not a Contact ends the
                // click here.
                if (obj == null || !(obj instanceof Contact)) {
                    return;
                }
                Contact con = (Contact) obj;
                Role role = AccountMgr.getInstance().getCurrentRole();
                // With no current role, roleId stays 0 and is used both for the friendship lookup
                // and for the chat screen.
                long roleId = 0l;
                if (role != null) {
                    roleId = role.f_roleId;
                }
                // An existing friendship is reused. Otherwise a group friendship is built, marked
                // with f_belongToType 1 and saved before the chat starts, so the chat screen gets
                // a stored record.
                RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, con.f_roleId);
                if (ship == null) {
                    ship = RoleFriendShip.getGroupShip(con, roleId, true);
                    ship.f_belongToType = 1;
                    RoleFriendShipModel.Companion.get().addOrUpdate(ship);
                }

                // The contact is saved as well before the chat screen is started with the room's
                // group-count text.
                ContactModel.Companion.get().addOrUpdate(con);
                ChatActivity.startGameChatActivity(mActivity, roleId, con.f_roleId,
                        con.f_friendGroupCountStr, ship, null);
                break;
            }
        }
    }
}
