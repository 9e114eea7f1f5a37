/*
 * Backs a list where friends can be checked to pick members for a game group, with section title
 * rows between them. getView sorts each entry by type: Contact and AppContact entries get a row
 * with an avatar header, an online-state icon and a checkbox, and any other object becomes a title
 * row showing its toString. Checked entries are kept in mSelections under a key made of a prefix
 * plus a role id or user id. The checkbox listener adds or removes entries and redraws the list,
 * and onContactRemoved drops entries removed elsewhere. Role ids passed to setSelectedFriend mark
 * rows that stay disabled.
 */
package com.tencent.gamehelper.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.view.commonheader.CommonLeftView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectFriendAdapter extends BaseAdapter implements InvokeContactAdapter.OnContactRemoveListener {
    /**
     * Two row layouts, one for each of TYPE_NORMAL and TYPE_TITLE, so getItemViewType must return
     * only these two values.
     */
    private static final int ITEM_VIEW_TYPE_COUNT = 2;
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_TITLE = 1;
    private Context mContext;
    private List<Object> mData;
    private Handler mHandler;
    /**
     * 已经选中的好友, key值:USER+2222或者ROLE+1111
     */
    private Map<String, Object> mSelections;
    /**
     * 游戏群成员上限
     */
    private int mMaxMembers;
    private final String USER_PREFIX = "USER";
    private final String ROLE_PREFIX = "ROLE";
    private Dialog mTipsDialog;
    private List<Long> mGroupRoleIds;

    public SelectFriendAdapter(Context context, List<Object> data) {
        this.mContext = context;
        this.mData = data;
        this.mTipsDialog = new Dialog(mContext,R.style.transprarent_dialog);
        mTipsDialog.setContentView(R.layout.dialog_limit_alert);
        mHandler = GameTools.getInstance().getHandler();
        this.mSelections = new HashMap<String, Object>();
        // Upper bound on the size of mSelections, read once at construction, so later config
        // changes do not reach an existing adapter.
        this.mMaxMembers = ConfigManager.getInstance().getIntConfig("INVOKE_GROUP_MAX_MEMBERS");
        mGroupRoleIds = new ArrayList<Long>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return ITEM_VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        // Any other object, including a section title string or null, is treated as a title row.
        if (obj instanceof Contact || obj instanceof AppContact) {
            return TYPE_NORMAL;
        } else {
            return TYPE_TITLE;
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both handlers inflate a new row on every call rather than refilling convertView.
        int type = getItemViewType(position);
        View retView = convertView;
        switch (type) {
            case TYPE_NORMAL:
                retView = handleNormalItem(convertView, position);
                break;
            case TYPE_TITLE:
                retView = handleTitleItem(convertView, position);
                break;
        }
        return retView;
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The limit is checked before the new entry is added. With mMaxMembers of 20
                    // and 20 selections, checking a 21st box shows the dialog and unchecks it.
                    // That uncheck re-enters this listener with isChecked false, which removes a
                    // key that was never added and redraws the list.
                    if (mSelections.size() == mMaxMembers && isChecked) {
                        mTipsDialog.show();
                        buttonView.setChecked(false);
                        // The limit dialog closes itself after 2000 ms through the shared handler.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mTipsDialog.dismiss();
                            }
                        }, 2000);
                        return;
                    }
                    // handleNormalItem sets this tag to the row's contact, so the key built here
                    // matches the one used there to restore check state. For example, a Contact
                    // with role id 1111 gives "ROLE1111", and an AppContact with user id 2222
                    // gives "USER2222".
                    final Object obj = buttonView.getTag();
                    String selectId = "";
                    if (obj instanceof Contact) {
                        selectId = ROLE_PREFIX + ((Contact) obj).f_roleId;
                    } else if (obj instanceof AppContact) {
                        selectId = USER_PREFIX + ((AppContact) obj).f_userId;
                    }

                    if (isChecked) {
                        mSelections.put(selectId, obj);
                    } else {
                        mSelections.remove(selectId);
                    }
                    // Rebuilds every row so each checkbox re-reads its state from mSelections.
                    notifyDataSetChanged();
                }
            };

    private View handleNormalItem(View convertView, int position) {
        // Inflated without a parent, so a new row is built for each call.
        View retView = LayoutInflater.from(mContext).inflate(R.layout.item_invoke_chat_role, null, false);
        CommonLeftView leftView = (CommonLeftView) retView.findViewById(R.id.common_header_view);
        CheckBox cb = (CheckBox) retView.findViewById(R.id.checkBox);
        ImageView iv_state = (ImageView) retView.findViewById(R.id.iv_state);
        Object obj = getItem(position);
        String selectKey = "";
        // Stays 0 for objects of other types. For an AppContact the main role id is used, so a
        // friend whose main role is already in the group is disabled.
        long roleId = 0;
        if (obj instanceof Contact) {
            Contact contact = (Contact) obj;
            CommonHeaderItem item = CommonHeaderItem.createItem(contact);
            leftView.updateView(mContext,item);
            int onlineStatus = contact.f_onlineStatus;
            // Status codes 1 to 4 map to icons, and any other value shows the offline icon.
            switch (onlineStatus) {
                case 1:
                    iv_state.setImageResource(R.drawable.contact_moblie_online);
                    break;
                case 2:
                    iv_state.setImageResource(R.drawable.contact_chatting);
                    break;
                case 3:
                    iv_state.setImageResource(R.drawable.contact_game_online);
                    break;
                case 4:
                    iv_state.setImageResource(R.drawable.contact_gaming);
                    break;
                default:
                    iv_state.setImageResource(R.drawable.contact_offline);
                    break;
            }
            selectKey = ROLE_PREFIX + contact.f_roleId;
            roleId = contact.f_roleId;
        }else if (obj instanceof AppContact) {
            AppContact contact = (AppContact) obj;
            CommonHeaderItem item = CommonHeaderItem.createItem(contact);
            leftView.updateView(mContext,item);
            int onlineStatus = contact.f_onlineStatus;
            // Unlike the Contact branch, there is no case for status 2, so an AppContact with
            // status 2 shows the offline icon.
            switch(onlineStatus) {
                case 3:
                    iv_state.setImageResource(R.drawable.contact_game_online);
                    break;
                case 1:
                    iv_state.setImageResource(R.drawable.contact_moblie_online);
                    break;
                case 4:
                    iv_state.setImageResource(R.drawable.contact_gaming);
                    break;
                default:
                    iv_state.setImageResource(R.drawable.contact_offline);
                    break;
            }
            selectKey = USER_PREFIX + contact.f_userId;
            roleId = contact.f_mainRoleId;
        }
        // State is applied while the new checkbox has no change listener yet, so setting it here
        // does not fire mOnCheckChangeListener.
        if (mSelections.containsKey(selectKey)) {
            cb.setChecked(true);
        } else {
            cb.setChecked(false);
        }
        // A disabled row gets no row tag and no click listener, but its checkbox still gets its
        // tag and change listener below.
        if (mGroupRoleIds.contains(roleId)) {//已是群成员，不可再选
            cb.setEnabled(false);
            retView.setEnabled(false);
            retView.setOnClickListener(null);
        } else {
            cb.setEnabled(true);
            retView.setEnabled(true);
            // Stores the row's checkbox on the row view under the R.id.checkbox key.
            retView.setTag(R.id.checkbox,cb);
            retView.setOnClickListener(mOnClickListener);
        }
        cb.setTag(obj);
        cb.setOnCheckedChangeListener(mOnCheckChangeListener);
        return retView;
    }

    private View handleTitleItem(View convertView, int position) {
        View retView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_title, null, false);
        Object obj = getItem(position);
        TextView titleText = (TextView) retView.findViewById(R.id.tv_title);
        TextView tipsText = (TextView) retView.findViewById(R.id.tv_tips);
        // A null item leaves the layout's default text and tips visibility.
        if (obj != null) {
            String title = obj.toString();
            titleText.setText(title);
            String gameTitle = mContext.getString(R.string.game_friends);
            // The tips line shows only for a String equal to the game_friends resource; another
            // object whose toString matches keeps it hidden.
            if (gameTitle.equals(title)
                    && obj instanceof  String) {
                tipsText.setVisibility(View.VISIBLE);
            } else {
                tipsText.setVisibility(View.GONE);
            }
        }
        return retView;
    }

    @Override
    public void onContactRemoved(Object obj,boolean isSuccess) {
        String selectId = "";
        if (obj instanceof Contact) { //是角色
            selectId = ROLE_PREFIX + ((Contact)obj).f_roleId;
        } else if (obj instanceof AppContact) { //是普通好友
            selectId = USER_PREFIX + ((AppContact)obj).f_userId;
        }
        if (!TextUtils.isEmpty(selectId)) {
            mSelections.remove(selectId);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置已在群中的角色id，这些角色不可再选
     */
    public void setSelectedFriend(List<Long> list) {
        // Ids are added to any already held, so repeated calls add up; a null or empty list is
        // ignored.
        if (list != null && list.size() != 0) {
            mGroupRoleIds.addAll(list);
        }
    }
}
