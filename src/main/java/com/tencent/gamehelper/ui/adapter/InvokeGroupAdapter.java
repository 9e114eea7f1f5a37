/*
 * Lists contacts under title rows so the user can pick people to invite, with a checkbox on each
 * contact and a cap derived from maxMembers. Rows holding a Contact or AppContact are contact
 * rows; any other object is a title row showing its toString text. Existing group members, loaded
 * from GroupMemberShipManager for the groupId and extended by setInvitedFriend, are shown disabled
 * and cannot be picked. Checking a box goes through mOnCheckChangeListener, which updates the
 * mSelections map keyed by user id, informs the registered OnContactSelectChangeListener and
 * redraws. onContactRemoved undoes a selection from outside in the same way.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.GroupMemberShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.utils.OnlineStatusUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescGroup;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvokeGroupAdapter extends BaseAdapter implements InvokeContactAdapter.OnContactRemoveListener {
    private static final int TYPE_NORMAL = 0;		//普通item
    private static final int TYPE_TITLE = 1;
    private static final int ITEM_VIEW_TYPE_COUNT = 2;

    private List<Object> mData;
    private Context mContext;

    private Handler mHandler;

    //选中的数据集合
    private Map<Long, Object> mSelections;

    //群成员id数据
    private List<Long> mGroupUserIds;

    /**
     * Upper limit used by two checks. The row click compares it directly with the selection count,
     * while the checkbox listener first subtracts the number of group member ids.
     */
    private int mMaxMembers;

    private OnContactSelectChangeListener mOnContactSelectedChangeListener;

    public InvokeGroupAdapter(Context context, List<Object> contactList, long groupId, int maxMembers){
        this(context, contactList, groupId,maxMembers, null);
    }

    /**
     * When selectedContacts is given, that same map object is kept and modified, so selections
     * made here are visible to the caller that passed it in. Group member ids are read only once,
     * here; later additions go through setInvitedFriend.
     */
    public InvokeGroupAdapter(Context context, List<Object> contactList, long groupId, int maxMembers, Map<Long, Object> selectedContacts){
        mContext = context;
        mData = contactList;
        mHandler = GameTools.getInstance().getHandler();
        if (selectedContacts != null){
            mSelections = selectedContacts;
        }else {
            mSelections = new HashMap<Long, Object>();
        }
        mMaxMembers = maxMembers;
        mGroupUserIds = new ArrayList<>();
        List<Contact> groupMembers = GroupMemberShipManager.getInstance().getGroupMemberByGroup(groupId);
        if (null != groupMembers && groupMembers.size() > 0) {
            for (Contact contact :
                    groupMembers) {
                mGroupUserIds.add(contact.f_userId);
            }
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
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        int itemViewType = TYPE_NORMAL;
        // Only Contact and AppContact count as contact rows; a title string or any other object
        // becomes a title row.
        if (obj instanceof AppContact || obj instanceof Contact) {
            itemViewType = TYPE_NORMAL;
        } else {
            itemViewType = TYPE_TITLE;
        }
        return itemViewType;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View row = view;
        int type = getItemViewType(i);
        // The two cases match getViewTypeCount, so the list hands back a recycled view from a row
        // of the same type.
        switch (type) {
            case TYPE_NORMAL: {
                row = handleNormalItem(row, i, viewGroup);
            }
            break;
            case TYPE_TITLE: {
                row = handleTitleItem(row, i);
            }
            break;
        }
        return row;
    }

    /**
     * Handles a click on the whole row and reads the checkbox that handleNormalItem stored under
     * R.id.checkbox. When the selection already holds mMaxMembers entries, only unchecking is
     * allowed. Otherwise the box is toggled, which runs mOnCheckChangeListener.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CheckBox checkBox = (CheckBox) v.getTag(R.id.checkbox);
            if (mSelections.size() == mMaxMembers && !checkBox.isChecked()) {
                TGTToast.showToast("发起人数不可超过" + mMaxMembers + "人");
                return;
            }
            checkBox.setChecked(!checkBox.isChecked());
        }
    };
    private CompoundButton.OnCheckedChangeListener mOnCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            // Checking is refused once the selections fill the room left after existing members.
            // With mMaxMembers 10 and 3 member ids, an eighth check is reverted while 7 are
            // selected. The reverting setChecked(false) runs this listener again with isChecked
            // false, which removes the id and reports a deselection.
            if (mSelections.size() == (mMaxMembers - mGroupUserIds.size()) && isChecked){
                buttonView.setChecked(false);
                TGTToast.showToast("发起人数不可超过"+mMaxMembers+"人");
                return;
            }
            final Object data = buttonView.getTag();
            // An unrecognized tag leaves userId at 0, so the selection is stored or removed under
            // key 0.
            long userId = 0;
            if (data instanceof Contact) {
                Contact contact = (Contact) data;
                userId = contact.f_userId;
            } else if (data instanceof AppContact) {
                AppContact contact = (AppContact) data;
                userId = contact.f_userId;
            }

            if (isChecked){
                mSelections.put(userId, data);
            }  else {
                mSelections.remove(userId);
            }

            if (mOnContactSelectedChangeListener != null){
                mOnContactSelectedChangeListener.onContactSelectChange(data, isChecked, true);
            }
            // Redraws so that every visible row's checkbox is rebound from mSelections.
            notifyDataSetChanged();
        }
    };

    private View handleTitleItem(View view, int i){
        View row = view;
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.item_contact_title, null, false);
        }
        Object tObj = getItem(i);

        TextView mTextView = (TextView) row.findViewById(R.id.tv_title);
        TextView tipsView = row.findViewById(R.id.tv_tips);
        if (tObj != null) {
            String title = tObj.toString();
            mTextView.setText(title);
            // The tips line shows only when the item is a String equal to the game_friends text.
            // Other titles hide it, which also resets recycled rows.
            if (mContext.getString(R.string.game_friends).equals(title) && tObj instanceof String) {
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.GONE);
            }
        }
        return row;
    }

    /**
     * Fills a contact row from a CommonHeaderItem: avatar, nickname and role description. The
     * online area shows the offline time only for contacts not counted as online. An
     * f_onlineStatus from 1 to 4 counts as online, so 0 or 5 shows the offline time instead.
     */
    private View handleNormalItem(View view, int i, ViewGroup viewGroup){
        View row = view;
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(R.layout.item_invoke_chat_role, viewGroup, false);
        }

        ComAvatarViewGroup mComAvatarViewGroup = (ComAvatarViewGroup) row.findViewById(R.id.head_avatar);
        mComAvatarViewGroup.setAvatarCircleImageBorderWidth(0);
        mComAvatarViewGroup.setHeadClickable(false);
        mComAvatarViewGroup.setHeaderViewSize(DeviceUtils.dp2px(mContext, 48), DeviceUtils.dp2px(mContext, 48));

        ComNickNameGroup mComNickNameGroup = (ComNickNameGroup) row.findViewById(R.id.common_nickname_view);
        mComNickNameGroup.setLevelViewVisibility(false);

        View mOnlineLayout = row.findViewById(R.id.online_layout);

        ComRoleDescGroup mComRoleDescGroup = (ComRoleDescGroup) row.findViewById(R.id.common_role_desc);
        mComRoleDescGroup.setRoleNameMaxWidth(DensityUtil.dip2px(GameTools.getInstance().getContext(), 150));

        CommonLeftView mCommonLeftView = (CommonLeftView)row.findViewById(R.id.common_header_view);

        CheckBox mCheckBox = (CheckBox)row.findViewById(R.id.checkBox);
        View mOnlineStateView = row.findViewById(R.id.iv_state);
        mOnlineStateView.setVisibility(View.INVISIBLE);

        boolean onlineFlag = false;
        long userId = 0;

        Object obj = getItem(i);
        if (obj instanceof Contact) {
            Contact contact = (Contact) obj;
            onlineFlag = contact.f_onlineStatus > 0 && contact.f_onlineStatus <= 4;
            CommonHeaderItem item = CommonHeaderItem.createItem(contact);
            //头像
            mComAvatarViewGroup.updateView(mContext, item);
            //昵称
            mComNickNameGroup.updateView(mContext, item);
            //角色描述
            mComRoleDescGroup.updateView(mContext, item);

            OnlineStatusUtil.initOnlineStatus(mOnlineLayout, item.online, item.noitfyOnline, item.gameStatus);
            if (!onlineFlag) {
                OnlineStatusUtil.showOfflineTimeView(mOnlineLayout, contact.f_offlineTimeStr);
            } else {
                OnlineStatusUtil.showOfflineTimeVisibility(mOnlineLayout, View.GONE);
            }
            userId = contact.f_userId;
        } else if (obj instanceof AppContact) {
            AppContact contact = (AppContact) obj;
            onlineFlag = contact.f_onlineStatus > 0 && contact.f_onlineStatus <= 4;
            CommonHeaderItem item = CommonHeaderItem.createItem(contact);
            //头像
            mComAvatarViewGroup.updateView(mContext, item);
            //昵称
            mComNickNameGroup.updateView(mContext, item);
            //角色描述
            mComRoleDescGroup.updateView(mContext, item);
            OnlineStatusUtil.initOnlineStatus(mOnlineLayout, item.online, item.noitfyOnline, item.gameStatus);
            userId = contact.f_userId;

            if (!onlineFlag) {
                // An AppContact without a user id gets no offline time.
                if (userId == 0) {
                    OnlineStatusUtil.showOfflineTimeVisibility(mOnlineLayout, View.GONE);
                } else {
                    OnlineStatusUtil.showOfflineTimeView(mOnlineLayout, contact.f_offlineTimeStr);
                }
            } else {
                OnlineStatusUtil.showOfflineTimeVisibility(mOnlineLayout, View.GONE);
            }
        }
        //不展示状态点点
        OnlineStatusUtil.showStateDot(mOnlineLayout, View.GONE);

        // The listener is detached before the checked state is set. Otherwise binding a recycled
        // row would fire mOnCheckChangeListener and add or remove a selection. It is attached
        // again at the end, once the tag points at this row's item.
        mCheckBox.setOnCheckedChangeListener(null);
        // Group members are never shown as checked, even when their id is in mSelections.
        if (mSelections.containsKey(userId) && !mGroupUserIds.contains(userId)){
            mCheckBox.setChecked(true);
        }else {
            mCheckBox.setChecked(false);
        }

        // Members get the disabled drawable, and the row loses its click listener and its checkbox
        // tag so that mOnClickListener cannot toggle them. The else branch restores all of this
        // because rows are recycled.
        if ( mGroupUserIds.contains(userId)) {
            mCheckBox.setButtonDrawable(R.drawable.cg_checkbox_disable);
            mCheckBox.setEnabled(false);
            row.setEnabled(false);
            row.setTag(R.id.checkbox, null);
            row.setOnClickListener(null);
        } else {
            mCheckBox.setButtonDrawable(R.drawable.check_box_selector);
            mCheckBox.setEnabled(true);
            row.setEnabled(true);
            row.setTag(R.id.checkbox, mCheckBox);
            row.setOnClickListener(mOnClickListener);
        }
        // The checkbox tag carries the item so the change listener can find its user id.
        mCheckBox.setTag(obj);
        mCheckBox.setOnCheckedChangeListener(mOnCheckChangeListener);
        return row;
    }

    /**
     * Replaces the list reference and redraws at once, unlike setInvitedFriend.
     */
    public void setData(List<Object> list) {
        mData = list;
        notifyDataSetChanged();
    }

    /**
     * Adds ids to the excluded members; null or empty input is ignored. No redraw is triggered, so
     * rows already drawn keep their old state until the next notify.
     */
    public void setInvitedFriend(List<Long> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        mGroupUserIds.addAll(list);
    }

    @Override
    public void onContactRemoved(Object obj, boolean needNotify) {
        long userId = 0;
        if (obj instanceof Contact){
            Contact contact = (Contact)obj;
            userId = contact.f_userId;
        } else if (obj instanceof AppContact) {
            AppContact contact = (AppContact) obj;
            userId = contact.f_userId;
        }
        if (userId > 0) {
            if (mOnContactSelectedChangeListener != null){
                mOnContactSelectedChangeListener.onContactSelectChange(obj, false, needNotify);
            }

            mSelections.remove(userId);
            notifyDataSetChanged();
        }

    }

    public void setOnContactSelectedChangeListener(OnContactSelectChangeListener listener){
        mOnContactSelectedChangeListener = listener;
    }

    /**
     * isSelected is true for a new pick. needNotify is true for changes made through this
     * adapter's checkboxes, and equals the caller's value for removals.
     */
    public interface OnContactSelectChangeListener {
        public void onContactSelectChange(Object contact, boolean isSelected, boolean needNotify);
    }
}
