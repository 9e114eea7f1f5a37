/*
 * Feeds a list with rows for sharing, in up to three sections: groups, then app friends, then
 * friends. Each section starts with a title row and is left out entirely when its list is null or
 * empty. getCount, getItem and getItemViewType each rebuild the same layout from the three list
 * sizes, so they must agree on the section order and on where the title rows sit. getView asks
 * getItemViewType for the row kind and fetches the model through getItem. It then inflates a fresh
 * row and tags each data row with its model.
 */
package com.tencent.gamehelper.ui.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.utils.AvatarUtil;
import com.tencent.gamehelper.utils.OnlineStatusUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComContactListNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;

import java.util.List;

public class FriendsShareAdapter extends BaseAdapter {

    /**
     * Type ids 0 to 5 stay below this count, which BaseAdapter expects of view types.
     */
    private static final int TYPE_COUNT = 6;
    private static final int TYPE_TITLE_APPFRIENDS = 0;
    private static final int TYPE_TITLE_FRIENDS = 1;
    private static final int TYPE_TITLE_GROUPS = 2;
    private static final int TYPE_FRIEND = 3;
    private static final int TYPE_GROUP = 4;
    private static final int TYPE_APPFRIENDS = 5;

    private Context mContext;
    private List<Contact> mFriends;
    private List<Contact> mGroups;
    private List<AppContact> mAppFriends;
    /**
     * Id of the account's current role, or 0 when no role is set.
     */
    private long mCurRoleId;

    /**
     * The lists are kept by reference. A caller that changes them must call notifyDataSetChanged
     * for the rows to follow.
     */
    public FriendsShareAdapter(List<Contact> friends, List<Contact> groups, List<AppContact> appfriends) {
        mFriends = friends;
        mGroups = groups;
        mAppFriends = appfriends;
        mContext = GameTools.getInstance().getContext();
        Role role = AccountMgr.getInstance().getCurrentRole();
        mCurRoleId = role != null ? role.f_roleId : 0L;
    }

    @Override
    public int getCount() {
        // Each non-empty list adds one title row plus one row per entry. For example, 2 groups, 1
        // app friend and 3 friends give 3 + 2 + 4 = 9 rows.
        int count = 0;
        if (mFriends != null && mFriends.size() != 0) {
            count += (mFriends.size() + 1);
        }
        if (mGroups != null && mGroups.size() != 0) {
            count += (mGroups.size() + 1);
        }
        if (mAppFriends != null && mAppFriends.size() != 0) {
            count += (mAppFriends.size() + 1);
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        final int groupsCount = getCount(mGroups);
        final int appFriendsCount = getCount(mAppFriends);
        final int groupsTitleCount = groupsCount > 0 ? 1 : 0;
        // titleCount counts only the titles after the first section, which are skipped when
        // computing the app-friend and friend offsets.
        final int titleCount = groupsTitleCount + (appFriendsCount > 0 ? 1 : 0);
        final int friendsCount = getCount(mFriends);
        Object item = null;
        // Position 0 is always a title, so it returns null. Later title positions fall between the
        // ranges below and also return null.
        if (position > 0) {
            int index = 0;
            // Groups come first with their title at 0, so group i sits at position i + 1. With no
            // groups this range is empty and app friends or friends start at 1.
            if (position <= groupsCount) {
                index = position - 1;
                item = mGroups.get(index);
            } else if (position > groupsCount + groupsTitleCount
                    && position <= groupsCount + appFriendsCount + groupsTitleCount) {
                // App friends follow the groups and the groups title. With G = 2, the app-friends
                // title is at 3 and position 4 maps to index 4 - 1 - 2 - 1 = 0.
                index = position - 1 - groupsCount - groupsTitleCount;
                item = mAppFriends.get(index);
            } else if (position > groupsCount + appFriendsCount + titleCount
                    && position <= groupsCount + appFriendsCount + friendsCount + titleCount) {
                // Friends come last, after both earlier sections and their titles. With G = 2, A =
                // 1 (titleCount 2), position 7 maps to index 7 - 1 - 2 - 1 - 2 = 1, the second
                // friend.
                index = position - 1 - groupsCount - appFriendsCount - titleCount;
                item = mFriends.get(index);
            }
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the lists change.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same layout as getItem and branches on which section comes first. With G = 2, A
        // = 1, F = 3 it yields: title at 0, groups at 1 and 2, app-friends title at 3, app friend
        // at 4, friends title at 5, friends at 6 to 8.
        final int groupCount = getCount(mGroups);
        final int appFriendsCount = getCount(mAppFriends);
        final int friendsCount = getCount(mFriends);
        if (groupCount > 0) {
            if (position == 0) {
                return TYPE_TITLE_GROUPS;
            } else if (position <= groupCount) {
                return TYPE_GROUP;
            } else if (position > groupCount) {
                // The row right after the last group is the title of the next section, with app
                // friends taking precedence over friends.
                if (position - groupCount == 1) {
                    if (appFriendsCount > 0) {
                        return TYPE_TITLE_APPFRIENDS;
                    } else if (friendsCount > 0) {
                        return TYPE_TITLE_FRIENDS;
                    }
                } else {
                    if (appFriendsCount > 0
                            && position <= groupCount + appFriendsCount + 1) {
                        return TYPE_APPFRIENDS;
                    } else {
                        // Subtracting the groups, the app friends and their titles leaves 0
                        // exactly at the friends title row. With the numbers above, 5 - 2 - 1 - 1
                        // - 1 = 0. Any later position is a friend.
                        if ((position - groupCount - appFriendsCount
                                - (appFriendsCount > 0 ? 1 : 0)
                                - (groupCount > 0 ? 1 : 0)) == 0) {
                            return TYPE_TITLE_FRIENDS;
                        } else {
                            return TYPE_FRIEND;
                        }
                    }
                }
            }
        } else if (appFriendsCount > 0) {
            // Without groups, app friends lead: title at 0, entries at 1..A, friends title at A +
            // 1.
            if (position == 0) {
                return TYPE_TITLE_APPFRIENDS;
            }  else if (position <= appFriendsCount) {
                return TYPE_APPFRIENDS;
            } else if (position - appFriendsCount == 1) {
                return TYPE_TITLE_FRIENDS;
            } else {
                return TYPE_FRIEND;
            }
        } else if (friendsCount > 0) {
            // Only friends: title at 0 and friend i at position i + 1.
            if (position == 0) {
                return TYPE_TITLE_FRIENDS;
            } else {
                return TYPE_FRIEND;
            }
        }
        // Reached when every list is empty, or for a position past the rows that getCount reports.
        return -1;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not recycled. Each matched type inflates a new row, and the unmatched
        // type -1 returns convertView as it came.
        final int type = getItemViewType(position);
        View view = convertView;
        switch (type) {
            case TYPE_TITLE_APPFRIENDS:
                // The three title rows share one layout and differ only in the string set on
                // tv_title. They are inflated without a parent, which the InflateParams
                // suppression covers.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_share_title, null);
                TextView tvTitleAppFriends = (TextView) view.findViewById(R.id.tv_title);
                tvTitleAppFriends.setText(mContext.getString(R.string.share_title_appfriend));
                break;
            case TYPE_TITLE_FRIENDS:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_share_title, null);
                TextView tvTitleFriends = (TextView) view.findViewById(R.id.tv_title);
                tvTitleFriends.setText(mContext.getString(R.string.share_title_friend));
                break;
            case TYPE_TITLE_GROUPS:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_share_title, null);
                TextView tvTitleGroups = (TextView) view.findViewById(R.id.tv_title);
                tvTitleGroups.setText(mContext.getString(R.string.share_title_group));
                break;
            case TYPE_FRIEND:
                // getItem maps positions in the TYPE_FRIEND range into mFriends, which makes this
                // cast match.
                Contact contact = (Contact) getItem(position);
                view = LayoutInflater.from(mContext).inflate(R.layout.item_share_friend, parent,
                        false);
                // One CommonHeaderItem feeds the avatar, nickname, online-status and
                // role-description views, so they all show the same contact.
                CommonHeaderItem item2 = CommonHeaderItem.createItem(contact);
                ComAvatarViewGroup avatarView = (ComAvatarViewGroup) view
                        .findViewById(R.id.common_avatar_view);
                avatarView.updateView(mContext, item2);
                ComContactListNickNameGroup nickView = (ComContactListNickNameGroup) view
                        .findViewById(R.id.common_nickname_view);
                nickView.setNickNameMaxWidth((int) mContext.getResources().getDimension(R.dimen.nickname_max_width));
                nickView.updateView(mContext, item2);
                View onlineLayout = view.findViewById(R.id.online_layout);
                OnlineStatusUtil.initOnlineStatus(onlineLayout, item2.online, item2.noitfyOnline,
                        item2.gameStatus);
                // The online layout is filled from the item's status fields, but its state dot is
                // hidden.
                OnlineStatusUtil.showStateDot(onlineLayout, View.GONE);
                ComRoleDescGroup descView = (ComRoleDescGroup) view
                        .findViewById(R.id.common_role_desc);
                descView.updateView(mContext, item2);
                // The model is stored as the row's tag, so code holding the row view can read it
                // back.
                view.setTag(contact);
                break;
            case TYPE_GROUP:
                Contact group = (Contact) getItem(position);
                view = LayoutInflater.from(mContext).inflate(R.layout.item_share_group, parent,
                        false);
                CommonHeaderItem item = CommonHeaderItem.createItem(group);
                ComAvatarViewGroup avatar = (ComAvatarViewGroup) view.findViewById(R.id.common_avatar_view);
                // Group rows hide the avatar frame, sex icon, border and the plain avatar image.
                // In their place they show the composite group avatar in view_avatar.
                avatar.setFragmeVisibility(View.GONE);
                avatar.setSexViewVisibility(View.GONE);
                avatar.setBorderVisible(View.GONE);
                avatar.updateView(mContext, item);
                ImageView avatarOld = (ImageView) view.findViewById(R.id.avatar);
                avatarOld.setVisibility(View.INVISIBLE);
                View viewAvatar = view.findViewById(R.id.view_avatar);
                viewAvatar.setVisibility(View.VISIBLE);
                AvatarUtil.displaySelfGroupAvatar(group, viewAvatar, R.array.contact_self_group_avatar_size);
                TextView groupName = (TextView) view.findViewById(R.id.group_name);
                groupName.setText(group.f_roleName);
                TextView groupDes = (TextView) view.findViewById(R.id.group_des);
                // The description is share_group_num formatted with the group's member count.
                groupDes.setText(mContext.getString(R.string.share_group_num,
                        group.f_memberCount));
                view.setTag(group);
                break;
            case TYPE_APPFRIENDS:
                AppContact appContact = (AppContact)getItem(position);
                view = LayoutInflater.from(mContext).inflate(R.layout.item_share_friend, parent, false);
                CommonHeaderItem appItem = CommonHeaderItem.createItem(appContact);
                ComAvatarViewGroup appAvatarView = (ComAvatarViewGroup)view.findViewById(R.id.common_avatar_view);
                appAvatarView.updateView(mContext, appItem);
                ComContactListNickNameGroup appNickView = (ComContactListNickNameGroup)view.findViewById(R.id.common_nickname_view);
                // Unlike friend rows, app-friend rows hide the level view inside the nickname
                // group.
                appNickView.setLevelViewVisibility(false);
                appNickView.setNickNameMaxWidth((int) mContext.getResources().getDimension(R.dimen.nickname_max_width));
                appNickView.updateView(mContext, appItem);
                View appOnlineLayout = view.findViewById(R.id.online_layout);
                OnlineStatusUtil.initOnlineStatus(appOnlineLayout, appItem.online, appItem.noitfyOnline,
                        appItem.gameStatus);
                OnlineStatusUtil.showStateDot(appOnlineLayout, View.GONE);
                ComRoleDescGroup appDescView = (ComRoleDescGroup)view.findViewById(R.id.common_role_desc);
                appDescView.updateView(mContext, appItem);
                view.setTag(appContact);
                break;
            default:
                break;
        }
        return view;
    }

    private int getCount(List<? extends Object> array) {
        // Null counts as an empty list, so each section check can ignore null.
        return array == null ? 0 : array.size();
    }
}
