/*
 * Backs a popup role list: one row per role, plus tracking of which role is selected. getView
 * fills each recycled row through a holder and builds a description from area, server, job and a
 * numeric level. It shows the check mark only on the role whose id matches the selection. All rows
 * share one click listener, which reads the row position from a view tag, passes a newly chosen
 * role to the switch callback and redraws. notifySelectChange sets the selection from outside
 * without the callback.
 */
package com.tencent.gamehelper.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.view.RoleSwitchView;

import java.util.ArrayList;
import java.util.List;

public class PopRolesAdapter extends BaseAdapter {

    private List<Role> mData = new ArrayList<>();
    private Context mContext;
    private int mGameId;
    private RoleSwitchView.RoleSwitchCallback mRoleSwitchCallback;
    private Role mSelectRole;

    private final int TYPE_NORMAL = 0;
    private final int TYPE_ADD = 1;

    /**
     * Keeps the caller's list object itself, so the list must not be null and later changes to it
     * appear after notifyDataSetChanged.
     */
    public PopRolesAdapter(Context context, List<Role> data) {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Role getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * A role whose f_roleId is -10000 gets view type 1 and any other gets 0, so the list recycles
     * the two kinds of row apart.
     */
    @Override
    public int getItemViewType(int position) {
        Role role = getItem(position);
        if (role.f_roleId != -10000) {
            //正常的角色
            return TYPE_NORMAL;
        } else {
            //添加角色按钮
            return TYPE_ADD;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Role role = getItem(position);
        RoleViewHolder roleViewHolder ;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_role, null);
            roleViewHolder = new RoleViewHolder();
            roleViewHolder.ivAvatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            roleViewHolder.ivMailRole =  convertView.findViewById(R.id.iv_main);
            roleViewHolder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_selected);
            roleViewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_role_name);
            roleViewHolder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(roleViewHolder);
        } else {
            roleViewHolder = (RoleViewHolder) convertView.getTag();
        }
        roleViewHolder.tvName.setText(role.f_roleName);
        // Each present part ends with " | ", so the last three characters are cut below: area "A"
        // and level "12" give "A | Lv12 | ", shown as "A | Lv12". A level that is not all digits
        // is left out.
        StringBuffer stringBuff = new StringBuffer("");
        if(!TextUtils.isEmpty(role.f_areaName)){
            stringBuff.append(role.f_areaName).append(" | ");
        }
        if(!TextUtils.isEmpty(role.f_serverName)){
            stringBuff.append(role.f_serverName).append(" | ");
        }
        if(!TextUtils.isEmpty(role.f_roleJob)){
            stringBuff.append(role.f_roleJob).append(" | ");
        }
        if(!TextUtils.isEmpty(role.f_stringLevel) && TextUtils.isDigitsOnly(role.f_stringLevel)){
            stringBuff.append("Lv").append(role.f_stringLevel).append(" | ");
        }

        String s = stringBuff.toString();
        // An empty buffer is skipped because cutting three characters from it would throw.
        if(stringBuff.length() > 0){
            s = s.substring(0, s.length() -3);
        }
        roleViewHolder.tvDesc.setText(s);

        // With no selection the compared id is 0, so then only a role whose f_roleId is 0 would
        // show the check mark.
        long currentRoleId = mSelectRole != null ? mSelectRole.f_roleId : 0;
        roleViewHolder.cbSelect.setVisibility(role.f_roleId == currentRoleId ? View.VISIBLE: View.GONE);

        roleViewHolder.ivMailRole.setVisibility(role.f_isMainRole ? View.VISIBLE : View.GONE);

        // The position goes under its own tag key because the plain tag already holds the view
        // holder.
        convertView.setTag(R.id.position, position);
        convertView.setOnClickListener(mOnClickListener);
        return convertView;
    }

    public Role getCurrentRole() {
        return mSelectRole;
    }

    /**
     * Until a callback is set, clicks change nothing. The callback and redraw run only when the
     * clicked role's id differs from the current one, but the selection is stored either way.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag(R.id.position);
            if (mRoleSwitchCallback == null) {
                return;
            }
            Role role = getItem(position);
            if (mSelectRole == null || mSelectRole.f_roleId != role.f_roleId) {
                mRoleSwitchCallback.onRoleSwitch(role);
                notifyDataSetChanged();
            }
            mSelectRole = role;
        }
    };

    static class RoleViewHolder {
        ImageView ivAvatar;
        View ivMailRole;
        TextView tvName;
        CheckBox cbSelect;
        TextView tvDesc;
    }

    public void setRoleSwitchCallback(RoleSwitchView.RoleSwitchCallback roleSwitchCallback) {
        mRoleSwitchCallback = roleSwitchCallback;
    }

    private int dip2px(Context context, int iDip) {
        return (int) (context.getResources().getDisplayMetrics().density * iDip + 0.5F);
    }

    /**
     * Lets outside code move the check mark to a role chosen elsewhere, without firing the switch
     * callback.
     */
    public void notifySelectChange(Role role) {
        mSelectRole = role;
        notifyDataSetChanged();
    }

    public void setGameId(int gameId) {
        this.mGameId = gameId;
    }
}
