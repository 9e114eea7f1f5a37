/*
 * Loads chat rooms page by page from the network, pairs them into rows of two, and shows a loading
 * footer while the next page is fetched. The PagerListAdapter base drives paging: getScene builds
 * the request for the current index and group, isScrollOver reads the hasMore flag, and
 * resolveDataList turns a response into rows. addLoadItem and removeLoadItem add and remove a
 * trailing placeholder row marked by its loading flag. getView picks one of two layouts by that
 * flag and binds each half of a room row. onClick on either half finds or creates the friendship
 * record and opens the room's chat.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.ChatRoomItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.ContactCategory;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.ChatRoomListScene;
import com.tencent.gamehelper.netscene.NetScene;
import com.tencent.gamehelper.storage.viewmodelstore.ContactModel;
import com.tencent.gamehelper.storage.viewmodelstore.RoleFriendShipModel;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.utils.DrawableUtil;
import com.tencent.gamehelper.utils.ImageLoader;
import com.tencent.gamehelper.utils.ViewHelper;
import com.tencent.gamehelper.view.pagerlistview.PagerListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatRoomListAdapter extends PagerListAdapter<ChatRoomItem> implements View.OnClickListener {

    private Activity mActivity;

    /**
     * The group id is sent with every page request. It is 0 when the one-argument constructor is
     * used.
     */
    private long mGroupId;

    protected ChatRoomListAdapter(Activity activity) {
        this(activity, 0);
    }

    public ChatRoomListAdapter(Activity activity, long groupId) {
        super(activity);
        mActivity = activity;
        mGroupId = groupId;
    }

    @Override
    public NetScene getScene() {
        // With no current role, roleId 0 goes into the request. mCurrentIndex is the inherited
        // page position.
        Role role = AccountMgr.getInstance().getCurrentRole();
        long roleId = 0;
        if (role != null) {
            roleId = role.f_roleId;
        }
        return new ChatRoomListScene(roleId, mGroupId, mCurrentIndex);
    }

    @Override
    public void addLoadItem() {
        // At most one loading row sits at the end. Repeated calls while a load is pending add
        // nothing.
        if (mData.size() > 0 && mData.get(mData.size() - 1).loading) {
            return;
        }

        ChatRoomItem currentItem = new ChatRoomItem();
        currentItem.loading = true;
        mData.add(currentItem);

        notifyDataSetChanged();
    }

    @Override
    public void removeLoadItem() {

        if (mData.size() == 0) {
            return;
        }

        // Only the last row is checked, and it is removed only when it is the loading placeholder,
        // so real rows are never taken out here.
        ChatRoomItem chatRoomItem = mData.get(mData.size() - 1);
        if (chatRoomItem.loading) {
            mData.remove(chatRoomItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isScrollOver(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        // A missing hasMore reads as false, so that response is treated as the last page.
        return !data.optBoolean("hasMore");
    }

    @Override
    public List<ChatRoomItem> resolveDataList(JSONObject response) {
        List<ChatRoomItem> tempList = new ArrayList<>();
        JSONObject data = response.optJSONObject("data");
        JSONArray contacts = data.optJSONArray("list");

        ChatRoomItem item = null;
        for (int i = 0; i < contacts.length(); i++) {
            Contact contact = Contact.parseGroupContact(contacts.optJSONObject(i));
            if (contact == null) {
                continue;
            }

            // Pairs consecutive parsed contacts into one row: a contact with no open row opens one
            // as the left cell, and the next fills the right cell and commits the row. For example,
            // contacts 0 to 3 give rows (0,1) and (2,3), and an entry that fails to parse is skipped.
            if (item == null) {
                item = new ChatRoomItem();
                ContactCategory category = new ContactCategory(contact.f_roleName, 3);
                category.con = contact;
                item.left = category;
            } else {
                ContactCategory category = new ContactCategory(contact.f_roleName, 3);
                category.con = contact;
                item.right = category;
                tempList.add(item);
                item = null;
            }
        }

        // With an odd count of parsed contacts, the last one is its own row with only a left
        // cell. For example, 5 contacts give 3 rows.
        if (item != null) {
            tempList.add(item);
        }

        return tempList;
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
    public int getViewTypeCount() {
        // Two view types: 0 for room rows and 1 for the loading footer. getItemViewType and
        // getView must agree so that a recycled view always has the matching layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ChatRoomItem mItem = (ChatRoomItem) getItem(position);
        // The type comes only from the loading flag, so the placeholder row built by addLoadItem
        // is the only type-1 row.
        return mItem.loading ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ChatRoomItem item = (ChatRoomItem) getItem(position);
        int viewType = getItemViewType(position);
        if (convertView == null) {
            if (viewType == 0) {
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.layout.chat_room_list_item, viewGroup, false);
            }
            else {
                convertView = LayoutInflater.from(mActivity).inflate(AppResources.layout.loading_foot, viewGroup, false);
            }
        }

        // Loading rows show the footer layout as inflated and need no binding.
        if (viewType == 0) {
            View leftLayout = ViewHelper.findView(convertView, AppResources.id.left_chat_room_layout);
            View rightLayout = ViewHelper.findView(convertView, AppResources.id.right_chat_room_layout);

            ChatRoomItem chatRoomItem = item;
            // A row with only a left contact hides its empty half with GONE. Visibility is set
            // again on every bind because a recycled row may have shown both halves before.
            if (chatRoomItem.left != null) {
                leftLayout.setVisibility(View.VISIBLE);
                handleSimpleChatRoom(leftLayout, chatRoomItem.left);
            } else {
                leftLayout.setVisibility(View.GONE);
            }

            if (chatRoomItem.right != null) {
                rightLayout.setVisibility(View.VISIBLE);
                handleSimpleChatRoom(rightLayout, chatRoomItem.right);
            } else {
                rightLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private void handleSimpleChatRoom(View view, ContactCategory simpleContact) {
        // A missing view or entry leaves that half unbound.
        if (view == null || simpleContact == null) {
            return;
        }

        ImageView chatRoomAvatar = (ImageView) ViewHelper.findView(view, AppResources.id.simple_chat_room_avatar);
        TextView chatRoomName = (TextView) ViewHelper.findView(view, AppResources.id.simple_chat_room_name);
        TextView onlineText = (TextView) ViewHelper.findView(view, AppResources.id.simple_chat_room_online_text);

        Contact con = simpleContact.con;
        if (con != null) {
            // f_roleIcon is passed to the image loader as it is, with a placeholder, even when it
            // is empty.
            ImageLoader.with(mActivity).load(con.f_roleIcon).
                    placeholder(DrawableUtil.PLACEHOLDER)
                    .into(chatRoomAvatar);
            chatRoomName.setText(con.f_roleName);
            onlineText.setText(con.f_friendGroupCountStr);
        }
        // Every bound half gets this adapter as its click listener and its Contact as the
        // chat_grid_item tag. With a null contact the tag is null and a tap is ignored.
        view.setOnClickListener(this);
        view.setTag(AppResources.id.chat_grid_item, con);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both halves share the same handling. The view id only tells which half was tapped,
            // and the contact comes from the tag.
            case AppResources.id.left_chat_room_layout:
            case AppResources.id.right_chat_room_layout: {
                Object obj = v.getTag(AppResources.id.chat_grid_item);
                if (obj == null || !(obj instanceof Contact)) {
                    return;
                }
                Contact con = (Contact) obj;
                Role role = AccountMgr.getInstance().getCurrentRole();
                // With no current role, roleId stays 0 for the lookup and for the chat screen.
                long roleId = 0l;
                if (role != null) {
                    roleId = role.f_roleId;
                }
                // An existing friendship is reused. Otherwise a group friendship with
                // f_belongToType 1 is created and saved before the chat opens.
                RoleFriendShip ship = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, con.f_roleId);
                if (ship == null) {
                    ship = RoleFriendShip.getGroupShip(con, roleId, true);
                    ship.f_belongToType = 1;
                    RoleFriendShipModel.Companion.get().addOrUpdate(ship);
                }

                // The contact is stored before the chat starts, together with the friendship and
                // the group-count text.
                ContactModel.Companion.get().addOrUpdate(con);

                ChatActivity.startGameChatActivity(mActivity, roleId, con.f_roleId, con.f_friendGroupCountStr, ship, null);
                break;
            }
        }
    }
}
