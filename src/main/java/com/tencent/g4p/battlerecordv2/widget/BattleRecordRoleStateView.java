/*
 * Shows a role's name, server and area text, a dropdown icon and an online-state indicator.
 * initViews inflates the layout and sets up the ComOnlineView once. bindRole stores the user id
 * and role and builds a CommonHeaderItem from them. refreshView then copies these values into the
 * views.
 */
package com.tencent.g4p.battlerecordv2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.view.commonheader.ComOnlineView;

/**
 * 角色（状态）
 */
public class BattleRecordRoleStateView extends FrameLayout {

    private long userId = 0;
    private Role role = null;
    private CommonHeaderItem headerItem = null;

    private TextView roleNameView = null;
    private ImageView dropdownView = null;
    private TextView roleAreaView = null;
    private ComOnlineView onlineView = null;

    public BattleRecordRoleStateView(Context context) {
        super(context);
        initViews();
    }

    public BattleRecordRoleStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BattleRecordRoleStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Copies the user id, role id and both online flags into a new header item for ComOnlineView.
     * role must not be null here, because its fields are read directly.
     */
    private  CommonHeaderItem buildHeaderItem(long userId, Role role){
        CommonHeaderItem item = new CommonHeaderItem();
        item.userId = userId;
        //role
        item.roleId = role.f_roleId;
        //在线状态
        item.online = role.f_online;
        item.isPcOnline = role.f_isPcOnline;
        return item;
    }

    private void initViews(){

        LayoutInflater.from(getContext()).inflate(R.layout.view_battlerecord_state, this, true);

        roleNameView = (TextView)findViewById(R.id.role_name);
        dropdownView = (ImageView)findViewById(R.id.dropdown_view);

        roleAreaView = (TextView)findViewById(R.id.role_area_text);

        onlineView = (ComOnlineView)findViewById(R.id.online_layout);
        // Before any role is bound, the indicator is set to hide game status and to show state dot
        // 0.
        onlineView.setHideGameStatus(true);
        onlineView.showStateDot(0);
    }
    /**
     * Does nothing until a role is bound. The area text is the server name and the area name
     * joined with no separator.
     */
    private void refreshView(){

        if(role == null){
            return;
        }
        roleNameView.setText(role.f_roleName);
        roleAreaView.setText(role.f_serverName + role.f_areaName);

        // userId 为 0 时不显示下拉icon
        if(userId == 0){
            dropdownView.setVisibility(View.GONE);
        } else {
            dropdownView.setVisibility(View.VISIBLE);
        }

        onlineView.updateView(headerItem);
    }

    /**
     * The role and userId are stored before the header item is built and the views refreshed,
     * because refreshView reads the fields rather than arguments. Binding again replaces all
     * three.
     */
    public void bindRole(long userId, Role role){
        this.role = role;
        this.userId = userId;
        this.headerItem = buildHeaderItem(userId, role);
        refreshView();
    }
}
