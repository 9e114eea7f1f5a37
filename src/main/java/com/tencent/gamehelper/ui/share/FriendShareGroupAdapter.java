/*
 * Feeds a grouped share-target list with four fixed sections, in this order: recent chats, group
 * chats, followed app users and game friends. setData stores the four lists, with null replaced by
 * an empty list, and fetches the context used for all inflation, so it must run before the
 * RecyclerView creates any holder. Every section always gets a header, and its title shows only
 * when that section's list is non-empty. Each child row picks a friend or group layout from the
 * runtime type of its item, or an invisible placeholder when the type is not recognised. Tapping a
 * row hands the bound object, and whether it was shown as a group, to the listener set through
 * setIAdapterListener.
 */
package com.tencent.gamehelper.ui.share;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComContactListNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper.widget.recyclerview.GroupedRecyclerViewAdapter;
import com.tencent.tlog.a;

import java.util.ArrayList;
import java.util.List;

public class FriendShareGroupAdapter extends GroupedRecyclerViewAdapter {

    /**
     * Child view type codes returned by getChildViewType; VIEW_TYPE_ERR covers positions out of
     * range and objects that are neither AppContact nor Contact.
     */
    private final static int VIEW_TYPE_FRIEND = 1000;
    private final static int VIEW_TYPE_GROUP = 1001;
    private final static int VIEW_TYPE_ERR = 1002;
    private List<AppContact> mAppFriends;
    private List<Contact> mGameFriends;
    private List<Contact> mGroups;
    /**
     * Declared as Object because the recent-chat section can hold both AppContact and Contact
     * items, each routed to its layout by getViewType(Object).
     */
    private List<Object> mLastestList;
    /**
     * Set only by setData, not by the constructor, so inflation in the create methods depends on
     * setData having been called first.
     */
    private Context mContext;

    /**
     * Keeps the caller's list objects by reference rather than copying them, and does not refresh
     * the view itself; the caller has to trigger a redraw after calling this.
     */
    public void setData(List<Object> lastestList, List<Contact> gameFriends, List<Contact> groups, List<AppContact> appFriends) {
        if (lastestList != null) {
            mLastestList = lastestList;
        } else {
            mLastestList = new ArrayList<>();
        }

        if (groups != null) {
            mGroups = groups;
        } else {
            mGroups = new ArrayList<>();
        }

        if (appFriends != null) {
            mAppFriends = appFriends;
        } else {
            mAppFriends = new ArrayList<>();
        }

        if (gameFriends != null) {
            mGameFriends = gameFriends;
        } else {
            mGameFriends = new ArrayList<>();
        }
        mContext = GameTools.getInstance().getContext();
    }

    /**
     * The context is passed only to the superclass; mContext stays null until setData runs.
     */
    public FriendShareGroupAdapter(Context context) {
        super(context);

    }

    @Override
    public int getGroupCount() {
        return 4;
    }

    /**
     * Returns an empty string for an empty or unknown section; for example, position 1 with zero
     * groups gives "", which makes the header title hidden.
     */
    private String getTitle(int position) {
        String title = "";
        if (position == 0 && mLastestList != null && mLastestList.size() > 0) {
            title = "最近在聊";
        }
        if (position == 1 && mGroups != null && mGroups.size() > 0) {
            title = "群聊";
        }
        if (position == 2 && mAppFriends != null && mAppFriends.size() > 0) {
            title = "关注的人";
        }
        if (position == 3 && mGameFriends != null && mGameFriends.size() > 0) {
            title = "游戏好友";
        }
        return title;
    }

    /**
     * Uses the same section-to-list mapping and non-empty checks as getTitle, and is combined with
     * it when a header is bound.
     */
    private boolean isTitleVisible(int position) {
        boolean visible = false;
        if (position == 0 && mLastestList != null && mLastestList.size() > 0) {
            visible = true;
        }
        if (position == 1 && mGroups != null && mGroups.size() > 0) {
            visible = true;
        }
        if (position == 2 && mAppFriends != null && mAppFriends.size() > 0) {
            visible = true;
        }
        if (position == 3 && mGameFriends != null && mGameFriends.size() > 0) {
            visible = true;
        }
        return visible;
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if (groupPosition == 0) {
            count = mLastestList != null ? mLastestList.size() : 0;
        } else if (groupPosition == 1) {
            count = mGroups != null ? mGroups.size() : 0;
        } else if (groupPosition == 2) {
            count = mAppFriends != null ? mAppFriends.size() : 0;
        } else if (groupPosition == 3) {
            count = mGameFriends != null ? mGameFriends.size() : 0;
        }
        return count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_share_title, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_FRIEND) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_share_friend, parent, false);
        } else if (viewType == VIEW_TYPE_GROUP) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_share_group, parent, false);
        } else {
            view = new TextView(mContext);
            view.setVisibility(View.GONE);
        }
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        String title = getTitle(groupPosition);

        TextView titleView = holder.getView(R.id.tv_title);
        titleView.setText(title);
        // The title is shown only if it is non-empty and the section has items; otherwise it is
        // set to GONE so empty sections collapse.
        boolean visible = !TextUtils.isEmpty(title) && isTitleVisible(groupPosition);
        titleView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int groupPosition) {

    }

    /**
     * Does no bounds check of its own and returns null for an index beyond 3; it relies on being
     * called only with positions counted by getChildrenCount.
     */
    private Object getItem(int groupPosition, int childPosition) {
        Object item = null;
        if (groupPosition == 0) {
            item = mLastestList.get(childPosition);
        } else if (groupPosition == 1) {
            item = mGroups.get(childPosition);
        } else if (groupPosition == 2) {
            item = mAppFriends.get(childPosition);
        } else if (groupPosition == 3) {
            item = mGameFriends.get(childPosition);
        }

        return item;
    }

    /**
     * Checks the child index against the list size before reading it, so a stale position yields
     * VIEW_TYPE_ERR instead of an index exception.
     */
    private int getViewType(int groupPosition, int childPosition) {
        a.d("voken", "getViewType gP = " + groupPosition + " cP = " + childPosition);
        int viewType;
        if (groupPosition == 0 && childPosition < mLastestList.size()) {
            viewType = getViewType(mLastestList.get(childPosition));
        } else if (groupPosition == 1 && childPosition < mGroups.size()) {
            viewType = getViewType(mGroups.get(childPosition));
        } else if (groupPosition == 2 && childPosition < mAppFriends.size()) {
            viewType = getViewType(mAppFriends.get(childPosition));
        } else if (groupPosition == 3 && childPosition < mGameFriends.size()) {
            viewType = getViewType(mGameFriends.get(childPosition));
        } else {
            viewType = VIEW_TYPE_ERR;
        }
        return viewType;
    }

    /**
     * AppContact is tested first; a Contact counts as a group only when f_groupType is above zero,
     * so f_groupType 0 gives a friend row and 2 gives a group row.
     */
    private int getViewType(Object object) {
        a.d("voken", " object = " + object);
        if (object instanceof com.tencent.gamehelper.model.AppContact)        {
            return VIEW_TYPE_FRIEND;
        }else if (object instanceof com.tencent.gamehelper.model.Contact) {
            if (((com.tencent.gamehelper.model.Contact)object).f_groupType > 0) {
                return VIEW_TYPE_GROUP;
            }else{
                return VIEW_TYPE_FRIEND;
            }
        }
        return VIEW_TYPE_ERR;
    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder viewHolder, int groupPosition, int childPosition) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        int viewType = getViewType(groupPosition, childPosition);
        Object itemData = getItem(groupPosition, childPosition);
        a.d("voken", "onBindChildViewHolder gP = " + groupPosition + " cP = " + childPosition);
        // Friend rows come either from an AppContact or from a Contact with f_groupType of zero or
        // less, so both types are turned into a CommonHeaderItem for the shared header widgets.
        if (viewType == VIEW_TYPE_FRIEND) {
            CommonHeaderItem item;
            if (itemData instanceof AppContact) {
                item = CommonHeaderItem.createItem((AppContact) itemData);
            } else {
                item = CommonHeaderItem.createItem((Contact) itemData);
            }

            ComAvatarViewGroup avatarViewGroup = holder.getView(R.id.common_avatar_view);
            avatarViewGroup.setAvatarCircleImageBorderWidth(0);
            // The avatar is forced to 48dp square, with a 1dp right and bottom margin on the sex
            // icon.
            avatarViewGroup.setHeaderViewSize(DeviceUtils.dp2px(mContext, 48), DeviceUtils.dp2px(mContext, 48));
            avatarViewGroup.setSexViewMarginRightAndBottom(DeviceUtils.dp2px(mContext, 1),
                    DensityUtil.dip2px(mContext, 1));
            avatarViewGroup.updateView(mContext, item);

            ComContactListNickNameGroup nickNameView = holder.getView(R.id.common_nickname_view);
            nickNameView.setNickNameMaxWidth((int) mContext.getResources().getDimension(R.dimen.nickname_max_width));
            nickNameView.updateView(mContext, item);

            ComOnlineView onlineView = holder.getView(R.id.online_layout);
            onlineView.updateView(mContext, item);

            ComRoleDescGroup roleDescGroup = holder.getView(R.id.common_role_desc);
            roleDescGroup.updateView(mContext, item);

            // The tag lets other code read the bound model object back from the row view.
            holder.itemView.setTag(itemData);
        } else if (viewType == VIEW_TYPE_GROUP) {
            Contact contact = (Contact) itemData;
            ComAvatarViewGroup comAvatarViewGroup = holder.getView(R.id.common_avatar_view);
            comAvatarViewGroup.setFragmeVisibility(View.GONE);
            comAvatarViewGroup.setSexViewVisibility(View.GONE);
            comAvatarViewGroup.setBorderVisible(View.GONE);
            ((ImageView)holder.getView(R.id.avatar)).setVisibility(View.VISIBLE);
            holder.getView(R.id.view_avatar).setVisibility(View.GONE);
            comAvatarViewGroup.clearAvatarTag();
            comAvatarViewGroup.showHeaderView(contact.f_roleIcon, OptionsUtil.sAvatarGroupOptions);
            comAvatarViewGroup.setHeaderViewSize(DeviceUtils.dp2px(mContext, 48), DeviceUtils.dp2px(mContext, 48));
            comAvatarViewGroup.setSexViewMarginRightAndBottom(DeviceUtils.dp2px(mContext, 1),
                    DensityUtil.dip2px(mContext, 1));

            TextView groupName = holder.getView(R.id.group_name);
            groupName.setText(contact.f_roleName);
            TextView groupDesc = holder.getView(R.id.group_des);
            // The member count is formatted into the share_group_num string resource as the
            // group's subtitle.
            groupDesc.setText(mContext.getString(R.string.share_group_num, contact.f_memberCount));

            holder.itemView.setTag(contact);

        }

        // The listener is replaced on every bind and captures this bind's itemData and viewType,
        // so a recycled holder reports its current item; clicks are ignored while no listener is
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(itemData, viewType == VIEW_TYPE_GROUP);
                }
            }
        });
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        a.d("voken", "getChildViewType gP = " + groupPosition + " cP = " + childPosition);
        a.d("voken", "getChildViewType type = " + getViewType(groupPosition, childPosition));
        return getViewType(groupPosition, childPosition);
    }

    /**
     * Stays null until setIAdapterListener is called.
     */
    private IAdapterListener mListener;

    public interface IAdapterListener {
        void onItemClick(Object item, boolean isGroup);
    }

    public void setIAdapterListener(IAdapterListener listener) {
        mListener = listener;
    }
}
